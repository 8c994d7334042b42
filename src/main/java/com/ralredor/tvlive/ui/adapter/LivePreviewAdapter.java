/*
 * Lists upcoming live programs as rows with a poster, a truncated channel name and title, an
 * optional detail line and an action button. The row and its button both carry the row position as
 * a tag and share one click listener, which looks the item up by that position. A button tap posts
 * a jump event through EventBus once the start time has passed by server time, or an order event
 * before that; a tap elsewhere on the row opens the program's bill detail page and reports the
 * click. pageName from setPageName sets the events' detail flag and is passed to the detail page.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.LivePreviewProgramJumpEvent;
import com.ralredor.tvlive.entity.LivePreviewProgramOrderEvent;
import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.AppointmentEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LivePreviewAdapter extends RecyclerView.Adapter<LivePreviewAdapter.LivePreviewHolder> {
    /**
     * One dp converted to whole pixels by dpToPx and used as a multiplier below; at 3 px per dp
     * the poster is 144 by 192 px with a 9 px corner radius.
     */
    private static final int density = DisplayUtil.dpToPx(GlobalApplication.appContext, 1.0F);
    private List<LivePreviewResponse.LivePreviewInfo> items = new ArrayList<>();
    private String pageName = "";

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void update(List<LivePreviewResponse.LivePreviewInfo> list) {
        // A null or empty list keeps the current items in place, but the adapter is still notified
        // and every row is rebound.
        if (list != null && !list.isEmpty()) {
            items.clear();
            items.addAll(list);
            LogUtil.debug("RecommendPageOrderBug", "update data....");
        }
        notifyDataSetChanged();
    }

    private final View.OnClickListener clickListener = view -> {
        Object tag = view.getTag(R.id.tag);
        if (tag == null) {
            return;
        }

        try {
            // The tag is the Integer position set in onBindViewHolder; a bad tag or an
            // out-of-range index throws and is caught at the end, so the tap only prints a stack
            // trace.
            int index = Integer.parseInt(tag.toString());
            LivePreviewResponse.LivePreviewInfo entity = items.get(index);
            long currentServerTime = DateUtil.getCurrentServerTime();

            // The branch is chosen by view class: a TextView tap, such as the button, chooses
            // between jump and order, and any other view opens the detail page.
            if (view instanceof TextView) {
                long startTimeMills = entity.getStartTimeMills();
                // Example: with server time 1000 and start 900 the program has begun, so a jump
                // event is posted; with a start of 1000 or later the order event is posted
                // instead.
                if (currentServerTime > startTimeMills) {
                    LivePreviewProgramJumpEvent event = new LivePreviewProgramJumpEvent(entity);
                    // The detail flag is false only when pageName is exactly 首页, so the default
                    // empty pageName gives true.
                    event.setDetail(!TextUtils.equals(pageName, "首页"));
                    EventBus.getDefault().post(event);
                } else {
                    String info = "order click, entity: " + entity;
                    LogUtil.debug("OrderFlow", info);

                    LivePreviewProgramOrderEvent event = new LivePreviewProgramOrderEvent(entity);
                    event.setDetail(!TextUtils.equals(pageName, "首页"));
                    EventBus.getDefault().post(event);
                }
            } else {
                //跳转到节目单详情页
                IntentHelper.goPlayBillAct(view.getContext(), entity.getProgramId(), pageName);
                AppointmentEventReporter.reportClickDetails(entity.getShowTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public LivePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LivePreviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_reservation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LivePreviewHolder holder, int position) {
        LogUtil.debug("RecommendPageOrderBug", "update data...., position: " + position);
        ViewGroup.LayoutParams params1 = holder.rootView.getLayoutParams();
        // Width is forced to wrap content on every bind, overriding the inflated layout.
        params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(params1);

        holder.rootView.setTag(R.id.tag, position);
        holder.rootView.setOnClickListener(clickListener);

        LivePreviewResponse.LivePreviewInfo entity = items.get(position);
        // Channel names are cut to 10 and titles to 8 by DeviceInfoUtil.truncate; the detail below
        // is cut to 5 and followed by the description, which is not truncated.
        holder.channelNameView.setText(DeviceInfoUtil.truncate(entity.getChannelName(), 10));
        holder.showTitleView.setText(DeviceInfoUtil.truncate(entity.getShowTitle(), 8));

        holder.buttonView.setText(entity.getBtnStr());
        holder.buttonView.setBackgroundResource(entity.getBtnResource());
        holder.buttonView.setOnClickListener(clickListener);
        holder.buttonView.setTag(R.id.tag, position);

        // An empty or null detail hides the whole line, description included, so a recycled row
        // does not show a previous item's line.
        if (!TextUtils.isEmpty(entity.getShowDetail())) {
            ViewUtils.showViews(holder.detailView);
            holder.detailView.setText(String.format("%1$s | %2$s",
                    DeviceInfoUtil.truncate(entity.getShowDetail(), 5), entity.getDesc()));
        } else {
            ViewUtils.hideViews(holder.detailView);
        }

        ImageLoader2.getInstance().display(holder.posterView,
                new ImageOptions.ImageOptionsBuilder()
                        .setImageUrl(entity.getAdImg())
                        .setCornerRadius(density * 3)
                        .setSize(density * 48, density * 64)
                        .setPlaceholder(R.drawable.default_image_rectangle)
                        .build());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected static class LivePreviewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private ImageView posterView;

        public AppCompatTextView channelNameView;
        public AppCompatTextView showTitleView;

        public AppCompatTextView detailView;

        public AppCompatTextView buttonView;

        public LivePreviewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.view_root);
            posterView = itemView.findViewById(R.id.iv_show_poster);
            channelNameView = itemView.findViewById(R.id.tv_program_channelName);
            showTitleView = itemView.findViewById(R.id.tv_program_showTitle);
            detailView = itemView.findViewById(R.id.tv_program_detail);
            buttonView = itemView.findViewById(R.id.tv_program_btnStr);
        }
    }
}
