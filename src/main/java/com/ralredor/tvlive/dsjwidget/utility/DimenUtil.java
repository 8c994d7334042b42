/*
 * Converts density-independent pixels to pixels with the system display density.
 */
package com.ralredor.tvlive.dsjwidget.utility;

import android.content.res.Resources;

public class DimenUtil {
    public static float dp2px(float dp) {
        return Resources.getSystem().getDisplayMetrics().density * dp + 0.5F;
    }
}
