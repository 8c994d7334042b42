/*
 * Shows watch history in a RecyclerView, split by each entry's utime in seconds into two groups:
 * the last seven days, and seven to thirty days back. Each group is preceded by a header row.
 * addHistoryItems sorts entries into recentHistory or olderHistory, and every change to those
 * lists goes through rebuildList, which flattens them with headers into items, the list the
 * RecyclerView reads. In edit mode, taps toggle each row's check flag and post a
 * HistorySelectAllEvent. removeCheckedIds or delete then drop checked rows and rebuild. Outside
 * edit mode, a row tap opens playback for its channel.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelHistory;
import com.ralredor.tvlive.entity.TypeHistory;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.HistorySelectAllEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Flattened display list: plain TypeHistory objects are header rows (view type 0) and
     * ChannelHistory objects are entries (view type 1); only rebuildList fills it, so positions
     * here are the adapter positions.
     */
    private List<TypeHistory> items = new ArrayList<>();
    /**
     * Entries with utime at or after sevenDayCutoff; delete and removeCheckedIds remove from this
     * group and olderHistory, and items is rebuilt from both.
     */
    private List<ChannelHistory> recentHistory = new ArrayList<>();
    private List<ChannelHistory> olderHistory = new ArrayList<>();
    /**
     * Decides whether tapping a row toggles its check or starts playback, and whether the check
     * view is shown.
     */
    private boolean editMode = false;
    /**
     * Both cutoffs are in seconds, fixed when the adapter is built, so the grouping does not shift
     * while the adapter lives.
     */
    private long sevenDayCutoff = 0L, thirtyDayCutoff = 0L;
    /**
     * Poster corner radius in pixels, computed on the first bind because zero means not yet set.
     */
    private int cornerRadius;
    private int imageWidth = 0, imageHeight = 0;
    /**
     * Created once on first bind and reused for every row's time text.
     */
    private SimpleDateFormat dateFormat = null;
    /**
     * Passed through unchanged to the playback screen when a row is opened.
     */
    private String source = null;

    public HistoryAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
        // Server time is in milliseconds, so dividing by 1000 gives seconds to match utime; for
        // example, at 1,000,000 s the seven-day cutoff is 1,000,000 - 604,800 = 395,200.
        this.sevenDayCutoff = DateUtil.getCurrentServerTime() / 1000 - 7 * 24 * 60 * 60;
        this.thirtyDayCutoff = DateUtil.getCurrentServerTime() / 1000 - 30 * 24 * 60 * 60;
        imageHeight = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 70.0F);
        // Keeps a 130:75 poster ratio; a 70dp height of 210px at density 3 gives a width of 130 *
        // 210 / 75 = 364px.
        imageWidth = 130 * imageHeight / 75;
    }

    /**
     * Rebuilds items from the two groups and refreshes the whole list; an empty group gets no
     * header. For example, two recent entries and one older entry give five rows: header, recent,
     * recent, header, older.
     */
    private void rebuildList() {
        items.clear();
        if (!recentHistory.isEmpty()) {
            TypeHistory recentHeader = new TypeHistory();
            recentHeader.setChannelName("七天内");
            items.add(0, recentHeader);
            items.addAll(recentHistory);
        }
        if (!olderHistory.isEmpty()) {
            TypeHistory olderHeader = new TypeHistory();
            olderHeader.setChannelName("更早");
            items.add(olderHeader);
            items.addAll(olderHistory);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the checked entries in both groups and posts whether every entry is checked along
     * with that count, so a select-all control can follow the list.
     */
    private synchronized void postSelectionState() {
        int size = items.size();
        // A list of zero or one rows has no entry that could be checked, since any entry comes
        // with its header.
        if (size <= 1) {
            return;
        }
        int sum = 0;
        if (!recentHistory.isEmpty()) {
            for (ChannelHistory ch : recentHistory) {
                sum += ch.isCheck() ? 1 : 0;
            }
        }
        if (!olderHistory.isEmpty()) {
            for (ChannelHistory ch : olderHistory) {
                sum += ch.isCheck() ? 1 : 0;
            }
        }
        // With three entries and all three checked, this posts (true, 3); with one checked it
        // posts (false, 1).
        HistorySelectAllEvent event = new HistorySelectAllEvent(sum == getHistoryCount(), sum);
        EventBus.getDefault().post(event);
    }

    /**
     * Shared by every row's root view and check view; the row is found again through the position
     * tag set in onBindViewHolder.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.list_position);
            if (tag == null) {
                return;
            }
            int position = -1;
            try {
                position = Integer.parseInt(tag.toString());
            } catch (Exception e) {
                LogUtil.i(e);
            }
            // A tag that fails to parse leaves position at -1, and stale or header positions are
            // dropped here or just below.
            if (position < 0 || position >= items.size()) {
                return;
            }

            if (!(items.get(position) instanceof ChannelHistory)) {
                return;
            }
            ChannelHistory item = (ChannelHistory) items.get(position);

            switch (v.getId()) {
                case R.id.root_layout: {
                    // In edit mode a tap on the row body behaves like a tap on its check view.
                    if (editMode) {
                        item.setCheck(!item.isCheck());
                        HistoryAdapter.this.notifyItemChanged(position);
                        postSelectionState();
                    } else {
                        ChannelEntity entity = item.getEntity();
                        // Without a channel entity there is nothing to play, so the user gets a
                        // toast instead.
                        if (entity == null) {
                            ToastUtil.showToast("查询节目失败,请联系客服!");
                            return;
                        }
                        IntentHelper.goPlayActivityReal(context, entity, source);
                    }
                    break;
                }
                // The check view toggles even outside edit mode, though it is only visible in edit
                // mode.
                case R.id.check_view: {
                    item.setCheck(!item.isCheck());
                    HistoryAdapter.this.notifyItemChanged(position);
                    postSelectionState();
                    break;
                }
            }
        }
    };

    /**
     * Removes checked entries from their groups and rebuilds the list; unlike removeCheckedIds, it
     * returns no ids and posts no selection event.
     */
    public void delete() {
        if (items.isEmpty()) {
            return;
        }
        boolean checked = false;
        for (int i = items.size() - 1; i >= 0; --i) {
            TypeHistory item = items.get(i);
            if (item instanceof ChannelHistory) {
                ChannelHistory his = (ChannelHistory) item;
                if (his.isCheck()) {
                    checked = true;
                    // Picks the group by the same utime test addHistoryItems used, so the entry is
                    // removed from the list that holds it.
                    if (his.getUtime() >= sevenDayCutoff) {
                        recentHistory.remove(his);
                    } else {
                        olderHistory.remove(his);
                    }
                }
            }
        }
        // The rebuild is skipped when nothing was checked, which avoids a needless full refresh.
        if (checked) {
            rebuildList();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        boolean isType = false;
        try {
            TypeHistory item = items.get(position);
            if (item instanceof ChannelHistory) {
                isType = true;
            }
        } catch (Exception e) {
            // An out-of-range position falls back to the entry type rather than throwing.
            return 1;
        }
        return isType ? 1 : 0;
    }

    /**
     * Appends entries to the two groups without removing earlier ones or duplicates, then
     * rebuilds. Null or empty input changes nothing.
     */
    public void addHistoryItems(List<ChannelHistory> vList) {
        if (vList == null || vList.isEmpty()) {
            return;
        }
        for (ChannelHistory his : vList) {
            long utime = his.getUtime();
            // Entries older than thirty days are dropped; for example, with a 30-day cutoff of
            // 1,000 and a 7-day cutoff of 2,000, utime 500 is skipped, 1,500 goes to olderHistory
            // and 2,500 to recentHistory.
            if (utime < thirtyDayCutoff) {
                continue;
            }
            if (utime >= sevenDayCutoff) {
                recentHistory.add(his);
            } else {
                olderHistory.add(his);
            }
        }
        rebuildList();
    }

    /**
     * Removes every checked entry and returns their channel ids, recent group first, each group in
     * reverse list order because of the backward walk.
     */
    public List<String> removeCheckedIds() {
        List<String> checkedChannelIds = new ArrayList<>();
        boolean removed = false;
        if (!recentHistory.isEmpty()) {
            // Walking from the end means removing an entry does not shift the indexes still to be
            // visited.
            for (int i = recentHistory.size() - 1; i >= 0; --i) {
                ChannelHistory his = recentHistory.get(i);
                if (his.isCheck()) {
                    checkedChannelIds.add(his.getChannelId());
                    recentHistory.remove(his);
                    removed = true;
                }
            }
        }
        if (!olderHistory.isEmpty()) {
            for (int i = olderHistory.size() - 1; i >= 0; --i) {
                ChannelHistory his = olderHistory.get(i);
                if (his.isCheck()) {
                    checkedChannelIds.add(his.getChannelId());
                    olderHistory.remove(his);
                    removed = true;
                }
            }
        }
        if (removed) {
            rebuildList();
            // Tells listeners that nothing is selected now, since the checked entries are gone.
            EventBus.getDefault().post(new HistorySelectAllEvent(false, 0));
        }
        return checkedChannelIds;
    }

    public int getHistoryCount() {
        return recentHistory.size() + olderHistory.size();
    }

    /**
     * Sets every entry's check flag and rebuilds so all rows redraw; no selection event is posted
     * here.
     */
    public void setAllChecked(boolean checked) {
        if (!recentHistory.isEmpty()) {
            for (ChannelHistory ch : recentHistory) {
                ch.setCheck(checked);
            }
        }
        if (!olderHistory.isEmpty()) {
            for (ChannelHistory ch : olderHistory) {
                ch.setCheck(checked);
            }
        }
        rebuildList();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryAdapter.TypeHolder) {
            final HistoryAdapter.TypeHolder typeHolder = (HistoryAdapter.TypeHolder) holder;
            typeHolder.headerText.setText(items.get(position).getChannelName());
        } else if (holder instanceof ChannelHolder) {
            ChannelHolder chHolder = (ChannelHolder) holder;
            TypeHistory item = items.get(position);
            // dpToPx needs the application instance, so the radius is computed here on first use
            // rather than in the constructor.
            if (cornerRadius == 0) {
                cornerRadius = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6.0F);
            }
            if (item instanceof ChannelHistory) {
                ChannelHistory channelHistory = (ChannelHistory) item;
                chHolder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // The position tag is what itemClickListener reads to find this row's entry, so it
                // must be refreshed on every bind as holders are recycled.
                chHolder.checkView.setTag(R.id.list_position, position);
                chHolder.checkView.setSelected(channelHistory.isCheck());
                String url = channelHistory.getUrl();
                // GIF posters go through the GIF loader with no corner radius; all other URLs,
                // including an empty one, go through ImageLoader2 with the fixed poster size,
                // center crop, placeholder and rounded corners.
                if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(chHolder.posterImage, url, 0);
                } else {
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    AppCompatImageView posterImage = chHolder.posterImage;
                    ImageOptions.Builder builder = new ImageOptions.Builder();
                    builder.url(url);
                    builder.size(imageWidth, imageHeight);
                    builder.centerCrop(true);
                    builder.circleCrop(false);
                    builder.placeholder(R.drawable.ic_default_v_poster_small);
                    builder.target(new ImageViewTarget(chHolder.posterImage));
                    builder.radius(cornerRadius);
                    imageLoader.load(posterImage, builder.build());
                }
                chHolder.titleText.setText(channelHistory.getChannelName());
                if (dateFormat == null) {
                    dateFormat = DateUtil.getMonthDayTimeSecondsFormat();
                }
                // utime is in seconds and Date expects milliseconds.
                chHolder.timeText.setText(dateFormat.format(new Date(channelHistory.getUtime() * 1000L)));
                // The root view carries the same position tag, so a tap on the row body resolves
                // to this entry.
                chHolder.deleteView.setTag(R.id.list_position, position);
                chHolder.deleteView.setOnClickListener(itemClickListener);
                chHolder.checkView.setOnClickListener(itemClickListener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int typ) {
        // Type 0 is a header row; any other type gets the entry layout.
        if (typ == 0) {
            return new HistoryAdapter.TypeHolder(LayoutInflater.from(context).inflate(R.layout.layout_offline_history_type_item,
                    parent, false));
        } else {
            return new HistoryAdapter.ChannelHolder(LayoutInflater.from(context).inflate(R.layout.layout_offline_download_channel_item,
                    parent, false));
        }
    }

    /**
     * Switching mode in either direction clears every check, so no selection carries over into or
     * out of edit mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!recentHistory.isEmpty()) {
            for (ChannelHistory ch : recentHistory) {
                ch.setCheck(false);
            }
        }
        if (!olderHistory.isEmpty()) {
            for (ChannelHistory ch : olderHistory) {
                ch.setCheck(false);
            }
        }
        rebuildList();
        notifyDataSetChanged();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        AppCompatImageView checkView;
        AppCompatImageView posterImage;
        AppCompatTextView titleText;
        AppCompatTextView timeText;
        View deleteView;

        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.check_view);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.time);
            // The root layout is the view whose id itemClickListener treats as a tap on the row
            // body.
            deleteView = itemView.findViewById(R.id.root_layout);
        }
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        AppCompatTextView headerText;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
        }
    }
}
