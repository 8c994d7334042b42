package com.opensource.svgaplayer.g

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object d_2 : c_2<String>() {
    /**
     * data is a file path passed straight to decodeFile.
     */
    override fun b(data: String, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeFile(data, ops)
}
