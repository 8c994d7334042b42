/*
 * Shows a carousel of operation materials for one site slot. The constructor matches localData
 * against OperateManager.SITE_KEYS to pick a site index, and scheduleLoad posts a request to
 * OperateManager2 on the main looper. loadMaterial filters the list by the switch config, sizes
 * the view from the first material's aspect ratio and hands the list to the base carousel. Each
 * page is drawn by bindItem through OperateManager2.showMaterial, and displays are reported under
 * the label from getTeaSite. Login and home-icon callbacks go on to the listener from setListener.
 * setWidth must be called before materials arrive, because the height is derived from the width.
 */
package com.ralredor.tvlive.widget.operate;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.banner.widget.OperateBannerBaseView;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.utils.event_report.TeaUtil;

import java.util.Iterator;
import java.util.List;

public class DsjOperateBannerView extends OperateBannerBaseView implements MaterialListener {
    /**
     * Index into OperateManager.SITE_KEYS, or -1 when nothing matched; scheduleLoad hides the view
     * for any value outside that array.
     */
    private int siteIndex;
    private MaterialListener listener;
    /**
     * Target width in pixels from setWidth; loadMaterial uses it as the layout width and as the
     * base for the height.
     */
    private int width;
    private int height;
    /**
     * Chooses which XiaoManUtil.slotTypes and placeIds entry is used; it is 0 unless set.
     */
    private int xiaomanIndex;
    /**
     * The last non-empty list given to loadMaterial, with ad-slot entries possibly removed; the
     * delayed configuration-change task passes it on.
     */
    private List<Material> materials;

    public DsjOperateBannerView(Context context) {
        this(context, null);
    }

