/*
 * Robolectric tests that reach the asset provider only through the ContentResolver, as a receiving
 * app would: by a content URI made of the provider authority plus an asset path. They compare what
 * comes back with the bytes and length read straight from AssetManager. They also check the query
 * columns, and the error and row given for a path with no asset.
 */
package com.Ixvoro.Trill.Wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FileAssetProvider as the app that a photo is shared with reaches it: by its authority. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String PHOTO = "Gallery96361/gallery_639810_640465_96361/photo2.jpg";
    /**
     * The asset path is appended after this base, so the URI's path is exactly the asset path.
     */
    private static final Uri AUTHORITY = Uri.parse("content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/");

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Reads to the end of the stream in 4096-byte chunks, then closes it. read returns -1 at the
     * end and may fill less than the buffer, hence the write of only n bytes.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void opensTheSharedPhotoEveryWayAReceiverDoes() throws Exception {
        Uri uri = Uri.withAppendedPath(AUTHORITY, PHOTO);
        // The expected bytes come straight from AssetManager, so any change the provider makes to
        // the data shows as a mismatch.
        byte[] photo = read(app.getAssets().open(PHOTO));

        AssetFileDescriptor plain = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(photo, read(plain.createInputStream()));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(photo, read(typed.createInputStream()));
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        // getType must answer image/jpeg for this .jpg path.
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void queryDescribesThePhoto() throws Exception {
        Cursor cursor = resolver.query(Uri.withAppendedPath(AUTHORITY, PHOTO), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // DISPLAY_NAME and DATA both carry only the last path segment, without the folders.
        assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        AssetFileDescriptor asset = app.getAssets().openFd(PHOTO);
        // SIZE must equal the asset's length as openFd reports it; the descriptor is closed after
        // the comparison.
        assertEquals(asset.getLength(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        asset.close();
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        cursor.close();
    }

    @Test
    public void aPathWithNoAssetIsNotFoundAndHasNoSize() throws Exception {
        // A path under the authority that names no asset.
        Uri missing = Uri.withAppendedPath(AUTHORITY, "Gallery96361/none.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The exception message must be the unable_to_open_file string formatted with the
            // whole URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        Cursor cursor = resolver.query(missing, null, null, null, null);
        // A query still answers for a missing asset: one row with the file name, but no SIZE
        // column at all (index -1).
        assertTrue(cursor.moveToFirst());
        assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
    }
}
