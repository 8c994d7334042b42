package com.ralredor.tvlive.imagelib;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.ralredor.tvlive.config.ApiUrls;

/**
 * What ImageLoader2 loads and how: the source (url, uri, resource or bitmap), the placeholder and
 * error images, the size, the shape (crop, corner radius, circle), caching and animation.
 * Built with {@link ImageOptionsBuilder}; the builder's methods carry several names because the
 * callers grew up with different loaders, each name sets the same option.
 */
public class ImageOptions implements Cloneable {
    /** The corner radius in dp that setAutoRound uses when no radius is given. */
    static final int AUTO_ROUND_RADIUS_DP = 6;

    String url;
    Uri uri;
    int resId;
    Bitmap bitmap;
    int placeholder;
    int error;
    int fallback;
    int width;
    int height;
    boolean originalSize;
    int radius;
    boolean autoRound;
    boolean circle;
    boolean centerCrop;
    boolean fitCenter;
    boolean animate = true;
    int fadeDuration;
    boolean skipMemoryCache;
    boolean diskCache = true;
    boolean localOnly;
    boolean forceReload;
    boolean asBitmap;
    boolean asGif;
    float thumbnail;
    RequestListener listener;
    ImageViewTarget target;
    Transformation<Bitmap> transformation;

    ImageOptions() {
    }

    /** The corner radius in px; 0 for square corners. */
    public int getCornerRadius() {
        return radius;
    }

    /** Glide's options for this load: placeholder, error, size (override), shape and caching. */
    public com.bumptech.glide.request.RequestOptions getRequestOptions() {
        return ImageLoader2.getInstance().requestOptions(this);
    }

    /** What the load shows (the address, uri, bitmap or resource), to tag its view with. */
    public Object getTag() {
        return getModel();
    }

    /** The model Glide loads: bitmap, uri, url, then the resource. Null when there is none. */
    Object getModel() {
        if (bitmap != null) {
            return bitmap;
        }
        if (uri != null) {
            return uri;
        }
        if (!localOnly && url != null && url.length() > 0) {
            // The backend's own image hosts (*.example) are served from the configured base.
            return url.startsWith("http") ? ApiUrls.buildUrl(url) : url;
        }
        if (resId != 0) {
            return resId;
        }
        return null;
    }

    public static class ImageOptionsBuilder {
        private ImageOptions options = new ImageOptions();

        /** Starts over with default options, so one builder can serve several loads. */
        public ImageOptionsBuilder reset() {
            options = new ImageOptions();
            return this;
        }

