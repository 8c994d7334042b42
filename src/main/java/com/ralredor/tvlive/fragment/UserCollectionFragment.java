/*
 * Lists the channels of the collection category from ChannelManager and plays one when tapped.
 * initData finds LiveFragment and LiveBottomFragment by tag in the activity, uses the live
 * presenter as the play target, builds a ChannelListAdapter over the category's list and sets an
 * empty-state hint with an inline icon. Tapping a row switches MainActivity to its first tab,
 * removes the EPG fragment, selects the channel in the bottom fragment and plays it.
 * refreshCollection, called from the user center adapter, reads the list again and updates the
 * hint and the adapter.
 */
package com.ralredor.tvlive.fragment;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.activities.MainActivity;
import com.ralredor.tvlive.adapter.ChannelListAdapter;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.presenter.ChannelPlayListener;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.view.TvLiveProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserCollectionFragment extends BaseFragment{
    private LiveFragment liveFragment;
    private LiveBottomFragment liveBottomFragment;
    private ChannelListAdapter channelAdapter;
    private ChannelPlayListener collectionStore;
    /**
     * Replaced on every refreshCollection; the click handler indexes this field at click time.
     */
    private List<ChannelEntity> channels;

    @BindView(R.id.lv_user_collection)
    ListView mUserCollectionListView;

    @BindView(R.id.progress_user_collection)
    TvLiveProgressBar mUserCollectionProgress;

    @BindView(R.id.tv_no_collection_hint)
    TextView mNoCollectionHint;

    public static UserCollectionFragment newInstance(){
        return new UserCollectionFragment();
    }

    @Override
    protected void initView(){

    }

    @Override
    protected void initData(){
        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        liveBottomFragment = (LiveBottomFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveBottomFragment");
        // Needs LiveFragment to be present in the activity under that tag when this page loads its
        // data.
        collectionStore = liveFragment.getLivePresenter();
        CategoryEntity collection = ChannelManager.getInstance().getCollectionCategory();
        if (collection != null){
            channels = collection.getChannels();
            if (channels != null){
                // The adapter is built only once; later initData runs reuse it.
                if (channelAdapter == null){
                    channelAdapter = new ChannelListAdapter(getActivity(), collectionStore, liveFragment, channels);
                    mUserCollectionListView.setAdapter(channelAdapter);
                }

                mUserCollectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                        // position indexes the current channels field, so that field must stay in
                        // step with what the list shows.
                        ChannelEntity channel = channels.get(position);
                        if (channel != null){
                            channelAdapter.setSelectedPosition(position);
                            ((MainActivity) getActivity()).selectTab(0);
                            ((MainActivity) getActivity()).removeEpgFragment();

                            String channelName = channel.getName();
                            // getCategoryName is what selectChannel receives as its second
                            // argument.
                            String channelId = channel.getCategoryName();
                            // Nothing plays unless the name, the category name and the bottom
                            // fragment are all present; the tab switch above happens either way.
                            if (channelName != null && channelId != null && liveBottomFragment != null){
                                liveBottomFragment.selectChannel(channelName, channelId);
                                collectionStore.playChannel(channel);
                                MobclickAgent.onEvent(context, "collect_item_click_count");
                            }
                        }
                    }
                });

                // The hint is only made visible here; refreshCollection can also hide it again.
                if (channels.size() == 0){
                    mNoCollectionHint.setVisibility(View.VISIBLE);
                }

                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_collect);
                // An ImageSpan draws the drawable at its bounds, so they are set to the intrinsic
                // size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The ten characters before "[star]" take offsets 0 to 9, so the six-character
                // placeholder spans 10 to 16; any change to this text needs the offsets below
                // changed too.
                SpannableString spannableString = new SpannableString("您的收藏为空，去点亮[star]收藏吧!");
                // Replace the "[star]" placeholder with the collect icon
                spannableString.setSpan(imageSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mNoCollectionHint.setText(spannableString);
            }
        }
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_user_collection;
    }

    public void refreshCollection(){
        CategoryEntity collection = ChannelManager.getInstance().getCollectionCategory();
        if (collection != null){
            channels = collection.getChannels();

            // A null list leaves the hint hidden, the same as a non-empty one.
            if (channels != null && channels.size() == 0){
                mNoCollectionHint.setVisibility(View.VISIBLE);
            }else {
                mNoCollectionHint.setVisibility(View.GONE);
            }

            // Skipped when initData never built an adapter, for example when the category or its
            // list was null.
            if (channelAdapter != null){
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
    }
}
