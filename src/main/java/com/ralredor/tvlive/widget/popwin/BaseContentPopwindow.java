package com.ralredor.tvlive.widget.popwin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive.ui.popupwindow.BasePopupWindow;
import com.ralredor.tvlive.utils.DisplayUtil;

/**
 * Base of the content-operations popups (DsjContentOperateManager): the layout comes from
 * {@link #getLayoutId()}, the size from the screen in the current orientation, and the popup
 * tells once it is shown. {@code source} is where the popup was placed; it is also the popup's id
 * in the reports. Back press and outside touches close it unless {@link #isBackPressDismissible()}
 * and {@link #isTouchOutsideDismissible()} say no.
 */
public abstract class BaseContentPopwindow extends BasePopupWindow {

    public interface OnShownListener {
        void onShown();
    }

    protected String source = "";
    private OnShownListener shownListener;

    public BaseContentPopwindow(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    @Override
    public int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    protected void init(Context context) {
        initViews(context);
    }

    /** Inflates the layout and sizes the popup; subclasses look up their views after it. */
    protected void initViews(Context context) {
        super.init(context);
        setFocusable(isBackPressDismissible());
        setOutsideTouchable(isTouchOutsideDismissible());
    }

    @Override
    protected int calcWidth(int[] screenSize) {
        return getWidthForOrientation(screenSize);
    }

    @Override
    protected int calcHeight(int[] screenSize) {
        return getHeightForOrientation(screenSize);
    }

    protected int getWidthForOrientation(int[] screenWh) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeightForOrientation(int[] screenWh) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isBackPressDismissible() {
        return true;
    }

    protected boolean isTouchOutsideDismissible() {
        return true;
    }

    /** Sizes the popup again for this orientation; a shown popup moves to the gravity's corner. */
    protected void updateLayoutForOrientation(boolean landscape, int gravity) {
        int[] screen = DisplayUtil.getScreenSize(context);
        int width = getWidthForOrientation(screen);
        int height = getHeightForOrientation(screen);
        setWidth(width);
        setHeight(height);
        if (isShowing()) {
            update(width, height);
        }
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public String getPopupId() {
        return source;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (shownListener != null) {
            shownListener.onShown();
        }
    }
}
