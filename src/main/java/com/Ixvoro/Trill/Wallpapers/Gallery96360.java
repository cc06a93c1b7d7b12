/*
 * Shows the bundled wallpaper images as a grid of asset thumbnails and lets the user open one,
 * share it, or set it as the wallpaper. Tapping a cell starts the detail activity with the cell's
 * position. A long-press builds a context menu whose item id is the photo index and whose group id
 * is the action. Setting a wallpaper first checks the storage permission, keeping the index in
 * pendingMenuItemId until the permission result arrives. It then copies the asset to public
 * storage, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser, or falls back to
 * WallpaperManager. The wallpaperChangePending flag, set before a direct wallpaper write and
 * cleared by the broadcast receiver, decides whether a success toast is shown.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Gallery96360 extends AndromoActivity {
  /**
   * Static, so every instance of this activity shares one checker; only isParentReachable reads
   * it.
   */
  private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  int themeId = -1;
  /**
   * Read once when the activity is constructed; it gates the context-menu entry, the group-1
   * handler and setAsWallpaper itself.
   */
  private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
  private boolean canShare = true;
  /**
   * Final so the same receiver instance registered in onCreate is the one unregistered in
   * onDestroy.
   */
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
  /**
   * Computed in onCreate before the adapter is attached; every PhotoViewHolder reads it to size
   * its square thumbnail.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects a GridLayoutManager plus spacing decoration, 0 or any other value selects a linear
   * list; it is never reassigned.
   */
  private int layoutMode = 1;
  /**
   * Request code handed to the rationale dialog; it is set to 2 to match the case handled in
   * onRequestPermissionsResult.
   */
  int pendingPermissionCode;
  private boolean wallpaperChangePending = false;
  private int placeholder = -1;
  /**
   * Photo index carried from the context-menu selection to onRequestPermissionsResult, because the
   * permission answer arrives in a later callback.
   */
  private int pendingMenuItemId;

  @SuppressWarnings("deprecation")
  private Uri getWallpaperUri(int photoIndex, boolean isTemporary) {
    Uri result = null;
    Uri source_uri = null;
    File destination_file = null;

    String asset_path = getAssetPath(photoIndex);
    if (asset_path != "") {
      source_uri = Uri.parse(asset_path);
    }

    if (source_uri != null) {
      String baseFileName = "image";
      String fileExtension = ".jpg";

      String original_file_name = source_uri.getLastPathSegment();
      // Extension taken from the last dot, so "sunset.jpg" gives ".jpg" and a name without a dot
      // gives "".
      fileExtension = original_file_name.contains(".") ? original_file_name.substring(original_file_name.lastIndexOf(".")) : "";
      // setAsWallpaper passes canSetWallpaper, which is true on that path, so its copies take the
      // base name "wallpaper" and end up as wallpaper.jpg, wallpaper1.jpg and so on.
      if (isTemporary) {
        baseFileName = "wallpaper";
        if (original_file_name != null && !"".equals(original_file_name)) {
          fileExtension = original_file_name.contains(".") ? original_file_name.substring(original_file_name.lastIndexOf(".")) : "";
        } else {
          fileExtension = ".jpg";
        }
      } else {
        if (original_file_name != null && !"".equals(original_file_name)) {
          baseFileName = original_file_name;
        } else {
          baseFileName = "image";
          fileExtension = ".jpg";
        }
      }

      File tempDirectory;

      // From API 8 the public Pictures directory comes from the platform; older builds assemble
      // the same Pictures/Trill Wallpapers path under the storage root by hand.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        File environmentDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        tempDirectory = new File(environmentDirectory, File.separator + "Trill Wallpapers");
      } else {
        File environmentDirectory = Environment.getExternalStorageDirectory();
        tempDirectory = new File(environmentDirectory + File.separator + "Pictures" + File.separator + "Trill Wallpapers");
      }

      // Creates the folder and any missing parent folders the first time a wallpaper is saved.
      if (!tempDirectory.exists()) {
        tempDirectory.mkdirs();
      }

      String directory_path = tempDirectory.getAbsolutePath();

      String file_path = null;
      if (directory_path != null) {
        file_path = uniqueFileUrl(directory_path, baseFileName, fileExtension);
      }

      Uri destination_uri = null;
      if (file_path != null) {
        destination_uri = Uri.parse(file_path);
        if (destination_uri != null) {
          destination_file = new File(destination_uri.getPath());
        }
      }

      if (destination_file != null) {
        try {
          // openFd needs the asset path relative to the assets root, the same string getAssetPath
          // built.
          AssetFileDescriptor descriptor = getResources().getAssets().openFd(asset_path);
          copyAssetToFile(descriptor, destination_file);
          // Lets the media scanner index the new file, so the MediaStore lookup in setAsWallpaper
          // has a chance to find a row for it.
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destination_uri));
        } catch (IOException e) {
          e.printStackTrace();
          // No partial copy is left for setAsWallpaper to offer.
          destination_file.delete();
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }

      result = destination_uri;
    }

    return result;
  }

  /**
   * Maps a photo index to its path under assets/Gallery96360/gallery_639810_640465_96360, or ""
   * when the array entry is empty. The index must lie inside the Gallery96360_photo_files array,
   * or the array access throws. The adapter reads thumbnails from a different array at the same
   * positions.
   */
  private String getAssetPath(int photoIndex) {
    String asset_path = "";

    String[] photo_files = getResources().getStringArray(R.array.Gallery96360_photo_files);
    if (!"".equals(photo_files[photoIndex])) {
      asset_path = "Gallery96360" + '/' + "gallery_639810_640465_96360" + '/' + photo_files[photoIndex];
    }

    return asset_path;
  }

  private static String uniqueFileUrl(String directoryPath, String baseFileName, String fileExtension) {
    String resultFileUrl = null;

    String fileName = baseFileName + fileExtension;

    File file = new File(directoryPath, fileName);

    int index = 0;
    while (file.exists()) {
      index++;
      fileName = baseFileName + index + fileExtension;
      file = new File(directoryPath, fileName);
    }
    resultFileUrl = "file://" + directoryPath + File.separator + fileName;

    return resultFileUrl;
  }

  /**
   * Streams the asset into file through 8192-byte buffered reads and writes. Any IOException is
   * logged and rethrown so getWallpaperUri can delete the file and show the failure toast; both
   * streams are closed in the finally block.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
    InputStream is = null;
    OutputStream os = null;

    try {
      byte[] buffer = new byte[8192];
      int ret;

      is = new BufferedInputStream(descriptor.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(file));

      // read returns -1 at end of stream; each pass writes only the ret bytes actually read.
      ret = is.read(buffer);
      while (ret != -1) {
        os.write(buffer, 0, ret);
        ret = is.read(buffer);
      }
    } catch (IOException e) {
      e.printStackTrace();

      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
        }

        if (os != null) {
          os.close();
        }
      } catch (IOException e) {
        e.printStackTrace();

        throw e;
      }
    }
  }

  /**
   * Has three paths. When wallpapers are disabled it does nothing. On API 9 and above, or when
   * WallpaperHelper.useAttachDataIntent() is true, it copies the asset out and offers an
   * ACTION_ATTACH_DATA chooser. Otherwise it writes the asset stream straight to WallpaperManager
   * without making a copy.
   */
  private void setAsWallpaper(int photoIndex) {
    Uri wallpaper_uri = null;

    if (!canSetWallpaper) {
    } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.useAttachDataIntent()) {

      if (!canSetWallpaper) {
      } else {
        String asset_path = getAssetPath(photoIndex);
        if (asset_path != "") {
          wallpaper_uri = getWallpaperUri(photoIndex, canSetWallpaper);

          File file = new File(wallpaper_uri.getPath());
          String filePath = file.getAbsolutePath();

          ContentResolver contentResolver = getContentResolver();
          // Looks for an existing MediaStore row whose DATA column equals the copied file's
          // absolute path.
          Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.Images.Media._ID},
              MediaStore.Images.Media.DATA + "=? ",
              new String[]{filePath}, null);

          // A match turns the file Uri into a content Uri of the form EXTERNAL_CONTENT_URI/<id>,
          // which other apps can open.
          if ((cursor != null) && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            wallpaper_uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else {
            // With no matching row, a new row is inserted for the file. If the copy failed and the
            // file was deleted, the Uri becomes null and no chooser is shown.
            if (file.exists()) {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, filePath);
              wallpaper_uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
              wallpaper_uri = null;
            }
          }
          if (cursor != null) {
            cursor.close();
          }

          if (wallpaper_uri != null) {
            // ACTION_ATTACH_DATA lets the user pick which app applies the image; the type is given
            // both on the intent and in the "mimeType" extra.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(wallpaper_uri, "image/*");
            intent.putExtra("mimeType", "image/*");

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
              startActivity(chooser);
            } catch (ActivityNotFoundException e) {
              // Used only when no activity can handle the chooser: wallpaper settings are opened
              // when WallpaperHelper allows it, otherwise the asset is written directly as in the
              // pre-Gingerbread branch.
              if (WallpaperHelper.canOpenWallpaperSettings()) {
                WallpaperHelper.openWallpaperSettings(this);
              } else {
                try {
                  if (asset_path != "") {
                    try {
                      // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast triggered
                      // by this write produces the success toast; reset on failure so a later
                      // unrelated change shows no toast.
                      wallpaperChangePending = true;
                      InputStream is = getResources().getAssets().open(asset_path);
                      try {
                        WallpaperManager.getInstance(this).setStream(is);
                      } finally {
                        is.close();
                      }
                    } catch (IOException error) {
                      wallpaperChangePending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException e1) {
                }
              }
            }
          }
        }
      }
    } else {
      // Older-device path: no copy or MediaStore row is made, and the asset stream is written
      // directly.
      String asset_path = getAssetPath(photoIndex);
      if (asset_path != "") {
        try {
          wallpaperChangePending = true;
          InputStream is = getResources().getAssets().open(asset_path);
          try {
            WallpaperManager.getInstance(this).setStream(is);
          } finally {
            is.close();
          }
        } catch (IOException e) {
          wallpaperChangePending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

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
    // The parent is reachable only while the current theme matches "material".
    return themeChecker.matchesTheme(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean result = false;

    int index = item.getItemId();
    if (index != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (!canSetWallpaper) {
          } else {
            // The index and request code are stored before asking for permission, because the
            // answer arrives asynchronously in onRequestPermissionsResult.
            pendingPermissionCode = 2;
            pendingMenuItemId = index;
            if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
              // When a rationale is due, a dialog explains why storage access is needed. Only the
              // OK button goes on to request the permission; Cancel drops the request.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery96360.this,
                            new String[]{permission.WRITE_EXTERNAL_STORAGE},
                            pendingPermissionCode);
                        break;

                      default:
                        break;
                    }
                  }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create().show();
              } else {
                // The literal 2 matches pendingPermissionCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                    new String[]{permission.WRITE_EXTERNAL_STORAGE},
                    2);
              }
            } else {
              // With the permission already granted, the wallpaper is set at once.
              setAsWallpaper(pendingMenuItemId);
            }
          }

          result = true;
          break;

        case 2:
          result = true;
          break;

        case 3:
          if (!canShare) {
          } else {
            Intent shareIntent = createPhotoShareIntent(index);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }

          result = true;
          break;

        default:
          result = super.onContextItemSelected(item);
          break;
      }
    } else {
      result = super.onContextItemSelected(item);
    }

    return result;
  }

  private Intent createPhotoShareIntent(int index) {
    if (!canShare) {
      return null;
    } else {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/jpeg");
      Intent chooser = null;
      String asset_path = getAssetPath(index);
      if (asset_path != "") {
        intent.putExtra(Intent.EXTRA_STREAM, Uri
            .parse("content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/" + asset_path));
        chooser = Intent.createChooser(intent, getString(R.string.share_using));
      } else {
        chooser = null;
      }

      return chooser;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // This registration must stay paired with the unregisterReceiver call in onDestroy.
    registerReceiver(wallpaperChangedReceiver, filter);

    // -1 means the theme id has not been read yet.
    if (themeId == -1) {
      themeId = AppSettings.getThemeId(this);
    }
    setToolbarTitle(R.string.Gallery96360_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < (double) display.getWidth() / thumbnailSize) {
        ++columnCount;
      }
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutMode) {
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
      adapter = new PhotoAdapter(this);

      // Spacing decoration applies only to the grid layout.
      if (layoutMode == 1) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
      }
      recyclerView.setAdapter(adapter);
    }

    AdHelper.loadBanner(this, this.findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregisters the receiver registered in onCreate so it is not left attached after the
    // activity is gone.
    unregisterReceiver(wallpaperChangedReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    boolean result = false;

    switch (requestCode) {
      case 2:
        result = (grantResults.length > 0 &&
            grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED);
        if (result) {
          setAsWallpaper(pendingMenuItemId);
        } else {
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

  /**
   * Shows the success toast only when this activity started the wallpaper change, then clears the
   * flag so each change produces at most one toast.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperChangePending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperChangePending = false;
      }
    }
  }

  /**
   * Supplies one cell per entry of the Gallery96360_photo_index_files array and loads each cell's
   * thumbnail from the asset folder through the shared ImageCache.
   */
  public final class PhotoAdapter extends RecyclerView.Adapter {
    int arrayResId = R.array.Gallery96360_photo_index_files;
    Resources resources = (Gallery96360.this).getResources();
    String[] photoFiles = resources.getStringArray(arrayResId);
    private Context context;
    private final LayoutInflater inflater;
    private ImageCache imageLoader = null;

    public PhotoAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageCache.getInstance(context);
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, final int index) {
      PhotoViewHolder holder = (PhotoViewHolder) vh;

      if ((holder != null) && (holder.thumbnail != null)) {
        // Built with the same folder prefix as getAssetPath, but from the index-files array, so
        // grid position and photo index stay aligned.
        final String fileName = "Gallery96360" + '/' + "gallery_639810_640465_96360"
            + '/' + photoFiles[index];

        final ImageLoadTask asyncLoader = new ImageLoadTask(holder.thumbnail,
            fileName);
        holder.thumbnail.setTag(fileName);

        final BitmapDrawable cachedImage = imageLoader.loadBitmap(
            fileName, asyncLoader);
        // If the image was found in the cache, set the image and remove the tag used
        // to get the bitmap, which is no longer needed.
        if (cachedImage != null) {
          holder.thumbnail.setImageDrawable(cachedImage);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each cell is inflated from index_grid_entry without attaching it, which is how
      // RecyclerView requires item views to be created.
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(v);
    }

    /**
     * Each cell opens the detail activity on a tap and offers the context menu on a long-press,
     * but only while setting or sharing is enabled.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        if (canSetWallpaper || canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Square thumbnail using the cell size computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View itemView) {
        // The adapter position is sent to the detail activity as "index_position".
        final int index = getAdapterPosition();
        try {
          // The detail activity is looked up by name; if it cannot be found the tap does nothing.
          Class<?> detailActivityClass = Class
              .forName("com.Ixvoro.Trill.Wallpapers.Gallery96360_Content");
          Intent newIntent = new Intent(Gallery96360.this, detailActivityClass);
          // CLEAR_TOP reuses an existing instance of the detail activity in the task rather than
          // stacking another one.
          newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          newIntent.putExtra("index_position", index);
          ActivityLauncher.launch(Gallery96360.this, newIntent);
        } catch (final ClassNotFoundException e) {
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
        // Each entry uses the photo index as its item id and the action as its group id (1 for
        // wallpaper, 3 for share), which onContextItemSelected decodes.
        int groupId = -1;
        int index = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
          groupId = 1;
          menu.add(groupId, index, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
          groupId = 3;
          menu.add(groupId, index, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

}
