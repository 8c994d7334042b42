package com.ralredor.tvlive.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's bottom tab bar: one title per tab, in a row. Tapping a tab selects it (or
 * reports a reselect); the selected title takes the selected colour. The "night" bar (VIP or a
 * dark page) shows every title in the night colour; a tab titled as the Mango or VIP tab keeps its
 * own colour when selected.
 */
public class OxTabLayout extends LinearLayout {

    /** One tab: its title and the address of its animated icon. */
    public static class TabEntity {
        public String title;
        public String jsonUrl;
    }

    public interface TabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    private static final String MGTV_TITLE = "芒果";
    private static final String VIP_TITLE = "会员专区";

    private final List<TabEntity> tabs = new ArrayList<>();
    private TabSelectListener listener;
    private int currentTab = 0;
    private boolean night = false;
    private boolean darkTheme = false;
    private int textSelectColor = 0xff2469fe;
    private int textUnselectColor = 0xff343b40;
    private int mgTvTabTextColor = 0xffffb045;
    private int vipTabTextColor = 0xfffabd73;
    private int nightTextColor = 0xff888888;

    public OxTabLayout(Context context) {
        this(context, null);
    }

    public OxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabEntity> data) {
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).title);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        refreshTabColors();
    }

    private void onTabClicked(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        currentTab = index;
        refreshTabColors();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        refreshTabColors();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        refreshTabColors();
    }

    public void setMgTvTabTextColor(int color) {
        mgTvTabTextColor = color;
        refreshTabColors();
    }

    public void setVipTabTextColor(int color) {
        vipTabTextColor = color;
        refreshTabColors();
    }

    public void setNightTextColor(int color) {
        nightTextColor = color;
        refreshTabColors();
    }

    public void setNight(boolean night) {
        this.night = night;
        refreshTabColors();
    }

    public void setDarkTheme() {
        darkTheme = true;
        refreshTabColors();
    }

    public void setLightTheme() {
        darkTheme = false;
        refreshTabColors();
    }

    public void refreshTabColors() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            TextView title = (TextView) getChildAt(i);
            String text = tabs.get(i).title;
            int color;
            if (i == currentTab) {
                if (MGTV_TITLE.equals(text)) {
                    color = mgTvTabTextColor;
                } else if (VIP_TITLE.equals(text)) {
                    color = vipTabTextColor;
                } else {
                    color = textSelectColor;
                }
            } else if (night || darkTheme) {
                color = nightTextColor;
            } else {
                color = textUnselectColor;
            }
            title.setTextColor(color);
            title.setSelected(i == currentTab);
        }
    }
}
