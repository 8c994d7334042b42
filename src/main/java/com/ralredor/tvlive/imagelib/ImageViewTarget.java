package com.ralredor.tvlive.imagelib;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/** The image view a load ends in, handed to the options with target()/setTarget(). */
public class ImageViewTarget extends DrawableImageViewTarget {
    public ImageViewTarget(ImageView view) {
        super(view);
    }
}