        /** The options so far; the builder can go on and build others from them. */
        public ImageOptions build() {
            try {
                return (ImageOptions) options.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        // source

        public ImageOptionsBuilder url(String url) {
            options.url = url;
            return this;
        }

        public ImageOptionsBuilder setUrl(String url) {
            return url(url);
        }

        public ImageOptionsBuilder setImageUrl(String url) {
            return url(url);
        }

        public ImageOptionsBuilder setCoverUrl(String url) {
            return url(url);
        }

        public ImageOptionsBuilder uri(Uri uri) {
            options.uri = uri;
            return this;
        }

        public ImageOptionsBuilder setLocalUri(Uri uri) {
            return uri(uri);
        }

        public ImageOptionsBuilder resId(int resId) {
            options.resId = resId;
            return this;
        }

        public ImageOptionsBuilder resource(int resId) {
            return resId(resId);
        }

        public ImageOptionsBuilder setResId(int resId) {
            return resId(resId);
        }

        public ImageOptionsBuilder setResId(Integer resId) {
            return resId(resId == null ? 0 : resId);
        }

        public ImageOptionsBuilder setResource(int resId) {
            return resId(resId);
        }

        public ImageOptionsBuilder setResourceId(int resId) {
            return resId(resId);
        }

        public ImageOptionsBuilder setImageRes(int resId) {
            return resId(resId);
        }

        public ImageOptionsBuilder setDrawableRes(int resId) {
            return resId(resId);
        }

        public ImageOptionsBuilder setLocalResource(int resId) {
            return resId(resId);
        }

        /** The resource shown when there is nothing else to load. */
        public ImageOptionsBuilder setFallbackResId(int resId) {
            options.fallback = resId;
            if (options.resId == 0) {
                options.resId = resId;
            }
            return this;
        }

        public ImageOptionsBuilder fallback(int resId) {
            options.fallback = resId;
            return this;
        }

        public ImageOptionsBuilder bitmap(Bitmap bitmap) {
            options.bitmap = bitmap;
            return this;
        }

        public ImageOptionsBuilder setBitmap(Bitmap bitmap) {
            return bitmap(bitmap);
        }

        /** Loads the local resource only: the url, if any, is not fetched. */
        public ImageOptionsBuilder fromResource(boolean local) {
            options.localOnly = local;
            return this;
        }

        public ImageOptionsBuilder setLocalImage(boolean local) {
            return fromResource(local);
        }

        public ImageOptionsBuilder setFlag(boolean local) {
            return fromResource(local);
        }

        public ImageOptionsBuilder setNetworkEnabled(boolean enabled) {
            return fromResource(!enabled);
        }

        // placeholder and error

        public ImageOptionsBuilder placeholder(int resId) {
            options.placeholder = resId;
            return this;
        }

        public ImageOptionsBuilder setPlaceholder(int resId) {
            return placeholder(resId);
        }

        public ImageOptionsBuilder setPlaceholderRes(int resId) {
            return placeholder(resId);
        }

        public ImageOptionsBuilder setPlaceholderResource(int resId) {
            return placeholder(resId);
        }

        public ImageOptionsBuilder placeholderRes(int resId) {
            return placeholder(resId);
        }

        public ImageOptionsBuilder error(int resId) {
            options.error = resId;
            return this;
        }

        public ImageOptionsBuilder errorRes(int resId) {
            return error(resId);
        }

        public ImageOptionsBuilder setError(int resId) {
            return error(resId);
        }

        public ImageOptionsBuilder setErrorImage(int resId) {
            return error(resId);
        }

        public ImageOptionsBuilder setErrorResource(int resId) {
            return error(resId);
        }

        public ImageOptionsBuilder setErrorResId(int resId) {
            return error(resId);
        }

        // size

        public ImageOptionsBuilder size(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public ImageOptionsBuilder setSize(int width, int height) {
            return size(width, height);
        }

        public ImageOptionsBuilder override(int width, int height) {
            return size(width, height);
        }

        /** Loads the image at its own size, whatever size the view has. */
        public ImageOptionsBuilder originalSize(boolean original) {
            options.originalSize = original;
            return this;
        }

        // shape

        public ImageOptionsBuilder centerCrop(boolean centerCrop) {
            options.centerCrop = centerCrop;
            return this;
        }

        public ImageOptionsBuilder setCenterCrop(boolean centerCrop) {
            return centerCrop(centerCrop);
        }

        public ImageOptionsBuilder fitCenter() {
            return setFitCenter(true);
        }

        public ImageOptionsBuilder setFitCenter(boolean fitCenter) {
            options.fitCenter = fitCenter;
            return this;
        }

        /** Keeps the image's aspect ratio inside the size: fit center. */
        public ImageOptionsBuilder setPreserveAspect(boolean preserve) {
            return setFitCenter(preserve);
        }

        public ImageOptionsBuilder setAutoFit(boolean fit) {
            return setFitCenter(fit);
        }

        public ImageOptionsBuilder radius(int radius) {
            options.radius = radius;
            return this;
        }

        public ImageOptionsBuilder setRadius(int radius) {
            return radius(radius);
        }

        public ImageOptionsBuilder cornerRadius(int radius) {
            return radius(radius);
        }

        public ImageOptionsBuilder setCornerRadius(int radius) {
            return radius(radius);
        }

        public ImageOptionsBuilder roundedCorners(int radius) {
            return radius(radius);
        }

        /** Rounded corners of the given radius, or of 6dp when no radius is set. */
        public ImageOptionsBuilder rounded(boolean rounded) {
            options.autoRound = rounded;
            return this;
        }

        public ImageOptionsBuilder setRounded(boolean rounded) {
            return rounded(rounded);
        }

        public ImageOptionsBuilder setAutoRound(boolean rounded) {
            return rounded(rounded);
        }

        public ImageOptionsBuilder circle(boolean circle) {
            options.circle = circle;
            return this;
        }

        public ImageOptionsBuilder asCircle() {
            return circle(true);
        }

        public ImageOptionsBuilder circleCrop(boolean circle) {
            return circle(circle);
        }

        public ImageOptionsBuilder setCircle(boolean circle) {
            return circle(circle);
        }

        public ImageOptionsBuilder setCircleCrop(boolean circle) {
            return circle(circle);
        }

        public ImageOptionsBuilder setCropCircle(boolean circle) {
            return circle(circle);
        }

        public ImageOptionsBuilder transform(Transformation<Bitmap> transformation) {
            options.transformation = transformation;
            return this;
        }

        public ImageOptionsBuilder transformation(Transformation<Bitmap> transformation) {
            return transform(transformation);
        }

        public ImageOptionsBuilder setTransformation(Transformation<Bitmap> transformation) {
            return transform(transformation);
        }

        /** Crops the image to the size even when neither crop nor fit is set. */
        public ImageOptionsBuilder setTransformEnabled(boolean enabled) {
            if (enabled && !options.fitCenter) {
                options.centerCrop = true;
            }
            return this;
        }

        // animation

        public ImageOptionsBuilder animate(boolean animate) {
            options.animate = animate;
            return this;
        }

        public ImageOptionsBuilder setAnimate(boolean animate) {
            return animate(animate);
        }

        public ImageOptionsBuilder setAnimated(boolean animate) {
            return animate(animate);
        }

        public ImageOptionsBuilder setShowAnimation(boolean animate) {
            return animate(animate);
        }

        public ImageOptionsBuilder crossFade(boolean fade) {
            return animate(fade);
        }

        public ImageOptionsBuilder setCrossFade(boolean fade) {
            return animate(fade);
        }

        public ImageOptionsBuilder fade(boolean fade) {
            return animate(fade);
        }

        /** The length of the cross fade, in ms. */
        public ImageOptionsBuilder fadeDuration(int millis) {
            options.fadeDuration = millis;
            return this;
        }

        public ImageOptionsBuilder dontAnimate() {
            return animate(false);
        }

        public ImageOptionsBuilder dontAnimate(boolean dontAnimate) {
            return animate(!dontAnimate);
        }

        public ImageOptionsBuilder setDontAnimate(boolean dontAnimate) {
            return animate(!dontAnimate);
        }

        public ImageOptionsBuilder thumbnail(float sizeMultiplier) {
            options.thumbnail = sizeMultiplier;
            return this;
        }

        // cache

        public ImageOptionsBuilder skipMemoryCache(boolean skip) {
            options.skipMemoryCache = skip;
            return this;
        }

        public ImageOptionsBuilder setSkipMemoryCache(boolean skip) {
            return skipMemoryCache(skip);
        }

        public ImageOptionsBuilder cacheInMemory(boolean cache) {
            return skipMemoryCache(!cache);
        }

        public ImageOptionsBuilder noDiskCache() {
            return setCacheOnDisk(false);
        }

        public ImageOptionsBuilder setCacheOnDisk(boolean cache) {
            options.diskCache = cache;
            return this;
        }

        /** Memory and disk cache together. */
        public ImageOptionsBuilder setCache(boolean cache) {
            options.skipMemoryCache = !cache;
            options.diskCache = cache;
            return this;
        }

        public ImageOptionsBuilder setCacheable(boolean cache) {
            return setCache(cache);
        }

        public ImageOptionsBuilder setCacheEnabled(boolean cache) {
            return setCache(cache);
        }

        /** Fetches the image again instead of taking it from a cache. */
        public ImageOptionsBuilder forceReload(boolean reload) {
            options.forceReload = reload;
            return this;
        }

        // result type, listener and target

        public ImageOptionsBuilder asBitmap(boolean asBitmap) {
            options.asBitmap = asBitmap;
            return this;
        }

        public ImageOptionsBuilder setAsBitmap(boolean asBitmap) {
            return asBitmap(asBitmap);
        }

        public ImageOptionsBuilder asGif(boolean asGif) {
            options.asGif = asGif;
            return this;
        }

        public ImageOptionsBuilder listener(RequestListener listener) {
            options.listener = listener;
            return this;
        }

        public ImageOptionsBuilder setListener(RequestListener listener) {
            return listener(listener);
        }

        public ImageOptionsBuilder setRequestListener(RequestListener listener) {
            return listener(listener);
        }

        public ImageOptionsBuilder target(ImageViewTarget target) {
            options.target = target;
            return this;
        }

        public ImageOptionsBuilder setTarget(ImageViewTarget target) {
            return target(target);
        }
    }

    /** The same builder under its shorter name. */
    public static class Builder extends ImageOptionsBuilder {
    }
}
