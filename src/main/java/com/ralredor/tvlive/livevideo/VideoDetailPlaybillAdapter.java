/*
 * Adapter for the playbill rows of one channel. bindData loads the channel's playbills, and
 * bindHolder styles each row through ProgramItemBinder. The check flag stored on each
 * ContentEntity marks the highlighted row. setCurEpg and the two updateCheckState overloads
 * rewrite those flags by matching entry identity, equal start times, or which programme covers the
 * current server time. Each method returns an index for callers to scroll or focus to. A flag set
 * by bindData makes the first bound replay row after each load send one show report.
 */
package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.ReviewH5EventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.widget.PlayingAnimView;

public class VideoDetailPlaybillAdapter extends BaseRecyclerViewAdapter<ContentEntity, BaseRecyclerViewHolder> {
    private ChannelEntity channel;
    private ContentEntity curEpg;
    /**
     * Passed to ProgramItemBinder for every row. It stays true until setSupportPlayback changes
     * it.
     */
    private boolean isSupportPlayback = true;
    //标记播单列表初次加载和playbill被动刷新
    private boolean isNewPlayBillList;

    @Override
    public int obtainLayoutId() {
        return R.layout.item_vd_playbill;
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, ContentEntity item) {
        TextView timeTv = (TextView) holder.findViewById(R.id.tv_time);
        View status = holder.findViewById(R.id.image_program_status);
        MarqueeTextView titleTv = (MarqueeTextView) holder.findViewById(R.id.tv_show_name);
        TextView tagTv = (TextView) holder.findViewById(R.id.tv_playbill_tag);
        PlayingAnimView playingAnimView = (PlayingAnimView) holder.findViewById(R.id.vie_playing_anim);
        // Only checked rows get a running marquee on their title.
        ProgramItemBinder.bindProgramState(item, item.isChecked(), isSupportPlayback, timeTv, status, titleTv, tagTv, playingAnimView);
        titleTv.setMarqueeEnable(item.isChecked());
        // The report fires once per bindData, for the first bound row whose tag text contains
        // "回看". The flag is then cleared, so later binds and scrolling do not report again.
        if (isNewPlayBillList && tagTv.getText().toString().contains("回看")) {
            isNewPlayBillList = false;
            //过滤正在回看的节目进行上报
            if (TextUtils.isEmpty(item.getChannelName()) && getChannel() != null) {
                item.setChannelName(getChannel().getName());
            }
            ReviewH5EventReporter.reportReviewShow(item, 0);
        }
    }



    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    /**
     * data must be non-null because its playbills are read at once. Setting the flag re-arms the
     * one-shot replay report.
     */
    public void bindData(ChannelEntity data) {
        this.channel = data;
        isNewPlayBillList = true;
        setData(channel.getPlaybills());
    }

    public ChannelEntity getChannel() {
        return channel;
    }

    public ContentEntity getCurEpg() {
        return curEpg;
    }

    public boolean isSupportPlayback() {
        return isSupportPlayback;
    }

