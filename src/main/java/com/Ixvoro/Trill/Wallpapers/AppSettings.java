/*
 * Reads the theme resource id that ApplicationInfo holds for the whole app, for callers that need
 * the theme's name.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.content.Context;

public class AppSettings {

    /** The resource id of the application's theme, as the manifest gives it. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
