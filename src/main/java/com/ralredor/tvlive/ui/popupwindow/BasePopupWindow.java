/*
 * Base popup that inflates a subclass layout and wraps it in a FrameLayout container that forwards
 * configuration changes to an optional listener. It binds ButterKnife views and applies size,
 * background and touch settings from overridable hooks. The constructor runs init, so every hook
 * is called before subclass field initializers have run.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.ralredor.tvlive.utils.DisplayUtil;

public class BasePopupWindow extends PopupWindow {
    protected PopContainerView container;
    protected Context context;
    protected View contentView;

    public BasePopupWindow(Context context) {
        super(context);
        this.init(context);
    }

    protected ColorDrawable createBackground() {
        // Color 0 is fully transparent; this is set as the background only when hasBackground
        // returns true.
        return new ColorDrawable(0);
    }

    protected boolean hasBackground() {
        return true;
    }

    protected void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout's root layout parameters are not applied; width
        // and height come from calcWidth and calcHeight instead.
        contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        container = new PopContainerView(context);
        container.removeAllViews();
        container.addView(contentView);
        this.setContentView(container);
        // Binds against contentView, so bound views must come from the layout returned by
        // getLayoutRes.
        ButterKnife.bind(this, contentView);
        int[] screenSize = DisplayUtil.getScreenSize(context);
        this.setWidth(this.calcWidth(screenSize));
        this.setHeight(this.calcHeight(screenSize));
        if (hasBackground()) {
            this.setBackgroundDrawable(this.createBackground());
        }
        this.setTouchable(this.isTouchableEnabled());
        this.setOutsideTouchable(this.isOutsideTouchableEnabled());
    }


    protected int calcWidth(int[] screenSize) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int calcHeight(int[] screenSize) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Subclasses must return a real layout id, because 0 is not a valid resource for inflate.
     */
    public int getLayoutRes() {
        return 0;
    }

    protected boolean isTouchableEnabled() {
        return true;
    }

    protected boolean isOutsideTouchableEnabled() {
        return true;
    }

    /**
     * Has effect only after init has created the container; the listener is called from the
     * container's onConfigurationChanged after the superclass handling.
     */
    protected void setConfigurationListener(BasePopupWindow.ConfigurationListener listener) {
        if (container != null) {
            container.setListener(listener);
        }
    }

    static class PopContainerView extends FrameLayout {
        private BasePopupWindow.ConfigurationListener listener;

        public PopContainerView(@NonNull Context context) {
            super(context);
        }

        protected void setListener(BasePopupWindow.ConfigurationListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            if (listener != null) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    public interface ConfigurationListener {
        public void onConfigurationChanged(Configuration newConfig);
    }

}
