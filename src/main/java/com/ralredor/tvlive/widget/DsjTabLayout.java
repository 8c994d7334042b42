package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.tvlive.widget.tablayout.OxTabLayout;

import java.util.ArrayList;

/**
 * The sliding title strip over a ViewPager: one title per page, the page's title marked (colour,
 * size, a line under it) and kept in view; a tap on a title turns to its page. In the home page
 * the selected title is larger and the colours follow the home theme (light or dark).
 */
public class DsjTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int LIGHT_SELECTED = 0xFF222222;
    private static final int LIGHT_NORMAL = 0xFF666666;
    private static final int DARK_SELECTED = 0xFFFFFFFF;
    private static final int DARK_NORMAL = 0xCCFFFFFF;
    private static final float TEXT_SP = 15;
    private static final float HOME_SELECTED_TEXT_SP = 18;

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private String[] mTitles = new String[0];
    private int mCurrentTab;
    private float mTabPaddingPx;
    private boolean mInHome;
    private boolean mLightTheme = true;
    private String mSvTitle;
    private OxTabLayout.TabSelectListener mListener;

    public DsjTabLayout(Context context) {
        this(context, null);
    }

    public DsjTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTabPaddingPx = dp(10);
        mIndicatorPaint.setStrokeWidth(dp(2));
    }

    /** The pages to follow and their titles, one a page. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mTitles = titles != null ? titles : new String[0];
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            mCurrentTab = viewPager.getCurrentItem();
        }
        buildTabs();
    }

    public void setupTabs(ViewPager viewPager, String[] titles) {
        setViewPager(viewPager, titles);
    }

    /** Gives the pager these fragments as its pages, then follows it. */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, final ArrayList<? extends Fragment> fragments) {
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setViewPager(viewPager, titles);
    }

    public void setupWithViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity, ArrayList<? extends Fragment> fragments) {
        setViewPager(viewPager, titles, activity, fragments);
    }

    public void setOnTabSelectListener(OxTabLayout.TabSelectListener listener) {
        mListener = listener;
    }

    /** Selects the title at this index and turns the pager to its page. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= mTitles.length) {
            return;
        }
        mCurrentTab = index;
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
        updateTabStyles();
        scrollToCurrentTab();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public TextView getTabTextView(int index) {
        View tab = mTabs.getChildAt(index);
        return tab instanceof TextView ? (TextView) tab : null;
    }

    /** Renames the page at this index. */
    public void update(int index, String title) {
        if (index < 0 || index >= mTitles.length) {
            return;
        }
        mTitles[index] = title;
        TextView tab = getTabTextView(index);
        if (tab != null) {
            tab.setText(title);
            updateTabStyles();
        }
    }

    /** The title of the short-video page: shown bold among the channel titles. */
    public void setSvTitle(String title) {
        mSvTitle = title;
        updateTabStyles();
    }

    /** The space on each side of a title, in dp. */
    public void setTabPadding(float paddingDp) {
        mTabPaddingPx = dp(paddingDp);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setPadding((int) mTabPaddingPx, 0, (int) mTabPaddingPx, 0);
        }
    }

    public void setInHome(boolean inHome) {
        mInHome = inHome;
        updateTabStyles();
    }

    /** Colours for a light (dark text) or dark (light text) page, with this title selected. */
    public void updateTabColors(int currentIndex, boolean scrollToCurrent, boolean lightTheme) {
        mLightTheme = lightTheme;
        if (currentIndex >= 0 && currentIndex < mTitles.length) {
            mCurrentTab = currentIndex;
        }
        updateTabStyles();
        if (scrollToCurrent) {
            scrollToCurrentTab();
        }
    }

    private void buildTabs() {
        mTabs.removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(mTitles[i]);
            tab.setMaxLines(1);
            tab.setPadding((int) mTabPaddingPx, 0, (int) mTabPaddingPx, 0);
            tab.setOnClickListener(v -> {
                if (index == mCurrentTab) {
                    if (mListener != null) {
                        mListener.onTabReselected(index);
                    }
                } else {
                    setCurrentTab(index);
                    if (mListener != null) {
                        mListener.onTabSelected(index);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (mCurrentTab >= mTitles.length) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(mLightTheme ? (selected ? LIGHT_SELECTED : LIGHT_NORMAL) : (selected ? DARK_SELECTED : DARK_NORMAL));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected && mInHome ? HOME_SELECTED_TEXT_SP : TEXT_SP);
            boolean bold = selected || (mSvTitle != null && mSvTitle.contentEquals(tab.getText()));
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        mIndicatorPaint.setColor(mLightTheme ? LIGHT_SELECTED : DARK_SELECTED);
        invalidate();
    }

    private void scrollToCurrentTab() {
        final View tab = mTabs.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float y = getHeight() - mIndicatorPaint.getStrokeWidth();
        float inset = tab.getWidth() / 3f;
        canvas.drawLine(tab.getLeft() + inset, y, tab.getRight() - inset, y, mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != mCurrentTab) {
            mCurrentTab = position;
            updateTabStyles();
            scrollToCurrentTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
