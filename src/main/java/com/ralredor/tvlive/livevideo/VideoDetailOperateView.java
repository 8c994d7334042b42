/*
 * Hosts an operational banner inside a Tangram list. On each bind that has a "material" param, it
 * discards any earlier banner and builds a fresh DsjOperateBannerView. The banner is sized to the
 * screen width less the parent card's side margins, gets the MaterialListener from the parent's
 * params, and shows the materials. A null or empty material list hides the view instead.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class VideoDetailOperateView extends FrameLayout implements ITangramViewLifeCycle {
    public VideoDetailOperateView(Context context) {
        this(context, null);
    }

    public VideoDetailOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell.hasParam("material")) {
            MaterialListener materialListener = null;
            int viewMaxWidth;
            // Any failure while reading the parent, such as a missing parent or style or a short
            // margin array, falls back to 40dp of margins. In that case the listener stays null
            // unless it was found before the failure.
            try {
                if (cell.parent.getParams().get("listener") instanceof MaterialListener) {
                    materialListener = (MaterialListener) cell.parent.getParams().get("listener");
                }
                int[] margins = cell.parent.style.margin;
                // Sums margin entries 1 and 3. With 20px each on a 1080px screen, the banner later
                // gets 1080 - 40 = 1040px.
                viewMaxWidth = margins[1] + margins[3];
            } catch (Exception e) {
                viewMaxWidth = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 40);
            }
            try {
                removeAllViews();
                List materials = (List) cell.optParam("material");
                if (materials != null && !materials.isEmpty()) {
                    setVisibility(VISIBLE);
                    DsjOperateBannerView bannerView = new DsjOperateBannerView(getContext());
                    bannerView.setSiteIndex(2);
                    // From here on, viewMaxWidth holds the banner width instead of the margin
                    // total.
                    viewMaxWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - viewMaxWidth;
                    addView(bannerView);
                    bannerView.setWidth(viewMaxWidth);
                    bannerView.setListener(materialListener);
                    bannerView.showMaterials(materials);
                } else {
                    setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
