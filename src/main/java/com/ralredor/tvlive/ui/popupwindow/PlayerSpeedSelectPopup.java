/*
 * Shows a right-side panel that lists playback speeds through PlayerSpeedSwitchAdapter, using the
 * full height of screenSize[0] and 45% of screenSize[1]. setSpeedList fills the list, and
 * setCurrentSpeed marks the active entry. Tapping a row selects it, passes its PlayerSpeedBean to
 * the registered listener, and closes the panel.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.ui.adapter.PlayerSpeedSwitchAdapter;

import java.util.List;

public class PlayerSpeedSelectPopup extends BasePopupWindow {
    RecyclerView recyclerView;
    private PlayerSpeedSwitchAdapter adapter = new PlayerSpeedSwitchAdapter();
    private PlayerSpeedSelectPopup.OnSpeedSelectListener listener;
    private LinearLayoutManager layoutManager = null;

    public PlayerSpeedSelectPopup(Context context) {
        super(context);
        setClippingEnabled(false);
        View view = getContentView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setListener(holder -> {
            // A holder that is being removed or re-laid out reports NO_POSITION, so such a tap is
            // ignored instead of indexing the adapter with -1.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // The row is marked selected before the listener is told, so reopening the same popup
            // shows the new choice.
            selectItem(position);
            PlayerSpeedBean speed = adapter.getItem(position);
            if (listener != null) {
                listener.onSpeedSelected(speed);
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_edge_menu_right_panel;
    }

    /**
     * 设置高度
     */
    @Override
    public int calcHeight(final int[] screenSize) {
        return screenSize[0];
    }

    @Override
    public int calcWidth(int[] screenSize) {
        // 45% truncated; for 2340 the width is 1053.
        return (int) (screenSize[1] * 0.45f);
    }

    public interface OnSpeedSelectListener {
        void onSpeedSelected(PlayerSpeedBean speed);
    }

    /// 设置当前倍率
    public void setCurrentSpeed(float speed) {
        if (adapter != null) {
            adapter.selectBySpeed(speed);
        }
    }

    /// 设置选中项
    public void selectItem(int position) {
        if (adapter != null) {
            adapter.selectByPosition(position);
        }
    }

    /// 设置可用倍率列表
    public void setSpeedList(List<PlayerSpeedBean> speedList) {
        // A null or empty list is ignored, and the previously set speeds stay.
        if (speedList == null || speedList.isEmpty())
            return;
        this.adapter.setData(speedList);
    }

    public void setOnSpeedSelectListener(final PlayerSpeedSelectPopup.OnSpeedSelectListener listener) {
        this.listener = listener;
    }

}
