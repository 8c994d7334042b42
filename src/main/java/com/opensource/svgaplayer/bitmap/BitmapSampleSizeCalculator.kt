package com.opensource.svgaplayer.bitmap

import android.graphics.BitmapFactory

object BitmapSampleSizeCalculator {

    /**
     * Returns 1 when either requested side is zero or less, or when the image already fits.
     */
    fun calculate(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

        val (height: Int, width: Int) = options.run { outHeight to outWidth }

        var inSampleSize = 1

        if (reqHeight > 0 && reqWidth > 0) {
            // Example: 4000x3000 asked as 1000x1000 gives halves 2000x1500. Size 1 passes, size 2
            // fails at 750, so 2 is returned, giving 2000x1500.
            if (height > reqHeight || width > reqWidth) {

                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (
                    (halfHeight / inSampleSize) >= reqHeight &&
                    (halfWidth / inSampleSize) >= reqWidth
                ) {
                    inSampleSize *= 2
                }
            }
        }

        return inSampleSize
    }
}
