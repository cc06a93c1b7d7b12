/*
 * doInBackground runs on a worker thread. It opens the asset through the cache's context, decodes
 * it, wraps it for the cache's resources and stores it under its path. onPostExecute then runs on
 * the main thread with that drawable, or with null on any failure.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the cache, then shows it in the view unless the
 * view has been given another path (its tag) in the meantime.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        // Only the first argument is read; ImageCache.loadBitmap passes itself.
        ImageCache cache = caches[0];
        try {
            InputStream in = cache.context.getAssets().open(path);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the asset even when decoding throws.
                in.close();
            }
            // decodeStream returns null for data it cannot decode; nothing is cached then, so a
            // later request tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), bitmap);
            cache.drawables.put(path, drawable);
            return drawable;
        } catch (IOException e) {
            // An asset that cannot be opened also yields null, which onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