    public DsjOperateBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The index becomes the position of the first SITE_KEYS entry equal to localData, and the
     * return only ends that search. An exception during the lookup leaves it at -1.
     */
    public DsjOperateBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        xiaomanIndex = 0;
        siteIndex = -1;
        try {
            if (!TextUtils.isEmpty(localData)) {
                for (int i = 0; i < OperateManager.SITE_KEYS.length; i++) {
                    if (TextUtils.equals(localData, OperateManager.SITE_KEYS[i])) {
                        siteIndex = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            siteIndex = -1;
        }
    }

    @Override
    public void loadHomeIcon(List<Material> materials) {
        if (listener != null) {
            listener.loadHomeIcon(materials);
        }
    }

    @Override
    public void loadLogin(Material material) {
        if (listener != null) {
            listener.loadLogin(material);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // getMaterial gives null for a position outside the carousel's current list, and then
        // nothing is reported.
        Material material = getMaterial(position);
        if (material == null) return;
        TeaUtil.reportOperationDisplay(getTeaSite(), material);
    }

    @Override
    public void bindItem(FrameLayout root, Object item) {
        if (!(item instanceof Material)) return;
        // Clearing the frame first keeps a reused page from holding the previous material's views.
        root.removeAllViews();
        Material material = (Material) item;
        // Every item shown here gets the slot type for xiaomanIndex, not only the jump-type-33
        // ones.
        material.setSite(XiaoManUtil.slotTypes[xiaomanIndex]);
        // For site indices 17 and 13 the root gets a "close" tag under a fixed numeric key before
        // showMaterial receives it.
        if (siteIndex == 17 || siteIndex == 13) {
            root.setTag(2131299052, "close");
        }
        OperateManager2.showMaterial(root, material, this, width, height, siteIndex);
    }

    /**
     * Maps siteIndex to its fixed reporting label. Indices 17 and 18 share one label, and any
     * index without a case, including -1, gives an empty string.
     */
    public String getTeaSite() {
        String site = "";
        switch (siteIndex) {
            case 11:
                site = "免广告";
                break;
            case 1:
                site = "首页腰封";
                break;
            case 2:
                site = "播放页";
                break;
            case 3:
                site = "激励视频弹窗";
                break;
            case 5:
                site = "我的banner";
                break;
            case 17:
            case 18:
                site = "退出弹窗";
                break;
            case 13:
                site = "首页弹窗";
                break;
            case 12:
                site = "短视频详情页";
                break;
        }
        return site;
    }

    @Override
    public void loadMaterial(List<Material> materials) {
        // A null or empty list leaves the view untouched: no resize, no data and no report.
        if (materials == null || materials.isEmpty()) {
            return;
        }
        this.materials = materials;
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
        // Ad-slot entries are kept only when a switch config exists and getXmShow is true.
        // Otherwise they are removed from the caller's list in place through the iterator.
        boolean hideXiaoman = true;
        CommonSwitchEntity switchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
        if (switchEntity != null && switchEntity.getXmShow()) {
            hideXiaoman = false;
        }
        Iterator<Material> iterator = materials.iterator();
        while (iterator.hasNext()) {
            Material material = iterator.next();
            // jump type 33 marks a XiaoMan ad slot
            if (material.getJumpType() == 33) {
                if (hideXiaoman) {
                    iterator.remove();
                } else {
                    material.setSite(XiaoManUtil.slotTypes[xiaomanIndex]);
                    XiaoManUtil.getInstance(getContext()).reportLog(true, XiaoManUtil.placeIds[xiaomanIndex]);
                }
            }
        }
        // If every material was an ad-slot entry and was removed, stop before reading element 0.
        if (materials.isEmpty()) {
            return;
        }
        Material material = materials.get(0);
        // Keeps the first material's aspect ratio at the configured width, in integer math: width
        // 1000 with a 750×300 material gives 1000*300/750 = 400. Multiplying first keeps the ratio
        // from truncating to 0. A non-positive side falls back to wrap_content.
        if (material.getWidth() > 0 && material.getHeight() > 0)
            height = width * material.getHeight() / material.getWidth();
        else
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Assumes the view already has layout params, as it does once it has been added to a
        // parent.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        params.height = height;
        this.setLayoutParams(params);
        setCallback(this);
        setDatas(materials);
        // Only the first material is reported here; later pages are reported through
        // onPageSelected.
        TeaUtil.reportOperationDisplay(getTeaSite(), material);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // One second after a configuration change, width is reset from the screen width minus
        // 30dp, and the stored list is passed to loadHomeIcon.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                setWidth(getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(30));
                loadHomeIcon(materials);
            }
        }, 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending loadRunnable and the handler keeps a queued load from running after
        // detach; the next scheduleLoad creates a new handler.
        if (handler != null)
            handler.removeCallbacks(loadRunnable);
        handler = null;
    }

    public void hide() {
        removeAllViews();
        setVisibility(GONE);
    }

    /**
     * Reads the carousel's current list, not the materials field, and returns null for a negative
     * or out-of-range position or an item that is not a Material.
     */
    public Material getMaterial(int playPos) {
        if (playPos < 0) {
            return null;
        }
        List<?> urls = getTempUrlList();
        if (urls == null || urls.isEmpty() || playPos >= urls.size()) {
            return null;
        }
        Object item = urls.get(playPos);
        if (item instanceof Material) {
            return (Material) item;
        }
        return null;
    }

    public void setDatas(List<Material> materials) {
        // The listener reports by position in this call's list, and the size check skips positions
        // beyond it.
        setItemSelectChangeLinstener(position -> {
            if (position < materials.size()) {
                Material material = materials.get(position);
                MiscEventReporter.reportAdMyPageShow(material.getName(), material.getJumpType());
            }
        });
        setIndicatorPadding(DisplayUtil.dpToPx(20));
        setIndicatorInterval(OperateManager.getInstance().getIndicatorInterval());
        // The indicator and auto-play turn on only with two or more materials.
        setShowIndicator(materials != null && materials.size() > 1);
        setAutoPlaying(materials != null && materials.size() > 1);
        if (materials != null && !materials.isEmpty()) {
            this.setData(materials);
        }
    }

    public void setListener(MaterialListener listener) {
        this.listener = listener;
    }

    public void setSiteIndex(int siteIndex) {
        this.siteIndex = siteIndex;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setXiaomanIndex(int xiaomanIndex) {
        this.xiaomanIndex = xiaomanIndex;
    }

    private Handler handler = null;
    /**
     * Runs on the main looper. If no listener is set, it installs the login callback from
     * OperateManager2, then requests materials for siteIndex with this view as the
     * MaterialListener.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                setListener(OperateManager2.getInstance().createLoginCallback());
            }
            OperateManager2.getInstance().loadMaterials(siteIndex, DsjOperateBannerView.this);
        }
    };

    /**
     * A site index outside SITE_KEYS hides the view without loading. The handler is created once
     * and reused, and each call posts another load.
     */
    public void scheduleLoad() {
        if (siteIndex < 0 || siteIndex >= OperateManager.SITE_KEYS.length) {
            hide();
            return;
        }
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(loadRunnable);
    }

    /**
     * Takes materials supplied directly instead of loaded: makes sure a listener exists, then runs
     * the same loadMaterial path. A null or empty list is ignored.
     */
    public void showMaterials(List<Material> materials) {
        if (materials == null || materials.isEmpty()) {
            return;
        }
        if (listener == null) {
            setListener(OperateManager2.getInstance().createLoginCallback());
        }
        loadMaterial(materials);
    }
}
