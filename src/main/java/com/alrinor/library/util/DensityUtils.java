/*
 * Converts dp and sp to whole pixels, rounding by adding 0.5 before truncating: 10dp at density
 * 2.75 gives 27.5 + 0.5, which is 28px.
 */
package com.alrinor.library.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }
}
