/*
 * GIF-capable image view that picks a loading path by URL. URLs containing "gif" go to
 * GifDownloader, other URLs go through ImageLoader2 as center-cropped bitmaps, and in
 * loadMaterialImage a non-http string is parsed as a resource id. setLocalBackground uses a cached
 * local file as the background, or starts caching it. imageWidth and imageHeight are shared state:
 * loaders that take a size store it first, and later calls such as applyFixedSize and
 * loadGlideImage reuse whatever size was last stored. The material-based loaders switch to an
 * alternate icon URL when the material's jump type is 33 and the global switch config has its flag
 * on.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.GifDownloader;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class SmartImageView extends GifImageView {
    private static String TAG = "SmartImageView:";
    /**
     * Target size in pixels. If either dimension is 0 or less, there is no fixed size: loads take
     * the unsized path and applyFixedSize does nothing.
     */
    private int imageHeight;
    private int imageWidth;
    /**
     * Background resource applied when a bitmap load fails; 0 means none.
     */
    private int errorResource = 0;

    public SmartImageView(Context context) {
        super(context);
    }

    /**
     * Both branches build the same bitmap request with the same listener; the first also passes
     * the stored size when both dimensions are positive.
     */
    private void loadGlideImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (this.imageWidth > 0 && this.imageHeight > 0) {
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.asBitmap(true);
                builder.centerCrop(true);
                builder.dontAnimate(true);
                builder.url(url);
                builder.listener(new RequestListener<Bitmap>() {
                    @Override // com.bumptech.glide.request.RequestListener
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is set through a posted Runnable rather than directly.
                        // Returning true tells Glide the listener handled the result, so Glide
                        // does not set it on the target itself.
                        if (resource != null && !resource.isRecycled()) {
                            HandlerUtils.post(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    try {
                                        SmartImageView.this.setImageBitmap(resource);
                                    } catch (Exception e) {
                                        LogUtil.logException(e);
                                    }
                                }
                            });
                            return true;
                        }
                        return true;
                    }

                    @Override // com.bumptech.glide.request.RequestListener
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true likewise stops Glide's own failure handling. The error
                        // resource goes on the background, not the image.
                        if (SmartImageView.this.errorResource != 0) {
                            SmartImageView.this.setBackgroundResource(SmartImageView.this.errorResource);
                        }
                        return true;
                    }
                });
                builder.size(this.imageWidth, this.imageHeight);
                imageLoader2.loadImage(this, builder.build());
                return;
            }
            ImageLoader2 defaultLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder2 = new ImageOptions.ImageOptionsBuilder();
            builder2.asBitmap(true);
            builder2.centerCrop(true);
            builder2.dontAnimate(true);
            builder2.url(url);
            builder2.listener(new RequestListener<Bitmap>() {
                @Override // com.bumptech.glide.request.RequestListener
                public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource != null && !resource.isRecycled()) {
                        HandlerUtils.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                try {
                                    SmartImageView.this.setImageBitmap(resource);
                                } catch (Exception e) {
                                    LogUtil.logException(e);
                                }
                            }
                        });
                        return true;
                    }
                    return true;
                }

                @Override // com.bumptech.glide.request.RequestListener
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (SmartImageView.this.errorResource != 0) {
                        SmartImageView.this.setBackgroundResource(SmartImageView.this.errorResource);
                    }
                    return true;
                }
            });
            defaultLoader.loadImage(this, builder2.build());
        } catch (IllegalArgumentException e) {
            LogUtil.logDebug(TAG, "Glide-tag:" + getTag());
        }
    }

    public boolean isGifUrl(String url) {
        // A case-insensitive substring test, so a URL with "gif" anywhere in it, in any letter
        // case, takes the GIF route.
        return !TextUtils.isEmpty(url) && url.toLowerCase().contains("gif");
    }

    /**
     * Falls back to the material's own picture URL when iconUrl is empty. An http URL loads at
     * widthPixel, with the height scaled by the material's aspect ratio: width 300 and a 750x500
     * material give 300*500/750 = 200. Any other string must parse as an int resource id or
     * parseInt throws, and a material width of 0 on the http path throws ArithmeticException.
     */
    public void loadMaterialImage(Material material, String iconUrl, int widthPixel) {
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = material.getPicUrl();
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        if (iconUrl.toLowerCase().startsWith("http")) {
            loadNetworkImage(iconUrl, widthPixel, (material.getHeight() * widthPixel) / material.getWidth());
        } else {
            setImageResource(Integer.parseInt(iconUrl));
        }
    }

    /**
     * Returns true only when the alternate icon was passed to loadMaterialImage. A null material,
     * another jump type, a missing or off switch, no data, or an empty icon all return false
     * without loading anything.
     */
    public boolean loadXiaomanIcon(Material material, int widthPixel) {
        CommonSwitchEntity entity;
        if (material == null) {
            return false;
        }
        if (material.getJumpType() == 33 && (entity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig()) != null && entity.isXm_switch()) {
            // Always reads the first place id, whereas loadMaterialPicture picks one from the
            // material's site.
            XiaoManUtil.XiaomanData xiaomanData = XiaoManUtil.getInstance(getContext()).getData(XiaoManUtil.placeIds[0]);
            if (xiaomanData != null && !TextUtils.isEmpty(xiaomanData.getXiaomanIcon())) {
                loadMaterialImage(material, xiaomanData.getXiaomanIcon(), widthPixel);
                return true;
            }
            return false;
        }
        return false;
    }

    public void loadMaterialPicture(Material material, int widthPixel, int heightPixel) {
        CommonSwitchEntity entity;
        if (material == null) {
            return;
        }
        if (material.getJumpType() == 33 && (entity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig()) != null && entity.isXm_switch()) {
            String type = XiaoManUtil.getPlaceIdByType(material.getSite());
            XiaoManUtil.XiaomanData xiaomanData = XiaoManUtil.getInstance(getContext()).getData(type);
            if (xiaomanData != null) {
                String urlResult = xiaomanData.getXiaomanIcon();
                // The literal string "null" is treated like an empty URL, so the material's own
                // picture is used.
                if (!TextUtils.isEmpty(urlResult) && !TextUtils.equals(urlResult, "null")) {
                    loadUrlWithSize(urlResult, widthPixel, heightPixel);
                    return;
                } else {
                    loadUrlWithSize(material.getPicUrl(), widthPixel, heightPixel);
                    return;
                }
            }
            loadUrlWithSize(material.getPicUrl(), widthPixel, heightPixel);
            return;
        }
        loadUrlWithSize(material.getPicUrl(), widthPixel, heightPixel);
    }

    /**
     * Returns the decoded drawable when a cached file exists and decodes; otherwise it returns
     * null, whether it loaded a GIF, started a download, applied the error resource or hit an
     * exception.
     */
    public Drawable setLocalBackground(String imageUrl, int errorImageResId) {
        try {
            // Applies the last stored size before any branch, so the view is sized even when the
            // image arrives later.
            applyFixedSize();
            if (isGifUrl(imageUrl)) {
                GifDownloader.getInstance().loadGif(this, imageUrl);
                return null;
            }
            String localPath = DownloadFileUtils.getPlayableLocalPath(getContext(), imageUrl);
            LogUtil.logInfo(TAG, "localPath:" + localPath);
            // With no cached file, this starts a download into the cache and returns null. This
            // call does not display the download, so a later call is needed to show it.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                Drawable iconDrawable = Drawable.createFromPath(localPath);
                if (iconDrawable == null) {
                    // The error resource is applied only when a positive id was given.
                    if (errorImageResId <= 0) {
                        return null;
                    }
                    setBackgroundResource(errorImageResId);
                    return null;
                }
                // A recycled bitmap is not applied, yet the drawable is still returned.
                if (iconDrawable instanceof BitmapDrawable) {
                    Bitmap iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                    if (iconBitmap != null && !iconBitmap.isRecycled()) {
                        setBackground(iconDrawable);
                    }
                } else {
                    setBackground(iconDrawable);
                }
                return iconDrawable;
            }
            AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getInstance(), imageUrl);
            return null;
        } catch (Exception exception) {
            // failures leave the view as it is
            return null;
        }
    }

    public void loadUrl(String imageUrl) {
        LogUtil.logInfo(TAG, "loadUrlNetwork:" + imageUrl);
        if (isGifUrl(imageUrl)) {
            GifDownloader.getInstance().loadGif(this, imageUrl);
        } else {
            loadGlideImage(imageUrl);
        }
    }

    /**
     * Stores the size before loading so loadGlideImage takes its sized branch; GIF loads do not
     * use it.
     */
    public void loadUrlWithSize(String imageUrl, int widthPixel, int heightPixel) {
        this.imageWidth = widthPixel;
        this.imageHeight = heightPixel;
        loadUrl(imageUrl);
    }

    /**
     * Unlike loadUrl, non-GIF loads here attach no listener and do not request a bitmap, so
     * errorResource is never applied on this path.
     */
    public void loadNetworkImage(String imageUrl, int width, int height) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        this.imageWidth = width;
        this.imageHeight = height;
        if (isGifUrl(imageUrl)) {
            GifDownloader.getInstance().loadGif(this, imageUrl);
            return;
        }
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(imageUrl);
        builder.size(this.imageWidth, this.imageHeight);
        builder.centerCrop(true);
        imageLoader2.loadImage(this, builder.build());
    }

    public void applyFixedSize() {
        if (this.imageWidth > 0 && this.imageHeight > 0) {
            // Writes into the existing layout params. A view without params yet makes
            // getLayoutParams return null and throws here, which setLocalBackground's catch
            // absorbs.
            getLayoutParams().height = this.imageHeight;
            getLayoutParams().width = this.imageWidth;
        }
    }

    public void setErrorResource(int errorResource) {
        this.errorResource = errorResource;
    }

    /**
     * These setters do not reload; the new value takes effect on the next load or applyFixedSize.
     */
    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }
}
