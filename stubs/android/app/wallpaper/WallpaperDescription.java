/*
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which the SDK 35 android-all jar lacks. An empty class lets WallpaperManager load.
 */
package android.app.wallpaper;

/**
 * Has no members, unlike Android's class.
 */
public final class WallpaperDescription {
}
