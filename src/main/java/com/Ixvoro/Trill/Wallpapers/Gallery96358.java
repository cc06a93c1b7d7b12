/*
 * Shows the photos bundled as assets in a grid and lets the user open one, set one as wallpaper or
 * share it from a long-press context menu. PhotoAdapter binds each position of the index-files
 * array to a thumbnail loaded through ImageCache. A tap opens the content activity with that
 * position. The context menu puts the action in the item's group id and the photo position in its
 * item id, and onContextItemSelected reads both back. For wallpapers the position is kept in
 * pendingItemId across the storage permission request and then passed to setWallpaperAt, which
 * either streams the asset to WallpaperManager or copies it to the Pictures folder and offers it
 * to a "set as" chooser. A receiver registered in onCreate and removed in onDestroy shows a
 * success toast when a wallpaper change arrives while wallpaperSetPending is true.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public class Gallery96358 extends AndromoActivity {

    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
    // -1 means uninitialized ("not loaded yet")
    @SuppressWarnings("unused")
    int themeId = -1;

    // The adapter that supplies the embedded grid view with content
    PhotoAdapter adapter;
    // The REcyclerView that shows the grid
    protected RecyclerView recyclerView;
    // The Layout manager of the RecyclerView
    protected RecyclerView.LayoutManager layoutManager;

    // The request code of a currently running permission request
    int permissionRequestCode;
    /**
     * Photo position waiting for the storage permission. It is written before any permission
     * request is made and read in onRequestPermissionsResult, so it must be set before
     * requestPermissions runs.
     */
    private int pendingItemId;
    private int unusedIndex = -1;

    // Whether wallpaper settings are available
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    // Whether sharing is available
    private boolean shareEnabled = true;

    // Whether we currently wait for the Android system to set a wallpaper
    private boolean wallpaperSetPending = false;

    // The broadcastreceiver to handle wallpaper changes
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Computed in onCreate from the display size and then used by every ThumbnailHolder to size
     * its square image.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;     // 0 = Linear list, 1 = Grid list

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to the parent is offered only when the active theme matches "material".
        return Gallery96358.themeChecker.matchesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads back the items built in onCreateContextMenu: group 1 means wallpaper, group 3 means
     * share, and the item id is the photo's adapter position. Returns true for these groups even
     * when nothing was started.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = true;

        // Retrieve the user-chosen item ID from the item's order ID
        final int itemId = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, the value getAdapterPosition gives a holder that has no
        // position, so such items go to the base class.
        if (itemId != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // The request code and position are stored before any dialog or request,
                        // because the permission result arrives later and must find the position
                        // here.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // If the user has already refused once, a dialog first explains why
                            // storage access is needed, and the request only starts from its OK
                            // button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE))
                            {
                                final String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which)
                                    {
                                        switch (which)
                                        {
                                            // Only the positive button starts the request; any
                                            // other button just closes the dialog.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery96358.this, new String[] { permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                return;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            // Code 2 is the value onRequestPermissionsResult handles; when it is
                            // granted, that method sets the wallpaper.
                            ActivityCompat.requestPermissions(this, new String[] { permission.WRITE_EXTERNAL_STORAGE }, 2);
                            break;
                        }
                        // The permission is already held, so no round trip is needed.
                        setWallpaperAt(pendingItemId);
                        break;
                    }
                    break;
                case 3:
                    if (shareEnabled)
                    {
                        Intent intent;
                        if (shareEnabled){
                            // The receiving app reads the photo as a JPEG stream through
                            // FileAssetProvider, which turns the URI path back into the same asset
                            // name.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            final String photoPath = getPhotoPath(itemId);
                            // Skip the file if it has no associated value
                            if (photoPath != "")
                            {
                                // Create a content provider Uri to be used by the Intent
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/" + photoPath));
                                // Show a chooser dialog with an optional title string (defined in strings.xml)
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else
                            {
                                intent = null;
                            }
                        }
                        else
                        {
                            intent = null;
                        }
                        if (intent != null)
                        {
                            startActivity(intent);
                            break;
                        }
                    }
                    break;
                // Group 2 is not added by onCreateContextMenu, so it is consumed with no action.
                case 2:
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the broadcast receiver to handle wallpaper changes
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // Read the theme if it was not set yet
        if (themeId == -1)
        {
            themeId = AppSettings.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery96358_activity_title);
        // Find the embedded grid view by resource ID
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Determine the number of columns
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side. On a 1080x1920 display this gives
            // min(360, 640) = 360, so 1080 / 360 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Adds a column when integer division dropped a remainder. For a 1000-pixel-wide
            // screen with a 333 start, 1000 / 333 = 3 but 3.003 > 3, so 4 columns are used.
            if (columnCount < (double) display.getWidth() / thumbnailSize)
            {
                ++columnCount;
            }
            // Shrinks the cell so the columns fill the width exactly: with 4 columns, 1000 / 4 =
            // 250 pixels.
            thumbnailSize = display.getWidth() / columnCount;
            // The item contents do not change the size of the recyclerView
            recyclerView.setHasFixedSize(true);

            // Set the item layout manger for the recycler
            switch (layoutType)
            {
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
            recyclerView.setLayoutManager(layoutManager);

            // Create the grid adapter to supply the grid with photo thumbnails
            adapter = new PhotoAdapter(this);
            // Add the grid item decoration before the adapter is set
            if (layoutType == 1){
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            // Set the grid adapter and fill the grid
            recyclerView.setAdapter(adapter);

        }

        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Must stay paired with registerReceiver in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        super.onDestroy();
        // Unregister the wallpaper receiver
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only code 2, the storage request made for a wallpaper, is handled here. An empty
        // grantResults, as when the request is interrupted, or a denial leaves nothing to do.
        switch (requestCode)
        {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaperAt(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private Uri buildWallpaperUri(final int itemId, final boolean saveAsWallpaper) {
        File file = null;
        final String photoPath = getPhotoPath(itemId);
        if (photoPath != "")
        {
            final Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                // The extension includes its dot and comes from the last one: a.b.jpg gives
                // ".jpg", and a name without a dot gives "".
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                if (saveAsWallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                //noinspection ConstantConditions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Trill Wallpapers");
                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Trill Wallpapers");
                }
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null)
                {
                    path = uniqueFileName(path, fileName, extension);
                }
                Uri fileUri;
                if (path != null)
                {
                    fileUri = Uri.parse(path);
                    if (fileUri != null)
                    {
                        file = new File(fileUri.getPath());
                    }
                }
                else
                {
                    fileUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // The scan request lets the new file appear in the media index, where
                        // setWallpaperAt looks it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        // No partial copy is left for setWallpaperAt to offer.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * index is an adapter position over Gallery96358_photo_index_files but indexes
     * Gallery96358_photo_files, so the two arrays must have the same length and order. An empty
     * entry yields "", which callers treat as "no photo".
     */
    private String getPhotoPath(final int index) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery96358_photo_files);
        String photoPath;
        if (!"".equals(photoFiles[index]))
        {
            // Full-size photos live under the same asset folder prefix that PhotoAdapter uses for
            // thumbnails.
            photoPath = "Gallery96358/gallery_639810_640465_96358/" + photoFiles[index];
        }
        else
        {
            photoPath = "";
        }
        return photoPath;
    }

    private static String uniqueFileName(final String directoryPath, final String baseName, final String extension) {
        String fileName = baseName + extension;
        File file = new File(directoryPath, fileName);
        int i = 0;
        while (file.exists())
        {
            ++i;
            fileName = baseName + i + extension;
            file = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB blocks and replaces any existing contents. A failure
     * while reading, writing or closing is printed and rethrown so the caller can delete the file
     * and report the error. Closing the output also flushes its buffer, so a failed final write
     * surfaces here.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while ((len = in.read(buffer)) != -1)
            {
                // Writes only len bytes, because the last read usually fills the buffer only
                // partly.
                out.write(buffer, 0, len);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        } finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            } catch (IOException e2)
            {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Takes one of two paths. Before GINGERBREAD, unless WallpaperHelper asks for the attach-data
     * intent, the asset stream goes straight to WallpaperManager and the success toast waits for
     * the change broadcast. Otherwise the asset is copied to external storage, found in or added
     * to MediaStore, and offered to a "set as" chooser.
     */
    private void setWallpaperAt(final int index) {
        Uri actualImageUri = null;
        if (wallpaperEnabled)
        {
            //noinspection ConstantConditions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useAttachDataIntent())
            {
                final String photoPath = getPhotoPath(index);
                if (photoPath != "")
                {
                    try
                    {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast it
                        // causes shows the success toast in WallpaperReceiver.
                        wallpaperSetPending = true;
                        final InputStream stream = getResources().getAssets().open(photoPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally
                        {
                            stream.close();
                        }
                    } catch (IOException e)
                    {
                        // Cleared so that a later wallpaper change made elsewhere is not reported
                        // as this success.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                final String photoPath = getPhotoPath(index);
                if (photoPath != "")
                {
                    // The chooser needs a real image file with a MediaStore entry, so the asset is
                    // copied to storage first.
                    final Uri wallpaperUri = buildWallpaperUri(index, wallpaperEnabled);
                    final File file = new File(wallpaperUri.getPath());
                    final String absolutePath = file.getAbsolutePath();
                    // Looks for a MediaStore row whose _data path equals the copy. If there is
                    // none but the file exists, a row pointing at it is inserted. Either way
                    // actualImageUri becomes a MediaStore content URI that other apps can open.
                    final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, "_data=? ", new String[] { absolutePath }, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        actualImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (file.exists())
                    {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DATA, absolutePath);
                        actualImageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    if (actualImageUri != null)
                    {
                        // ATTACH_DATA with an image type lists the apps that can use the picture,
                        // such as wallpaper setters; the type is also passed in a mimeType extra.
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(actualImageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException ex)
                        {
                            // When no app can take the chooser, the system wallpaper settings are
                            // opened if WallpaperHelper reports them available; otherwise the
                            // asset is set directly, as on older devices.
                            if (WallpaperHelper.canOpenWallpaperSettings())
                            {
                                WallpaperHelper.openWallpaperSettings(this);
                            }
                            else
                            {
                                // Fall back to setting the wallpaper directly
                                try
                                {
                                    if (photoPath != "")
                                    {
                                        try
                                        {
                                            // Same direct path as the pre-GINGERBREAD branch,
                                            // including the pending flag that drives the success
                                            // toast.
                                            wallpaperSetPending = true;
                                            final InputStream stream = getResources().getAssets().open(photoPath);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally
                                            {
                                                stream.close();
                                            }
                                        } catch (IOException e)
                                        {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ignored)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the index-files array. Its positions are the
     * indexes that getPhotoPath, the context menu and the content activity launch all use.
     */
    @SuppressLint("NewApi")
    public final class PhotoAdapter extends RecyclerView.Adapter {
        // The LayoutInflater instance used to create the child views
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        int resourceId = R.array.Gallery96358_photo_index_files;
        Resources resources = Gallery96358.this.getResources();
        /**
         * Read once when the adapter is created, so the item count stays fixed for the adapter's
         * lifetime.
         */
        String[] fileNames = resources.getStringArray(resourceId);

        // The context is used for loading
        private Context context;

        /**
         * Creates a new instance.
         *
         * @param context The context to be used to retrieve the layout
         */
        public PhotoAdapter(final Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }


        @Override
        public final int getItemCount() {
            return fileNames.length;
        }


        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            // Skip holders without a thumbnail view
            if (thumbnailHolder != null)
            {
                if (thumbnailHolder.thumbnail != null)
                {
                    // Same asset folder prefix as getPhotoPath, but with the file name taken from
                    // the index array at this position.
                    final String path = "Gallery96358/gallery_639810_640465_96358/" + fileNames[position];
                    final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, path);
                    // The tag holds the path this view expects and is cleared when a cached
                    // drawable is shown at once. On a cache miss the image is left to the task
                    // passed to imageLoader.loadBitmap.
                    thumbnailHolder.thumbnail.setTag(path);
                    // Use the image loader to try to load the thumbnail from cache
                    final BitmapDrawable bitmapDrawable = imageLoader.loadBitmap(path, task);
                    if (bitmapDrawable != null)
                    {
                        thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            /**
             * Listeners are attached once per holder and read getAdapterPosition when the event
             * fires, so a recycled holder always acts on the item it currently shows.
             */
            public ThumbnailHolder(final View view)
            {
                super(view);
                view.setOnClickListener(this);
                // If the context menu is enabled: Register it for all views
                if (Gallery96358.this.wallpaperEnabled || Gallery96358.this.shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                // Reset the item view size with respect to the screen dimensions
                if (thumbnail != null)
                {
                    // Every cell is a thumbnailSize square, so columnCount cells fill the screen
                    // width as computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View v) {
                // The position is passed under the index_position extra to the content activity.
                final int position = this.getAdapterPosition();
                try
                {
                    // The content activity is looked up by name at run time; if the class cannot
                    // be found, the click does nothing.
                    final Class<?> contentClass = Class.forName("com.Ixvoro.Trill.Wallpapers.Gallery96358_Content");
                    final Intent intent = new Intent(Gallery96358.this, contentClass);
                    // Bring an existing instance of the content activity to the front
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery96358.this, intent);
                } catch (ClassNotFoundException ex) {}
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // Get the item's position within the adapter == the index of the referenced item
                @SuppressLint("NewApi") final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Create the wallpaper submenu item
                if (Gallery96358.this.wallpaperEnabled)
                {
                    // Group 1 marks the wallpaper action, and the item id carries the position
                    // that onContextItemSelected reads back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                // Create the share submenu item
                if (Gallery96358.this.shareEnabled)
                {
                    // Group 3 marks sharing, and the position is carried the same way.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }

    /**
     * Hears every wallpaper change while the activity exists but reports only a change this
     * activity started. It then clears the flag, so each change gives at most one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery96358.this.wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery96358.this.wallpaperSetPending = false;
            }
        }
    }
}
