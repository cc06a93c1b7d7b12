/*
 * Builds a plain ListView of gallery titles at creation and, on a tap, starts the gallery activity
 * at the same position. It is the root screen: it has no parent, so Up is never shown, while the
 * toolbar stays on.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the galleries by title and opens the one picked. */
public class Dashboard extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * GALLERIES and TITLES are parallel arrays: row i shows TITLES[i] and opens GALLERIES[i], so
     * both must keep the same length and order.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery96358.class, Gallery96360.class, Gallery96361.class, Gallery96364.class, Gallery96366.class };
    private static final int[] TITLES = {
            R.string.Gallery96358_activity_title, R.string.Gallery96360_activity_title,
            R.string.Gallery96361_activity_title, R.string.Gallery96364_activity_title,
            R.string.Gallery96366_activity_title };

    @Override
    protected void setContentView() {
        // Titles are turned into strings first because ArrayAdapter shows each element's
        // toString(), which for an int resource id would show the number.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes GALLERIES directly; for example, tapping the third row (position 2)
        // opens Gallery96361.
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The empty array is harmless only because isParentReachable() is false, so
        // onOptionsItemSelected never reads index 0.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
