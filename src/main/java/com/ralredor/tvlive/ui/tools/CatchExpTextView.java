/*
 * Catches an IndexOutOfBoundsException from this text view's onDraw, sends AnalyticsUtils one
 * report line built by buildViewReport, and then rethrows the exception. The line is collected in
 * the static errorLog buffer, which is created just before buildViewReport appends to it and
 * cleared after sending.
 */
package com.ralredor.tvlive.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;

public class CatchExpTextView extends AppCompatTextView {

    private static StringBuilder errorLog;

    public CatchExpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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
     * Appends one line: the exception message, ":::", the device brand and model joined by a
     * colon, ":::", this view's description, and "|" followed by each ancestor up to the first
     * parent that is not a View. The line is appended only at the end, so an exception while
     * building it leaves errorLog unchanged.
     */
    private void buildViewReport(View view, Exception e) {
        if (view == null) {
            return;
        }
        try {
            Resources resources = GlobalApplication.appContext.getResources();
            StringBuilder meassgeBuilder = new StringBuilder(e == null ? "" : e.getLocalizedMessage());
            meassgeBuilder.append(":::").append(Build.BRAND + ":" + Build.MODEL);
            meassgeBuilder.append(":::").append(getViewDescription(view, resources));
            ViewParent viewParent = view.getParent();
            while (viewParent instanceof View) {
                meassgeBuilder.append("|").append(getViewDescription((View) viewParent, resources));
                viewParent = viewParent.getParent();
            }
            errorLog.append(meassgeBuilder.toString()).append("\n");
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            String error = e.getLocalizedMessage();
            try {
                // Only a non-empty message triggers the report. Either way the exception is
                // rethrown, and a reporting failure is only logged.
                if(!TextUtils.isEmpty(error)) {
                    errorLog = new StringBuilder();
                    buildViewReport(this, e);
                    AnalyticsUtils.reportErrorMessage("index_outOfBounds_exception:  " + errorLog.toString());
                    errorLog = null;
                }
            } catch (Exception ex) {
                LogUtil.i(ex);
            }
            throw e;
        }
    }

}