    /**
     * 设置当前正在回看的 Epg
     *
     * @param curEpg 当前正在回看的 epg，按照起止时间判断
     */
    public int setCurEpg(ContentEntity curEpg, boolean needCheckPos) {
        this.curEpg = curEpg;
        // The "now" used below is server time from DateUtil, not device time.
        long cur = DateUtil.getCurrentServerTime();
        int posToCheck = -1;
        int posNeedCheck = -1;
        int containNow = -1;
        for (int i = 0; i < getItemCount(); i++) {
            ContentEntity item = getItem(i);
            //根据时间若有节目涵盖当前时间，记下位置
            long st = item.getStartTime();
            long et = item.getEndTime();
            // When several entries cover now, the last one wins, because containNow is overwritten
            // on each match.
            if (st <= cur && cur <= et) {
                containNow = i;
            }
            if (curEpg == null) {
                // With a null curEpg, rows are unchecked without notifying the list, so only a row
                // checked later in this method is redrawn.
                if (item.isChecked()) {
                    item.setChecked(false);
                }
            } else {
                // An entry matches by identity or by an equal start time. The last match becomes
                // posNeedCheck, and rows whose flag changes are redrawn one by one.
                if (curEpg == item || st==curEpg.getStartTime()) {
                    if (!item.isChecked()) {
                        item.setChecked(true);
                        notifyItemChanged(i);
                    }
                    posNeedCheck = i;
                } else if (item.isChecked()) {
                    item.setChecked(false);
                    notifyItemChanged(i);
                }
            }
        }
        // A matched curEpg wins. Otherwise the programme covering now is used, but only if its
        // index is above zero. For example, with no match and containNow = 3 the result is 3,
        // while with containNow = 0 the result is -1.
        posToCheck = posNeedCheck == -1 && containNow > 0 ? containNow :posNeedCheck;
        // Only when curEpg is null and the caller asks for it is the chosen row checked here. A
        // matched curEpg was already checked in the loop.
        if (curEpg == null && needCheckPos && posToCheck >= 0) {
            //默认选中当前正在播放
            getItem(posToCheck).setChecked(true);
            notifyItemChanged(posToCheck);
        }
        return posToCheck;
    }

    public void setSupportPlayback(boolean supportPlayback) {
        isSupportPlayback = supportPlayback;
    }

    public void updateCheckState(int pos) {
        // Out-of-range positions are ignored. Otherwise exactly the row at pos ends up checked,
        // and only rows whose flag changes are redrawn.
        if (pos < 0 || pos >= getItemCount()) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            ContentEntity item = getItem(i);
            if (i != pos) {
                if (item.isChecked()) {
                    item.setChecked(false);
                    notifyItemChanged(i);
                }
            } else {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 解决在播放界面登录
     */
    public void updateListFromLoginStatusChange() {
        // Runs 3000 ms later, reads the channel at that moment, and so needs bindData to have been
        // called first. It recomputes each playbill's order flag from OrderManager and then
        // redraws the whole list.
        HandlerUtils.postDelayed(() -> {
            OrderManager.getEpgContentList();
            for (ContentEntity cur : channel.getPlaybills()) {
                boolean isReserve = OrderManager.isHitOrder(cur);
                cur.setOrder(isReserve);
            }
            notifyDataSetChanged();

        }, 3000);
    }


    /**
     * 设置选中播单项
     *
     * @param data 选中项
     * @return 选中位置
     */
    @SuppressLint("NotifyDataSetChanged")
    public int updateCheckState(ContentEntity data) {
        int checkPos = -1;
        long cur = DateUtil.getCurrentServerTime();
        if (data != null) {
            //未来节目不做选中状态切换，只更新预约状态
            if (data.getStartTime() > cur) {
                long startTime = data.getStartTime();
                for (int i = 0; i < getItemCount(); i++) {
                    ContentEntity cur1 = getItem(i);
                    if (data == cur1 || startTime == cur1.getStartTime()) {
                        cur1.setOrder(data.isOrder());
                        notifyItemChanged(i);
                        checkPos = i;
                        break;
                    }
                }
                return checkPos;
            } else {
                long startTime = data.getStartTime();
                //选中匹配项，其余设置为未选中
                for (int i = 0; i < getItemCount(); i++) {
                    ContentEntity cur1 = getItem(i);
                    if (data == cur1 || startTime == cur1.getStartTime()) {
                        cur1.setChecked(true);
                        checkPos = i;
                    } else {
                        cur1.setChecked(false);
                    }
                }
                notifyDataSetChanged();
            }

        } else {
            // With no data, every row covering server now is checked, the rest are cleared, and
            // the last covering index is returned, or -1 if none covers now.
            for (int i = 0; i < getItemCount(); i++) {
                ContentEntity cur1 = getItem(i);
                long st = cur1.getStartTime();
                long et = cur1.getEndTime();
                //选中当前播放播单
                if (st <= cur && et >= cur) {
                    cur1.setChecked(true);
                    checkPos = i;
                } else {
                    cur1.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
        return checkPos;
    }


}
