/*
 * Shared base of the parameterized gallery tests. The runner builds one instance per id from
 * galleries(), and each test's open() starts GalleryN by reflection and drains the main looper.
 * The helpers turn the id into resource ids, asset paths and long-press menus. loadImagesInline
 * runs before every test, so image loads finish inside open() rather than later.
 */
package com.Ixvoro.Trill.Wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs a test class once for each of the five galleries, as the app starts them. */
public abstract class GalleryCase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        // Each row is one constructor argument; {0} in the name gives test names such as
        // Gallery96358.
        return Arrays.asList(new Object[][] { { "96358" }, { "96360" }, { "96361" }, { "96364" }, { "96366" } });
    }

    protected final String id;

    protected GalleryCase(String id) {
        this.id = id;
    }

    @Before
    public void loadImagesInline() {
        // With the inline executor, AsyncTask work runs at once on the calling thread; idling the
        // main looper in open() then delivers onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @SuppressWarnings("unchecked")
    protected AppCompatActivity open() throws Exception {
        // The class name is the test's own package plus "Gallery" and the id, for example
        // Gallery96360.
        Class<? extends AppCompatActivity> gallery =
                (Class<? extends AppCompatActivity>) Class.forName(getClass().getPackage().getName() + ".Gallery" + id);
        // setup() drives the activity through create, start, resume and visible before the test
        // looks at it.
        AppCompatActivity activity = Robolectric.buildActivity(gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected int resource(AppCompatActivity activity, String name, String type) {
        // With id 96361 and name _activity_title, this looks up Gallery96361_activity_title;
        // getIdentifier returns 0 when no such resource exists.
        return activity.getResources().getIdentifier("Gallery" + id + name, type, activity.getPackageName());
    }

    /** The asset path of the photo that the gallery's array names at that index. */
    protected String asset(AppCompatActivity activity, String array, int index) {
        String file = activity.getResources().getStringArray(resource(activity, array, "array"))[index];
        // Rebuilds the folder that GalleryN_Content passes, then adds the file name from the
        // array.
        return "Gallery" + id + "/gallery_639810_640465_" + id + "/" + file;
    }

    /** The long-press menu of the thumbnail at that position, as the window builds it. */
    protected ContextMenuBuilder longPress(AppCompatActivity activity, int position) {
        // Calling createContextMenu on the child runs its listeners to fill this menu, as a long
        // press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        return menu;
    }

    /** Long-presses the thumbnail and picks the menu item of that group, as the window hands it on. */
    protected void choose(AppCompatActivity activity, int position, int group) {
        ContextMenuBuilder menu = longPress(activity, position);
        for (int i = 0; i < menu.size(); i++) {
            // Picks the first item whose group matches; the wallpaper tests use group 1 and the
            // share test group 3.
            if (menu.getItem(i).getGroupId() == group) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        // Fails the test when the menu has no item in that group.
        throw new AssertionError("no menu item in group " + group);
    }
}
