/*
 * Shows one day's program list for a channel and turns taps on its rows into replay, back-to-live
 * and reminder actions on the LiveFragment. Loading waits until the page is visible:
 * setUserVisibleHint posts a delayed runnable that creates one EpgScheduler, with this fragment as
 * its EpgView, and asks it for the day. Results arrive through showEpgList or showEmpty. Each
 * program's integer status decides both the button EpgAdapter draws and the branch handleEpgClick
 * takes. That branch changes statuses in place and then refreshes the adapter. currentEpg
 * remembers the row being replayed so the next replay can reset it.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.EpgDbManager;
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.data.ChannelFavoriteManager;
import com.ralredor.tvlive.presenter.EpgScheduler;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.view.EpgView;
import com.ralredor.tvlive.view.TvLiveProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EpgDetailFragment extends Fragment implements EpgView {

    private ListView epgList;
    private TvLiveProgressBar progressBar;
    private FrameLayout lookBackFrame;

    private EpgEntity currentEpg;

    private LiveFragment liveFragment;
    private EpgScheduler scheduler;

    /**
     * Only loadEpgRunnable is posted here, so repeated visibility changes queue more runs of that
     * one guarded runnable.
     */
    private Handler handler = new Handler();

    private ChannelEntity channel;

    private EpgAdapter adapter;

    /**
     * Day offset from the arguments. The scheduler is asked for index - 1, so the pager's offsets
     * 5 to 0 become 4 to -1.
     */
    private int index;

    private Runnable loadEpgRunnable = new Runnable() {
        @Override
        public void run() {
            // setUserVisibleHint posts this every time the page becomes visible. The null check
            // makes the scheduler get created and the day loaded only once per fragment instance.
            if(null == scheduler){
                scheduler = new EpgScheduler(EpgDetailFragment.this,channel);
                scheduler.loadEpg(index-1);
            }
        }
    };

    /**
     * The channel and offset go into the arguments Bundle, which the framework restores with the
     * fragment, instead of into fields that would be lost on recreation.
     */
    public static EpgDetailFragment newInstance(ChannelEntity channel, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        bundle.putInt("index", index);
        EpgDetailFragment fragment = new EpgDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Branches on the program's state. An offline program shows a hint and the search dialog.
     * Status 3 schedules a reminder and becomes 4, and 4 cancels it back to 3. Status 0 starts a
     * replay and becomes 1. Status 5 returns to live and becomes 2. Statuses 1 and 2 match no
     * branch, so tapping the replaying or live row does nothing.
     */
    private void handleEpgClick(EpgEntity epg, int position) {
        if (epg.getIsOffline() == 1) {
            Toast.makeText(getActivity(), R.string.offline_hint, Toast.LENGTH_SHORT).show();
            liveFragment.showSearchDialog();
        } else if (epg.getStatus() == 3) {
            liveFragment.scheduleRemind(epg, channel);
            epg.setStatus(4);
            adapter.notifyDataSetChanged();
            EpgManager.getInstance().addRemind(epg);
            MobclickAgent.onEvent(getActivity(), "remind_count");
        } else if(epg.getStatus() == 4) {
            epg.setStatus(3);
            adapter.notifyDataSetChanged();
            EpgManager.getInstance().removeRemind(epg);
        } else if (epg.getStatus() == 0) {
            epg.setStatus(1);
            // While a replay runs, the program that is live is switched to 5, so its row shows a
            // button that leads back to live.
            EpgEntity display = scheduler.getLiveEpg();
            if (display != null) {
                display.setStatus(5);
                scheduler.updateEpg(display);
            }
            try {
                // The next row's name is stored on the replayed program. On the last row,
                // List.get(position + 1) throws IndexOutOfBoundsException, and a fixed fallback
                // text is stored instead.
                epg.setNextEpgName(adapter.getEpg(position + 1) == null ? "" : adapter.getEpg(position + 1).getEpgName());
            } catch(IndexOutOfBoundsException e){
                epg.setNextEpgName("暂无节目单");
            } finally {
                // The save sits in finally, so it runs whether or not the next name was found.
                EpgDbManager.save(epg);
            }

            // The previous replay row is reset to 0 before currentEpg is reassigned. Otherwise two
            // rows would both show as replaying.
            if (currentEpg != null) {
                currentEpg.setStatus(0);
            }
            currentEpg = epg;

            adapter.notifyDataSetChanged();

            // startTime is passed unchanged. The adapter treats it as seconds when formatting,
            // multiplying by 1000.
            liveFragment.getPlayerPresenter().seekToTime(epg.getStartTime());
            liveFragment.showCurrentEpg(epg);
            liveFragment.showLiveControls();
            liveFragment.startTimeShiftTimer();
            MobclickAgent.onEvent(getActivity(), "look_back_count");
        } else if(epg.getStatus() == 5) {
            epg.setStatus(2);
            if (currentEpg != null) {
                currentEpg.setStatus(0);
                adapter.notifyDataSetChanged();
            }
            liveFragment.getPlayerPresenter().backToLive();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_play_epg_detail, container, false);

        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        channel = (ChannelEntity) getArguments().getSerializable("channel");
        index = getArguments().getInt("index");
        // Found by tag in the activity's fragment manager. Every click path and showSearchDialog
        // call below relies on this lookup having succeeded.
        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        epgList = (ListView) view.findViewById(R.id.list_epg);
        lookBackFrame = (FrameLayout) view.findViewById(R.id.iv_look_back_default);
        progressBar = (TvLiveProgressBar) view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Delays loading by 200 ms after the page becomes visible. The runnable's own guard
            // keeps repeated posts from loading again.
            handler.postDelayed(loadEpgRunnable, 200);
        }
    }

    @Override
    public void showEpgList(List<EpgEntity> epgs) {
        EpgManager.getInstance().syncRemindStatus(epgs);
        progressBar.setVisibility(View.GONE);
        // Both a null list and an empty list show the empty frame. The progress bar is hidden on
        // either path.
        if (epgs == null || epgs.size() == 0) {
            showEmpty();
        } else {
            adapter = new EpgAdapter(epgs);
            epgList.setAdapter(adapter);
            // Selects the row above each live (status 2) row. With several matches the last one
            // wins. For example, live at 7 selects 6, leaving one earlier program visible above
            // it.
            for (int i = 0; i < epgs.size(); i++) {
                if (epgs.get(i).getStatus() == 2) {
                    epgList.setSelection(i - 1);
                }
            }
        }
        // Set on the empty path as well. There the list has no adapter and no rows, so no click
        // can reach adapter.getEpg.
        epgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EpgEntity entity = adapter.getEpg(position);
                // Favorite channels skip the offline check. An offline channel that is not a
                // favorite opens the search dialog instead of acting on the row, and a null
                // channel ignores the tap.
                if(null != channel) {
                    String channelId = channel.getId();
                    if (ChannelFavoriteManager.getInstance().isFavorite(channelId)) {
                        handleEpgClick(entity, position);
                    } else if (!channel.isOffLine()) {
                        handleEpgClick(entity, position);
                    } else {
                        liveFragment.showSearchDialog();
                    }
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        lookBackFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    class EpgAdapter extends BaseAdapter {

        private List<EpgEntity> epgList;

        /**
         * Makes the getView scroll happen at most once per adapter. showEpgList builds a new
         * adapter each time, which resets it.
         */
        private boolean liveRowPlaced;

        EpgAdapter(List<EpgEntity> epgList) {
            this.epgList = epgList;
        }

        public EpgEntity getEpg(int position) {
            return epgList.get(position);
        }

        @Override
        public int getCount() {
            return epgList == null ? 0 : epgList.size();
        }

        @Override
        public Object getItem(int position) {
            return getEpg(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_epg, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.epgTime = (TextView) convertView.findViewById(R.id.epg_time);
                viewHolder.epgName = (TextView) convertView.findViewById(R.id.epg_name);
                viewHolder.playButton = (TextView) convertView.findViewById(R.id.epg_play);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            EpgEntity entity = epgList.get(position);
            viewHolder.epgName.setText(entity.getEpgName());
            if (null != viewHolder.epgTime) {
                viewHolder.epgTime.setText(TimeUtils.formatTime(entity.getStartTime() * 1000L));
            }
            // Rows are recycled, so visibility, color and background are reset to defaults first.
            // Statuses 0 and 3 set only the text and depend on this reset.
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.channel_item_color));
            viewHolder.playButton.setBackgroundResource(R.drawable.shape_channel_button_unselected);
            // An offline program shows the offline button whatever its status.
            if (entity.getIsOffline() == 1) {
                bindButton(viewHolder, "下　线", R.color.white, R.drawable.shape_channel_button_offline);
            } else {
                if (entity.getStatus() == 0) {
                    viewHolder.playButton.setText("回　看");
                } else if (entity.getStatus() == 1) {
                    bindButton(viewHolder, "回看中", R.color.white, R.drawable.shape_channel_button_living);
                } else if (entity.getStatus() == 2) {
                    bindButton(viewHolder, "直播中", R.color.white, R.drawable.shape_channel_button_living);
                    // Places the live row one position from the top the first time it is bound.
                    if (!liveRowPlaced) {
                        liveRowPlaced = true;
                        // Qualified with the outer class because the adapter's own epgList field,
                        // a List, hides the fragment's ListView.
                        EpgDetailFragment.this.epgList.setSelection(position - 1);
                    }
                } else if (entity.getStatus() == 3) {
                    viewHolder.playButton.setText("预　约");
                } else if (entity.getStatus() == 4) {
                    bindButton(viewHolder, "已预约", R.color.bg_time_shift_end, R.drawable.shape_channel_button_ordered);
                }  else if (entity.getStatus() == 5) {
                    bindButton(viewHolder, "直播中", R.color.bg_time_shift_end, R.drawable.shape_channel_button_ordered);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView epgTime, epgName;
            TextView playButton;
        }
    }

    /**
     * Shared by every styled button state: sets the label, resolves the color resource through the
     * activity, and sets the background drawable.
     */
    private void bindButton(EpgAdapter.ViewHolder viewHolder, String text, @ColorRes int textColor, @DrawableRes int bg) {
        viewHolder.playButton.setText(text);
        viewHolder.playButton.setTextColor(ContextCompat.getColor(getActivity(), textColor));
        viewHolder.playButton.setBackgroundResource(bg);
    }

}
