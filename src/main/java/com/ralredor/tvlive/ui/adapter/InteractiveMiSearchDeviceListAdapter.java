/*
 * Binds each discovered device's alias and IP into a shared row layout and turns the row's status
 * label into a connect button. A tap changes that label to the connecting text, remembers it in
 * clickedView and passes the row's DeviceInfo to the listener set through setListener2.
 * resetClickedView later puts the connect text back on that one remembered label. While no
 * listener is set, taps do nothing and the label text is left as it is.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.tvinstall.device.DeviceInfo;

@SuppressLint("SetTextI18n")
public class InteractiveMiSearchDeviceListAdapter extends BaseRecyclerViewAdapter<DeviceInfo, BaseRecyclerViewHolder> {
    private DeviceSelectListener listener;
    private TextView clickedView;

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, DeviceInfo entity) {
        TextView tvAlias = (TextView) holder.findViewById(R.id.tv_alias);
        TextView tvIp = (TextView) holder.findViewById(R.id.tv_ip);
        TextView tvConnect = (TextView) holder.findViewById(R.id.tv_status);

        //清除图标的左边距
        try {
            // Any failure here, such as the icon view being absent or its layout params not being
            // margin params, is swallowed, so the texts below are still set.
            ImageView imageView = (ImageView) holder.findViewById(R.id.iv_last_connected_device);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            mp.leftMargin = 0;
            mp.setMarginStart(0);
        } catch (Exception e) {

        }

        tvAlias.setText(entity.alias);
        tvIp.setText(entity.ip);
        // Each bind writes the connect text again, so a recycled row that was showing the
        // connecting text is reset.
        tvConnect.setText("连接设备");
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    if (v instanceof TextView) {
                        // Only the most recently tapped label is kept; a label tapped earlier is
                        // no longer reached by resetClickedView.
                        clickedView = (TextView) v;
                        clickedView.setText("连接中..");
                    }
                    getListener().onSelect(entity);
                }
            }
        });
    }

    public DeviceSelectListener getListener() {
        return listener;
    }

    public void resetClickedView() {
        if (clickedView != null) {
            clickedView.setText("连接设备");
        }
    }

    public void setListener2(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View v) {
        return new BaseRecyclerViewHolder(v);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.list_item_interactive_searched_device_list;
    }


    public interface DeviceSelectListener {
        void onSelect(DeviceInfo deviceInfo);
    }
}
