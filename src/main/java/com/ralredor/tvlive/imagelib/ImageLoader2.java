package com.ralredor.tvlive.imagelib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's image loader, over Glide. Every load takes an {@link ImageOptions}; the shortcuts
 * (url with a corner radius, a resource) build one. The several names of one load (display,
 * displayImage, load, loadImage, ...) come from the callers and do the same thing.
 */
public class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageConfig config = new ImageConfig();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void setConfig(ImageConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    // ---- into an image view

    public void load(ImageView view, ImageOptions options) {
        if (view != null && options != null && isAlive(view.getContext())) {
            into(Glide.with(view), view, options);
        }
    }

    public void display(ImageView view, ImageOptions options) {
        load(view, options);
    }

    public void displayImage(ImageView view, ImageOptions options) {
        load(view, options);
    }

    public void loadImage(ImageView view, ImageOptions options) {
        load(view, options);
    }

    public void loadIntoView(ImageView view, ImageOptions options) {
        load(view, options);
    }

    /** An image view gets the image; any other view gets it as its background. */
    public void display(View view, ImageOptions options) {
        if (view instanceof ImageView) {
            load((ImageView) view, options);
        } else if (view != null && options != null && isAlive(view.getContext())) {
            request(Glide.with(view), options).into(new BackgroundTarget(view));
        }
    }

    /** Loads in the fragment's life cycle: the load stops with the fragment. */
    public void load(Fragment fragment, ImageView view, ImageOptions options) {
        if (view == null || options == null) {
            return;
        }
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached()) {
            load(view, options);
            return;
        }
        into(Glide.with(fragment), view, options);
    }

    public void display(Fragment fragment, ImageView view, ImageOptions options) {
        load(fragment, view, options);
    }

    public void loadImage(Fragment fragment, ImageView view, ImageOptions options) {
        load(fragment, view, options);
    }

    public void loadImageWithFragment(Fragment fragment, ImageView view, ImageOptions options) {
        load(fragment, view, options);
    }

    public void loadInFragment(Fragment fragment, ImageView view, ImageOptions options) {
        load(fragment, view, options);
    }

    public void loadWithFragment(Fragment fragment, ImageView view, ImageOptions options) {
        load(fragment, view, options);
    }

    public void loadWithLifecycle(Fragment fragment, ImageView view, ImageOptions options) {
        load(fragment, view, options);
    }

    // ---- into a target

    @SuppressWarnings("unchecked")
    public void load(Context context, Target<?> target, ImageOptions options) {
        if (context != null && target != null && options != null && isAlive(context)) {
            request(Glide.with(context), options).into((Target) target);
        }
    }

    @SuppressWarnings("unchecked")
    public void load(Fragment fragment, Target<?> target, ImageOptions options) {
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached()) {
            return;
        }
        if (target != null && options != null) {
            request(Glide.with(fragment), options).into((Target) target);
        }
    }

    public void loadInto(Context context, Target<?> target, ImageOptions options) {
        load(context, target, options);
    }

    public void loadIntoTarget(Context context, Target<?> target, ImageOptions options) {
        load(context, target, options);
    }

    public void loadTarget(Context context, Target<?> target, ImageOptions options) {
        load(context, target, options);
    }

    // ---- shortcuts

    public void loadImage(ImageView view, String url) {
        load(view, new ImageOptions.ImageOptionsBuilder().url(url).build());
    }

    /** The url with rounded corners of radiusDp. */
    public void loadImage(ImageView view, String url, int radiusDp) {
        if (view != null) {
            load(view, new ImageOptions.ImageOptionsBuilder().url(url).centerCrop(true)
                    .radius(dpToPx(view.getContext(), radiusDp)).build());
        }
    }

    public void loadRounded(ImageView view, String url, int radiusDp) {
        loadImage(view, url, radiusDp);
    }

    public void loadImageRounded(ImageView view, String url, int radiusDp) {
        loadImage(view, url, radiusDp);
    }

    public void displayRounded(ImageView view, String url, int radiusDp) {
        loadImage(view, url, radiusDp);
    }

    public void displayResource(ImageView view, int resId) {
        load(view, new ImageOptions.ImageOptionsBuilder().resId(resId).fromResource(true).build());
    }

    public void setImageResource(ImageView view, int resId) {
        displayResource(view, resId);
    }

    /** Shows the image at the given width, the view's height following the image's aspect ratio. */
    public void loadWithWidth(final ImageView view, String url, final int width) {
        if (view == null || !isAlive(view.getContext())) {
            return;
        }
        Glide.with(view).asBitmap().load(url).into(new CustomViewTarget<ImageView, Bitmap>(view) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null && resource.getWidth() > 0) {
                    params.width = width;
                    params.height = width * resource.getHeight() / resource.getWidth();
                    view.setLayoutParams(params);
                }
                view.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * Fetches the image as a bitmap and waits for it: call it off the main thread. A size of 0 keeps
     * the image's own size. Null when the image can't be had.
     */
    public Bitmap loadBitmap(Context context, String url, int width, int height) {
        Context app = context != null ? context.getApplicationContext() : BaseApp.getInstance();
        if (app == null) {
            return null;
        }
        try {
            return Glide.with(app).asBitmap().load(url)
                    .submit(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap loadBitmap(Fragment fragment, String url, int width, int height) {
        return loadBitmap(fragment != null ? fragment.getContext() : null, url, width, height);
    }

    // ---- memory

    /** Empties the memory cache. */
    public void release() {
        Context app = BaseApp.getInstance();
        if (app != null) {
            Glide.get(app).clearMemory();
        }
    }

    public void trimMemory(int level) {
        Context app = BaseApp.getInstance();
        if (app != null) {
            Glide.get(app).trimMemory(level);
        }
    }

    // ---- requests

    @SuppressWarnings("unchecked")
    private void into(RequestManager manager, ImageView view, ImageOptions options) {
        RequestBuilder builder = request(manager, options);
        if (options.target != null && !options.asBitmap && !options.asGif) {
            builder.into(options.target);
        } else {
            builder.into(view);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    RequestBuilder request(RequestManager manager, ImageOptions o) {
        RequestBuilder builder;
        if (o.asGif) {
            builder = manager.asGif();
        } else if (o.asBitmap) {
            builder = manager.asBitmap();
        } else {
            builder = manager.asDrawable();
            if (o.animate) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade(o.fadeDuration > 0 ? o.fadeDuration : config.crossFadeMillis));
            }
        }
        builder = builder.load(o.getModel());
        builder = builder.apply(requestOptions(o));
        if (o.thumbnail > 0) {
            builder = builder.thumbnail(o.thumbnail);
        }
        if (o.listener != null) {
            builder = builder.listener(o.listener);
        }
        return builder;
    }

    RequestOptions requestOptions(ImageOptions o) {
        RequestOptions ro = new RequestOptions();
        if (o.placeholder != 0) {
            ro = ro.placeholder(o.placeholder);
        }
        if (o.error != 0) {
            ro = ro.error(o.error);
        }
        if (o.fallback != 0) {
            ro = ro.fallback(o.fallback);
        }
        if (o.originalSize) {
            ro = ro.override(Target.SIZE_ORIGINAL);
        } else if (o.width > 0 && o.height > 0) {
            ro = ro.override(o.width, o.height);
        }
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (o.centerCrop) {
            transformations.add(new CenterCrop());
        } else if (o.fitCenter) {
            transformations.add(new FitCenter());
        }
        if (o.circle) {
            transformations.add(new CircleCrop());
        } else if (o.radius > 0) {
            transformations.add(new RoundedCorners(o.radius));
        } else if (o.autoRound) {
            Context app = BaseApp.getInstance();
            transformations.add(new RoundedCorners(Math.max(1, dpToPx(app, ImageOptions.AUTO_ROUND_RADIUS_DP))));
        }
        if (o.transformation != null) {
            transformations.add(o.transformation);
        }
        if (transformations.size() == 1) {
            ro = ro.transform(transformations.get(0));
        } else if (transformations.size() > 1) {
            ro = ro.transform(new MultiTransformation<>(transformations));
        }
        if (o.skipMemoryCache || o.forceReload) {
            ro = ro.skipMemoryCache(true);
        }
        if (!o.diskCache || o.forceReload) {
            ro = ro.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (!o.animate) {
            ro = ro.dontAnimate();
        }
        return ro;
    }

    /** Glide refuses loads for a destroyed activity. */
    private static boolean isAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    private static int dpToPx(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Sets the image as the background of a view that is no image view. */
    private static final class BackgroundTarget extends CustomViewTarget<View, Drawable> {
        BackgroundTarget(View view) {
            super(view);
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setBackground(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            view.setBackground(errorDrawable);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            view.setBackground(placeholder);
        }
    }
}
