// Stand-in for me.kratos.androidhouse.uicomponent's UltraViewPager (a renamed copy of Alibaba's
// UltraViewPager, whose served build links only against the old support library): a ViewPager
// in a RelativeLayout that can loop its pages without end, turn pages on a timer, and carry a
// page indicator. Positions given to the page listener and by getCurrentItem() are those of the
// app's adapter.
package me.kratos.androidhouse.uicomponent.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** Pages of one pass of the loop times this, times the infinite ratio, make the looped count. */
    private static final int LOOP_PASSES = 100;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private final LoopAdapter loopAdapter = new LoopAdapter();
    private boolean infiniteLoop;
    private int infiniteRatio = 1;
    private boolean autoMeasureHeight;
    private int autoScrollInterval;
    private boolean autoScrollRunning;
    private UltraViewPagerIndicator indicator;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (!autoScrollRunning || getRealCount() <= 1) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < loopAdapter.getCount() ? next : 0, true);
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPagesChanged();
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter == null ? null : loopAdapter);
        moveToLoopStart();
        if (indicator != null) {
            indicator.onPagesChanged();
        }
    }

    /** Pages in the app's adapter. */
    public int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private boolean looping() {
        return infiniteLoop && getRealCount() > 1;
    }

    private void moveToLoopStart() {
        if (looping()) {
            int middle = loopAdapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % getRealCount(), false);
        }
    }

    /** The current page of the app's adapter. */
    public int getCurrentItem() {
        int count = getRealCount();
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                int count = getRealCount();
                listener.onPageScrolled(count == 0 ? position : position % count, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int count = getRealCount();
                listener.onPageSelected(count == 0 ? position : position % count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop == infiniteLoop) {
            return;
        }
        int current = getCurrentItem();
        this.infiniteLoop = infiniteLoop;
        if (adapter != null) {
            loopAdapter.notifyDataSetChanged();
            if (looping()) {
                moveToLoopStart();
                viewPager.setCurrentItem(viewPager.getCurrentItem() + current, false);
            } else {
                viewPager.setCurrentItem(current, false);
            }
        }
    }

    public void setInfiniteRatio(int infiniteRatio) {
        this.infiniteRatio = Math.max(1, infiniteRatio);
        if (adapter != null) {
            loopAdapter.notifyDataSetChanged();
        }
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** The pager takes the height of its tallest page unless its own height is fixed. */
    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
        this.autoMeasureHeight = autoMeasureHeight;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /** Room left and right of the pages inside this view. */
    public void setScrollMargin(int left, int right) {
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        viewPager.setLayoutParams(params);
    }

    /** Padding of the pager, so that pages next to the current one show. */
    public void setItemMargin(int left, int top, int right, int bottom) {
        viewPager.setPadding(left, top, right, bottom);
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        if (viewPager != null) {
            viewPager.setClipToPadding(clipToPadding);
        }
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        super.setClipChildren(clipChildren);
        if (viewPager != null) {
            viewPager.setClipChildren(clipChildren);
        }
    }

    /** Turns to the next page every intervalMillis while the pager is shown. */
    public void setAutoScroll(int intervalMillis) {
        autoScrollInterval = intervalMillis;
        startTimer();
    }

    /** Starts (or resumes) the timed page turns set by setAutoScroll. */
    public void startTimer() {
        if (autoScrollInterval <= 0) {
            return;
        }
        handler.removeCallbacks(autoScroll);
        autoScrollRunning = true;
        handler.postDelayed(autoScroll, autoScrollInterval);
    }

    /** Stops the timed page turns. */
    public void stopTimer() {
        autoScrollRunning = false;
        handler.removeCallbacks(autoScroll);
    }

    /** Shows the adapter's pages again after its data changed. */
    public void refresh() {
        loopAdapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.onPagesChanged();
        }
    }

    /** The page indicator of this pager, made on first call. */
    public IUltraIndicatorBuilder initIndicator() {
        if (indicator == null) {
            indicator = new UltraViewPagerIndicator(getContext(), this);
        }
        return indicator;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollRunning) {
            handler.removeCallbacks(autoScroll);
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMeasureHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int tallest = 0;
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, page.getMeasuredHeight());
            }
            if (tallest > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(tallest + viewPager.getPaddingTop() + viewPager.getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The app's adapter, repeated when looping; each page is made by the app's adapter. */
    private final class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = getRealCount();
            return looping() ? count * LOOP_PASSES * infiniteRatio : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int count = getRealCount();
            adapter.destroyItem(container, count == 0 ? position : position % count, object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            int count = getRealCount();
            return adapter.getPageWidth(count == 0 ? position : position % count);
        }
    }
}
