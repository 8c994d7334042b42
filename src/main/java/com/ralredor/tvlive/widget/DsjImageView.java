package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.utils.DownloadFileUtils;

/**
 * An image view for pictures that the app may already have downloaded (operation materials,
 * reward and sign pictures): a picture on disk is shown at once, any other is loaded from its
 * address. The size it loads at is set with setImageWidth/setImageHeight or given with the load.
 */
public class DsjImageView extends AppCompatImageView {
    private int imageWidth;
    private int imageHeight;

    public DsjImageView(Context context) {
        super(context);
    }

    public DsjImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DsjImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    /** Shows the picture at this address: from disk if downloaded, else loaded. */
    public void setImageUrl(String url) {
        loadImage(url, 0);
    }

    /**
     * Shows the picture; the placeholder (0 for none) stands in while it loads. Returns the
     * picture when it was on disk and is shown now; null when it is being loaded.
     */
    public Drawable loadImage(String url, int placeholder) {
        Drawable local = loadLocalDrawable(url, placeholder);
        if (local == null && !TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().load(this, new ImageOptions.ImageOptionsBuilder()
                    .url(url).placeholder(placeholder).size(imageWidth, imageHeight).build());
        }
        return local;
    }

    /** Loads the picture at this size in px; a size of 0 or less keeps the picture's own. */
    public void loadImage(String url, int width, int height) {
        setImageWidth(width);
        setImageHeight(height);
        loadImage(url, 0);
    }

    public void loadUrl(String url, int width, int height) {
        loadImage(url, width, height);
    }

    /**
     * Shows the picture if it is on disk and returns it; else shows the placeholder (0 for none)
     * and returns null.
     */
    public Drawable loadLocalDrawable(String url, int placeholder) {
        String path = TextUtils.isEmpty(url) ? "" : DownloadFileUtils.getPlayableLocalPath(getContext(), url);
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : decode(path);
        if (bitmap == null) {
            if (placeholder != 0) {
                setImageResource(placeholder);
            }
            return null;
        }
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        setImageDrawable(drawable);
        return drawable;
    }

    /** Shows an operation material's picture in the slot's size. */
    public void bindMaterial(Material material, int width, int height) {
        if (material != null) {
            loadImage(material.getPicUrl(), width, height);
        }
    }

    /** Decodes the file no larger than needed for the set size. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (imageWidth > 0 && imageHeight > 0) {
            while (options.outWidth / (sample * 2) >= imageWidth && options.outHeight / (sample * 2) >= imageHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
