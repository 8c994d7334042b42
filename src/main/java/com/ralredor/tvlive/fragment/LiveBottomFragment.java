/*
 * Hosts the portrait channel browser under the live player: a category list beside one
 * SlideListView that swaps between three ChannelAdapter instances for favorites, frequent channels
 * and all channels. onResume rebuilds everything from ChannelManager, FrequentChannelManager and
 * the "ChannelInfo" preferences. It builds the category adapter first, because each channel
 * adapter is constructed with it. onStart hands this fragment to the LiveFragment found by tag,
 * which can then call switchTab, selectChannel and restoreSelection to drive the lists. The
 * empty-state layout and the list are shown in turn, never together, through updateEmptyState and
 * switchTab.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.CategoryListAdapter;
import com.ralredor.tvlive.adapter.ChannelAdapter;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.data.ChannelFavoriteManager;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.callback.CategoryItemClickListener;
import com.ralredor.tvlive.listener.ChannelClickListener;
import com.ralredor.tvlive.presenter.ChannelPlayListener;
import com.ralredor.tvlive.view.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LiveBottomFragment extends Fragment {

    /**
     * LiveFragment implements this: onCreate assigns the LiveFragment to a field of this type,
     * which compiles only if it does.
     */
    public interface BottomListener {
        void bindFragment(LiveBottomFragment fragment);
    }

    private BottomListener bottomListener;
    private LiveFragment liveFragment;

    private ListView categoryListView;
    private SlideListView slideListView;
    private LinearLayout noContentLayout;

    /**
     * Snapshot of ChannelManager.getChannelList() taken in initChannelLists; it backs
     * allChannelAdapter.
     */
    private List<ChannelEntity> allChannels;

    private CategoryListAdapter categoryAdapter;
    private ChannelAdapter allChannelAdapter;
    private ChannelAdapter categoryChannelAdapter;
    private ChannelAdapter frequentChannelAdapter;
    /**
     * Fetched from LiveFragment's presenter on each onResume; used here to remove favorites and
     * passed on to the channel click listener.
     */
    private ChannelPlayListener favoriteManager;

    private PrefsHelper channelInfoStore;

    /**
     * Counts favorite-tab opens that have a current category, up to 2. The swipe hint can appear
     * only while this is 0 or 1 before it is raised, so at most on the first two such opens of
     * this instance.
     */
    private int slideHintCount;

    /**
     * Runs when a row in the favorites list is swiped to cancel. The channel at that position in
     * the current category's list is removed through the presenter, the list is refreshed, and the
     * no-favorites message is shown once the list is empty.
     */
    private ChannelAdapter.FavoriteCancelListener favoriteCancelListener = new ChannelAdapter.FavoriteCancelListener() {

        @Override
        public void onCancel(int position) {
            MobclickAgent.onEvent(getContext(), "favorite_channel_cancel");
            CategoryEntity currentCategory = ChannelManager.getInstance().getCurrentCategory();
            if (currentCategory != null && currentCategory.getChannels() != null) {
                List<ChannelEntity> favoriteChannels = currentCategory.getChannels();
                favoriteManager.removeFavorite(favoriteChannels.get(position));
                categoryChannelAdapter.notifyDataSetChanged();
                if (favoriteChannels.size() == 0) {
                    slideListView.setVisibility(View.GONE);
                    noContentLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) noContentLayout.getChildAt(1);
                    textView.setText(R.string.channel_tv_no_collect);
                }
                // The slide state is reset after every cancel, whether or not the list became
                // empty.
                if (slideListView != null) {
                    slideListView.resetSlideState();
                }

            }
        }
    };

    /**
     * Shows noContentLayout with the given text when the list is null or empty; otherwise it shows
     * the list, so exactly one of the two is visible afterwards. The text goes into child index 1
     * of noContentLayout, so the layout must keep its TextView at that position.
     */
    private void updateEmptyState(String text, List<ChannelEntity> list) {
        if (list == null || list.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            slideListView.setVisibility(View.GONE);
            TextView textView = (TextView) noContentLayout.getChildAt(1);
            textView.setText(text);
        } else {
            noContentLayout.setVisibility(View.GONE);
            slideListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplies the saved category tab and the channel highlight, and does nothing until
     * initCategoryList has created categoryAdapter. The scroll offset is restored only when
     * ChannelManager has a saved position for that category index: with index 3, the list needs at
     * least 4 entries.
     */
    public void restoreSelection() {
        int categoryIndex = ChannelManager.getCategoryIndex();
        if (categoryAdapter != null) {
            switchTab(categoryIndex);
            categoryAdapter.setSelectedPosition(categoryIndex);
            allChannelAdapter.setSelectedPosition(ChannelManager.getInstance().getCurrentChannelIndex());
            List<Integer> scroll = ChannelManager.getScrollPositions();
            if (scroll != null && scroll.size() > categoryIndex && categoryIndex >= 0) {
                slideListView.setSelection(scroll.get(categoryIndex));
                allChannelAdapter.notifyDataSetChanged();
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Position 0 shows the current category's channels in slide mode, so rows can be swiped to
     * cancel a favorite. Position 1 shows frequent channels. Any other position shows all channels
     * with the empty state hidden.
     */
    public void switchTab(int position) {
        if (position == 0) {
            String noCollect = getResources().getString(R.string.channel_tv_no_collect);
            if (noCollect != null) {
                CategoryEntity currentCategory = ChannelManager.getInstance().getCurrentCategory();
                showCategoryChannels();
                if (currentCategory == null) {
                    updateEmptyState(noCollect, null);
                } else {
                    updateEmptyState(noCollect, currentCategory.getChannels());
                    int slideHintState = ChannelFavoriteManager.getInstance().getSlideHintState();
                    // With slideHintCount at 0 or 1 the count rises and the hint may show. A
                    // stored hint state of 2 suppresses the toast, but the count still rises.
                    if (slideHintCount <= 1) {
                        slideHintCount++;
                        if (slideHintState != 2) {
                            Toast.makeText(getContext(), R.string.string_slide_collect_item, Toast.LENGTH_SHORT).show();
                            ChannelFavoriteManager.getInstance().setSlideHintCount(slideHintCount);
                        }
                    }

                }
            }
        } else if (position == 1) {
            showFrequentChannels();
            String noCollect = getResources().getString(R.string.channel_tv_no_frequent);
            if (noCollect != null) {
                updateEmptyState(noCollect, FrequentChannelManager.getInstance().getFrequentChannels());
            }
        } else {
            showAllChannels();
            noContentLayout.setVisibility(View.GONE);
            slideListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights a channel and its category, both matched by name. It returns without change if
     * either name is empty, the channel list is empty, or a null entry is met during the scan.
     */
    public void selectChannel(String channelName, String channelCategoryName) {
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(channelCategoryName)) {
            return;
        }
        if (ChannelManager.getChannelList() == null || ChannelManager.getChannelList().size() == 0) {
            return;
        }
        int currentChannelPosition = 0;
        // The whole list is scanned and the last entry with a matching name wins. With no match
        // the position stays 0, so the first channel is selected.
        for (int i = 0; i < ChannelManager.getChannelList().size(); i++) {
            ChannelEntity channelEntity = ChannelManager.getChannelList().get(i);
            if (channelEntity == null) {
                return;
            }
            if (channelName.equals(channelEntity.getName())) {
                currentChannelPosition = i;
            }
        }
        ChannelManager.getInstance().setCurrentChannelIndex(currentChannelPosition);
        int currentCategoryPosition = ChannelManager.getInstance().findCategoryPosition(channelCategoryName);
        // The highlight uses the exact index; only the scroll target below is shifted.
        allChannelAdapter.setSelectedPosition(currentChannelPosition);
        // The channel list scrolls to one row above the match, so the chosen row appears second from the top.
        // For example, channel 5 is scrolled to 4, and 0 stays 0.
        currentCategoryPosition = currentCategoryPosition >= 0 ? currentCategoryPosition : 0;
        currentChannelPosition = currentChannelPosition >= 1 ? currentChannelPosition - 1 : 0;
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedPosition(currentCategoryPosition);
            slideListView.setSelection(currentChannelPosition);
            categoryAdapter.notifyDataSetChanged();
            allChannelAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the saved category from the "ChannelInfo" preferences (default 2), stores it in
     * ChannelManager and builds the category adapter and its click listener. When there are no
     * categories, categoryAdapter keeps its previous value, and the channel adapters built next
     * receive that value.
     */
    public void initCategoryList() {
        int categoryPosition = channelInfoStore.getInt("CategoryIndex", 2);
        // positions 0 and 1 are the favorite and frequent tabs
        categoryPosition = categoryPosition < 2 ? 2 : categoryPosition;
        ChannelManager.setCategoryIndex(categoryPosition);
        List<CategoryEntity> categories = ChannelManager.getInstance().getCategories();
        if (categories != null && categories.size() > 0) {
            categoryAdapter = new CategoryListAdapter(getActivity(), categoryPosition, categoryListView, categories);
            categoryListView.setAdapter(categoryAdapter);
            categoryListView.setOnItemClickListener(new CategoryItemClickListener(getActivity(),LiveBottomFragment.this, categoryAdapter, slideListView));
        }
    }

    /**
     * Each of the three show methods swaps the adapter on the single SlideListView. Only this one
     * sets MODE_SLIDE, so swipe gestures are enabled just for the category's channels.
     */
    public void showCategoryChannels() {
        slideListView.setMode(SlideListView.MODE_SLIDE);
        slideListView.setAdapter(categoryChannelAdapter);
        categoryChannelAdapter.notifyDataSetChanged();
    }

    public void showFrequentChannels() {
        slideListView.setMode(SlideListView.MODE_NONE);
        slideListView.setAdapter(frequentChannelAdapter);
        frequentChannelAdapter.notifyDataSetChanged();
    }

    public void showAllChannels() {
        slideListView.setMode(SlideListView.MODE_NONE);
        slideListView.setAdapter(allChannelAdapter);
        allChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the three channel adapters, each tied to liveFragment and categoryAdapter, and then
     * shows the all-channels list. With no channels it returns early and keeps the previous
     * adapters, which switchTab and restoreSelection then use.
     */
    public void initChannelLists() {
        allChannels = ChannelManager.getChannelList();
        if (allChannels == null || allChannels.size() == 0) {
            return;
        }
        allChannelAdapter = new ChannelAdapter(liveFragment, categoryAdapter, allChannels);
        CategoryEntity currentCategory = ChannelManager.getInstance().getCurrentCategory();
        if (currentCategory != null && currentCategory.getChannels() != null) {
            // When the category or its list is missing, a null list is passed instead, giving an
            // adapter with no data.
            categoryChannelAdapter = new ChannelAdapter(liveFragment, categoryAdapter,
                    currentCategory.getChannels());
        } else {
            categoryChannelAdapter = new ChannelAdapter(liveFragment, categoryAdapter, null);
        }
        categoryChannelAdapter.setFavoriteCancelListener(favoriteCancelListener);

        List<ChannelEntity> frequentChannels = FrequentChannelManager.getInstance().getFrequentChannels();
        if (frequentChannels != null && frequentChannels.size() != 0) {
            frequentChannelAdapter = new ChannelAdapter(liveFragment, categoryAdapter, frequentChannels);
        } else {
            frequentChannelAdapter = new ChannelAdapter(liveFragment, categoryAdapter, null);
        }

        allChannelAdapter.setSelectedPosition(ChannelManager.getInstance().getCurrentChannelIndex());
        slideListView.setAdapter(allChannelAdapter);
        // The show methods never change the scroll listener, so allChannelAdapter keeps receiving
        // scroll events whichever adapter is displayed.
        slideListView.setOnScrollListener(allChannelAdapter);
        slideListView.setMode(SlideListView.MODE_NONE);
        // One click listener gets the presenter and all three adapters, so taps in every tab go
        // through the same handler.
        slideListView
                .setOnItemClickListener(new ChannelClickListener(getActivity(),liveFragment, favoriteManager, allChannelAdapter,
                        categoryChannelAdapter, frequentChannelAdapter));

        int currentChannelIndex = ChannelManager.getInstance().getCurrentChannelIndex();
        // Scrolls one row above the current channel, the same offset selectChannel uses; index 0
        // leaves the scroll untouched.
        if (currentChannelIndex != 0) {
            slideListView.setSelection(currentChannelIndex - 1);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment tagged "LiveFragment" must already be registered. Otherwise both fields stay
        // null, and bindFragment in onStart throws NullPointerException.
        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        bottomListener = liveFragment;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_bottom, container, false);

        categoryListView = (ListView) view.findViewById(R.id.category_list_view);
        slideListView = (SlideListView) view.findViewById(R.id.slide_list_view);
        noContentLayout = (LinearLayout) view.findViewById(R.id.no_content_layout);
        return view;
    }


    /**
     * Runs on every resume, so the adapters and listeners are rebuilt each time the fragment
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        favoriteManager = liveFragment.getLivePresenter();
        channelInfoStore = new PrefsHelper(getActivity(), "ChannelInfo");
        EpgManager.getInstance().bindContext(getActivity());
        // Must precede initChannelLists, which passes categoryAdapter into each ChannelAdapter.
        initCategoryList();
        initChannelLists();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so on the first start LiveFragment receives this fragment
        // before its lists are built.
        bottomListener.bindFragment(LiveBottomFragment.this);
    }


}
