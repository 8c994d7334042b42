package com.ralredor.tvlive.imagelib;

/** Settings of ImageLoader2 that hold for every load. */
public class ImageConfig {
    /** The length of the cross fade of an animated load, in ms. */
    int crossFadeMillis = 300;
}
