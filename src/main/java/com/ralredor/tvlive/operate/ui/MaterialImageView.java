package com.ralredor.tvlive.operate.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

/**
 * The picture of an operations material.
 */
public class MaterialImageView extends AppCompatImageView {

    public MaterialImageView(Context context) {
        super(context);
    }

    public MaterialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        ImageLoader2.getInstance().loadImage(this, url);
    }

    /** Loads the picture at the slot's size in px. */
    public void loadImage(String url, int width, int height) {
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setUrl(url);
        builder.setSize(width, height);
        ImageLoader2.getInstance().load(this, builder.build());
    }
}
