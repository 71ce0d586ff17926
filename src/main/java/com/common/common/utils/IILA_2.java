package com.common.common.utils;

import android.content.Context;

public class IILA_2 {

    /**
     * Converts dp to pixels by the display density, rounded to the nearest pixel.
     */
    public static int Yhxt(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
