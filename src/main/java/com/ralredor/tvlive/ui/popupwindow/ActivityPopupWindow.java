/*
 * Shows a popup inside an activity that has a transparent background and closes on outside
 * touches. The constructor inflates the layout named by getLayoutId and sizes the window to wrap
 * that content.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralredor.tvlive.R;

public class ActivityPopupWindow extends PopupWindow {
    private Activity activity;

    public ActivityPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;

        setContentView(LayoutInflater.from(activity).inflate(getLayoutId(), null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(createBackground());
        setOutsideTouchable(true);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * assigned.
     */
    public int getLayoutId() {
        return R.layout.popup_change_feedback_pic;
    }

    protected ColorDrawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

}
