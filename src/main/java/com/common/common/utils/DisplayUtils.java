/*
 * One stateless static helper that turns density-independent sizes into pixels.
 */
package com.common.common.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Converts dp to pixels by the display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds halves up: 5 dp at density 1.5 is 7.5, plus 0.5 is
        // 8.0, cast to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
