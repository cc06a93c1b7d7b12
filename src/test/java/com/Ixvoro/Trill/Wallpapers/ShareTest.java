/*
 * Long-presses the second thumbnail, picks the item in group 3, and checks the chooser that
 * starts. The chooser's title must be share_using, and it must wrap an ACTION_SEND of image/jpeg
 * whose stream is the provider URI of that photo's asset path.
 */
package com.Ixvoro.Trill.Wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

/** "Share" from the long-press menu, in each of the five galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest extends GalleryCase {

    public ShareTest(String id) {
        super(id);
    }

    @Test
    public void sharesThePressedPhotoThroughTheAssetProvider() throws Exception {
        AppCompatActivity activity = open();
        choose(activity, 1, 3);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected URI is the provider authority plus the path GalleryCase.asset builds from
        // _photo_files, so grid position 1 maps to entry 1 of that array.
        assertEquals(Uri.parse("content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/"
                + asset(activity, "_photo_files", 1)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
