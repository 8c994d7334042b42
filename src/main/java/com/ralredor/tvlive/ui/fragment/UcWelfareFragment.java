/*
 * Shows a grid of tiles built from Material objects passed in the fragment arguments. onCreateView
 * inflates the root layout once, reuses it afterwards and calls loadData each time. loadData
 * clears the root and the list, collects Material values stored under keys "0" to "7", removes
 * those with jump type 32, and adds one tile per remaining material. Each tile goes into the first
 * horizontal row of the root that has room, and new rows are created on demand. Tapping a tile
 * reads its Material from a view tag and passes it to MaterialJumper, with a login callback that
 * is supplied only when login is still relevant.
 */
package com.ralredor.tvlive.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.DsjImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UcWelfareFragment extends CommonFragment {

    /**
     * Kept across onCreateView calls so the inflated layout is reused; findOrCreateRow casts it to
     * LinearLayout, so the layout root must be one.
     */
    private View rootView;

    /**
     * Fetched on the first loadData and kept; if the fetch throws, the error is logged and the
     * value stays null, so the next loadData tries again.
     */
    private CommonSwitchEntity switchEntity;

    /**
     * Rebuilt on every loadData, in the order of the argument keys.
     */
    private final List<Material> materials = new ArrayList<>();
    /**
     * One listener is shared by all tiles; it finds which material was tapped through the tag that
     * addMaterialView sets under R.id.a4_.
     */
    private final View.OnClickListener materialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Object materialObj = v.getTag(R.id.a4_);
                // Views without that tag are ignored silently.
                if(materialObj == null) {
                    return;
                }
                Material material = (Material) materialObj;
                // The catch also covers a tag that is not a Material, which fails the cast; the
                // error is only logged.
                MaterialJumper.doJump(v.getContext(), "福利中心", material, getCallback2(material));
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bn, container, false);
        }
        // loadData runs on every view creation, so the grid is rebuilt from the arguments each
        // time instead of keeping the earlier tiles.
        loadData();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadData() {
        // Removing the old rows first keeps a rebuild from duplicating tiles.
        if(rootView instanceof LinearLayout) {
            ((LinearLayout) rootView).removeAllViews();
        }
        materials.clear();
        try {
            if (switchEntity == null) {
                switchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only keys "0" through "7" are read, so at most eight materials are used. Missing
            // keys and non-Material values are skipped; for example, arguments with keys "0" and
            // "2" give two materials in that order.
            for (int i = 0; i < 8; i++) {
                String key = String.valueOf(i);
                if(bundle.containsKey(key)) {
                    Object value = bundle.get(key);
                    if(value instanceof Material) {
                        materials.add((Material) value);
                    }
                }
            }
        }
        if(materials.isEmpty()) {
            return;
        }
        // Walking backwards means each removal cannot shift entries that have not been checked
        // yet.
        for (int i = materials.size() - 1; i >= 0; i--) {
            Material material = materials.get(i);

            if(material.getJumpType() == 32)
                materials.remove(material);
        }

        addAllMaterials();
    }

    private void addAllMaterials() {
        for (Material m : materials)
            addMaterialView(m);
    }

    private void addMaterialView(Material m) {
        if (null == m) {
            return;
        }
        // The row is obtained before the skip check.
        LinearLayout layout = findOrCreateRow();
        if (null == layout) {
            return;
        }
        if(isSkipJump(m, layout))
            return;

        View view = View.inflate(getContext(), R.layout.l4, null);
        // Four tiles share the screen width after 30 × dp1 is reserved. For example, a 1080 px
        // screen with dp1 = 3 gives (1080 − 90) / 4 = 247 with integer division.
        int itemWidth = (DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - dp1 * 30) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(view, lp);

        AppCompatTextView textView = view.findViewById(R.id.ts);
        textView.setText(m.getName());

        // The tag is the only link from the tile back to its material for the click listener.
        view.setTag(R.id.a4_, m);

        if(m.getJumpType() == 32)
            view.setOnClickListener(null);
        else
            view.setOnClickListener(materialClickListener);

        DsjImageView imageView = view.findViewById(R.id.tr);
        if (null != imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The same 44 dp value, converted to pixels, is passed for both size arguments.
            int radius = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 44.0f);
            imageView.loadImage(m.getPicUrl(), radius, radius);
        }
    }

    // Rows hold up to four items; a new horizontal row is added when none has room.
    private LinearLayout findOrCreateRow() {
        LinearLayout target = null;
        LinearLayout root = (LinearLayout) rootView;
        int childCount = root.getChildCount();
        if (childCount > 0) {
            // The first LinearLayout child in order with fewer than four children wins, so earlier
            // rows fill before later ones; children that are not LinearLayouts are ignored.
            for (int i = 0; i < childCount; i++) {
                View o = root.getChildAt(i);
                if (o instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) o;
                    if (layout.getChildCount() < 4) {
                        target = layout;
                        break;
                    }
                }
            }
        }
        try {
            Context context = getContext();
            // Without a context no row is created and null is returned, and addMaterialView then
            // drops the material.
            if (null == target && null != context) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Each new row spans the full width and is 84 dp tall.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 84.0f));
                root.addView(row, lp);
                target = row;
            }
        } catch (Exception e) {
        }
        return target;
    }

    /**
     * Created on first need and reused for every material; it holds no per-material state because
     * loadLogin receives the material.
     */
    private MaterialListener materialCallback = null;

    private MaterialListener getCallback2(Material m) {
        if (null == m)
            return null;

        boolean isLogin = LoginUserManager.getInstance().isLogin();
        // A logged-in user opening a material that does not need login gets no callback.
        // Otherwise, when the user is not logged in or the material needs login, the shared
        // callback is returned.
        if(isLogin && !m.isNeedLogin())
            return null;

        if (null == materialCallback) {
            materialCallback = new MaterialListener() {
                @Override
                public void loadMaterial(List<Material> ms) {
                }

                @Override
                public void loadHomeIcon(List<Material> ms) {
                }

                @Override
                public void loadLogin(Material m) {
                    // The material is cached under the current channel before the type-61 login
                    // event is posted.
                    OperateManager2.getInstance().cacheMaterial(OperateManager2.getInstance().getChannel(), m);
                    MaterialLoginEvent event = new MaterialLoginEvent(m);
                    event.setType(61);
                    EventBus.getDefault().post(event);
                }
            };
        }
        return materialCallback;
    }

    private boolean isSkipJump(Material m, ViewGroup layout) {
        // Only jump type 38 is skipped; the layout argument plays no part in the result.
        return null != m && 38 == m.getJumpType();
    }
}
