package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.ui.adapter.HorizontalOperateIconAdapter;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.List;

/**
 * The row of operations icons in the middle of the home feed's header: one button per material;
 * a tap follows the material's jump (a jump that needs login goes back to the listener).
 */
public class HomeDynamicCenterView extends FrameLayout {

    public HomeDynamicCenterView(Context context) {
        this(context, null);
    }

    public HomeDynamicCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterials(final List<Material> materials, final MaterialListener listener) {
        removeAllViews();
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int buttonWidth = screenWidth / Math.max(1, Math.min(materials.size(), 5));
        HorizontalOperateIconAdapter adapter = new HorizontalOperateIconAdapter(materials, buttonWidth,
                DisplayUtil.dpToPx(getContext(), 44f));
        adapter.setOnItemChildClickListener((a, view, position) ->
                MaterialJumper.doJump(getContext(), "首页icon运营位", materials.get(position), listener));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
