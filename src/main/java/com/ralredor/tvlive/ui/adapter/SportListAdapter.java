/*
 * Flattens a map of date keys to sport event lists into one mixed list in which each key is
 * followed by its events. Keys render as date header rows and events as rows showing time, program
 * name, match description, icon, status text and background. Status and background are worked out
 * at bind time from an optional override text, the current server time and OrderManager's EPG
 * content list. onOrderRefresh writes an event's text into the matching entity and redraws the
 * list. Clicks on event rows hand the bound entity to the listener set through setItemListener.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.OnSportItemClickListener;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.event.SportOrderRefreshEvent;
import com.ralredor.tvlive.entity.sport.SportData;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixes String header keys and SportData.SportEntity rows, and getItemViewType tells them
     * apart by class. The list is rebuilt only by setGroups.
     */
    private final List<Object> items = new ArrayList<>();

    private OnSportItemClickListener itemListener = null;

    /**
     * Rows follow the map's key-set iteration order. A key with a null or empty list still gets
     * its header, with no rows under it: {A=[e1, e2], B=[]} becomes [A, e1, e2, B].
     */
    public void setGroups(Map<String, List<SportData.SportEntity>> val) {
        items.clear();
        if (val != null && !val.isEmpty()) {
            Set<String> keys = val.keySet();
            for (String k : keys) {
                items.add(k);
                List<SportData.SportEntity> v = val.get(k);
                if (v == null || v.isEmpty()) {
                    continue;
                }
                items.addAll(v);
            }
        }
        // The whole list has been replaced, so every row is redrawn.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // Null or String elements map to the header type 0, and everything else maps to the event
        // type 1.
        return object == null || object instanceof String ? 0 : 1;
    }

    /**
     * Ignores null events and entities, and an empty list.
     */
    public void onOrderRefresh(SportOrderRefreshEvent event) {
        if (event == null || event.getEntity() == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        ContentEntity contentEntity = event.getEntity();
        boolean isRefresh = false;
        for (Object item : items) {
            if (!(item instanceof SportData.SportEntity)) {
                continue;
            }
            SportData.SportEntity entity = (SportData.SportEntity) item;
            // A row matches only when channel id, match description against the content title,
            // start time and end time all agree.
            if (!TextUtils.equals(entity.getChannelId(), contentEntity.getChannelId())
                    || !TextUtils.equals(entity.getMatchDesc(), contentEntity.getTitle())
                    || entity.getStartTimeInt() != contentEntity.getStartTime()
                    || entity.getEndTimeInt() != contentEntity.getEndTime()) {
                continue;
            }
            // The stored text takes precedence in getStatusText over both the live state and the
            // reservation state. The break means only the first matching row is updated.
            entity.setTxt(event.getTxt());
            isRefresh = true;
            break;
        }
        // The list is redrawn only when some row matched.
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public void setItemListener(OnSportItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        // The holder's class, chosen in onCreateViewHolder from the view type, decides which
        // branch binds.
        if (holder instanceof SportDateHolder) {
            // 日期分组标题
            String title = object.toString();
            // Appends a space and the weekday derived from the key string. If that lookup throws,
            // the header keeps the raw key.
            try {
                title = String.format("%1s %2s", title, DateUtil.getChineseWeekdayFromString(title));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((SportDateHolder) holder).dateView.setText(title);
        } else if (holder instanceof SportEventHolder) {
            if (object instanceof SportData.SportEntity) {
                SportData.SportEntity entity = (SportData.SportEntity) object;
                SportEventHolder eventHolder = (SportEventHolder) holder;
                eventHolder.timeView.setText(entity.getStartTimeStr()); // 赛事时间
                eventHolder.nameView.setText(entity.getProgram_name()); // 节目名称
                eventHolder.descView.setText(entity.getMatchDesc()); // 场次描述
                eventHolder.statusView.setText(getStatusText(entity)); // 预约状态文字
                eventHolder.iconView.setImageResource(0);
                eventHolder.iconView.setImageResource(entity.getIconResource()); // 图标
                eventHolder.containerView.setBackgroundResource(0);
                eventHolder.containerView.setBackgroundResource(getBackgroundRes(entity)); // 背景图
                // The entity is stored on the view so that the single shared clickListener can
                // read it without looking up a position.
                eventHolder.containerView.setTag(R.id.val_item_position, entity);
                eventHolder.containerView.setOnClickListener(clickListener);
            }
        } else if (holder instanceof SportMoreHolder) {
            ((SportMoreHolder) holder).moreView.setVisibility(View.GONE);
        }

    }

    /**
     * 获取预约按钮的背景色
     */
    private int getBackgroundRes(SportData.SportEntity entity) {
        if (entity == null) {
            return R.drawable.shape_sport_list_item_subscribe;
        }
        // Only the start time is compared with server time, so every event that has started gets
        // the live background, whatever its end time.
        if (entity.getStartTimeInt() <= DateUtil.getCurrentServerTime()) {
            return R.drawable.shape_sport_list_item_live;
        }
        List<ContentEntity> contentList = OrderManager.getEpgContentList();
        if (contentList == null || contentList.isEmpty()) {
            return R.drawable.shape_sport_list_item_subscribe;
        }
        // 这里的赛事是未来的赛事
        for (ContentEntity content : contentList) {
            // A reservation match uses channel id and both times but not the title, which is
            // looser than the match in onOrderRefresh.
            if (TextUtils.equals(content.getChannelId(), entity.getChannelId())
                    && content.getStartTime() == entity.getStartTimeInt()
                    && content.getEndTime() == entity.getEndTimeInt()
            ) {
                return R.drawable.shape_sport_list_item_subscribe_succeed;
            }
        }
        return R.drawable.shape_sport_list_item_subscribe;
    }

    /**
     * Uses the same order as getBackgroundRes, except that a non-empty override text wins first.
     * An entity whose txt is "X" shows "X" even while live.
     */
    private String getStatusText(SportData.SportEntity entity) {
        if (entity == null) {
            return "预约";
        }
        if (!TextUtils.isEmpty(entity.getTxt())) {
            return entity.getTxt();
        }
        if (entity.getStartTimeInt() <= DateUtil.getCurrentServerTime()) {
            return "直播中";
        }
        List<ContentEntity> contentList = OrderManager.getEpgContentList();
        if (contentList == null || contentList.isEmpty()) {
            return "预约";
        }
        // 这里的赛事是未来的赛事
        for (ContentEntity content : contentList) {
            if (TextUtils.equals(content.getChannelId(), entity.getChannelId())
                    && content.getStartTime() == entity.getStartTimeInt()
                    && content.getEndTime() == entity.getEndTimeInt()
            ) {
                return "已预约";
            }
        }
        return "预约";
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates a date header and type 2 a "more" row; any other type inflates an event
        // row.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_sport_date, parent, false);
            return new SportDateHolder(itemView);
        }
        if (viewType == 2) {
            View itemView = LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_sport_more, parent, false);
            return new SportMoreHolder(itemView);
        }

        View itemView = LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_sport_list, parent, false);
        return new SportEventHolder(itemView);
    }


    /**
     * Shared by all event rows. A click does nothing when no listener is set or the tag is not a
     * SportEntity.
     */
    View.OnClickListener clickListener = view -> {
        Object value = view.getTag(R.id.val_item_position);
        if (value != null) {
            if (itemListener != null && value instanceof SportData.SportEntity) {
                itemListener.onItemClick((SportData.SportEntity) value);
            }
        }
    };

    public static class SportEventHolder extends RecyclerView.ViewHolder {
        // 赛事时间
        AppCompatTextView timeView;
        // 场次
        AppCompatTextView descView;
        // 节目名称
        AppCompatTextView nameView;
        // 按钮的容器
        View containerView;
        // 图标
        AppCompatImageView iconView;
        // 预约状态文本
        AppCompatTextView statusView;

        public SportEventHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tx_item_sport_list_time);
            descView = itemView.findViewById(R.id.tx_item_sport_list_desc);
            nameView = itemView.findViewById(R.id.tx_item_sport_list_name);
            containerView = itemView.findViewById(R.id.view_item_sport_list_container);
            iconView = itemView.findViewById(R.id.icon_item_sport_list);
            statusView = itemView.findViewById(R.id.tx_item_sport_list_state);
        }
    }

    public static class SportDateHolder extends RecyclerView.ViewHolder {

        AppCompatTextView dateView;

        public SportDateHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tx_item_sport_date);
        }
    }

    /**
     * onBindViewHolder hides moreView for every row of this type.
     */
    public static class SportMoreHolder extends RecyclerView.ViewHolder {

        LinearLayout moreView;

        public SportMoreHolder(@NonNull View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.layout_item_sport_more);
        }
    }
}
