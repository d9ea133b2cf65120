package com.obrilio.spades.utils;

import android.content.Context;

/**
 * Screen classes by the smallest width of the screen: 600dp and up is a tablet, 720dp and up a
 * large tablet.
 */
public class ScreenUtils {

    /**
     * Every large-screen tablet is also a tablet, as 720 is above 600.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * smallestScreenWidthDp does not change on rotation, so the result stays the same when the
     * device turns.
     */
    public static boolean isLargeScreenTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
    }
}
