/*
 * Abstract carousel that hosts a horizontal, page-snapping RecyclerView and an optional row of dot
 * images in the bottom-right corner; subclasses supply the layout manager and adapter. Auto-play
 * runs through a Handler that posts one delayed message, advances currentPosition by one on each
 * tick and re-posts itself. setPlaying starts and stops that chain, and touch, attach, detach and
 * window-visibility events drive it. When a scroll settles on a single page, the scroll listener
 * syncs currentPosition and maps it to a data index with a modulo, which feeds the dot row and the
 * item-select listener. setData creates the adapter on its first call and only refreshes it
 * afterwards.
 */
package com.ralredor.tvlive.banner.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.banner.widget.adapter.RvBannerAdapter;
import com.ralredor.tvlive.banner.widget.layoutmanager.ScrollSpeedLinearLayoutManager;
import com.ralredor.tvlive.operate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewBaseBanner
 */
public abstract class RecyclerBannerBase<L extends RecyclerView.LayoutManager,A extends RecyclerView.Adapter, T> extends FrameLayout {


    protected List<T> dataList;
    protected RecyclerView bannerRecycler;
    protected L layoutManager;
    protected A adapter;


    /**
     * Delay in milliseconds between auto-play ticks; the interval attribute overrides it at
     * construction.
     */
    protected int interval = 3000;
    protected String localData;
    /**
     * The what code of the auto-play message; posting, removal and the handler all match on it.
     */
    protected int scrollMessage = 1000;
    /**
     * True while an auto-play message chain is scheduled; setPlaying only acts when this differs
     * from the requested state.
     */
    protected boolean playing;
    protected boolean showIndicator;
    protected Drawable selectedDrawable;
    protected Drawable unselectedDrawable;
    protected int indicatorSpacing;


    /**
     * Number of data items, which the dot adapter reports as its count; setData updates it.
     */
    protected int itemCount = 1;
    /**
     * Adapter position of the shown page; it grows by one per auto-play tick and is mapped to a
     * data index with a modulo.
     */
    protected int currentPosition = 0;
    /**
     * Master switch from the autoPlaying attribute; while it is false, setPlaying changes nothing.
     */
    protected boolean autoPlaying;
    /**
     * True whenever the pager is not idle, including during the handler's own smooth scrolls.
     */
    protected boolean userScrolling = false;

    /**
     * Extra right margin in pixels for the dot row, added to the fixed 8 dp.
     */
    private int indicatorPadding = 0;


    public RecyclerBannerBase(Context context) {
        this(context, null);
    }

    public RecyclerBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerBannerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dataList = new ArrayList<>();
        initAttributes(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A press pauses auto-play and a release or cancel resumes it, before the event reaches
        // the children, so the banner does not advance under a finger.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPlaying(true);
                break;
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
        }

