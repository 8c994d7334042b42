package com.opensource.svgaplayer.g

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object b : c_2<ByteArray>() {
    /**
     * Decodes the whole array, from offset 0 to its size.
     */
    override fun b(data: ByteArray, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeByteArray(data, 0, data.size, ops)
}
