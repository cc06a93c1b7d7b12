/*
 * Drives the wallpaper item (menu group 1) in each gallery under different device setups. These
 * cover storage granted or not, a rationale due, MediaStore already knowing the file, and whether
 * ATTACH_DATA or the wallpaper settings screen resolves. Each test sets permissions and shadows
 * before open(), then long-presses a thumbnail. It checks what was started, copied, inserted,
 * requested or shown. Copies land in a Pictures subfolder and are compared byte for byte with the
 * asset.
 */
package com.Ixvoro.Trill.Wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Set as wallpaper" from the long-press menu, every path, in each of the five galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest extends GalleryCase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    public WallpaperTest(String id) {
        super(id);
    }

    /**
     * Where a copy is expected: the "Trill Wallpapers" subfolder of the public Pictures directory.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Trill Wallpapers/" + name);
    }

    private byte[] assetBytes(AppCompatActivity activity, int index) throws Exception {
        InputStream in = activity.getAssets().open(asset(activity, "_photo_files", index));
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        in.close();
        return bytes;
    }

    /** The ATTACH_DATA intent inside the chooser that the gallery started last. */
    private static Intent attachData(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach;
    }

    @Test
    public void withStorageItCopiesThePhotoUnderAFreeNameAndOffersSetAs() throws Exception {
        // Storage is granted before open(), so the first choice copies without asking.
        shadowOf(app).grantPermissions(STORAGE);
        AppCompatActivity activity = open();

        // The first copy takes the name wallpaper.jpg. Its data URI must sit under the external
        // images URI, and the first MediaStore insert must record the copy's absolute path in
        // DATA.
        choose(activity, 1, 1);
        assertArrayEquals(assetBytes(activity, 1), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertTrue(attachData(activity).getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // wallpaper.jpg now exists, so the next copy must take the next name, wallpaper1.jpg.
        choose(activity, 2, 1);
        assertArrayEquals(assetBytes(activity, 2), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
        attachData(activity);
    }

    @Test
    public void aCopyThatMediaStoreKnowsKeepsItsRow() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The fake cursor answers a query on external images with a first row whose every column
        // gives 42, so the lookup finds an existing entry with id 42.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 42;
            }

            @Override
            public void close() {
            }
        });
        AppCompatActivity activity = open();

        choose(activity, 0, 1);
        // The data URI must reuse that id, and no insert may happen.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", attachData(activity).getData().toString());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void withoutStorageItAsksAndGoesOnOnlyOnceGranted() throws Exception {
        // Storage is not granted here, so choosing must request it first.
        AppCompatActivity activity = open();
        choose(activity, 3, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 2, asks only for storage, and nothing is copied before an answer.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        assertFalse(copy("wallpaper.jpg").exists());
        // Consumes the permission screen intent that the request starts, so the later check sees
        // only what the gallery starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        // A denial and an empty result, as from a cancelled request, must both start nothing.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // Only a granted result goes on with the same photo, index 3: the copy and the chooser
        // follow.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(assetBytes(activity, 3), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        attachData(activity);
    }

    @Test
    public void whenARationaleIsDueOnlyOkAsks() throws Exception {
        // With a rationale due, the gallery must show a dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        AppCompatActivity activity = open();

        choose(activity, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the dialog shows, no request is made yet, and the negative button must not ask
        // either.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work that the button click posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        choose(activity, 0, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A fresh choice shows the dialog again, and only its positive button leads to the request
        // with code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsItOpensTheWallpaperSettings() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity fail for intents nothing resolves; only
        // SET_WALLPAPER gets a handler here, so ATTACH_DATA has none.
        shadowOf(app).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.example.wallpapers";
        settings.activityInfo.name = "com.example.wallpapers.Settings";
        // One registered activity for SET_WALLPAPER makes canOpenWallpaperSettings true.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), settings);
        AppCompatActivity activity = open();

        choose(activity, 0, 1);
        // With no "Set as" handler, the choice must open the settings screen instead of a chooser.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNeitherItSetsThePhotoAndToastsOnceWhenTheSystemSaysSo() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Nothing resolves either intent, so the gallery must set the bitmap itself.
        shadowOf(app).checkActivities(true);
        AppCompatActivity activity = open();

        choose(activity, 2, 1);
        // No activity may start, and the system wallpaper must show the asset, compared at pixel
        // (5,5).
        assertNull(shadowOf(activity).getNextStartedActivity());
        int expected = BitmapFactory.decodeStream(activity.getAssets().open(asset(activity, "_photo_files", 2))).getPixel(5, 5);
        assertEquals(expected, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        // No toast may show before the system reports the change.
        assertEquals(0, ShadowToast.shownToastCount());

        // Two change broadcasts must produce exactly one toast, and it must carry the success
        // string.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereWallpapersAreOffOnlyShareIsOffered() throws Exception {
        // With wallpapers unsupported, the long-press menu must hold only the share item (group
        // 3).
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        ContextMenuBuilder menu = longPress(open(), 0);
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());

        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(true);
        // Supported but not allowed must also leave only the share item.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        // open() is called again so the menu is built under the new setting.
        menu = longPress(open(), 0);
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
    }
}
