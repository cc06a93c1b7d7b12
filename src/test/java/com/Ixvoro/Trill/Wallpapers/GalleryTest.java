/*
 * Runs over the five galleries through GalleryCase. It checks the grid screen's title and one
 * loaded thumbnail per index file, and that a tap starts the photo screen on that index. The photo
 * screen must show the right image and offer Up back to the gallery, while the gallery's own Up
 * goes to Dashboard and finishes. Images are compared by one pixel of the decoded asset rather
 * than by object identity.
 */
package com.Ixvoro.Trill.Wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/** The grid, a tap on a photo, and Up, in each of the five galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest extends GalleryCase {

    public GalleryTest(String id) {
        super(id);
    }

    @Test
    public void showsItsTitleAndOneLoadedThumbnailPerIndexFile() throws Exception {
        AppCompatActivity activity = open();
        // The title is looked up by name for this id, as GalleryN_activity_title.
        assertEquals(activity.getString(resource(activity, "_activity_title", "string")),
                activity.getSupportActionBar().getTitle());

        // The grid uses the _photo_index_files array, while the photo screen uses _photo_files;
        // the same position indexes both.
        String[] files = activity.getResources().getStringArray(resource(activity, "_photo_index_files", "array"));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // Every index file must have a laid-out cell in the grid.
        assertEquals(files.length, grid.getChildCount());
        for (int i = 0; i < files.length; i++) {
            assertShows(activity, "_photo_index_files", i, (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTapOpensThatPhotoWithUpBackToTheGallery() throws Exception {
        AppCompatActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2).performClick();
        Intent tap = shadowOf(activity).getNextStartedActivity();
        // The default of -1 makes a missing extra fail instead of passing as index 0.
        assertEquals(2, tap.getIntExtra("index_position", -1));

        Class<? extends AppCompatActivity> screen =
                (Class<? extends AppCompatActivity>) Class.forName(tap.getComponent().getClassName());
        // Passing the tap intent lets the screen read index_position as it would in the app.
        AppCompatActivity content = Robolectric.buildActivity(screen, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo screen's title must match the gallery's.
        assertEquals(activity.getTitle(), content.getSupportActionBar().getTitle());
        assertShows(content, "_photo_files", 2, (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0));

        // Up on the photo screen must restart the gallery class; GalleryContent offers it only
        // when the theme name contains "material", so this also checks the theme.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals(activity.getClass().getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    /** The view shows the photo that the gallery's array names at that index. */
    private void assertShows(AppCompatActivity activity, String array, int index, ImageView view) throws Exception {
        // Pixel (5,5) of the asset, decoded afresh, is the reference, so the image must be at
        // least 6 by 6.
        int expected = BitmapFactory.decodeStream(activity.getAssets().open(asset(activity, array, index))).getPixel(5, 5);
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        // A null drawable would mean the load had not finished or had failed.
        assertNotNull(shown);
        assertEquals(expected, shown.getBitmap().getPixel(5, 5));
    }

    @Test
    public void upReturnsToTheDashboard() throws Exception {
        AppCompatActivity activity = open();
        // The gallery must show Up in its action bar before the press is tested.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
        // Up must also finish the gallery.
        assertTrue(activity.isFinishing());
    }
}
