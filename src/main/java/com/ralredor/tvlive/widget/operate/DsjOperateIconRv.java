/*
 * Shows operation icons for one site slot in a horizontal RecyclerView. The caller sets margin and
 * show count, then calls loadSite, which stores a completion listener and the site index and runs
 * refreshLayout. refreshLayout derives the item width and minimum icon size from the screen width,
 * then asks OperateManager2 for that site's materials with this view as the MaterialListener.
 * Materials passed to loadMaterial replace the shared list, trigger the load listener, show the
 * view and build or refresh a HorizontalOperateIconAdapter. Tapping an item child jumps through
 * MaterialJumper. The login and home-icon callbacks do nothing.
 */
package com.ralredor.tvlive.widget.operate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.ui.adapter.HorizontalOperateIconAdapter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DsjOperateIconRv extends RecyclerView implements MaterialListener {
    private int siteIndex;
    /**
     * A float, so a value such as 4.5 splits the width into four and a half item widths.
     */
    private float showCount;
    /**
     * In dp, subtracted from the screen width in refreshLayout.
     */
    private int margin;
    private int itemWidth;
    /**
     * Set on the first refreshLayout and kept afterwards, even if itemWidth changes.
     */
    private int iconMinSize;

    /**
     * One list instance for the view's lifetime: loadMaterial clears and refills it, and the
     * adapter is built on it.
     */
    private final List<Material> materials;
    private MaterialListener listener;
    private HorizontalOperateIconAdapter adapter;
    private CommonSwitchEntity switchEntity;
    private OnLoadCompleteListener loadListener;

    public DsjOperateIconRv(@NonNull Context context) {
        this(context, null);
    }

    public DsjOperateIconRv(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjOperateIconRv(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.siteIndex = -1;
        this.showCount = 1;
        this.margin = 0;
        materials = new ArrayList<>();
        listener = null;
        adapter = null;
        setRecycledViewPool(new RecycledViewPool());
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    /**
     * Returns without loading for a site index outside SITE_KEYS or a non-positive show count.
     * Above four items, the width minus the current padding is divided by showCount, and the 10*
     * and /10 cancel out: 1000 px, no padding and a count of 5 give 200. At four or fewer, a
     * margin under 30 dp adds side padding of half the shortfall, so margin 10 gives 10 dp per
     * side, and the remaining width is divided by showCount.
     */
    private void refreshLayout() {
        if (siteIndex < 0 || siteIndex >= OperateManager.SITE_KEYS.length || showCount <= 0) {
            return;
        }
        int width = DisplayUtil.getScreenWidth(getContext());
        if (margin > 0) {
            width = width - DisplayUtil.dpToPx(getContext(), margin);
        }
        if (showCount > 4) {
            itemWidth = (int) ((10 * (width - getPaddingLeft() - getPaddingRight())) / showCount / 10);
        } else {
            if (margin < 30) {
                int padding = DisplayUtil.dpToPx(getContext(), (30 - margin) / 2f);
                setPadding(padding,
                        getPaddingTop(),
                        padding,
                        getPaddingBottom());
                width = width - padding * 2;
            }
            itemWidth = (int) (width / showCount);
        }
        // The smaller of 42 dp and the item width, so an icon never exceeds its slot.
        if(iconMinSize == 0) {
            iconMinSize = Math.min(DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 42), itemWidth);
        }
        if (listener == null) {
            setListener(OperateManager2.getInstance().createLoginCallback());
        }
        OperateManager2.getInstance().loadMaterials(siteIndex, this);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addMaterial(Material material) {
        if (material == null) {
            return;
        }
        materials.add(material);
        adapter.notifyDataSetChanged();
    }

    public String getTeaSite() {
        String teaSite = "";
        switch (siteIndex) {
            case 16:
                teaSite = "赚赚中间icon";
                break;
        }
        return teaSite;
    }

    /**
     * Stores the listener and site before refreshLayout, because refreshLayout reads siteIndex and
     * loadMaterial calls loadListener.
     */
    public void loadSite(int site,OnLoadCompleteListener listener) {
        loadListener = listener;
        setSiteIndex(site);
        refreshLayout();
    }

    @Override
    public void loadMaterial(List<Material> materials) {
        if (materials == null || materials.isEmpty()) {
            if (this.materials.isEmpty()) {
                setVisibility(GONE);
                return;
            }
        }
        this.materials.clear();
        if (materials != null) {
            this.materials.addAll(materials);
        }
        // An error thrown by the load listener is only logged, so the view is still shown and the
        // adapter still set up.
        try {
            if (loadListener != null) loadListener.onLoadComplete();
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        setVisibility(VISIBLE);
        try {
            // The switch config is fetched once and then cached; a failure is logged and leaves it
            // null.
            if (switchEntity == null) {
                switchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        setupAdapter();
    }

    /**
     * The first call builds the adapter with the current itemWidth, iconMinSize and report label.
     * Later calls only pass the list to setNewData, so size changes made after the first load
     * never reach an existing adapter.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new HorizontalOperateIconAdapter(materials, itemWidth, iconMinSize);
            adapter.setReportSource(getTeaSite());
            setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the adapter's own data and ignores positions past its end before
                    // jumping with a fixed source label.
                    List<Material> materials = DsjOperateIconRv.this.adapter.getData();
                    if (materials.isEmpty() || position >= materials.size()) {
                        return;
                    }
                    Material material = materials.get(position);
                    MaterialJumper.doJump(view.getContext(), "赚赚list", material, null);
                }
            });
        } else {
            adapter.setNewData(materials);
        }
    }

    @Override
    public void loadLogin(Material material) {

    }

    @Override
    public void loadHomeIcon(List<Material> materials) {

    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setListener(MaterialListener listener) {
        this.listener = listener;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setShowCount(float showCount) {
        this.showCount = showCount;
    }

    public void setSiteIndex(int siteIndex) {
        this.siteIndex = siteIndex;
    }

    /**
     * Accepts the value and ignores it.
     */
    public void setXiaomanIndex(int xiaomanIndex) {

    }

    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }
}
