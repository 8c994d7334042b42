/*
 * Catches a RuntimeException thrown while this FrameLayout draws its children. When the message
 * mentions a recycled bitmap, it logs a report, sends it to AnalyticsUtils and rethrows; the
 * report names each view whose BitmapDrawable holds a recycled bitmap. The report is built in the
 * static errorLog buffer: dispatchDraw creates the buffer before collectRecycledBitmaps appends to
 * it and nulls it after sending.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;

public class CatchExpFrameLayout extends FrameLayout {

    /**
     * Static, so shared across instances. It is non-null only inside the report block of
     * dispatchDraw, which is the only time collectRecycledBitmaps may append to it.
     */
    private static StringBuilder errorLog;

    public CatchExpFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives "ClassName:resourceName", or "ClassName:0" when the view has no id or its id cannot be
     * resolved to a name.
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
     * Looks at this group's background and then at each child. An ImageView's drawable is checked;
     * a nested ViewGroup is scanned recursively, background included. Each recycled bitmap found
     * adds one line made of the message, ":::", and the view path. An exception stops the scan
     * quietly and keeps earlier lines.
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
                    StringBuilder meassgeBuilder = new StringBuilder(e == null ? "" : e.getLocalizedMessage());
                    meassgeBuilder.append(":::").append(getViewDescription(viewGroup, resources));
                    ViewParent viewParent = viewGroup.getParent();
                    // Builds the path upward through "|"-separated ancestors until reaching a
                    // parent that is not a View.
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
                    collectRecycledBitmaps((ViewGroup) view, e);
                }
            }
        } catch (Exception exception) {
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Any RuntimeException is rethrown after the optional report, so reporting never hides
            // the draw failure.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            String errorMessage = e.getLocalizedMessage();
            // A failure while reporting is only logged, so it cannot replace the exception thrown
            // below.
            try {
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("recycled bitmap")) {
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
}
