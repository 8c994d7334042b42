/*
 * Decodes a bitmap in RGB_565. When both requested dimensions are positive, a bounds-only pass
 * first reads the image size, the sample size calculator picks a power-of-two factor, and onDecode
 * then decodes for real. Otherwise onDecode runs once at full size.
 */
package com.opensource.svgaplayer.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

abstract class SVGABitmapDecoder<T : Any> {

    fun decodeBitmapFrom(
        data: T,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {

        val options: BitmapFactory.Options = BitmapFactory.Options().apply {
            inJustDecodeBounds = reqWidth > 0 && reqHeight > 0
            inPreferredConfig = Bitmap.Config.RGB_565
        }

        val bitmap: Bitmap? = onDecode(data, options)

        if (!options.inJustDecodeBounds) return bitmap

        options.inSampleSize = BitmapSampleSizeCalculator.calculate(
            options,
            reqWidth,
            reqHeight
        )

        options.inJustDecodeBounds = false

        return onDecode(data, options)
    }

    abstract fun onDecode(data: T, ops: BitmapFactory.Options): Bitmap?
}
