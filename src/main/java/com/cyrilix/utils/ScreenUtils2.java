/*
 * Caches the screen size in pixels taken from the first activity asked, with zero marking a value
 * not yet read.
 */
package com.cyrilix.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils2 {
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int getScreenWidth(Activity context) {
        if (screenWidth == 0) {
            initScreenMetrics(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Activity context) {
        if (screenHeight == 0) {
            initScreenMetrics(context);
        }
        return screenHeight;
    }

    /**
     * Both fields are filled at once, so the first call to either getter serves both; while they
     * are non-zero they are never read again, e.g. after rotation.
     */
    private static void initScreenMetrics(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
