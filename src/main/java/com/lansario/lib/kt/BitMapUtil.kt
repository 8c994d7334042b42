package com.lansario.lib.kt

object BitMapUtil {
    /**
     * Positions given as the four corners plus the centre.
     */
    enum class BitmapLocal {
        LT,//left top
        RT,//right top
        LB,//left bottom
        RB,//right bottom
        CT //center
    }
}
