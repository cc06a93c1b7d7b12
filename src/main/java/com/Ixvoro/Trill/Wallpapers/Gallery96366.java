/*
 * Shows bundled image assets as thumbnails in a grid or list, opens a detail screen on tap, and
 * offers a long-press menu to set an image as wallpaper or share it. onCreate sizes the thumbnails
 * from the display, then builds the RecyclerView with PhotoAdapter, whose view holders attach the
 * click and context-menu listeners. A menu entry's group id picks the action and its item id
 * carries the adapter position. Setting a wallpaper needs the external-storage write permission,
 * so the position is kept in selectedPosition until onRequestPermissionsResult resumes with
 * request code 2. setWallpaperFromAsset copies the asset into the public pictures folder, maps the
 * copy to a MediaStore URI and offers a "set as" chooser, falling back to wallpaper settings or
 * WallpaperManager. wallpaperPending links a direct wallpaper set to the receiver that shows the
 * success toast.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.Manifest;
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

public class Gallery96366 extends AndromoActivity 
{
	int themeId = -1;
	private int lastPosition = -1;
	private int selectedPosition;		// selected position (e.g. from a context menu)
	/**
	 * Read once when the activity is built; it decides whether the wallpaper menu entry is added
	 * and guards every wallpaper path below.
	 */
	private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private boolean canShare = true;
	private boolean wallpaperPending = false;	// true if wallpaper has been set but wallpaper changed notification is pending
	/**
	 * Final so that the instance registered in onCreate is the same one unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private static ThemeChecker themeChecker = new ThemeChecker();
	
	protected RecyclerView mRecyclerView;
	protected PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Set to 2 before a permission request; the rationale dialog uses it as the request code,
	 * matching case 2 in onRequestPermissionsResult.
	 */
	int pendingAction;

	/**
	 * thumbSize and columnCount are filled in by onCreate before the adapter exists, and every
	 * view holder reads thumbSize; layoutType 1 selects EasyGridType.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	private int layoutType = 1;


	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Register for wallpaper changes so that a successful wallpaper set can be reported via a Toast.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// -1 means no theme id has been assigned yet, so it is read from the app settings only in
		// that case.
		if (this.themeId == -1)
		{
			this.themeId = AppSettings.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery96366_activity_title);

		mRecyclerView = findViewById(R.id.recycler);

		if (mRecyclerView != null)
		{
			Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Sets the thumbnail width and height to be a third of the smaller of the two screen dimensions.
			this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Example: a 1000x1800 display gives thumbSize min(333, 600) = 333 and 1000 / 333 = 3
			// columns.
			this.columnCount = display.getWidth() / this.thumbSize;

			// Integer division drops the remainder; comparing with the double quotient rounds the
			// column count up, so 3 < 3.003 makes it 4.
			if (this.columnCount < ((double)display.getWidth() / this.thumbSize))
			{
				this.columnCount++;
			}

			// Recomputed from the final column count so the columns span the width; with 4 columns
			// it becomes 1000 / 4 = 250. On 1080 wide, 360 divides evenly and stays 360.
			this.thumbSize = display.getWidth() / this.columnCount;
			mRecyclerView.setHasFixedSize(true);
			switch (this.layoutType)
			{
				case PhotoAdapter.ListViewType:
					layoutManager = new LinearLayoutManager(this);
					break;

				case PhotoAdapter.EasyGridType:
					layoutManager = new GridLayoutManager(this, this.columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}




			mRecyclerView.setLayoutManager(layoutManager);



			// specify an adapter
			adapter = new PhotoAdapter(this);

			// Spacing is added only in grid mode; the list layout has no decoration.
			if (this.layoutType == PhotoAdapter.EasyGridType)
			{
				mRecyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}

			mRecyclerView.setAdapter(adapter);
		}


		AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
	}


	@Override
	protected void onStart() 
	{
		super.onStart();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		boolean outcome = true;
		// onCreateContextMenu stores the adapter position as the item id and the action as the
		// group id; -1 means the holder had no position, so the item goes to the superclass.
		int position = item.getItemId();
		int menuGroupId = -1;

		if (position != -1)
		{
			menuGroupId = item.getGroupId();

			switch (menuGroupId)
			{
			case 1:                 // Create as a wallpaper
				if (this.canSetWallpaper)
				{
					int storagePermission;

					// Stored before the permission check because the grant arrives later in
					// onRequestPermissionsResult, which reads selectedPosition.
					this.pendingAction = 2;
					this.selectedPosition = position;
					storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (storagePermission != PackageManager.PERMISSION_GRANTED)
					{
						// When the user already denied once, a dialog explains the need first;
						// Cancel drops the action and only OK makes the request.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message;

							message = this.getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
							{
								public final void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
									case DialogInterface.BUTTON_POSITIVE:
										// pendingAction holds 2 here, so this path and the direct
										// request below use the same code.
										ActivityCompat.requestPermissions(Gallery96366.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery96366.this.pendingAction);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};

							AlertDialog.Builder alertDialogBuilder;

							alertDialogBuilder = new AlertDialog.Builder(this);
							alertDialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
						}
						else
						{
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					}
					else
					{
						this.setWallpaperFromAsset(this.selectedPosition);
					}
				}
				break;

			// onCreateContextMenu adds only groups 1 and 3, so this case consumes the item without
			// doing anything.
			case 2:
				break;

			case 3: // Share
				if (this.canShare)
				{
					Intent sendIntent = null;

					if (this.canShare)
					{
						sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");

						// The shared file comes from the full-size photo_files array; an empty
						// entry means there is nothing to share, so sendIntent becomes null and no
						// activity starts.
						String assetFile = getAssetPath(position);
						if (assetFile != "")
						{
							// The asset path is appended to the provider's content URI, so the
							// receiving app reads the asset through that provider and no copy is
							// made.
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/" + assetFile));
							sendIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
						}
						else
						{
							sendIntent = null;
						}
					}

					if (sendIntent != null)
					{
						startActivity(sendIntent);
					}
				}
				break;

			default:
				// If we did not handle it, call the super method.
				outcome = super.onContextItemSelected(item);
				break;
			}
		}
		else
		{
			// If we did not handle it, call the super method.
			outcome = super.onContextItemSelected(item);
		}

		return outcome;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
		case 2:
			// An empty result array, as when the request is interrupted, is treated as not granted
			// and nothing happens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setWallpaperFromAsset(selectedPosition);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected String getActivityTypeForAnalytics() 
	{
		return "Photo Index";
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
	}

	public final class PhotoAdapter extends RecyclerView.Adapter 
	{
		public static final int ListViewType = 0;
		public static final int EasyGridType = 1;

		private Context context = null;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		/**
		 * Thumbnails come from photo_index_files and full images from photo_files; one position
		 * indexes both arrays, so their entries must line up.
		 */
		int photoIndexFilesId = R.array.Gallery96366_photo_index_files;
		Resources resources = Gallery96366.this.getResources();
		String[] photoIndexFiles = resources.getStringArray(photoIndexFilesId);

		public PhotoAdapter(Context context) 
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);		// get the singleton instance of our image cache manager.
		}


		// Create new views (invoked by the layout manager)
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// create a new view

			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			// set the view's size, margins, paddings and layout parameters
			return new PhotoViewHolder(v);
		}


		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder phvh = (PhotoViewHolder)holder;

			if (phvh != null)
			{
				// - get element from your dataset at this position
				// - replace the contents of the view with that element
				if (phvh.thumbnail != null)
				{
					String imageFile = null;
					ImageLoadTask loadTask = null;
					BitmapDrawable bitmap = null;

					// The view's tag holds the requested path; when the cache returns a bitmap
					// right away it is drawn and the tag is cleared, otherwise the tag stays and
					// nothing is drawn here.
					imageFile = "Gallery96366/gallery_639810_640465_96366/" + photoIndexFiles[position];
					loadTask = new ImageLoadTask(phvh.thumbnail, imageFile);
					phvh.thumbnail.setTag(imageFile);
					bitmap = imageCache.loadBitmap(imageFile, loadTask);

					if (bitmap != null)
					{
						phvh.thumbnail.setImageDrawable(bitmap);
						phvh.thumbnail.setTag(null);
					}
				}
			}
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount()
		{
			// The item count comes from the thumbnail array, so photo_files needs at least this
			// many entries for getAssetPath.
			return this.photoIndexFiles.length;
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			public PhotoViewHolder(View view) 
			{
				super(view);
				view.setOnClickListener(this);

				// The long-press menu is attached only when at least one of its two actions is
				// enabled.
				if (canSetWallpaper || canShare)
				{
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);

				if (thumbnail != null)
				{
					// Every thumbnail is a thumbSize square, which fills one grid column.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View v) 
			{
				int rawPositionId = 0;

				// getAdapterPosition returns -1 when the holder has no bound position, and that
				// value is passed on unchanged.
				rawPositionId = this.getAdapterPosition();

				try
				{
					Intent contentIntent;
					Class<?> contentClass;

					// The detail activity is found by class name; if it cannot be loaded the
					// exception is ignored and the tap does nothing.
					contentClass = Class.forName("com.Ixvoro.Trill.Wallpapers.Gallery96366_Content");
					contentIntent = new Intent(Gallery96366.this, contentClass);
					contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contentIntent.putExtra("index_position", rawPositionId);
					ActivityLauncher.launch(Gallery96366.this, contentIntent);
				}
				catch (ClassNotFoundException e)
				{
				}
			}


			@Override
			public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) 
			{
				int rawPositionId = 0;

				rawPositionId = this.getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper)
				{
					// Group ids 1 and 3 are the cases handled in onContextItemSelected.
					contextMenu.add(1, rawPositionId, 0, R.string.photo_context_menu_wallpaper);
				}

				if (canShare)
				{
					contextMenu.add(3, rawPositionId, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}


	// A BroadcastReceiver for wallpaper change notifications; reports a wallpaper set by this activity via a Toast.
	private final class WallpaperChangeReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Only a change this activity started shows the toast; the flag is cleared so each set
			// produces one toast and changes from elsewhere stay silent.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}


	// Retrieves the asset path of a given photo entry.
	private String getAssetPath(int position)
	{
		String assetPath = "";
		Resources resources = null;
		String[] photoFiles = null;
		int photoFilesId = R.array.Gallery96366_photo_files;

		resources = getResources();
		photoFiles = resources.getStringArray(photoFilesId);

		// An empty entry yields "", which callers treat as no asset.
		if (!"".equals(photoFiles[position]))
		{
			assetPath = "Gallery96366/gallery_639810_640465_96366/" + photoFiles[position];
		}

		return assetPath;
	}


	// Sets a wallpaper given a position in the index.
	private void setWallpaperFromAsset(int position)
	{
		if (this.canSetWallpaper)
		{
			// Devices at Gingerbread or later, or where WallpaperHelper asks for it, use the
			// copy-and-chooser route; the others set the stream directly in the else branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useAttachDataIntent() == true)
			{
				if (this.canSetWallpaper)
				{
					String assetPath = "";
					Intent intent;

					assetPath = this.getAssetPath(position);

					if (assetPath != "")
					{
						InputStream wallpaperStream = null;
						Uri assetUri = null;
						File assetFile = null;
						String assetFilePath = null;
						Cursor managedCursor;
						Uri uri = null;
						ContentValues values = null;

						// The asset is first copied into the public pictures folder, because the
						// chooser needs a media URI rather than an asset path.
						assetUri = exportAssetToPictures(position, this.canSetWallpaper);
						assetFile = new File(assetUri.getPath());
						assetFilePath = assetFile.getAbsolutePath();
						// Looks up a MediaStore row whose DATA column equals the copied file's
						// path; a found id such as 42 becomes EXTERNAL_CONTENT_URI/42, otherwise a
						// new row is inserted for the existing file.
						managedCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{assetFilePath}, null);

						if (managedCursor != null && managedCursor.moveToFirst())
						{
							int imageId = managedCursor.getInt(managedCursor.getColumnIndex(MediaStore.Images.Media._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						} 
						else 
						{
							if (assetFile.exists()) 
							{
								values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, assetFilePath);
								uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						// Closed on both the found and inserted paths once the URI is known.
						if (managedCursor != null)
						{
							managedCursor.close();
						}

						if (uri != null)
						{
							intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
							// NEW_TASK is added to the chooser intent before it is started from
							// this activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try
							{
								startActivity(intent);
							}
							catch(ActivityNotFoundException ex)
							{
								// With no app handling ACTION_ATTACH_DATA, wallpaper settings are
								// opened if available; otherwise the asset is set through
								// WallpaperManager.
								if (WallpaperHelper.canOpenWallpaperSettings() == true)
								{
									WallpaperHelper.openWallpaperSettings(this);
								}
								else
								{
									try 
									{
										if (assetPath != "")
										{
											try 
											{
												// Set before setStream so the change broadcast that
												// follows is recognised; it is reset if opening or
												// setting the stream fails.
												wallpaperPending = true;
												wallpaperStream = getResources().getAssets().open(assetPath);
												try
												{
													WallpaperManager.getInstance(this).setStream(wallpaperStream);
												}
												finally
												{
													// The finally block closes the asset stream even
													// when setStream throws.
													wallpaperStream.close();
												}
											} 
											catch (IOException e) 
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} 
									catch (NullPointerException e) 
									{
									}
								}
							}
						}
					}
				}
			}
			else if (this.canSetWallpaper)
			{
				// Direct route: the asset stream goes straight to WallpaperManager with no copy or
				// chooser.
				InputStream wallpaperStream = null;

				String assetPath = getAssetPath(position);
				if (assetPath != "")
				{
					try
					{
						wallpaperPending = true;
						wallpaperStream = getResources().getAssets().open(assetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(wallpaperStream);
						}
						finally
						{
							wallpaperStream.close();
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this,R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}


	// Exports an asset to the external storage.
	private Uri exportAssetToPictures(int position, boolean forWallpaper)
	{
		String assetPath = "";
		Uri uri = null;
		File file = null;
		Uri fileUri = null;
		String uniqueFilePath = null;

		assetPath = getAssetPath(position);
		if (assetPath != "")
		{
			uri = Uri.parse(assetPath);
			if (uri != null)
			{
				String imageFileName = uri.getLastPathSegment();
				// The extension is taken from the last dot, so "sea.big.jpg" gives ".jpg" and a
				// name without a dot gives "".
				String imageExtension = imageFileName.contains(".") ? imageFileName.substring(imageFileName.lastIndexOf(".")) : "";
				String targetFileName = "";

				if (forWallpaper)
				{
					// Wallpaper copies are named "wallpaper" plus the extension, and
					// uniqueFilePath numbers them when the name is taken.
					targetFileName = "wallpaper";
					if (!(imageFileName == null || "".equals(imageFileName)))
					{
						imageExtension = imageFileName.contains(".") ? imageFileName.substring(imageFileName.lastIndexOf(".")) : "";
					}
					else
					{
						imageExtension = ".jpg";
					}
				}
				else
				{
					if (!(imageFileName == null || "".equals(imageFileName)))
					{
						targetFileName = imageFileName;
					}
					else
					{
						targetFileName = "image";
						imageExtension = ".jpg";
					}
				}

				File outputDirectory = null;

				// On Froyo and later the public Pictures directory comes from Environment; earlier
				// versions build the same path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Trill Wallpapers");
				}
				else
				{
					outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Trill Wallpapers");
				}

				if (!outputDirectory.exists())
				{
					// mkdirs creates any missing parent folders too.
					outputDirectory.mkdirs();
				}

				uniqueFilePath = outputDirectory.getAbsolutePath();
				if (uniqueFilePath != null)
				{
					uniqueFilePath = uniqueFilePath(uniqueFilePath, targetFileName, imageExtension);
				}

				if (uniqueFilePath != null)
				{
					fileUri = Uri.parse(uniqueFilePath);

					if (fileUri != null)
					{
						file = new File(fileUri.getPath());
					}
				}

				if (file != null)
				{
					try 
					{
						copyAssetToFile(this.getResources().getAssets().openFd(assetPath), file);
						// The media scanner broadcast asks the system to index the new file so
						// gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} 
					catch (IOException ex) 
					{
						ex.printStackTrace();
						// No partial copy is left for setWallpaperFromAsset to offer.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		// Null only when the asset path is empty; after a failed copy the URI is still returned
		// though the file was deleted.
		return fileUri;
	}


	// Creates a unique file path, if necessary.
	private static String uniqueFilePath(String path, String baseName, String ext)
	{
		int count = 0;
		File file = new File(path, baseName + ext);
		String outpath = baseName + ext;

		// Example: with wallpaper.jpg and wallpaper1.jpg present, the pre-incremented counter
		// gives wallpaper2.jpg.
		while (file.exists())
		{
			outpath = baseName + (++count) + ext;
			file = new File(path, outpath);
		}

		return "file://" + path + File.separator + outpath;
	}


	// Copies an asset to an external file.
	private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File file) throws IOException 
	{
		InputStream input = null;
		OutputStream output = null;

		try 
		{
			// Copies in 8 KB chunks until read returns -1 at end of stream; each write uses only
			// the bytes read.
			byte[] buffer = new byte[8192];
			int len = 0;

			input = new BufferedInputStream(fileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(file));
			while ((len = input.read(buffer)) != -1) 
			{
				output.write(buffer, 0, len);
			}
		}
		catch (IOException ex) 
		{
			ex.printStackTrace();
			// Rethrown so exportAssetToPictures can delete the partial file and show the failure
			// toast.
			throw ex;
		} 
		finally 
		{
			try 
			{
				if (input != null) 
				{
					// Both streams are closed in finally, whether the copy finished or threw.
					input.close();
				}
				if (output != null) 
				{
					output.close();
				}
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}


	// Returns whether the app parent is reachable.
	@Override
	protected boolean isParentReachable()
	{
		// The parent is reachable only when the current theme matches "material".
		return themeChecker.matchesTheme(this, "material");
	}


	// Returns whether this activity is a detail activity.
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}


	// Returns whether the toolbar is enabled.
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}


	// Returns whether the custom window color should be handled.
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}


	// Returns the parent class names array.
	@Override
	public String[] getParentClassNamesArray()
	{
		// Parent activity class names come from the activity_000_classes string array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
