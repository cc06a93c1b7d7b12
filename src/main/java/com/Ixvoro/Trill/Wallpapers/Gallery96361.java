package com.Ixvoro.Trill.Wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery96361 extends AndromoActivity {

    private static ThemeChecker themeChecker = new ThemeChecker();

    /**
     * Id of the app's theme - taken from app settings when it has not been set yet.
     */
    int themeId = -1;

    /**
     * Index number of currently selected photo, where '-1' indicates nothing is selected.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int selectedIndex = -1;

    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    @SuppressWarnings("FieldCanBeLocal")
    private boolean canShare = true;

    /**
     * Flag set when the wallpaper is set via {@link WallpaperManager#setStream(java.io.InputStream)} -
     * used to ensure that any 'wallpaper changed' broadcast received is expected
     */
    private boolean wallpaperPending = false;

    /**
     * Listens for {@link Intent#ACTION_WALLPAPER_CHANGED} broadcast events and displays success
     * message.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Stays 0 until onCreate computes it from the display, before the adapter that reads it is
     * created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = vertical list, 1 = grid
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // register broadcast receiver so we can listen for changes to the wallpaper
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This receiver is unregistered in onDestroy. Keep the two calls paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // take the theme id from the app settings if it has not been set
        if (themeId == -1) {
            // -1 means no theme id has been given yet.
            themeId = AppSettings.getThemeId(this);
        }

        // set toolbar title
        setToolbarTitle(R.string.Gallery96361_activity_title);

        // get reference to recycler view
        recyclerView = findViewById(R.id.recycler);

        // if the recycler view is non-null, set up its orientation, and attach an adapter
        if (recyclerView != null) {

            // determine thumbnail display size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            double displayWidth = display.getWidth();
            double displayHeight = display.getHeight();
            // Thumbnails start at a third of the shorter display side. For 1920x1080 this is
            // min(640, 360) = 360.
            this.thumbnailSize = Math.min((int) displayWidth / 3, (int) displayHeight / 3);

            // determine how many columns we can fit on the screen
            double columns = displayWidth / this.thumbnailSize;

            // calculate final thumbnail size, trying to maximize space
            columnCount = (int) columns;
            // The column count is rounded up whenever the width is not an exact multiple. For 1920
            // / 360 = 5.33, 5 becomes 6.
            if (columnCount < (displayWidth / thumbnailSize)) {
                columnCount++;
            }
            // The size then shrinks so the columns fill the width exactly: 1920 / 6 = 320. For
            // 1080 / 360 = 3 there is no rounding and the size stays 360.
            thumbnailSize = (int) (displayWidth / columnCount);

            // layouts using a last known size can see large performance improvements
            recyclerView.setHasFixedSize(true);

            // set a layout manager to position the items
            switch (layoutType) {

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            // set the layout manager
            recyclerView.setLayoutManager(layoutManager);

            // set an adapter, which provides data for the recycler view
            adapter = new PhotoAdapter(this);

            // if we are in grid mode, need to add grid spacing decoration
            if (layoutType == 1) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            // set the adapter into the recycler view
            recyclerView.setAdapter(adapter);
        }

        AdHelper.loadBanner(
                this,
                findViewById(R.id.contentAdLayout));
    }

    /**
     * Copies asset file to pictures directory, and informs Android's {@link MediaStore} about the
     * new image.
     * @param index Index number of photo.
     * @param isWallpaper If true, file will have a filename of 'wallpaper.<extension>'.
     * @return File Uri of the saved image file.
     */
    private Uri copyAssetToPictures(int index, boolean isWallpaper) {

        final String DEFAULT_PHOTO_NAME = "image";
        final String WALLPAPER_PHOTO_NAME = "wallpaper";
        final String DEFAULT_EXTENSION = ".jpg";
        final String PHOTO_DIRECTORY = "Trill Wallpapers";
        File destFile = null;

        // get path to the asset
        String sourcePath = getPhotoPath(index);
        // An empty asset path means the photo has no file, so nothing is copied and null is
        // returned.
        if (sourcePath == "") {
            return null;
        }

        // extract the image name and file extension
        Uri assetUri = Uri.parse(sourcePath);
        if (assetUri == null) {
            return null;
        }
        String filename = assetUri.getLastPathSegment();
        // The extension keeps its leading dot: "beach.png" gives ".png".
        String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";

        // if the image is destined for use as a wallpaper, set the filename and extension
        // appropriately
        if (isWallpaper) {
            if (filename != null && !"".equals(filename)) {
                extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                filename = WALLPAPER_PHOTO_NAME;
            } else {
                filename = WALLPAPER_PHOTO_NAME;
                extension = DEFAULT_EXTENSION;
            }
        }
        else {
            if (filename != null && !"".equals(filename)) {
                extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
            } else {
                filename = DEFAULT_PHOTO_NAME;
                extension = DEFAULT_EXTENSION;
            }
        }

        // determine where to place the copied image file
        File dir;
        // FROYO is API level 8, the first level with getExternalStoragePublicDirectory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + PHOTO_DIRECTORY);
        } else {
            dir = new File(Environment.getExternalStorageDirectory() +
                    File.separator +
                    "Pictures" +
                    File.separator +
                    PHOTO_DIRECTORY);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // generate a unique filename
        String path = dir.getAbsolutePath();
        if (path != null) {
            path = uniqueFileUri(path, filename, extension);
        }

        // attempt to parse the unique filename and create a file object
        Uri destUri = null;
        if (path != null) {
            destUri = Uri.parse(path);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }

        // copy the source file (asset)
        if (destFile != null) {
            try {
                // AssetFileDescriptor access through openFd works only for assets stored
                // uncompressed in the package.
                copyStream(getResources().getAssets().openFd(sourcePath), destFile);

                // make Android aware of the newly added image file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));

            } catch (IOException e) {
                e.printStackTrace();
                // no partial copy is left for the 'Set As' chooser
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return destUri;
    }

    /**
     * Gets path to a photo in the assets directory.
     *
     * @param index Index number of photo.
     * @return Asset path of the photo, or an empty string if the photo has no file name.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(R.array.Gallery96361_photo_files);
        String filename = photoNames[index];
        // The index must lie inside Gallery96361_photo_files. Menu item ids are adapter positions
        // counted over Gallery96361_photo_index_files, so both arrays must list the photos in the
        // same order and have the same length.
        return !"".equals(filename) ? "Gallery96361/gallery_639810_640465_96361/" + filename : "";
    }

    /**
     * Guaranteed to return a new filename which does not conflict with another file.
     * @param path Path to directory.
     * @param file Filename part - will be suffixed with a number
     * @param extension Extension part
     * @return A file Uri as a string
     */
    private static String uniqueFileUri(String path, String file, String extension) {
        String name = file + extension;
        File f = new File(path, name);
        int i = 0;
        // Each pass tries the next number, so the loop ends at the first free name. There is no
        // upper limit.
        while (f.exists()) {
            name = file + (++i) + extension;
            f = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Copies a stream from one resource to another. Both streams are closed once the copying is
     * done.
     * @param fd Source resources descriptor
     * @param dst Destination file
     * @throws IOException In case of any error
     */
    private static void copyStream(AssetFileDescriptor fd, File dst) throws IOException {
        final int BUFFER_SIZE = 8192;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are closed on the normal path and set to null so the finally block does
            // not close them again. An exception from these closes goes through the catch and is
            // rethrown.
            in.close();
            in = null;
            out.close();
            out = null;
        } catch(IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging, so the caller's catch sees the failure.
            throw e;
        } finally {
            // After an exception, whichever streams are still open are closed here.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets a photo asset as the user's wallpaper.
     *
     * @param index Index number of photo.
     */
    private void setAsWallpaper(int index) {

        // content uri of the copied image
        Uri uri = null;

        // check to see if the user is allowed to set the wallpaper
        if (!canSetWallpaper) {
            return;
        }

        // Gingerbread and later (or when the helper allows it) use the 'Set As' chooser,
        // older devices set the wallpaper directly through WallpaperManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.useAttachDataIntent()) {

            if (canSetWallpaper) {
                // get the photo asset's path
                String sourcePath = getPhotoPath(index);
                if (sourcePath != "") {

                    // copy asset to pictures dir
                    final Uri assetUri = copyAssetToPictures(index, canSetWallpaper);
                    String path;

                    // create a file object and store its absolute path
                    File image = new File(assetUri.getPath());
                    path = image.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();
                    // ACTION_ATTACH_DATA is given a MediaStore content Uri rather than the file
                    // Uri. An existing row for the same path is reused; otherwise a new row is
                    // inserted.
                    Cursor cursor = resolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{path}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        // image already exists in media store data base
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (image.exists()) {
                        // image exists in filesystem, but not in media store database:
                        // insert a new row into it
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        // A row is inserted only when the copied file is actually on disk. If
                        // neither lookup nor insert gives a Uri, no chooser is shown.
                        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // if we have a content uri, launch the wallpaper chooser
                    if (uri != null) {
                        // launch the 'chooser' intent
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        // The type is set on the data and repeated as a "mimeType" extra for
                        // handlers that read it from there.
                        intent.putExtra("mimeType", "image/*");
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser starts in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Device lacks 'Set As'.
                            // Fallback 1 - launch 'Wallpaper' settings screen if one exists.
                            if (WallpaperHelper.canOpenWallpaperSettings()) {
                                // Fallback order when no 'Set As' handler exists: first the
                                // wallpaper settings screen, and only when that is absent the
                                // direct WallpaperManager call.
                                WallpaperHelper.openWallpaperSettings(this);
                            } else {
                                // Fallback 2 - set wallpaper via WPM API
                                try {
                                    if (sourcePath != "") {
                                        try {
                                            // The flag is raised before setStream so a broadcast
                                            // that arrives during the call is recognised. It is
                                            // lowered again on IOException, because no change will
                                            // follow.
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(
                                                    sourcePath);
                                            WallpaperManager wpm = WallpaperManager
                                                    .getInstance(this);
                                            try {
                                                wpm.setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            // on success, the broadcast receiver
                                            // will display a 'wallpaper set' success toast
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(
                                                    this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // set the user's wallpaper directly
            String sourcePath = getPhotoPath(index);
            // This branch runs only below Gingerbread when setStream is not reported as supported,
            // and it sets the wallpaper directly without copying to external storage.
            if (sourcePath != "") {
                try {
                    // Same flag handling as the fallback path: raised before setStream, cleared
                    // when the stream cannot be opened.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(sourcePath);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    try {
                        wpm.setStream(is);
                    } finally {
                        is.close();
                    }
                    // on success, the broadcast receiver
                    // will display a 'wallpaper set' success toast
                } catch (IOException e2) {
                    wallpaperPending = false;
                    Toast.makeText(
                            this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

            // The item id carries the adapter position and the group id carries the action (1 =
            // wallpaper, 3 = share), as set in onCreateContextMenu.
            int itemIndex = item.getItemId();
            // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the holder has
            // no current position. Such items go to the superclass and never reach the wallpaper
            // or share code.
            if (itemIndex != -1) {

                switch (item.getGroupId()) {

                    // set as wallpaper
                    case 1:
                        if (canSetWallpaper) {
                            // This code must equal the case in onRequestPermissionsResult. The
                            // position is kept in pendingItemId because the permission result
                            // arrives later, in a separate callback.
                            permissionRequestCode = 2;
                            pendingItemId = itemIndex;
                            boolean permitted = ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                            if (!permitted) {
                                // The rationale dialog only requests the permission when the
                                // positive button is pressed. Cancel leaves the wallpaper unset.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String prompt = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener handler =
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which){
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            ActivityCompat.requestPermissions(Gallery96361.this, new String[] {
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            };
                                    AlertDialog.Builder dialogFactory = new AlertDialog.Builder(this);
                                    AlertDialog dialog = dialogFactory.setMessage(prompt)
                                            .setPositiveButton(android.R.string.ok, handler)
                                            .setNegativeButton(android.R.string.cancel, handler)
                                            .create();
                                    dialog.show();
                                } else {
                                    // The literal 2 is the same request code as
                                    // permissionRequestCode above.
                                    ActivityCompat.requestPermissions(
                                            this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            2);
                                }
                            } else {
                                // permission is already granted, perform action
                                setAsWallpaper(pendingItemId);
                            }
                        }
                        break;

                    // No menu item uses group 2, so this case does nothing.
                    case 2:
                        break;

                    // share
                    case 3:
                        if (canShare) {

                            // launch action send intent
                            Intent shareIntent = null;
                            if (canShare) {
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");

                                // send the filename of the share image
                                String photoPath = getPhotoPath(itemIndex);
                                if (photoPath != "") {
                                    // The image is shared through the app's FileAssetProvider
                                    // authority with the asset path appended. Nothing is copied,
                                    // and this branch never checks storage permission.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                            "content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/" + photoPath));
                                    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                                } else {
                                    shareIntent = null;
                                }
                            }
                            // shareIntent is null when the photo has no file, and then nothing is
                            // launched.
                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                        break;

                    default:
                        result = super.onContextItemSelected(item);
                        break;
                }
            } else {
                // Items with id -1 are left to the superclass.
                result = super.onContextItemSelected(item);
            }
        return result;
    }

    private int pendingItemId;
    int permissionRequestCode;

    /**
     * A broadcast receiver class that listens for 'wallpaper changed' broadcast events and
     * displays a toast when it receives one.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change started by this activity shows the success toast. Wallpaper changes
            // made by other apps also broadcast, but they find the flag false. Clearing the flag
            // stops a second broadcast from toasting twice.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered after the superclass has run, matching the registration in
        // onCreate.
        super.onDestroy();

        // unregister our 'wallpaper changed' receiver
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the permission interaction is interrupted, so the
                // length is checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                // be sure to handle any other permissions being requested here
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Provides the photo thumbnails shown in the recycler view.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private Context context;
        private final LayoutInflater inflater;
        private ImageCache bitmapCache = null;
        int photoIndexArrayId = R.array.Gallery96361_photo_index_files;

        /**
         * Creates a new RecyclerView.Adapter subclass, with a specified Context instance.
         *
         * @param context Application or Activity Context.
         */
        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            bitmapCache = ImageCache.getInstance(this.context);
        }

        /**
         * Field initializers run before the constructor body, in the order they are written.
         * photoIndexArrayId is declared above this block, so it is already set when photoNames is
         * read; if it moved below, the array lookup would see 0.
         */
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoIndexArrayId);

        /**
         * Called when RecyclerView needs a new {@link PhotoViewHolder} of the given type to represent
         * an item.
         * <p>This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.</p>
         * <p>The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.</p>
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to
         *               an adapter position.
         * @param viewType The view type of the new View.
         * @return A new PhotoViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View photoEntry = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoEntry);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method
         * should update the contents of the {@link PhotoViewHolder} to reflect the item at the given
         * position.
         * <p>Note that unlike {@link android.widget.ListView}, RecyclerView will not call this
         * method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link PhotoViewHolder#getAdapterPosition()} which
         * will
         * have the updated adapter position.</p>
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder == null) {
                return;
            }

                if (viewHolder.thumbnail != null) {
                    String imageName = "Gallery96361/gallery_639810_640465_96361/" + photoNames[position];
                    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, imageName);
                    // The tag records which image the view is waiting for. It is cleared when the
                    // cache returns a drawable at once, and a non-null result is shown directly.
                    viewHolder.thumbnail.setTag(imageName);
                    BitmapDrawable image = bitmapCache.loadBitmap(imageName, task);
                    if (image != null) {
                        viewHolder.thumbnail.setImageDrawable(image);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }


        /**
         * Holds the thumbnail view of a single photo in the RecyclerView.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (canSetWallpaper || canShare) {

                    // creates a context menu for item long-click events
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each cell is a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize ));
                }
            }

            @Override
            public final void onClick(View v) {

                // This may be -1 when the holder has no current position; it is passed on
                // unchanged as "index_position".
                int position = getAdapterPosition();
                try {
                    // start photo activity
                    Class<?> activityClass = Class.forName("com.Ixvoro.Trill.Wallpapers.Gallery96361_Content");

                    Intent intent = new Intent(Gallery96361.this, activityClass);
                    // CLEAR_TOP means an existing instance of the target activity and everything
                    // above it are reused rather than stacked again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery96361.this, intent);

                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                int position = getAdapterPosition();

                // set the title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // add a menu item for setting as a wallpaper
                if (canSetWallpaper) {
                    // Group ids 1 and 3 must match the cases in onContextItemSelected. The
                    // position becomes the item id.
                    menu.add(
                            1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                // add a menu item for sharing
                if (canShare) {
                    menu.add(
                            3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /***********
     *
     * Override a few AndromoActivity methods to reflect this activity is NOT a detail view page
     *
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    @Override
    protected boolean isParentReachable() {
        return themeChecker.matchesTheme(this, "material");
    }
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
