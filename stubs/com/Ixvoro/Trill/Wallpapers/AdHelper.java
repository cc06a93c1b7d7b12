/*
 * Stand-in for the ad network: the app's banner calls land here. It shows no ad, and the
 * container stays empty.
 */
package com.Ixvoro.Trill.Wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdHelper {

    public static void loadBanner(Activity activity, LinearLayout container) {
    }
}
