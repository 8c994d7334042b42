/*
 * Search results screen. It reads the keyword from the launch intent and runs a channel search and
 * a hot program search in parallel. The tabs are built once both searches have answered. Each
 * non-empty answer becomes a SearchResultAllBean group. Sorted by id, the groups seed a 综合
 * fragment listing them all plus one fragment per recognised title. If no result name or title
 * contains the keyword, a tv_guide marker group goes first.
 */
package com.ralredor.tvlive.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.entity.SearchResultAllBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;
import com.ralredor.tvlive.net.HttpCallback;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResultListActivity extends BaseActivity {
    /**
     * launch and handleIntent both use this extra key.
     */
    private static String keywordExtraKey = "keyword";


    private ViewGroup backView;
    private TextView titleView;

    private DsjTabLayout tabLayout;
    private FixFlashViewPager viewPager;

    private String keyword;

    /**
     * This is set once any added group holds an item whose name or title contains the keyword, and
     * each loadData resets it.
     */
    private boolean hasKeywordMatch;
    /**
     * This counts answered searches. setupTabs acts when the count reaches 2, and it is never
     * reset, so the tabs are built at most once.
     */
    private int loadedCount;

    @Override
    protected int inflateLayoutId() {
        return R.layout.ly_search_result_list_activity;
    }

    public static void launch(Context context, String keyword, View sharedElementView) {
        Intent intent = new Intent(context, SearchResultListActivity.class);
        intent.putExtra(keywordExtraKey, keyword);
        // context is cast to Activity for the shared element transition, so callers must pass an
        // Activity. The view is matched through the transition_key string.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedElementView, context.getResources().getString(R.string.transition_key)).toBundle();
        context.startActivity(intent, bundle);
    }


    public String getKeyword() {
        return keyword;
    }

    public void selectTab(int position) {
        // Tab 0 is 综合, so group position p maps to tab p + 1.
        tabLayout.setCurrentTab(position + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // This is null when the extra is absent, and loadData then stops before searching.
        keyword = intent.getStringExtra(keywordExtraKey);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar immersionBar = ImmersionBar.with(mContext);
        immersionBar.statusBarView(R.id.status_bar_placeholder);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
        titleView = findViewById(R.id.title_view);
        backView = findViewById(R.id.back_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.content_viewpager);
        backView.setOnClickListener(v -> onBackPressed());
    }

    /**
     * The first-page searches and the radio fallback share this one repository.
     */
    private ChannelReporter searchRepo = new ChannelReporter();
    /**
     * Groups are kept in arrival order until setupTabs sorts them.
     */
    private ArrayList<SearchResultAllBean> results = new ArrayList<>();
    private int pageSize = 10;

    private <T> void addResultGroup(int groupId, String title, List<T> group) {
        // A null or empty group adds nothing, so it gets no tab and no row in 综合.
        if (group == null || group.size() == 0) {
            return;
        }
        SearchResultAllBean itemBean = new SearchResultAllBean();
        itemBean.setId(groupId);
        itemBean.setTitle(title);
        itemBean.setList(group);
        // After a match is found, later groups skip the scan. The loop stops at the first matching
        // item, and items of other types never set the flag.
        if (!hasKeywordMatch) {
            for (T item : group) {
                if (item instanceof ChannelEntity) {
                    hasKeywordMatch = matchesKeyword(((ChannelEntity) item).getName());
                } else if (item instanceof HotProgramListEntity) {
                    hasKeywordMatch = matchesKeyword(((HotProgramListEntity) item).getTitle());
                } else if (item instanceof NewsInfo) {
                    hasKeywordMatch = matchesKeyword(((NewsInfo) item).getTitle());
                } else if (item instanceof RadioChannel) {
                    hasKeywordMatch = matchesKeyword(((RadioChannel) item).getName());
                }
                if (hasKeywordMatch) {
                    break;
                }
            }
        }
        results.add(itemBean);
    }

    private boolean matchesKeyword(String text) {
        // The match is case-sensitive, and null or empty text never matches. keyword is non-empty
        // here because loadData returns early otherwise.
        return !TextUtils.isEmpty(text) && text.contains(keyword);
    }

    /**
     * Used when the TV channel search returns nothing. Radio channels fill the same "频道" group
     * with id 0, and a failure adds nothing. Its answer stands for the channel search's in setupTabs.
     */
    private void loadChannelFallback() {
        searchRepo.searchRadioChannels(1, pageSize, keyword, new HttpCallback<List<RadioChannel>>() {
            @Override
            public void onSuccess(List<RadioChannel> s) {
                if (s != null) {
                    addResultGroup(0, "频道", s);
                }
                setupTabs();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                setupTabs();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The title shows the keyword even when it is empty. In that case no search runs and no
        // tabs are built.
        titleView.setText(keyword);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hasKeywordMatch = false;
        // Both searches (the channel search through its radio fallback) call setupTabs on success
        // and on failure, so the count reaches 2 once both have returned.
        searchRepo.searchChannels(1, pageSize, keyword, new HttpCallback<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> s) {
                // A non-empty TV answer counts at once. An empty or null one leaves its count to
                // the radio fallback.
                if (s != null && s.size() > 0) {
                    addResultGroup(0, "频道", s);
                    setupTabs();
                } else {
                    loadChannelFallback();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                setupTabs();
            }
        });

        searchRepo.searchHotPrograms(1, pageSize, keyword, new HttpCallback<List<HotProgramListEntity>>() {
            @Override
            public void onSuccess(List<HotProgramListEntity> s) {
                // addResultGroup drops a null or empty list, so the count still advances even
                // without a group.
                addResultGroup(1, "节目", s);
                setupTabs();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                setupTabs();
            }
        });

    }

    // Builds the tabs once both the channel and the program search have returned
    private void setupTabs() {
        // Each of the two searches passes here exactly once, so the second arrival, in either
        // order, builds the tabs.
        loadedCount++;
        if (loadedCount == 2) {
            // No result contains the keyword: show the TV guide entry first
            if (!this.hasKeywordMatch && this.results.size() > 0) {
                // Id -1 keeps the marker ahead of 频道 (0) and 节目 (1) after the sort. It is not
                // added when there are no results at all.
                SearchResultAllBean bean = new SearchResultAllBean();
                bean.setId(-1);
                bean.setTitle("tv_guide");
                this.results.add(0, bean);
            }
            // The sort orders groups by ascending id, for example tv_guide, 频道, 节目, whichever
            // search answered first.
            Collections.sort(this.results, (o1, o2) -> Integer.valueOf(o1.getId()).compareTo(Integer.valueOf(o2.getId())));
            ArrayList<Fragment> fragments = new ArrayList<>();
            // There is one slot for 综合 plus one per group, and index advances only when a group
            // maps to a fragment.
            String[] titles = new String[this.results.size() + 1];
            titles[0] = "综合";
            BaseSearchResultFragment allSearchResultFragment = new AllSearchResultFragment();
            // The fragment is seeded before its views exist, and AllSearchResultFragment checks
            // for emptiness when it builds them.
            allSearchResultFragment.setData(results);
            fragments.add(allSearchResultFragment);
            int index = 1;
            for (SearchResultAllBean resultGroup : results) {
                BaseSearchResultFragment fragment = null;
                switch (resultGroup.getTitle()) {
                    case "频道":
                        fragment = new ChannelSearchResultFragment();
                        break;
                    case "节目":
                        fragment = new PlayBillSearchResultFragment();
                        break;
                    case "热点":
                        fragment = new NewsSearchResultFragment();
                        break;
                    default:
                        break;
                }
                if (fragment != null) {
                    // Each tab starts with the first page already fetched here, and setData counts
                    // it as page 1.
                    fragment.setData(resultGroup.getList());
                    fragments.add(fragment);
                    titles[index++] = resultGroup.getTitle();
                }
            }
            tabLayout.setupWithViewPager(viewPager, titles, mContext, fragments);
        }
    }
}
