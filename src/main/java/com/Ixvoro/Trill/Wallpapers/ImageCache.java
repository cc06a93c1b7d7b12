/*
 * Single shared cache. getInstance builds it once on the application context, and loadBitmap
 * answers from the LruCache or hands the path to an ImageLoadTask. That task decodes the asset and
 * puts the result back into drawables, which is why context and drawables are package-visible.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** Keeps the decoded asset images of the app, by asset path, within an eighth of the heap. */
public class ImageCache {

    private static ImageCache instance;

    final Context context;
    /**
     * The budget and sizeOf both count bytes, so eviction follows decoded bitmap size; a 256 MB
     * max heap gives a 32 MB cache.
     */
    final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the static instance
            // holds no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached image of the asset, or null once the task has been started to load it. */
    public BitmapDrawable loadBitmap(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // On a miss the task starts, and the null returned tells the caller to wait for the
            // task to set the view.
            task.execute(this);
        }
        return drawable;
    }
}
