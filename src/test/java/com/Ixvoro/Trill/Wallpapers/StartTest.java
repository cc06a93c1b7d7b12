/*
 * Finds the launcher activity as a home screen does, through getLaunchIntentForPackage, and builds
 * it from that intent. It then checks that the list shows every gallery title in order. Clicking
 * each row must start the matching GalleryN in the test's own package.
 */
package com.Ixvoro.Trill.Wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the activity that the manifest marks MAIN/LAUNCHER, as a launcher finds it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherListsTheGalleriesAndOpensThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER entry; the result is null when none is declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The list is the first child of the content frame, because Dashboard sets it as the whole
        // content view.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The ids are in the order the list must show them, so reordering Dashboard's arrays fails
        // here.
        String[] ids = { "96358", "96360", "96361", "96364", "96366" };
        assertEquals(ids.length, list.getCount());
        for (int i = 0; i < ids.length; i++) {
            System.out.println(list.getItemAtPosition(i));
            int title = app.getResources().getIdentifier("Gallery" + ids[i] + "_activity_title", "string", app.getPackageName());
            assertEquals(app.getString(title), list.getItemAtPosition(i));

            // performItemClick with position i reaches the OnItemClickListener; the view is null
            // because the listener does not read it.
            list.performItemClick(null, i, i);
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only its
            // own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + ".Gallery" + ids[i], started.getComponent().getClassName());
        }
    }
}
