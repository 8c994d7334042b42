/*
 * Shows the user's frequently watched channels in a list, with a hint text when there are none,
 * and plays a channel when the user taps it. initData finds the "LiveFragment" and
 * "LiveBottomFragment" fragments by tag in the host activity. It takes the play listener from the
 * live fragment's presenter and builds the adapter once over the list from FrequentChannelManager.
 * A tap highlights the row, moves MainActivity to tab 0, removes the EPG fragment, selects the
 * channel in the bottom fragment and then plays it. refreshFrequentChannels re-reads the manager
 * later and updates the hint.
 */
package com.ralredor.tvlive.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.activities.MainActivity;
import com.ralredor.tvlive.adapter.ChannelListAdapter;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.presenter.ChannelPlayListener;
import com.ralredor.tvlive.entity.ChannelEntity;

import java.util.List;

public class UserFrequentFragment extends BaseFragment {

    /**
     * Filled in by UserFrequentFragment_ViewBinding from the fragment_user_frequent layout; set to
     * null again on unbind.
     */
    @BindView(R.id.lv_user_frequent)
    ListView mUserFrequentListView;
    @BindView(R.id.tv_no_frequent_hint)
    TextView mFrequentTextView;
    private ChannelListAdapter adapter;
    private LiveFragment liveFragment;
    /**
     * Found by tag in initData and may be null; the click handler checks it before using it.
     */
    private LiveBottomFragment liveBottomFragment;
    private ChannelPlayListener channelListener;
    /**
     * The click handler indexes this list by row position, so its order must match the adapter's
     * rows.
     */
    private List<ChannelEntity> channelList;

    public static UserFrequentFragment newInstance() {
        return new UserFrequentFragment();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        liveFragment = (LiveFragment)this.getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        liveBottomFragment = (LiveBottomFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag("LiveBottomFragment");
        // liveFragment is dereferenced with no null check, so a fragment tagged "LiveFragment"
        // must already be registered when initData runs.
        channelListener = liveFragment.getLivePresenter();
        channelList = FrequentChannelManager.getInstance().getFrequentChannels();
        // With a null list, no adapter, hint update or click listener is set, and the list view
        // stays empty.
        if (channelList == null) {
            return;
        }
        // The adapter is built only once; later initData calls keep the existing adapter and its
        // list.
        if(adapter == null) {
            adapter = new ChannelListAdapter(getActivity(), channelListener, liveFragment, channelList);
            mUserFrequentListView.setAdapter(adapter);
        }
        // The hint shows only when the manager reports no frequent channels.
        if (FrequentChannelManager.getInstance().hasFrequentChannels()) {
            mFrequentTextView.setVisibility(View.GONE);
        } else {
            mFrequentTextView.setVisibility(View.VISIBLE);
        }

        mUserFrequentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is the tapped row index, for example 2 gives the third channel in
                // channelList.
                ChannelEntity channelEntity = channelList.get(position);
                if (channelEntity != null) {
                    // The row is highlighted and the UI switched to tab 0 before any playback
                    // check, so these happen even when the name or category is null.
                    adapter.setSelectedPosition(position);
                    ((MainActivity) getActivity()).selectTab(0);
                    ((MainActivity) getActivity()).removeEpgFragment();

                    String channelName = channelEntity.getName();
                    String categoryName = channelEntity.getCategoryName();
                    // Playback needs both name and category plus a bottom fragment; if any is
                    // missing, the tap only highlights the row and switches tabs.
                    if (channelName != null && categoryName != null) {
                        if (liveBottomFragment != null) {
                            liveBottomFragment.selectChannel(channelName, categoryName);
                            channelListener.playChannel(channelEntity);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_frequent;
    }

    /**
     * 刷新常看频道导航页面的常看频道列表
     */
    public void refreshFrequentChannels() {
        // With channels, the field is re-read and the adapter notified; without channels, only the
        // hint is shown and the list is left as it was.
        if (FrequentChannelManager.getInstance().hasFrequentChannels()) {
            channelList = FrequentChannelManager.getInstance().getFrequentChannels();
            // The adapter is null until initData has built it.
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mFrequentTextView.setVisibility(View.GONE);
        } else {
            mFrequentTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