        // An IllegalArgumentException raised while dispatching is logged and the event is reported
        // as unhandled instead of propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected int dpToPx(int dp) {
        // Converts using the system display metrics, not this view's context resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Bound to the Looper of the thread that constructs the view, so ticks run on that thread.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == scrollMessage) {
                // With zero or one item the chain ends here and playing is cleared, so a later
                // setPlaying(true) can start it again.
                if (dataList != null && dataList.size() > 1) {
                    boolean isShown = isShown();
                    // A tick that arrives during a drag, fling or settling scroll, or while the
                    // banner is hidden, skips the advance but still re-posts, keeping the rhythm.
                    if (!userScrolling && isShown) {
                        bannerRecycler.smoothScrollToPosition(++currentPosition);
                    }
                    // Re-posting from the handler is what makes auto-play repeat; each tick
                    // schedules exactly one successor.
                    handler.sendEmptyMessageDelayed(scrollMessage, interval);
                } else {
                    playing = false;
                }
            }
            return false;
        }
    });


    public RecyclerView getIndicatorContainer() {
        return bannerRecycler;
    }

    public List<T> getTempUrlList() {
        return dataList;
    }


    /**
     * On the first call this creates the adapter and either starts auto-play or, for zero or one
     * item, stops it and reports position 0; an empty list takes that single-item path. Later
     * calls push the list into an existing RvBannerAdapter and reposition it instead.
     */
    public void setData(@NonNull List<T> data) {
        if (bannerRecycler == null) {
            return;
        }
        setVisibility(VISIBLE);
        dataList = data;
        itemCount = data.size();
        if (bannerRecycler.getAdapter() == null) {
            adapter = createAdapter(getContext(), data);
            bannerRecycler.setAdapter(adapter);
            if (itemCount > 1) {
                // Restores the stored page position, which is 0 on a fresh banner.
                bannerRecycler.scrollToPosition(currentPosition);
                setPlaying(true);
            } else {
                setPlaying(false);
                if (itemSelectListener != null) {
                    itemSelectListener.onChange(0);
                }
            }
        } else if (bannerRecycler.getAdapter() instanceof RvBannerAdapter) {
            RvBannerAdapter targetAdapter = (RvBannerAdapter) bannerRecycler.getAdapter();
            targetAdapter.setData(data);
            // Example: with the first visible item at 0 and a middle position of 300, both the
            // view and currentPosition move to 300; otherwise scrollTo(0,0) is requested.
            if (layoutManager != null && layoutManager instanceof ScrollSpeedLinearLayoutManager && targetAdapter.getMiddlePosition() > 0) {
                ScrollSpeedLinearLayoutManager scrollSpeedLinearLayoutManager = (ScrollSpeedLinearLayoutManager) layoutManager;
                int layMid = scrollSpeedLinearLayoutManager.findFirstVisibleItemPosition() + targetAdapter.getMiddlePosition();
                currentPosition = layMid;
                scrollSpeedLinearLayoutManager.scrollToPosition(layMid);
            }else{
                bannerRecycler.scrollTo(0,0);
            }
        }
    }
    /**
     * 适配器
     */
    protected class IndicatorAdapter extends RecyclerView.Adapter {
        /**
         * Dot index drawn with the selected drawable; every other dot gets the unselected one.
         */
        int selectedPosition = 0;

        public void updateSelected(int newPosition) {
            this.selectedPosition = newPosition;
            // Rebinds every dot, since both the old and the new selection change.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Reads the outer banner's itemCount, so the dot count follows setData.
            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            view.setImageDrawable(selectedPosition == position ? selectedDrawable : unselectedDrawable);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // The left margin puts indicatorSpacing pixels before every dot, the first one
            // included.
            lp.setMargins(indicatorSpacing, 0, 0, 0);
            view.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
    /**
     * 创建布局管理器
     *
     * @param context     上下文
     * @param orientation 滚动方向
     */
    protected abstract L createLayoutManager(Context context, int orientation);

    /**
     * 绑定数据适配器
     *
     * @param context 上下文
     */
    protected abstract A createAdapter(Context context, List<T> dataList);


    /**
     * Hooks for subclasses; the base scroll listener calls them after its own handling.
     */
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Runs from the constructor, so the abstract createLayoutManager is called before any subclass
     * field initialisers have run.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewBannerBase);
        showIndicator = typedArray.getBoolean(R.styleable.RecyclerViewBannerBase_showIndicator, true);
        // When the attributes are missing, the banner defaults to showing the dots, auto-playing,
        // and a 3000 ms interval.
        interval = typedArray.getInt(R.styleable.RecyclerViewBannerBase_interval, 3000);
        autoPlaying = typedArray.getBoolean(R.styleable.RecyclerViewBannerBase_autoPlaying, true);
        localData = typedArray.getString(R.styleable.RecyclerViewBannerBase_dataLocal);
        selectedDrawable = typedArray.getDrawable(R.styleable.RecyclerViewBannerBase_indicatorSelectedSrc);
        unselectedDrawable = typedArray.getDrawable(R.styleable.RecyclerViewBannerBase_indicatorUnselectedSrc);

        // Without a configured drawable, a 5 dp square is filled with the selected color and
        // rounded into a dot by a 5 dp corner radius.
        if (selectedDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // 选中时颜色
            drawable.setColor(0xff3bacf7);
            drawable.setSize(dpToPx(5), dpToPx(5));
            drawable.setCornerRadius(dpToPx(5));
            selectedDrawable = new LayerDrawable(new Drawable[]{drawable});
        }
        if (unselectedDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // 未被选中时颜色
            drawable.setColor(0xffc8c8c8);
            drawable.setSize(dpToPx(5), dpToPx(5));
            drawable.setCornerRadius(dpToPx(5));
            unselectedDrawable = new LayerDrawable(new Drawable[]{drawable});
        }
        indicatorSpacing = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBannerBase_indicatorSpace, dpToPx(4));
        typedArray.recycle();

        bannerRecycler = new RecyclerView(context);
        PagerSnapHelper scrollSnapHelper = new PagerSnapHelper();
        // The snap helper makes each fling or drag settle with one page centered.
        scrollSnapHelper.attachToRecyclerView(bannerRecycler);
        layoutManager = createLayoutManager(context, RecyclerView.HORIZONTAL);
        bannerRecycler.setLayoutManager(layoutManager);
        bannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any non-idle state counts as user scrolling, so an auto-play tick also stands
                // aside while its own smooth scroll is running.
                userScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Only a settled state showing exactly one item counts as a page change;
                    // mid-transition states with two visible items are passed over.
                    if (layoutManager.findFirstVisibleItemPosition() == layoutManager.findLastVisibleItemPosition()) {
                        currentPosition = layoutManager.findFirstVisibleItemPosition();
                        try{
                            if (indicatorAdapter != null) {
                                // Example: with 3 items and position 7, dot 1 is selected; an
                                // empty list makes the modulo throw, which is caught here.
                                indicatorAdapter.updateSelected(currentPosition % dataList.size());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The size check keeps this modulo from dividing by zero.
                        if (itemSelectListener != null && dataList.size() != 0) {
                            itemSelectListener.onChange(currentPosition % dataList.size());
                        }
                    }
                }
                RecyclerBannerBase.this.onBannerScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerBannerBase.this.onBannerScrolled(recyclerView, dx, dy);
            }
        });

        bannerRecycler.setHasFixedSize(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bannerRecycler, lp);
        if (showIndicator) {
            indicatorRecycler = new RecyclerView(context);
            LinearLayoutManager indicatorLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            indicatorRecycler.setLayoutManager(indicatorLayout);
            indicatorAdapter = new IndicatorAdapter();
            indicatorRecycler.setAdapter(indicatorAdapter);
            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.END | Gravity.BOTTOM;
            lp2.bottomMargin = dpToPx(8);
            // indicatorPadding is still 0 during construction; setIndicatorPadding updates this
            // margin later.
            lp2.rightMargin = dpToPx(8) + indicatorPadding;
            // The dot row starts hidden even when showIndicator is true; setShowIndicator(true)
            // makes it visible.
            indicatorRecycler.setVisibility(GONE);
            addView(indicatorRecycler, lp2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playing starts on attach and stops on detach, so no tick stays pending for a detached
        // view.
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE, including INVISIBLE, pauses auto-play.
        if (visibility == View.VISIBLE) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }


    public void setAutoPlaying(boolean autoPlaying) {
        // Stopping before the flag changes matters: setPlaying does nothing once autoPlaying is
        // false, so the pending tick has to be removed first.
        if (!autoPlaying) {
            setPlaying(false);
        }
        this.autoPlaying = autoPlaying;
        setPlaying(autoPlaying);
    }

    public void setIndicatorInterval(int interval) {
        // Takes effect from the next scheduled tick; a tick already pending keeps its old delay.
        this.interval = interval;
    }

    public void setIndicatorPadding(int padding) {
        // The padding is in pixels and is added to the fixed 8 dp margin.
        indicatorPadding = padding;

        try {
            if (indicatorRecycler != null) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) indicatorRecycler.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = dpToPx(8) + padding;
                    indicatorRecycler.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemSelectListener {
        void onChange(int position);
    }

    private RecyclerBannerBase<L, A, T>.IndicatorAdapter indicatorAdapter;

    /**
     * Acts only on a change of state and only while autoPlaying is set: two calls with true still
     * leave a single pending message, and a call with false removes it.
     */
    protected synchronized void setPlaying(boolean autoPlay) {
        if (autoPlaying) {
            if (!playing && autoPlay) {
                handler.sendEmptyMessageDelayed(scrollMessage, interval);
                playing = true;
            } else if (playing && !autoPlay) {
                handler.removeMessages(scrollMessage);
                playing = false;
            }
        }

    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        // The dot row exists only if showIndicator was true at construction; otherwise this only
        // records the flag.
        if (indicatorRecycler != null) {
            indicatorRecycler.setVisibility(showIndicator ? VISIBLE : GONE);
        }
    }

    private OnItemSelectListener itemSelectListener;
    /**
     * The listener receives the data index (position modulo list size) of each settled page, and 0
     * when the first setData gets at most one item.
     */
    public void setItemSelectChangeLinstener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
    private RecyclerView indicatorRecycler;
}
