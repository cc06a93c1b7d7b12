/*
 * Shared base of the app's screens. onCreate builds the content through the subclass's
 * setContentView(), then hides the action bar when the toolbar is off. It shows Up only where
 * isParentReachable() holds. A press on Up starts the first class named by
 * getParentClassNamesArray() with CLEAR_TOP and finishes this screen; if that name does not load,
 * the press falls through to the default handling. ThemeChecker reads the manifest theme's
 * resource name for subclasses that decide on it.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: it sets the screen's layout, shows or hides the action bar and, where the
 * parent is reachable, offers Up to the first class of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before the action bar is fetched. The bar may still be null, for example
        // under a theme without one, and then both the hide and the Up setting are skipped.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // Precondition: whenever isParentReachable() returns true, the array holds at
                // least one class name that Class.forName can load.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // CLEAR_TOP brings back an existing instance of the parent and drops the screens
                // above it, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.launch(this, intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ThemeChecker {
        /** Whether the name of the application's theme holds the word, in any case. */
        public boolean matchesTheme(Context context, String word) {
            String themeName = context.getResources().getResourceEntryName(AppSettings.getThemeId(context));
            // Lower-casing both sides makes the match case-blind, so "material" matches an entry
            // such as AppTheme_Material_Light.
            return themeName.toLowerCase().contains(word.toLowerCase());
        }
    }
}
