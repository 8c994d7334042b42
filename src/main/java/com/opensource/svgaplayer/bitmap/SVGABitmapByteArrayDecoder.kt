/*
 * Decodes the whole byte array as an image for the shared two-pass decoder.
 */
package com.opensource.svgaplayer.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object SVGABitmapByteArrayDecoder : SVGABitmapDecoder<ByteArray>() {
    override fun onDecode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeByteArray(data, 0, data.size, ops)
}
