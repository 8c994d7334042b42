/*
 * Provides a tab title view for the MagicIndicator navigator, built from an inflated layout with a
 * selection mask, icon and title. The navigator drives it through onSelected and onDeselected,
 * which toggle the mask and the icon's selected state. The enter and leave callbacks do nothing,
 * so the switch is instant. All content bounds report 0.
 */
package com.ralredor.tvlive.liveguide.magic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.DisplayUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class DsjLiveGuideTabView extends ConstraintLayout implements IMeasurablePagerTitleView {

    private AppCompatImageView selectedMask;
    private AppCompatImageView iconView;
    private AppCompatTextView titleView;
    private int horizontalMargin = 0;

    public DsjLiveGuideTabView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.view_dsjtv_top_tab_layout, this);
        selectedMask = findViewById(R.id.selected_mask_image);
        iconView = findViewById(R.id.tabIcon);
        titleView = findViewById(R.id.tabTitle);
        // horizontalMargin is half of the screen width minus 120 dp. For example, a 1080 px screen
        // where 120 dp converts to 360 px gives (1080 - 360) / 2 = 360.
        DisplayUtil.dpToPx(GlobalApplication.getAppContext(), 15);
        int currentScreenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppContext());
        int dp_120 = DisplayUtil.dpToPx(GlobalApplication.getAppContext(), 120);
        horizontalMargin = (currentScreenWidth - dp_120) / 2;
    }

    @Override
    public int getContentLeft() {
        return 0;
    }

    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentRight() {
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    @Override
    public void onDeselected(int index, int total) {
        // INVISIBLE rather than GONE keeps the mask's space in the layout, so the tab does not
        // resize as selection changes.
        selectedMask.setVisibility(INVISIBLE);
        iconView.setSelected(false);
    }

    /**
     * Intentionally empty, so the tab changes only in onDeselected and onSelected, with no per-frame
     * transition.
     */
    @Override
    public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {
    }

    /**
     * The counterpart of onDeselected: it shows the mask and marks the icon selected.
     */
    @Override
    public void onSelected(int index, int total) {
        selectedMask.setVisibility(VISIBLE);
        iconView.setSelected(true);
    }

    @Override
    public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {
    }
}
