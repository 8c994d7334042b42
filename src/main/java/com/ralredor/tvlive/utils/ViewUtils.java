/*
 * Static helpers that attach and detach views, toggle enabled state and visibility, set sizes,
 * margins and padding, and load images into ImageViews through ImageLoader2. The image helpers
 * size the view's layout params to match what they display. loadImageWithCallback passes a
 * GlideBitmapListener, which sizes the view once the bitmap arrives. Most helpers return early or
 * skip on null views or params, and the attach and remove paths log or swallow exceptions instead
 * of throwing them. The change-checking setters call setLayoutParams only when a value differs,
 * which avoids a needless layout request.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Inserts view into root at index, where -1 or any index past the child count appends: with 3
     * children, index 7 becomes 3. Detaching first matters because Android throws when adding a
     * view that already has a parent. Any exception is logged, not rethrown.
     */
    public static void attachToParent(ViewGroup root, int index, View view, ViewGroup.LayoutParams params, boolean removeFirst) {
        if (root == null || view == null) {
            LogUtil.log("MiniBug0611", "attachToParent, viewGroup | view is null 1");
            return;
        }

        try {
            if (removeFirst) {
                removeFromParent(view);
            }

            int childCount = root.getChildCount();
            if (index == -1 || index > childCount) {
                index = childCount;
            }

            if (params != null) {
                root.addView(view, index, params);
            } else {
                root.addView(view, index);
            }
        } catch (Throwable throwable) {
            LogUtil.log("MiniBug0611", "attachToParent, error: " + Log.getStackTraceString(throwable));
        }
    }


    /**
     * Appends with default params and detaches the view from any current parent first.
     */
    public static void addChild(ViewGroup viewGroup, View view) {
        addChildOptionally(viewGroup, view, null, true);
    }

    public static void addChildWithParams(ViewGroup viewGroup, View view, ViewGroup.LayoutParams params) {
        attachToParent(viewGroup, -1, view, params, true);
    }

    /**
     * Pass removeFirst false only for a view with no parent yet, because addView rejects a view
     * that already has one; attachToParent logs the resulting exception.
     */
    public static void addChildOptionally(ViewGroup viewGroup, View view, ViewGroup.LayoutParams params, boolean removeFirst) {
        attachToParent(viewGroup, -1, view, params, removeFirst);
    }


    /**
     * Each view is cleared on its own, so a null or throwing view does not stop the rest.
     */
    public static void clearAnimations(View... views) {
        if (views == null || views.length <= 0)
            return;
        for (View view : views) {
            if (view == null)
                continue;
            try {
                view.clearAnimation();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Only a ViewGroup parent can remove the child; under any other parent, or when removal fails,
     * the view stays where it is.
     */
    public static void removeFromParent(View view) {
        if (view == null)
            return;
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup))
            return;
        try {
            ((ViewGroup) parent).removeView(view);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Null and already disabled views are skipped, so setEnabled is called only on an actual
     * change.
     */
    public static void disableViews(View... views) {
        if (views.length == 0)
            return;
        for (View view : views) {
            if (view == null || !view.isEnabled())
                continue;
            view.setEnabled(false);
        }
    }


    /**
     * Mirror of disableViews: null and already enabled views are skipped.
     */
    public static void enableViews(View... views) {
        if (views.length == 0)
            return;
        for (View view : views) {
            if (view == null || view.isEnabled())
                continue;
            view.setEnabled(true);
        }
    }

    /**
     * GONE frees the view's layout space, unlike INVISIBLE in makeInvisible.
     */
    public static void hideViews(View... views) {
        if (views.length == 0)
            return;
        for (View view : views) {
            if (view == null || view.getVisibility() == View.GONE)
                continue;
            view.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout; null and already invisible views are
     * skipped.
     */
    public static void makeInvisible(View... views) {
        if (views.length == 0)
            return;
        for (View view : views) {
            if (view == null || view.getVisibility() == View.INVISIBLE)
                continue;
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks direct children only, not deeper descendants. An INVISIBLE child still counts, and
     * only GONE is excluded. NO_ID returns false without scanning.
     */
    public static boolean hasVisibleChildWithId(ViewGroup root, int id) {
        if (root == null || id == View.NO_ID)
            return false;
        int childCount = root.getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = root.getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getId() == id)
                return true;
        }
        return false;
    }


    public static boolean isViewOnScreen(View view) {
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        // Window coordinates are used. The left edge must be at least 0 and less than the screen
        // width. The top edge may sit above the window by less than the view's height, and must be
        // at least one full height above the bottom. Example: height 100 on a 1920px real screen
        // allows y from -99 to 1819.
        return pos[0] >= 0
                && pos[0] < DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance())
                && pos[1] > -view.getHeight()
                && pos[1] < DisplayUtil.getRealScreenHeight() - view.getHeight();
    }


    /**
     * Clears each group in order; the array must not hold null entries.
     */
    public static void removeAllChildViews(ViewGroup... viewGroups) {
        if (viewGroups == null || viewGroups.length <= 0)
            return;
        for (ViewGroup viewGroup : viewGroups) {
            viewGroup.removeAllViews();
        }
    }


    /**
     * Shows a resource, not a URL, stretched with FIT_XY at width x height pixels, then puts the
     * same size on the layout params. Only RelativeLayout, LinearLayout and FrameLayout parents
     * get resized; under any other parent the view keeps its current size.
     */
    public static void loadImageSized(View view, int placeHolderResId, int width, int height) {
        if (view == null)
            return;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.resource(placeHolderResId);
            builder.size(width, height);
            imageLoader.display(imageView, builder.build());

            ViewParent parent = view.getParent();
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * Works like loadImageSized, but w and h are in dp: at density 2, 50 x 30 dp becomes 100 x 60
     * px. The loader size is converted with the application context, and the layout params with
     * the view's context.
     */
    public static void loadImageSizedDp(View view, int placeHolderResId, int w, int h) {
        if (view == null)
            return;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.resource(placeHolderResId);
            builder.size(DisplayUtil.dpToPx(GlobalApplication.appContext, w), DisplayUtil.dpToPx(GlobalApplication.appContext, h));
            imageLoader.display(imageView, builder.build());

            ViewParent parent = view.getParent();
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = DisplayUtil.dpToPx(imageView.getContext(), w);
                params.height = DisplayUtil.dpToPx(imageView.getContext(), h);
                imageView.setLayoutParams(params);
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = DisplayUtil.dpToPx(imageView.getContext(), w);
                params.height = DisplayUtil.dpToPx(imageView.getContext(), h);
                imageView.setLayoutParams(params);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = DisplayUtil.dpToPx(imageView.getContext(), w);
                params.height = DisplayUtil.dpToPx(imageView.getContext(), h);
                imageView.setLayoutParams(params);
            }
        }
    }


    /**
     * Changes the margins in place without calling setLayoutParams, so they apply on the next
     * layout pass. Views whose params carry no margins are ignored.
     */
    public static void setViewMargins(View v, int l, int t, int r, int b) {
        if (v == null)
            return;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams))
            return;

        ((ViewGroup.MarginLayoutParams) lp).setMargins(l, t, r, b);
    }


    /**
     * Replaces all four paddings; pass the current values to keep a side as it is.
     */
    public static void setViewPadding(View v, int l, int t, int r, int b) {
        if (v == null)
            return;
        v.setPadding(l, t, r, b);
    }

    /**
     * Inserts a 1px-wide image span after every line break so that the extra line spacing
     * depends on the given text and icon sizes.
     */
    public static void setTextWithLineBreakIcons(Context context, TextView textView, String text, int textSize, int iconSize) {
        // Text without a line break needs no spans and is set directly.
        if (!text.contains("\n")) {
            textView.setText(text);
            return;
        }

        try {
            // Each break gains a following '\r', which an image span later replaces, so "a\nb"
            // becomes "a\n\rb" with the span on index 2.
            text = text.replace("\n", "\n\r");
            int i = text.indexOf("\n\r");
            List<Integer> matchedPos = new ArrayList<>();
            // The first match is always found, because the text contains a break.
            matchedPos.add(i);

            while (i != -1) {
                // Steps past the two-character pair before searching again, so each break is
                // recorded once.
                i += 2;
                i = text.indexOf("\n\r", i);
                if (i != -1)
                    matchedPos.add(i);
            }
            float lineHeight = textView.getLineHeight();
            SpannableString spannableString = new SpannableString(text);
            Drawable drawable = ContextCompat.getDrawable(context, 2131232111);
            float density = context.getResources().getDisplayMetrics().density;
            // Height of the 1px-wide spacer: with line height 60px, iconSize 12, textSize 16 and
            // density 2, it is (60 - 24) / 1.2 + 4 * 2 = 38px.
            int drawableHeight = (int) ((lineHeight - iconSize * density) / 1.2 + (textSize - iconSize) * density);
            drawable.setBounds(0, 0, 1, drawableHeight);
            for (Integer matchedPosition :
                    matchedPos) {
                // One drawable instance backs every span, and each span replaces only the '\r'
                // after a break.
                spannableString.setSpan(new ImageSpan(drawable), matchedPosition + 1, matchedPosition + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            textView.setText(spannableString);
        } catch (Throwable e) {
            // Any failure, such as a missing drawable, is logged and leaves the view's previous
            // text in place.
            LogUtil.logException(e);
        }
    }


    /**
     * Null and already VISIBLE views are skipped, so only GONE or INVISIBLE views change.
     */
    public static void showViews(View... views) {
        if (views.length == 0)
            return;
        for (View view : views) {
            if (view == null || view.getVisibility() == View.VISIBLE)
                continue;
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * setLayoutParams, and the layout request it brings, runs only when the width or height
     * differs. Views without params are ignored.
     */
    public static void setViewSize(View view, int w, int h) {
        if (view == null)
            return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null)
            return;
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            view.setLayoutParams(lp);
        }

    }

    /**
     * Like setViewMargins, but applies through setLayoutParams and only when at least one margin
     * differs.
     */
    public static void setViewMarginsIfChanged(View v, int l, int t, int r, int b) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (layoutParams == null)
            return;

        if (layoutParams.leftMargin != l || layoutParams.topMargin != t
                || layoutParams.rightMargin != r || layoutParams.bottomMargin != b) {
            layoutParams.leftMargin = l;
            layoutParams.topMargin = t;
            layoutParams.rightMargin = r;
            layoutParams.bottomMargin = b;
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only the height changes; the width in the params is kept.
     */
    public static void setViewHeight(View v, int h) {
        if (v == null)
            return;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null || lp.height == h)
            return;
        lp.height = h;
        v.setLayoutParams(lp);
    }

    /**
     * Keeps a bottom bar clear of the system inset below it: the bar grows from baseHeight by the
     * inset, and the inset becomes its bottom padding, so its content keeps baseHeight.
     */
    public static void fitBottomInset(View v, int inset, int baseHeight) {
        // A negative inset counts as 0. Inset 48 with baseHeight 56 gives padding 48 and height
        // 104, while inset -5 gives padding 0 and height 56. The height goes through
        // setViewHeight, so it is skipped when unchanged.
        if (v == null)
            return;
        int bottom = Math.max(inset, 0);
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
        setViewHeight(v, baseHeight + bottom);
    }


    /**
     * Loads url as a bitmap at its original size with animation off. GlideBitmapListener then
     * sizes the view to maxWidth or to the bitmap and reports to callback. placeHolder is only the
     * fallback that the listener shows; a separate fixed resource serves as the loader's own
     * placeholder and error image.
     */
    public static void loadImageWithCallback(ImageView imageView, String url, int placeHolder,
                                             int maxWidth, ViewUtils.ImageLoadCallback callback) {
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(url);
        builder.asBitmap(true);
        builder.dontAnimate(true);
        builder.listener(new GlideBitmapListener(imageView, maxWidth, placeHolder, callback));
        builder.placeholder(2131231135);
        builder.error(2131231135);
        builder.originalSize(true);
        imageLoader.display(imageView, builder.build());
    }

    /**
     * Receives true only when BitmapReadyTask has set the bitmap on the view, and false on every
     * failure or fallback path.
     */
    public interface ImageLoadCallback {
        void onLoadResult(boolean isLoadSucc);
    }
}
