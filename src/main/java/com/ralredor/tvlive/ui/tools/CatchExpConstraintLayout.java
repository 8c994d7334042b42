/*
 * Catches selected runtime exceptions thrown while this ConstraintLayout draws its children,
 * dispatches visibility changes, attaches to a window or removes an attach-state listener, and
 * sends a text report of the view tree to AnalyticsUtils. If a draw failure's message mentions a
 * recycled bitmap, the report lists the views holding recycled bitmaps, and the exception is then
 * rethrown. A NullPointerException from any of the other three calls is reported with a dump of
 * the leaf views and then swallowed. Each handler fills the static errorLog buffer through the
 * private helpers and clears it afterwards.
 */
package com.ralredor.tvlive.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;

public class CatchExpConstraintLayout extends ConstraintLayout {

    /**
     * Shared by every instance of this class. Each handler sets it to a fresh StringBuilder, lets
     * a helper append lines, sends the text and sets it back to null. The helpers append without a
     * null check, so they must only run between those two assignments.
     */
    private static StringBuilder errorLog;

    public CatchExpConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Joins the view's simple class name and its id's resource name with a colon. A view with no
     * id, or an id with no resource name, keeps the fallback, giving for example "ImageView:0".
     */
    private String getViewDescription(View view, Resources resources) {
        int id = view.getId();
        String idRetrieve = "0";
        if (id != View.NO_ID) {
            try {
                idRetrieve = resources.getResourceName(id);
            } catch (Resources.NotFoundException e) {
                // 找不到资源名时保留默认值 "0"
            }
        }
        return view.getClass().getSimpleName() + ":" + idRetrieve;
    }

    /**
     * Checks the group's background, and for each child either the drawable of an ImageView or,
     * recursively, a nested ViewGroup. Each BitmapDrawable whose bitmap is recycled adds one line
     * to errorLog. Other leaf views and an ImageView's background are not examined. Any exception
     * ends this group's scan silently and keeps the lines appended so far.
     */
    private void collectRecycledBitmaps(ViewGroup viewGroup, Exception e) {
        if (viewGroup == null) {
            return;
        }
        try {
            Drawable drawable = viewGroup.getBackground();
            if(drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap != null && bitmap.isRecycled()) {
                    Resources resources = GlobalApplication.appContext.getResources();
                    // Each line starts with the exception message (empty when e is null), then
                    // ":::" and the view's description.
                    StringBuilder meassgeBuilder = new StringBuilder(e == null ? "" : e.getLocalizedMessage());
                    meassgeBuilder.append(":::").append(getViewDescription(viewGroup, resources));
                    ViewParent viewParent = viewGroup.getParent();
                    // Appends "|" and each ancestor's description, stopping at the first parent
                    // that is not a View, for example
                    // "ImageView:0|FrameLayout:0|CatchExpConstraintLayout:0".
                    while (viewParent instanceof View) {
                        meassgeBuilder.append("|").append(getViewDescription((View) viewParent, resources));
                        viewParent = viewParent.getParent();
                    }
                    errorLog.append(meassgeBuilder.toString()).append("\n");
                }
            }
            int viewCount = viewGroup.getChildCount();
            for (int i = 0;i < viewCount;i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ImageView) {
                    drawable = ((ImageView) view).getDrawable();
                    if(drawable != null && drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if(bitmap != null && bitmap.isRecycled()) {
                            Resources resources = GlobalApplication.appContext.getResources();
                            StringBuilder meassgeBuilder = new StringBuilder(e == null ? "" : e.getLocalizedMessage());
                            meassgeBuilder.append(":::").append(getViewDescription(view, resources));
                            ViewParent viewParent = view.getParent();
                            while (viewParent instanceof View) {
                                meassgeBuilder.append("|").append(getViewDescription((View) viewParent, resources));
                                viewParent = viewParent.getParent();
                            }
                            errorLog.append(meassgeBuilder.toString()).append("\n");
                        }
                    }
                } else if (view instanceof ViewGroup) {
                    // The recursive call also checks the nested group's own background before its
                    // children.
                    collectRecycledBitmaps((ViewGroup) view, e);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Appends one line per leaf view in the subtree, depth first, each made of ":::", the view's
     * description and its ancestor path. ViewGroups appear only inside paths. Each recursive call
     * has its own try, so an exception stops only the group it occurs in, and it is logged.
     */
    private void dumpViewTree(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        try {
            int viewCount = viewGroup.getChildCount();
            Resources resources = GlobalApplication.appContext.getResources();
            for (int i = 0;i < viewCount;i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ViewGroup) {
                    dumpViewTree((ViewGroup) view);
                } else {
                    StringBuilder meassgeBuilder = new StringBuilder();
                    meassgeBuilder.append(":::").append(getViewDescription(view, resources));
                    ViewParent viewParent = view.getParent();
                    while (viewParent instanceof View) {
                        meassgeBuilder.append("|").append(getViewDescription((View) viewParent, resources));
                        viewParent = viewParent.getParent();
                    }
                    errorLog.append(meassgeBuilder.toString()).append("\n");
                }
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only a RuntimeException whose message contains "recycled bitmap" triggers a report. The
        // exception is rethrown in every case, so the draw still fails after the report is sent.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            String errorMessage = e.getLocalizedMessage();
            // A failure while building or sending the report is only logged, so the original
            // exception is still what gets thrown below.
            try {
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("recycled bitmap")) {
                    // The buffer must exist before collectRecycledBitmaps appends to it, and it is
                    // nulled only after both the log call and the analytics call have read it.
                    errorLog = new StringBuilder();
                    collectRecycledBitmaps(this, e);
                    LogUtil.log("Bug26", "bitmap_recycled_exception:  " + errorLog.toString());
                    AnalyticsUtils.reportErrorMessage("bitmap_recycled_exception:  " + errorLog.toString());
                    errorLog = null;
                }
            } catch (Exception ex) {
                LogUtil.i(ex);
            }
            throw e;
        }
    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        // Unlike dispatchDraw, a NullPointerException here is reported with a tree dump and not
        // rethrown. Other exception types pass through untouched.
        try {
            super.dispatchVisibilityChanged(changedView, visibility);
        } catch (NullPointerException e) {
            errorLog = new StringBuilder(); 
            dumpViewTree(this);
            AnalyticsUtils.reportErrorMessage("NullPointerException: " + errorLog.toString());
            errorLog = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            // Same pattern as the visibility dispatch: a NullPointerException during attachment is
            // reported with a tree dump and swallowed.
            super.onAttachedToWindow();
        } catch (NullPointerException e) {
            errorLog = new StringBuilder();
            dumpViewTree(this);
            AnalyticsUtils.reportErrorMessage("NullPointerException: " + errorLog.toString());
            errorLog = null;
        }
    }

    @Override
    public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        try {
            // A NullPointerException while removing the listener is reported with a tree dump and
            // swallowed, so the caller carries on.
            super.removeOnAttachStateChangeListener(listener);
        } catch (NullPointerException e) {
            errorLog = new StringBuilder();
            dumpViewTree(this);
            AnalyticsUtils.reportErrorMessage("NullPointerException: " + errorLog.toString());
            errorLog = null;
        }
    }

}
