/*
 * Builds the coin drops for the generic WaterView base. Each TempCoinBean becomes an
 * item_free_coin view showing its source, amount and icon, and a tap passes the bean and view to
 * the base's collectView. When the base reports an item finished, the id and coin amount go to the
 * registered CoinTouchListener along with the endAnim flag. Insertion is refused while either the
 * used or the pending list holds entries, and rows hold four views with a vertical bias of 0.65.
 */
package com.ralredor.tvlive.widget.waterview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.HomeTabConfigManager;

public class CoinWaterView extends WaterView<MineCoinResponse.TempCoinBean> {

    /**
     * Optional; while it is null, finished items are still handled by the base but no callback
     * fires.
     */
    private CoinTouchListener touchListener;

    public CoinWaterView(@NonNull Context context) {
        super(context);
    }

    @Override
    public View createView(MineCoinResponse.TempCoinBean bean) {

        View view = inflater.inflate(getWaterDropViewLayoutResId(), this, false);
        view.setOnClickListener(v -> collectView(bean, v));

        ImageView icon = view.findViewById(R.id.iv_coin_icon);
        TextView price = view.findViewById(R.id.tv_coin_price);
        TextView title = view.findViewById(R.id.tv_coin_orgin);

        title.setText(bean.getFrom());
        // A configured coin icon URL wins, with icon_coin as the fallback given to loadImage; an
        // empty URL skips loading and shows icon_coin directly.
        String coinIcon = HomeTabConfigManager.getInstance().getCoinIcon();
        if (!TextUtils.isEmpty(coinIcon)) {
            DeviceInfoUtil.loadImage(icon, new ImageSource(coinIcon), 0, 0, 0, 0, R.drawable.icon_coin);
        } else {
            icon.setImageResource(R.drawable.icon_coin);
        }
        price.setText(String.valueOf(bean.getCoin()));
        return view;
    }

    @Override
    protected void onItemFinished(MineCoinResponse.TempCoinBean bean, boolean endAnim) {
        super.onItemFinished(bean, endAnim);
        if (touchListener != null) {
            touchListener.onCoinTouched(bean.getId(), bean.getCoin(), endAnim);
        }
    }

    @Override
    protected boolean isInsertProhibited() {
        // True as soon as either list is non-null and non-empty, so inserting is only allowed once
        // both are null or empty.
        return (usedData != null && !usedData.isEmpty()) || (pendingData != null && !pendingData.isEmpty());
    }

    public void setCoinGetTouchCallback(CoinTouchListener l) {
        touchListener = l;
    }

    @LayoutRes
    private int getWaterDropViewLayoutResId() {
        return R.layout.item_free_coin;
    }

    @Override
    protected int getRowViewNum() {
        return 4;
    }

    @Override
    protected float getVerticalBias() {
        return 0.65f;
    }

    public interface CoinTouchListener {
        /**
         * 用于监听点击事件
         *
         * @param id    返回唯一id
         * @param coin  返回金币数
         */
        void onCoinTouched(String id, int coin, boolean start);
    }

}
