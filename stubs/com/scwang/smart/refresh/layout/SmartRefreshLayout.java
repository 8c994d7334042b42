// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout): every served build (2.0.5
// to 2.1.0) is built on the old support library and does not link with AndroidX. Pull-to-refresh
// around one content view: pulling down while the content is at its top moves it down under a
// spinning header; let go past the header height and the refresh listener is told, until the app
// finishes the refresh.
package com.scwang.smart.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final ProgressBar header;
    private final int touchSlop;
    private int headerHeight;
    private int reboundDuration = 300;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;
    private boolean dragging;
    private int offset;
    private ValueAnimator rebound;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** The app's content: the first child that is not the header. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public SmartRefreshLayout setHeaderHeightPx(int heightPx) {
        headerHeight = heightPx;
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = heightPx;
        header.setLayoutParams(params);
        return this;
    }

    /** ms the content takes to slide back. */
    public SmartRefreshLayout setReboundDuration(int millis) {
        reboundDuration = millis;
        return this;
    }

    /** This stand-in has no load-more footer, so there is nothing to show. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Starts a refresh as if pulled; false while one runs. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                slideTo(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void startRefresh() {
        refreshing = true;
        slideTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setOffset(int px) {
        offset = px;
        View content = content();
        if (content != null) {
            content.setTranslationY(px);
        }
        header.setTranslationY(px - headerHeight);
        header.setVisibility(px > 0 ? VISIBLE : INVISIBLE);
    }

    private void slideTo(int px) {
        if (rebound != null) {
            rebound.cancel();
        }
        rebound = ValueAnimator.ofInt(offset, px);
        rebound.setDuration(reboundDuration);
        rebound.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        rebound.start();
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    dragging = true;
                    setOffset(Math.max(0, Math.round((event.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && !refreshing) {
                    if (offset >= headerHeight) {
                        startRefresh();
                    } else {
                        slideTo(0);
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
