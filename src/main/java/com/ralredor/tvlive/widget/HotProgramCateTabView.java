package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.entity.program.AllProgramCateBean;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of tabs of the program library (types, or the categories of a type): a leading label
 * ("全部类型", "全部分类") and one tab per entry, scrolling across. The checked entry is shown bold
 * and in the accent colour; a tap on a tab tells the {@link TabClickListener}.
 */
public class HotProgramCateTabView extends HorizontalScrollView {
    private static final int COLOR_NORMAL = 0xFF555555;
    private static final int COLOR_CHECKED = 0xFF2469FE;

    public interface TabClickListener {
        void onTabClick(AllProgramCateBean tabBean);
    }

    private final LinearLayout tabContainer;
    private final List<AllProgramCateBean> tabs = new ArrayList<>();
    private TabClickListener tabClickListener;

    public HotProgramCateTabView(Context context) {
        this(context, null);
    }

    public HotProgramCateTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotProgramCateTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /** Shows the label and one tab per entry; a null list shows the label alone. */
    public void setTabData(String label, List<AllProgramCateBean> entries) {
        tabs.clear();
        if (entries != null) {
            tabs.addAll(entries);
        }
        tabContainer.removeAllViews();
        TextView labelView = newTab(label);
        labelView.setTextColor(COLOR_NORMAL);
        tabContainer.addView(labelView);
        for (final AllProgramCateBean entry : tabs) {
            TextView tab = newTab(entry.getName());
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(entry);
                }
            });
            tabContainer.addView(tab);
        }
        refreshChecked();
    }

    /** Checks the entry with that name and no other. */
    public void setSelectedTab(String name) {
        for (AllProgramCateBean entry : tabs) {
            entry.setChecked(TextUtils.equals(entry.getName(), name));
        }
        refreshChecked();
    }

    private void refreshChecked() {
        // The label is child 0; tab i is child i + 1.
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i + 1);
            boolean checked = tabs.get(i).isChecked();
            tab.setSelected(checked);
            tab.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
            tab.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private TextView newTab(String text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dpToPx(getContext(), 10);
        tab.setPadding(padding, 0, padding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }
}
