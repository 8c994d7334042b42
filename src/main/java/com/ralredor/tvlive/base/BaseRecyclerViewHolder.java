/*
 * View holder that caches child view lookups by id and offers chainable setters for text, colours,
 * visibility, backgrounds, selection and images. Each setter looks its view up through the cache
 * inside a try block that swallows the error, so a missing id or a view of the wrong type leaves
 * the row unchanged instead of crashing. Image setters build ImageOptions and pass them to the
 * shared ImageLoader2 instance.
 */
package com.ralredor.tvlive.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.ViewUtils;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to the found child; filled lazily by findViewById and kept for the life of the
     * holder.
     */
    private SparseArray<View> mViewArray = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        View view = mViewArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // Only non-null results are cached, so an absent id is searched again on every call.
            if (view != null)
                mViewArray.put(id, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, which the setters below catch.
        return (T) view;
    }

    public BaseRecyclerViewHolder setText(@IdRes int viewId, CharSequence value) {
        try {
            TextView v = findViewById(viewId);
            // Null or empty becomes "", so a recycled holder never keeps the previous row's text.
            CharSequence text = TextUtils.isEmpty(value) ? "" : value;
            v.setText(text);
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setTextSize(@IdRes int viewId, @DimenRes int resId) {
        try {
            TextView v = findViewById(viewId);
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it again.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getResources().getDimension(resId));
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setTextColor(@IdRes int viewId, @ColorRes int color) {
        try {
            TextView v = findViewById(viewId);
            // color is a colour resource id resolved here; use setTextColorByInt for an already
            // resolved colour value.
            v.setTextColor(ContextCompat.getColor(v.getContext(),color));
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setTextColorByInt(@IdRes int viewId, @ColorInt int color) {
        try {
            TextView v = findViewById(viewId);
            v.setTextColor(color);
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setTextGravity(@IdRes int viewId, int gravity) {
        try {
            TextView v = findViewById(viewId);
            v.setGravity(gravity);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Overload is picked by argument type: an int comes here as a string resource, a CharSequence
     * goes to the other setText.
     */
    public BaseRecyclerViewHolder setText(@IdRes int viewId, @StringRes int stringRes) {
        try {
            TextView v = findViewById(viewId);
            String string = v.getContext().getApplicationContext().getResources().getString(stringRes);
            v.setText(string);
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setInvisible(@IdRes int viewId, boolean isInvisible) {
        try {
            // Visibility changes go through ViewUtils; this setter catches Throwable, wider than
            // the Exception most setters catch.
            View view = findViewById(viewId);
            if (isInvisible)
                ViewUtils.makeInvisible(view);
            else
                ViewUtils.showViews(view);
        } catch (Throwable e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setGone(@IdRes int viewId, boolean isGone) {
        try {
            View view = findViewById(viewId);
            if (isGone)
                ViewUtils.hideViews(view);
            else
                ViewUtils.showViews(view);
        } catch (Throwable e) {
        }
        return this;
    }

    /**
     * Lint check suppressed because a colour resource id is passed to setBackgroundResource.
     */
    @SuppressLint("ResourceType")
    public BaseRecyclerViewHolder setBgColor(@IdRes int viewId, @ColorRes int colorId) {
        try {
            View v = findViewById(viewId);
            // Zero or a negative id removes the background instead of looking up a resource.
            if (colorId <= 0) {
                v.setBackground(null);
            } else {
                v.setBackgroundResource(colorId);
            }
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setImageUrl(@IdRes int viewId, String url) {
        // Passes -1 for width and height and 0 for radius to the full overload.
        return setImageUrl(viewId, url, -1, -1, 0);
    }

    public BaseRecyclerViewHolder setImageUrl(@IdRes int viewId, String url, int width, int height) {
        return setImageUrl(viewId, url, width, height, 0);
    }

    public BaseRecyclerViewHolder setImageUrl(@IdRes int viewId, String url, int width, int height, int roundRadius) {
        try {
            ImageView imageView = findViewById(viewId);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
            optionsBuilder.url(url);
            optionsBuilder.centerCrop(true);
            // The same drawable resource is set for both the error and fallback options.
            optionsBuilder.errorRes(2131231135);
            optionsBuilder.fallback(2131231135);
            // Negative radii are clamped, so -4 becomes 0.
            optionsBuilder.radius(Math.max(0, roundRadius));
            optionsBuilder.size(width, height);
            imageLoader.loadImage(imageView, optionsBuilder.build());
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setBackgroundDrawable(@IdRes int viewId, Drawable backgroundDrawable) {
        try {
            View v = findViewById(viewId);
            v.setBackground(backgroundDrawable);
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setBackgroundDrawable(@IdRes int viewId, @DrawableRes int backgroundRes) {
        try {
            View v = findViewById(viewId);
            v.setBackgroundResource(backgroundRes);
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setImageResId(@IdRes int viewId, @DrawableRes int resId, int width, int height) {
        try {
            ImageView imageView = findViewById(viewId);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
            // The drawable goes in only as the placeholder option; no url is set.
            optionsBuilder.placeholder(resId);
            optionsBuilder.size(width, height);
            imageLoader.loadImage(imageView, optionsBuilder.build());
        } catch (Exception e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setSelect(@IdRes int viewId, boolean isSelect) {
        try {
            View view = findViewById(viewId);
            view.setSelected(isSelect);
        } catch (Throwable e) {
        }
        return this;
    }

    public BaseRecyclerViewHolder setImageResId(Fragment fragment, @IdRes int viewId, @DrawableRes int resId) {
        try {
            ImageView imageView = findViewById(viewId);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
            optionsBuilder.placeholder(resId);
            // The fragment is passed to the loader together with the view and options.
            imageLoader.loadImage(fragment, imageView, optionsBuilder.build());
        } catch (Exception e) {
        }
        return this;
    }

}
