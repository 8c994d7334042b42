package com.ralredor.tvlive.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home banners (RecyclerBannerNormal, SportsRecyclerBanner): an endless horizontal
 * RecyclerView of {@link BannerInfo} pages snapped one at a time, turning by itself every
 * {@link #INTERVAL_MS} while playing and visible, with a row of indicator dots. A touch holds the
 * turning until the finger is up. Subclasses give the adapter, the layout manager and the snap
 * helper, and hear scrolling through {@link #onScrolled} and {@link #onScrollStateChanged}.
 */
public abstract class RecyclerViewBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter>
        extends FrameLayout {

    /** Told when a page is tapped; the position may run past the data and is wrapped by the listener. */
    public interface BannerClickListener {
        void onItemClick(View v, int position);
    }

    protected static final int INTERVAL_MS = 4000;

    protected RecyclerView bannerRecyclerView;
    protected L layoutManager;
    protected A adapter;
    protected List<BannerInfo> dataList = new ArrayList<>();
    protected int currentIndex = 0;
    protected int bannerSize = 0;
    protected PagerSnapHelper pagerSnapHelper;

    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing = false;
    private boolean visibleToUser = true;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || bannerSize < 2) {
                return;
            }
            currentIndex++;
            bannerRecyclerView.smoothScrollToPosition(currentIndex);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public RecyclerViewBannerBase(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerRecyclerView = new RecyclerView(context);
        layoutManager = createLayoutManager(context, RecyclerView.HORIZONTAL);
        bannerRecyclerView.setLayoutManager(layoutManager);
        pagerSnapHelper = createSnapHelper();
        pagerSnapHelper.attachToRecyclerView(bannerRecyclerView);
        bannerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerViewBannerBase.this.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicatorSelection();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerViewBannerBase.this.onScrolled(recyclerView, dx, dy);
            }
        });
        addView(bannerRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = DisplayUtil.dpToPx(context, 10f);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicatorContainer, indicatorParams);
    }

    protected abstract A createAdapter(Context context, List<BannerInfo> data, BannerClickListener listener);

    protected abstract L createLayoutManager(Context context, int orientation);

    protected PagerSnapHelper createSnapHelper() {
        return new PagerSnapHelper();
    }

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /** Called when the page in view changes (currentIndex holds it). */
    protected void onPageChanged() {
        updateIndicatorSelection();
    }

    /** Called while a page slides; forward tells the direction, offset the first page's right edge in px. */
    protected void onPageOffset(boolean forward, float offset) {
    }

    /** The banner gained (true) or lost (false) the user's attention: turning resumes or stops. */
    protected void onFocusChanged(boolean isSelect) {
        setPlaying(isSelect);
    }

    public void setData(@NonNull List<BannerInfo> data) {
        setDataWithListener(data, null);
    }

    public void setDataWithListener(@NonNull List<BannerInfo> data, BannerClickListener listener) {
        refreshData(data, listener, false);
    }

    /**
     * Shows these pages. A new adapter is made each time; with restart the banner also goes back
     * to the first page. With two or more pages the list starts in the middle of the endless range,
     * on the first page, so it can be swiped both ways, and turns by itself.
     */
    public void refreshData(@NonNull List<BannerInfo> data, BannerClickListener listener, boolean restart) {
        setPlaying(false);
        dataList = new ArrayList<>(data);
        bannerSize = dataList.size();
        adapter = createAdapter(getContext(), dataList, listener);
        bannerRecyclerView.setAdapter(adapter);
        if (bannerSize > 1) {
            int middle = Integer.MAX_VALUE / 2;
            currentIndex = middle - middle % bannerSize;
        } else {
            currentIndex = 0;
        }
        if (restart || bannerSize > 0) {
            bannerRecyclerView.scrollToPosition(currentIndex);
        }
        updateIndicators();
        setPlaying(bannerSize > 1);
    }

    /** Starts or stops turning the pages; pages turn only while there are two or more and the banner is visible. */
    public synchronized void setPlaying(boolean play) {
        handler.removeCallbacks(turnPage);
        playing = play && visibleToUser && bannerSize > 1;
        if (playing) {
            handler.postDelayed(turnPage, INTERVAL_MS);
        }
    }

    public void startAutoPlay() {
        setPlaying(true);
    }

    public void setVisibleToUser(boolean visible) {
        visibleToUser = visible;
        setPlaying(visible);
    }

    public LinearLayout getIndicatorContainer() {
        return indicatorContainer;
    }

    /** One dot per page; the dot of the page in view is white, the others grey. */
    public void updateIndicators() {
        indicatorContainer.removeAllViews();
        if (bannerSize < 2) {
            return;
        }
        int size = DisplayUtil.dpToPx(getContext(), 5f);
        for (int i = 0; i < bannerSize; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            indicatorContainer.addView(dot, params);
        }
        updateIndicatorSelection();
    }

    private void updateIndicatorSelection() {
        int count = indicatorContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int selected = currentIndex % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80C8C8C8);
            indicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    /** The colour ("#RRGGBB") of the page in view, "" when there is none. */
    public String getCurrentColor() {
        if (dataList == null || dataList.isEmpty()) {
            return "";
        }
        String color = dataList.get(currentIndex % dataList.size()).getColor();
        return color == null ? "" : color;
    }

    /** Whether some part of the banner is on screen. */
    protected boolean isVisibleOnScreen() {
        return isShown() && getLocalVisibleRect(new Rect());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPlaying(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            setPlaying(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
