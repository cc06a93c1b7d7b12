/*
 * Serves the app's bundled assets to other apps through content URIs whose path, without its
 * leading slash, is the asset name. onCreate stores the AssetManager that openAssetFile,
 * openTypedAssetFile and query all read, so those calls depend on onCreate having run first. Both
 * open methods return the asset's own file descriptor and turn any IOException into a
 * FileNotFoundException with a localized message. query returns one row that describes the same
 * asset. The write methods change nothing, and getType reports image/jpeg for every URI.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    @SuppressWarnings("unused")
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @SuppressWarnings("unused")
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @SuppressWarnings("unused")
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    private AssetManager assets;

    @SuppressWarnings("unused")
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @SuppressWarnings("unused")
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) throw new FileNotFoundException(getErrorMessage(uri));
        try {
            // openFd works only for assets stored uncompressed in the package. A compressed asset
            // makes it throw, and the caller then sees a FileNotFoundException.
            return assets.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    /**
     * mimeTypeFilter and opts are ignored, and the URI resolves exactly as in openAssetFile.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) throw new FileNotFoundException(getErrorMessage(uri));
        try {
            return assets.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @SuppressLint("Recycle")
    @SuppressWarnings("unused")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // size stays 0 when the asset cannot be opened, and that drops the SIZE column below.
        long size = 0;
        String assetPath = uri.getPath().substring(1);
        if(assetPath != null){
            try {
                AssetFileDescriptor fd = assets.openFd(assetPath);
                if (fd != null) {
                    size = fd.getLength();
                    // Only the length is needed, so the descriptor is closed straight away.
                    fd.close();
                } else {
                    size = 0;
                }
            } catch (IOException e) {
            }
        }
        String[] colums;
        MatrixCursor cursor;
        if(size == 0){
            colums = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            cursor = new MatrixCursor(colums);
            // Both DISPLAY_NAME and DATA hold the last path segment, e.g. a.jpg.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        else{
            colums = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            cursor = new MatrixCursor(colums);
            cursor.addRow(new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @SuppressWarnings("unused")
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Static, so it formats the message through the application instance rather than the
     * provider's context; the URI fills the string's format argument.
     */
    private static String getErrorMessage( Uri uri ) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri );
    }

}
