/*
 * Shows a grid of wallpaper photos bundled as assets, opens a detail screen when a thumbnail is
 * tapped, and offers a long-press menu to set the photo as wallpaper or share it. onCreate sizes
 * square thumbnails from the screen and attaches PhotoAdapter, whose holders build the context
 * menu with the adapter position as the item id and the action as the group id.
 * onContextItemSelected dispatches on that group; the wallpaper action first needs
 * WRITE_EXTERNAL_STORAGE, keeps the position in pendingPosition and resumes in
 * onRequestPermissionsResult. applyWallpaper either streams the asset into WallpaperManager or
 * copies it to the public Pictures folder and hands its MediaStore uri to an ACTION_ATTACH_DATA
 * chooser. The wallpaperPending flag is shared with WallpaperChangeReceiver so a success toast
 * follows a wallpaper change started here.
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
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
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

public class Gallery96364 extends AndromoActivity {

    int themeId = -1;
    private int lastIndex = -1;
    /**
     * Read once at construction; it gates the wallpaper menu entry, the context-menu handler and
     * applyWallpaper itself.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set to true just before setStream and cleared on IOException or by the receiver after it
     * shows the toast, so only a change that follows a set begun here is announced.
     */
    private boolean wallpaperPending = false;
	/**
	 * Set to 2 before any prompt so the rationale dialog's positive button requests with the same
	 * code that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Holds the chosen photo across the asynchronous permission request so the result callback can
     * apply the same photo.
     */
    private int pendingPosition;
    /**
     * Computed in onCreate before the adapter exists; every ThumbnailHolder reads it for its
     * square layout params, so holders must not be created before that sizing.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; any other value falls through to a single-column
	 * linear list.
	 */
	private int layoutMode = 1;
	
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
	
	private static ThemeChecker themeChecker = new ThemeChecker();

	@Override
	protected boolean isParentReachable() {
		// The parent screen is reachable only when the current theme matches "material".
		return themeChecker.matchesTheme( this, "material" );
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
	    return false;
	}

	@Override
	protected boolean isDetailActivity() {
	    return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray( R.array.activity_000_classes );
	}

	@Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		// onCreateContextMenu passes the adapter position as the item id, so the id is the photo
		// index; RecyclerView reports -1 when the holder had no position, and such items go to the
		// superclass.
		int position = item.getItemId();

		if( position == -1 ) {
		    return super.onContextItemSelected(item);
		}

        boolean result = true;

		// Group ids match those added in onCreateContextMenu: 1 is wallpaper, 3 is share; group 2
		// is consumed with no action.
		switch( item.getGroupId() ) {
			case 3:
				if( shareEnabled ) {	
					final Intent intent = getShareIntent( position );
					if( intent != null ) {
						startActivity( intent );
					}
				}
				break;
			case 2:
				break;
			case 1:
				if( wallpaperEnabled ) {

                    // Both values are stored before either branch so the dialog listener and the
                    // later permission callback see the same request code and photo.
                    permissionRequestCode = 2;
                    pendingPosition = position;

			        if ( ContextCompat.checkSelfPermission( this,
			                Manifest.permission.WRITE_EXTERNAL_STORAGE )
			                != PackageManager.PERMISSION_GRANTED ) {

			            // If permission was previously denied display an explanation
			            if ( ActivityCompat.shouldShowRequestPermissionRationale( this,
			                    Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {

			                final String message = getString( R.string.file_save_permission_request );
			                // One listener serves both buttons, but only the positive button
			                // starts the request; cancel just closes the dialog and nothing is
			                // applied.
			                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			                    public final void onClick( DialogInterface dialog, int which ) {
			                        switch( which ) {
			                            case DialogInterface.BUTTON_POSITIVE:
			                                ActivityCompat.requestPermissions( Gallery96364.this,
			                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			                                        permissionRequestCode
			                                );
			                                break;
			                        }
			                    }
			                };
			                final AlertDialog dialog = new Builder( this )
			                    .setMessage( message )
			                    .setPositiveButton( android.R.string.ok, listener )
			                    .setNegativeButton( android.R.string.cancel, listener )
			                    .create();

			            dialog.show();
			            } else {
			                ActivityCompat.requestPermissions( this,
			                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			                        2 );
			            }
			        } else {
                        // Permission is already held, so the wallpaper is applied at once without
                        // a callback.
                        applyWallpaper( pendingPosition );
			        }
				}
				break;
			default:
				// Any other group, such as items added by the superclass, keeps the superclass
				// handling and result.
				result = super.onContextItemSelected( item );
		}
	
		return result;
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; a broadcast while nothing is pending
	 * is ignored, and the flag is cleared so later broadcasts do not repeat the toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive( Context context, Intent intent ) {
			if( wallpaperPending ) {
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
				wallpaperPending = false;
			}
		}		
	}
	
	/**
	 * Supplies one square thumbnail per entry of the photo index array and routes taps and long
	 * presses back to the activity.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
	    
	    private ImageCache imageLoader = null;
		private Context context;
		private final LayoutInflater inflater;
	    int photoIndexArrayId = R.array.Gallery96364_photo_index_files;
	    Resources resources = getResources();
	    /**
	     * Read once when the adapter is built; the same position also indexes the
	     * Gallery96364_photo_files array used by share and wallpaper, so the two arrays must line
	     * up entry for entry.
	     */
	    String[] photoIndexFiles = resources.getStringArray( photoIndexArrayId );

		public PhotoAdapter( Context context ) {
			this.context = context;
        	inflater = LayoutInflater.from(context);
        	imageLoader = ImageCache.getInstance(context);
		}

        @Override
		public final int getItemCount() {
			return photoIndexFiles.length;
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnailView = null;

			public ThumbnailHolder( View itemView ) {
			    super( itemView );

                itemView.setOnClickListener( this );

                // The menu listener is attached only when at least one action is on, so a long
                // press never shows a menu holding just a title.
                if( Gallery96364.this.wallpaperEnabled || Gallery96364.this.shareEnabled ) {
                    itemView.setOnCreateContextMenuListener( this );
		        }

				thumbnailView = itemView.findViewById( R.id.thumbnail );
				if( thumbnailView != null ) {
					// thumbnailSize by thumbnailSize params keep every cell square and sized to
					// fill the row exactly.
					thumbnailView.setLayoutParams( new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize ) );
				}
			}

			public final void onClick( View view ) {
	    	    // The position is read at click time so it reflects the holder's current binding.
	    	    final int position = this.getAdapterPosition();
	    		try {
	    			// The detail activity is looked up by name; if it cannot be found the
	    			// exception is swallowed and the tap does nothing.
	    			final Class<?> clazz = Class.forName( "com.Ixvoro.Trill.Wallpapers.Gallery96364_Content" );

	    			Intent intent = new Intent( Gallery96364.this, clazz );
	    			// CLEAR_TOP closes activities above an existing detail instance in the task
	    			// instead of stacking another.
	    			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
	    			
    				// The detail screen reads this extra to know which photo to show.
    				intent.putExtra( "index_position", position );

	    			ActivityLauncher.launch( Gallery96364.this, intent );
	    		} catch( ClassNotFoundException e ) {
	    		}
			}

			public final void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo ) {
			    final int position = this.getAdapterPosition();
			    menu.setHeaderTitle( R.string.photo_context_menu_title );

		        if( wallpaperEnabled ) {
		        	// menu.add takes group, item id, order and title; position is used as the item
		        	// id so onContextItemSelected can recover the photo.
		        	menu.add( 1, position, 0, R.string.photo_context_menu_wallpaper );
		        }
		        if( shareEnabled ) {
		        	menu.add( 3, position, 0, R.string.photo_context_menu_share );	        	
		        }				
			}
		}

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {

			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            // A holder without a thumbnail view is left unbound.
            if( thumbnailHolder == null || thumbnailHolder.thumbnailView == null ) {
                return;
            }
			// Thumbnails come from the index file names under the gallery asset folder, not from
			// the full photo file names.
			final String fullFilePath = "Gallery96364" + "/gallery_639810_640465_96364" + "/" + photoIndexFiles[ position ];

        	ImageLoadTask task = new ImageLoadTask( thumbnailHolder.thumbnailView, fullFilePath );
        	// On a cache hit the drawable is shown at once and the tag is cleared; otherwise the
        	// tag keeps the path this view was last bound to.
        	thumbnailHolder.thumbnailView.setTag( fullFilePath );
        	BitmapDrawable cachedDrawable = imageLoader.loadBitmap( fullFilePath, task );
        	if( cachedDrawable != null ) {
        		thumbnailHolder.thumbnailView.setImageDrawable( cachedDrawable );
        		thumbnailHolder.thumbnailView.setTag( null );
        	}

		}

		/**
		 * Each cell is inflated from index_grid_entry without attaching it to the parent, as
		 * RecyclerView requires.
		 */
		public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
			return new ThumbnailHolder( LayoutInflater.from( parent.getContext( ) ).inflate( R.layout.index_grid_entry, parent, false ) );
		}
	   		
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		// Registered before the rest of setup and paired with unregisterReceiver in onDestroy.
		registerReceiver( wallpaperChangedReceiver, new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED ) );

		// -1 means the theme id has not been read yet, so the settings lookup runs once per
		// instance.
		if( themeId == -1 ) {
			themeId = AppSettings.getThemeId( this );
		}

		setToolbarTitle( R.string.Gallery96364_activity_title );

		recyclerView = findViewById( R.id.recycler );

        if( recyclerView != null ) {
            final WindowManager windowManager = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
            final Display screen = windowManager.getDefaultDisplay();

            // For a 1000 by 1920 screen: min(333, 640) is 333, 1000 / 333 gives 3 columns, 3 is
            // below 3.003 so columns become 4, and the size becomes 1000 / 4 = 250; a 1080-wide
            // screen gives 3 columns of exactly 360.
            thumbnailSize = Math.min( screen.getWidth() / 3, screen.getHeight() / 3 );
            columnCount = screen.getWidth() / thumbnailSize;

            // Rounding the column count up, then dividing the width again, shrinks cells so whole
            // columns fill the width with no leftover strip.
            if( columnCount < ( screen.getWidth() / (double) thumbnailSize ) ) {
                columnCount++;
            }
            thumbnailSize = screen.getWidth() / columnCount;

            recyclerView.setHasFixedSize( true );

            switch( layoutMode ) {
                case 1: {
                    layoutManager = new GridLayoutManager( this, columnCount );
                    break;
                }
                case 0:
                default: {
                    layoutManager = new LinearLayoutManager( this );
                    break;
                }
            }

            recyclerView.setLayoutManager( layoutManager );

            // The adapter is created only after thumbnailSize has its final value, since its
            // holders read that field.
            adapter = new PhotoAdapter( this );

            if( layoutMode == 1 ) {
                recyclerView.addItemDecoration( new GridSpacingDecoration( this ) );
            }

            recyclerView.setAdapter( adapter );

        }

        // The banner is requested whether or not the recycler view was found.
        AdHelper.loadBanner( this, findViewById( R.id.contentAdLayout ) );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
			return super.onCreateOptionsMenu( menu );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver( wallpaperChangedReceiver );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {
        switch( requestCode ) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    // The position saved before the request is used, since the callback carries no
                    // photo index.
                    applyWallpaper( pendingPosition );
                }
                // Returning here keeps code 2 from also reaching the superclass handler.
                return;
            }
            default: {
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
            }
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
		setContentView( R.layout.photo_index_main );
	}

    /**
     * Builds an ACTION_SEND of image/jpeg whose stream is a content uri formed from the provider
     * authority plus the asset path, wrapped in a chooser; returns null when the photo entry is
     * empty.
     */
    private Intent getShareIntent( int position ) {
        String action = Intent.ACTION_SEND;
        String type = "image/jpeg";
        Intent intent = new Intent( action );
        intent.setType( type );
		String filePath = getPhotoAssetPath( position );
		if ( filePath != "" ) {
		    String url = "content://com.Ixvoro.Trill.Wallpapers.provider.FileAssetProvider/" + filePath;
		    intent.putExtra(  Intent.EXTRA_STREAM, Uri.parse( url ) );
        	return Intent.createChooser( intent,
        	        getString( R.string.share_using ) );
		}
        return null;
    }

    /**
     * Does nothing unless wallpaper is enabled; otherwise picks a direct stream into
     * WallpaperManager or the copy-and-attach flow that lets the user choose an app to set the
     * image.
     */
    private void applyWallpaper( int position ) {
        if( wallpaperEnabled ) {
        	// The direct stream route runs only on pre-Gingerbread devices where WallpaperHelper
        	// does not ask for the attach-data intent; every other device takes the
        	// copy-and-attach branch.
        	if( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useAttachDataIntent() ) {
        		String assetPath = getPhotoAssetPath( position );
        		if( assetPath != "" ) {
        			try {
	        			// The flag is raised before setStream so the wallpaper-changed broadcast
	        			// that follows finds it set.
	        			wallpaperPending = true;
	        			InputStream stream = getResources().getAssets().open( assetPath );
	        			WallpaperManager wpm = WallpaperManager.getInstance( this );
	        			try {
	        				wpm.setStream( stream );
	        			} finally {
	        				stream.close();
	        			}
        			} catch( IOException e ) {
        				wallpaperPending = false;
        				Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
        			}
        		}	        		
        	} else {
	            if( wallpaperEnabled ) {
	            		String assetPath = getPhotoAssetPath( position );
	            		if( assetPath != "" ) {
		            		// The asset is copied to a real file in the public Pictures folder so
		            		// other apps can open it through MediaStore.
		            		final Uri fullFile = copyAssetToPictures( position, wallpaperEnabled );

                            Uri imageUri = null;

                            String filePath	= new File( fullFile.getPath() ).getAbsolutePath();
                            // MediaStore is searched by its DATA column for the copy's absolute
                            // path; a match yields a content uri from the row id, and with no
                            // match the file, if present, is inserted as a new row.
                            Cursor cursor = getContentResolver().query( Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=? ",
                                new String[] { filePath }, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt( cursor.getColumnIndex( MediaStore.Images.ImageColumns._ID ) );
                                imageUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
                            } else {
                                File imageFile = new File( filePath );
                                if (imageFile.exists()) {
                                    ContentValues values = new ContentValues();
                                    values.put( MediaStore.Images.Media.DATA, filePath );
                                    imageUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }
                            }
                            // The cursor is closed whichever way the lookup went.
                            if( cursor != null ) {
                                cursor.close();
                            }
                            if (imageUri != null) {

                                // ACTION_ATTACH_DATA with the image uri asks the chooser to offer
                                // apps that can use the image, such as setting it as wallpaper.
                                final Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
		            		    intent.setDataAndType( imageUri, "image/*" );
                                intent.putExtra( "mimeType", "image/*" );
		            			final Intent chooserIntent = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
		            			// NEW_TASK lets the chooser start in its own task.
		            			chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                
		            			try {
		            				startActivity( chooserIntent );
		            			} catch( ActivityNotFoundException e ) {

		            			    // When no activity handles the chooser, the wallpaper settings
		            			    // screen is opened if WallpaperHelper allows it; only
		            			    // otherwise is the asset streamed straight into
		            			    // WallpaperManager.
		            			    if( WallpaperHelper.canOpenWallpaperSettings() ) {
                                		WallpaperHelper.openWallpaperSettings( this );

		            			    } else {
		            		    	
			            				// No activity handles the chooser, so set the wallpaper from the asset stream.
			            				try {
			            					if( assetPath != "" ) {
			            						try {
			            			        		wallpaperPending = true;
					            					InputStream stream = getResources().getAssets().open( assetPath );
					            					WallpaperManager wpm = WallpaperManager.getInstance( this );
			            				        	try {
			            				        		wpm.setStream( stream );
			            				        	} finally {
			            				        		stream.close();
			            				        	}	            				        								            			        		
			            						} catch( IOException io ) {
			            							wallpaperPending = false;
			            			            	Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();	            				            		
			            						}
			            					}
			            				} catch( NullPointerException npe ) {
			            				}
		            			    }
		    	                }	            				            		
	                        }
                        }
                }
            }
        }
    }

    /**
     * Maps a position to its full asset path, or to an empty string when the photo_files entry is
     * empty; an entry "a.jpg" becomes "Gallery96364/gallery_639810_640465_96364/a.jpg".
     */
    private String getPhotoAssetPath( int position ) {
        String filePath = "";
    	String folder = "Gallery96364";
        String[] photoFiles = getResources().getStringArray( R.array.Gallery96364_photo_files );
        String photoFile = photoFiles[ position ]; 
        if( !"".equals( photoFile ) ) {
        	filePath = folder + "/gallery_639810_640465_96364" + "/" + photoFile;
        }    		
    	return filePath;
    }
    
    /**
     * Copies the photo's asset to a fresh file in Pictures/Trill Wallpapers and returns its file
     * uri, or null when the photo has no asset path.
     */
    private Uri copyAssetToPictures( int pictureIndex, boolean isWallpaper ) {

        Uri                         fullFile            = null;
        File                        destinationFile     = null;
        AssetFileDescriptor         assetFd             = null;
        String                      wallpaperResFile    = getPhotoAssetPath( pictureIndex );

        String                      wallpaperFileName   = "";

        if( wallpaperResFile != "" ) {
	        Uri assetUri = Uri.parse( wallpaperResFile );

	        if ( null != assetUri ) {

	            String pathEnd = assetUri.getLastPathSegment();
	            // The extension keeps its dot: "a.jpg" gives ".jpg", and a name without a dot
	            // gives an empty extension.
	            String extension = pathEnd.contains( "." ) ? pathEnd.substring( pathEnd.lastIndexOf( "." ) ) : "";

	            // A wallpaper copy is always named "wallpaper" plus the asset's extension, with
	            // ".jpg" used when the asset has no last path segment.
	            if( isWallpaper  ) {
	            	if( pathEnd != null && !"".equals( pathEnd ) ) {
	            		extension = pathEnd.contains( "." ) ? pathEnd.substring( pathEnd.lastIndexOf( "." ) ) : "";
	            		wallpaperFileName = "wallpaper";
	            	} else {
	            		extension =".jpg";
	            		wallpaperFileName = "wallpaper";            		
	            	}
	            } else {
	            	if( pathEnd != null && !"".equals( pathEnd ) ) {
	            		wallpaperFileName = pathEnd;
	            	} else {
	            		extension =".jpg";
	            		wallpaperFileName = "image"; 
	            	}
	            }

		File pictureDirectory;

		// From Froyo on the platform's public Pictures directory is used; older devices build the
		// same Pictures path under external storage by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    pictureDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Trill Wallpapers" );
		} else {
		    pictureDirectory = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Trill Wallpapers" );
		} 
		// mkdirs creates any missing parent directories as well, so the copy has somewhere to
		// land.
		if( !pictureDirectory.exists() ) {
		    pictureDirectory.mkdirs();
		}
		
		String directoryPath = pictureDirectory.getAbsolutePath();

		if( directoryPath != null ) {
		    // A unique name keeps earlier copies from being overwritten.
		    String imageFileUrl = uniqueFileUrl( directoryPath, wallpaperFileName, extension );
		    if( null != imageFileUrl  ) {
		        fullFile = Uri.parse( imageFileUrl );
		        if( null != fullFile ) {
		        	destinationFile = new File( fullFile.getPath() );
		        }
		    }
		}

		if ( null != destinationFile ) {
		    try {		    
	        	String resFile = getPhotoAssetPath( pictureIndex );
		        assetFd = getResources().getAssets().openFd( resFile );
		        copyAssetToFile( assetFd,  destinationFile );
		        // The media scanner broadcast asks the system to index the new file so it shows in
		        // galleries and MediaStore.
		        sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fullFile ) );
		    } catch ( final IOException e ) {
		        e.printStackTrace();
		        // No partial copy is left for applyWallpaper to offer.
		        destinationFile.delete();
		        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
	        }
		}

        }

        }

        // The uri is returned even if the copy failed, so callers still receive the path that was
        // planned.
        return fullFile;
    }

    /**
     * Returns a file uri for the first free name in the directory: if "wallpaper.jpg" exists it
     * tries "wallpaper1.jpg", then "wallpaper2.jpg", the counter being pre-incremented from 0; the
     * result is never null.
     */
    private static String uniqueFileUrl( String parentDirectory, String name, String extension ) {
        final int START_COUNTER = 0;

        String result = null;

        String filename    = name + extension;

        File destination = new File( parentDirectory, filename );

        int counter = START_COUNTER;

        while( destination.exists() ) {
            filename = name + ++counter + extension;

            destination = new File( parentDirectory, filename );
        }

        result = "file://" + parentDirectory + File.separator + filename;

        return result;
    }

    /**
     * Copies the asset's bytes to the file through buffered streams; any IOException is logged and
     * rethrown so the caller can delete the partial file and report the failure.
     */
    private static void copyAssetToFile( AssetFileDescriptor assetFd, File destinationFile  ) throws IOException {

        InputStream  inputStream  = null;
        OutputStream outputStream = null;

        try {

            // An 8 KiB buffer is reused for each read.
            final byte[] buffer = new byte[ 8 * 1024 ];
            int count = 0;

            inputStream  = new BufferedInputStream( assetFd.createInputStream() );
            outputStream = new BufferedOutputStream( new FileOutputStream( destinationFile ) );

            // read returns -1 only at end of stream; each chunk writes just the count bytes
            // actually read.
            while( ( count = inputStream.read( buffer ) ) != -1 ) {
                outputStream.write( buffer, 0, count );
            }

        } catch( IOException e ) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in the finally block whether or not the copy succeeded, and
            // a close failure is logged and rethrown like a copy failure.
            try {
                if ( null != inputStream  ) {
                    inputStream.close();
                }
                if ( null != outputStream ) {
                    outputStream.close();
                }
            } catch ( IOException e ) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
