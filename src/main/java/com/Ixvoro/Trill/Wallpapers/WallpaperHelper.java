/*
 * Builds intents for the two system wallpaper routes and checks through the application's package
 * manager whether any activity resolves each. openWallpaperSettings starts the settings screen
 * without that check, and startActivity throws ActivityNotFoundException where nothing resolves.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.app.Activity;
import android.content.Intent;

/** Which wallpaper screens this device offers, asked of the package manager. */
public class WallpaperHelper {

    /** Whether an activity takes images through ATTACH_DATA ("Set as"). */
    public static boolean useAttachDataIntent() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether the device has a wallpaper settings screen. */
    public static boolean canOpenWallpaperSettings() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperSettings(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Needs AndromoApplication.onCreate to have run; resolveActivity returns null when no
        // activity matches.
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }
}
