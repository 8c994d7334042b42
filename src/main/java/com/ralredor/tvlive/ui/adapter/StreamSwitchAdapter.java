/*
 * Shows stream definition options as tags. The item at selectedIndex gets gradient-filled text and
 * a tinted rounded outline, and the others get plain text on a fixed rounded background. Styling
 * runs in a task posted to the item view, and selectIndex updates the index and rebinds every item
 * so the old and new selections both restyle. Each tag's type comes from the definition name, and
 * the login state decides the case for one name.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.channel.DefinitionEntity;
import com.ralredor.tvlive.utils.ColorUtils2;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.TagView;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.util.List;

public class StreamSwitchAdapter extends AbsRecyclerViewAdapter<DefinitionEntity, BaseRecyclerViewHolder> {
    /**
     * Compared with the adapter position captured at bind. It starts at 0, so the first item shows
     * as selected until another index is set.
     */
    private int selectedIndex = 0;


    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, DefinitionEntity data) {
        // The position is captured before posting, and the posted task compares this captured
        // value rather than a fresh one.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        if (data == null || data.getName() == null) {
            return;
        }
        // The posted task sizes the gradient from the text view's measured width and height, and
        // those are zero until the view has been measured.
        holder.itemView.post(() -> {
            String name = data.getName();
            TextView tvName = holder.findViewById(R.id.tv_channel_epg_definition);
            if (getSelectedIndex() == adapterPosition){
                int startColor;
                int endColor;
                // Each name picks a start color given as a raw resource id and an explicit end
                // color. Unknown names use the same pair as the last named case.
                switch (name) {
                    case "超清":
                        startColor = 2131099802;
                        endColor = Color.parseColor("#FFB65A");
                        break;
                    case "高清":
                        startColor = 2131099764;
                        endColor = Color.parseColor("#F16500");
                        break;
                    case "标清":
                        startColor = 2131099787;
                        endColor = Color.parseColor("#0DC1FE");
                        break;
                    default:
                        startColor = 2131099787;
                        endColor = Color.parseColor("#0DC1FE");
                        break;
                }
                int colors[] = new int[]{mContext.getResources().getColor(startColor), endColor};//需要渲染的颜色数组
                float position[] = new float[]{0, 1};//各颜色的相对位置，如果为空的话，则平均显示颜色数组的所有颜色
                // A diagonal gradient from the top-left to the bottom-right of the measured text.
                // CLAMP repeats the edge colors beyond those bounds.
                LinearGradient linearGradient = new LinearGradient(0, 0, tvName.getMeasuredWidth(), tvName.getMeasuredHeight(), colors, position, Shader.TileMode.CLAMP);
                tvName.getPaint().setShader(linearGradient);

                // The outline has a 6 dp corner radius and a 1 dp stroke in the start color. Its
                // fill is the start color passed through ColorUtils2.withAlpha with 60.
                GradientDrawable gradientDrawable = DrawableUtils.createRoundRectStroke(DisplayUtil.dpToPx(6), ColorUtils2.withAlpha(mContext.getResources().getColor(startColor), 60), DisplayUtil.dpToPx(1), mContext.getResources().getColor(startColor));
                holder.itemView.setBackgroundDrawable(gradientDrawable);
            }else{
                // A shader on the paint overrides the text color, so a recycled view that was once
                // selected has to drop its gradient before the plain color can show.
                tvName.getPaint().setShader(null);
                tvName.setTextColor(mContext.getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
                holder.itemView.setBackgroundResource(R.drawable.shape_f2f2f2_6dp_round_rect);
            }
            tvName.setText(name);
            tvName.invalidate();

            TagView tagView = holder.findViewById(R.id.tag_div);
            // 超清 maps to type 3. 高清 maps to 0 when the user is logged in or the entity does not
            // need login, and to 2 otherwise. Every other name maps to 0.
            switch (name) {
                case "超清":
                    tagView.setType(3);
                    break;
                case "高清":
                    if (LoginUserManager.getInstance().isLogin() || !data.isNeedLogin()) {
                        tagView.setType(0);
                    } else {
                        tagView.setType(2);
                    }
                    break;
                case "标清":
                    tagView.setType(0);
                    break;
                default:
                    tagView.setType(0);
                    break;

            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Out-of-range indexes are ignored. A full refresh is used because both the previous and the
     * new selected rows need re-binding.
     */
    public void selectIndex(int index) {
        if (index < 0 || index >= getItemCount()) {
            return;
        }
        setSelectedIndex(index);
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<DefinitionEntity> data) {
        super.setData(data);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }


    @Override
    public int obtainAdLayoutId() {
        return 2131493215;
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_rv_channel_epg_definition;
    }
}
