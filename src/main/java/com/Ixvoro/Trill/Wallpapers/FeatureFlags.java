/*
 * Reports whether setting the wallpaper is blocked, using the WallpaperManager of the application
 * instance. Before Android N these checks do not exist, and the answer is then always false.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.app.WallpaperManager;
import android.os.Build;

public class FeatureFlags {

    /** Whether this device or its policy does not let apps set the wallpaper. */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Needs AndromoApplication.onCreate to have run, since the context comes from there.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
