/*
 * Shows the channels of one channel group in a paged two-column grid, filtered by a tag picked
 * from a strip above it. startAct passes the group's old id, and handleIntent resolves it to a
 * ChannelType from the local database. loadData fetches the group's tags from the server, then
 * loads the first page of channels from the database with the wildcard tag. Tag clicks go through
 * selectTag, which restarts paging, and reaching the bottom of the grid loads the next page while
 * hasMore is set. pageIndex, hasMore and selectedTagIndex are the shared state that ties these
 * paths together, and loadChannels needs channelType and channelAdapter to be set first.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.R;

import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ChannelGroupTag;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.ChannelAdapter;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration1;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.welrazo.lib_http.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupFilterActivity extends BaseActivity {

    private AppCompatImageView backButton;
    private TextView titleView;
    private ImageView searchButton;
    private ConstraintLayout titleLayout;
    private TextView allTagView;
    private RecyclerView groupRecyclerView;
    private TextView rightTextView;
    private RecyclerView channelRecyclerView;
    private View loadingView;
    private LinearLayout contentLayout;
    /**
     * Raw group id from the intent; it is used as the database lookup key and, parsed as an int,
     * as the id for the tags request.
     */
    private String channelGroupOldId;
    private ChannelType channelType;
    /**
     * Backing list handed to channelAdapter; loadChannels clears it on page 1 and appends to it on
     * later pages.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    private ChannelAdapter channelAdapter;
    /**
     * Backing list of groupTagAdapter, replaced whole when the tags response arrives.
     */
    private List<ChannelGroupTag> groupTags = new ArrayList<>();
    private RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> groupTagAdapter;
    private int pageSize = 10;
    /**
     * 1-based page number of the next query; loadChannels raises it after each load and selectTag
     * resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Set when the last page came back full, which is taken to mean another page may exist.
     */
    private boolean hasMore;
    private int tagPadding = DisplayUtil.dpToPx(12F);
    /**
     * -1 means the "all" chip is selected; any other value is an index into groupTags.
     */
    private int selectedTagIndex = -1;
    /**
     * Kept in a field so the tag strip's scroll listener can reach the manager chosen in loadData.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The extra key must match the one handleIntent reads back.
     */
    public static void startAct(Context context, String oldId) {
        Intent intent = new Intent(context, ChannelGroupFilterActivity.class);
        intent.putExtra("channelGroupOldId", oldId);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        channelGroupOldId = getIntent().getStringExtra("channelGroupOldId");
        // A null id is swapped for an empty string so the lookup always gets a non-null key.
        channelType = DbManager.getInstance().queryByOldId(channelGroupOldId != null ? channelGroupOldId : "");
        // Closes the screen when the id is missing or matches no ChannelType, because loadChannels
        // dereferences channelType.
        if (TextUtils.isEmpty(channelGroupOldId) || null == channelType) {
            finish();
            ToastUtil.show("非法参数");
            return;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = findViewById(R.id.btn_close);
        titleView = findViewById(R.id.title);
        searchButton = findViewById(R.id.iv_search);
        titleLayout = findViewById(com.yalantis.ucrop.R.id.layout_title);
        allTagView = findViewById(R.id.tv_tag_all);
        groupRecyclerView = findViewById(R.id.rv_group_tag);
        rightTextView = findViewById(R.id.right_txt);
        channelRecyclerView = findViewById(R.id.rv_channel);
        loadingView = findViewById(R.id.group_filter_loading);
        contentLayout = findViewById(R.id.layout_content);

        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .statusBarColor(com.bytedance.sdk.openadsdk.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
        titleLayout.setBackgroundColor(Color.WHITE);
        backButton.setImageResource(2131231209);
        titleView.setTextColor(getResources().getColor(2131099777));
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(2131231499);
        backButton.setOnClickListener(v -> finish());
        searchButton.setOnClickListener(v -> SearchActivity.launchSearch(mContext, searchButton));
        // The "all" chip selects position -1 with "%", the wildcard that matches every tag.
        allTagView.setOnClickListener(v -> {
            selectTag(-1, "%");
        });

        groupTagAdapter = AdapterUtils.createAdapter(mContext, groupTags, 2131493186, (AdapterUtils.ItemBinder<ChannelGroupTag>) (position, holder, data) -> {
            TextView textView = (TextView) holder.itemView;
            textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.getLayoutParams().height = DisplayUtil.dpToPx(30f);
            textView.setText(data.getName());
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14f);
            // Both branches set every style property because recycled item views may still carry
            // the selected look from another position.
            if (position == selectedTagIndex) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(2131232092);
                textView.setTextColor(mContext.getResources().getColor(2131099787));
            } else {
                textView.setTypeface(Typeface.DEFAULT);
                textView.setBackground(null);
                textView.setTextColor(mContext.getResources().getColor(2131099777));
            }
            // The click hands over both the adapter position, for highlighting, and the tag code,
            // for the query.
            textView.setOnClickListener(v -> {
                selectTag(position, data.getTagCode());
            });
        });
        groupRecyclerView.setAdapter(groupTagAdapter);
        groupRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With GAP_HANDLING_NONE set on the staggered manager, span assignments are
                // recomputed here whenever the scroll state changes.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Channels are laid out two per row.
        channelRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        channelAdapter = new ChannelAdapter(mContext, channels);
        channelAdapter.setPlaySource("筛选");
        channelRecyclerView.addItemDecoration(new GridItemDecoration1(DisplayUtil.dpToPx(7f)));
        channelRecyclerView.setAdapter(channelAdapter);
        channelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list can no longer scroll down
                if (!channelRecyclerView.canScrollVertically(1)) {
                    // With no further page, the callback returns at once instead of querying
                    // again.
                    if (!hasMore) {
                        return;
                    }
                    // Recomputes the current tag code with bounds and null checks, falling back to
                    // "%" when the "all" chip (-1) is selected or the index is out of range.
                    String code = selectedTagIndex > -1 && selectedTagIndex < groupTags.size() && groupTags.get(selectedTagIndex) != null ? groupTags.get(selectedTagIndex).getTagCode() : "%";
                    loadChannels(code);
                }
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492906;
    }

    /**
     * Restyles the "all" chip, records the selection, redraws the tag strip and restarts paging at
     * 1 so that loadChannels replaces the list instead of appending to it.
     */
    private void selectTag(int position, String tagCode) {
        if (position == -1) {
            allTagView.setTypeface(Typeface.DEFAULT_BOLD);
            allTagView.setBackgroundResource(2131232092);
            allTagView.setTextColor(mContext.getResources().getColor(2131099787));
        } else {
            allTagView.setTypeface(Typeface.DEFAULT);
            allTagView.setBackground(null);
            allTagView.setTextColor(mContext.getResources().getColor(2131099777));
        }
        selectedTagIndex = position;
        groupTagAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadChannels(tagCode);
        // Label for the click report: a fixed label for -1, the tag's name for an in-range index,
        // and null otherwise.
        String tag = null;
        if (selectedTagIndex == -1) {
            tag = "全部";
        } else {
            if (selectedTagIndex < groupTags.size()) {
                tag = groupTags.get(selectedTagIndex).getName();
            }
        }
        if (titleView != null) {
            ContentEventReporter.reportSelectTypeClick((String) titleView.getText(), tag);
        }
    }

    /**
     * Reads one page synchronously from DbManager, filtered by the group id, a union-id filter and
     * the tag code, then merges it into channels.
     */
    private void loadChannels(String tagCode) {
        // "%" matches any value in the query
        String wxUnionId = "%";
        // Only for the group whose id equals the third entry of AppConstants.channelGroupIds is
        // the filter narrowed to the logged-in user's union id; it stays "%" when that id is
        // empty.
        if (TextUtils.equals(channelType.getId(), AppConstants.channelGroupIds[2])) {
            if (!TextUtils.isEmpty(LoginUserManager.getInstance().getWxUnionId())) {
                wxUnionId = LoginUserManager.getInstance().getWxUnionId();
            }
        }
        List<ChannelEntity> entities = DbManager.getInstance().queryByChannelGroupAndTag(channelType.getId(), wxUnionId, tagCode, pageIndex, pageSize);
        // Page 1 replaces the list and also toggles contentLayout according to whether the page
        // came back empty.
        if (pageIndex == 1) {
            channels.clear();
            if (entities == null || entities.isEmpty()) {
                ViewUtils.showViews(contentLayout);
            } else {
                ViewUtils.hideViews(contentLayout);
            }
        }
        // With pageSize 10, a page of 10 rows sets hasMore and the next scroll to the bottom
        // queries page 2; a page of 7 clears it and stops paging.
        hasMore = entities.size() == pageSize;
        channels.addAll(entities);
        channelAdapter.notifyDataSetChanged();
        // Raised after every load, so the next call reads the following page.
        pageIndex++;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // While the tags are being fetched, contentLayout is hidden and the loading view is shown.
        ViewUtils.hideViews(contentLayout);
        ViewUtils.showViews(loadingView);
        // Uses the group's Chinese name when it is present, otherwise a fixed fallback title.
        String title = channelType != null && !TextUtils.isEmpty(channelType.getChineseName()) ? channelType.getChineseName() : "筛选";
        titleView.setText(title);
        ContentEventReporter.reportSelectPageView(title);
        // If the old id is not an integer, for example "abc", the parse fails, the error is logged
        // and the request uses 0.
        int groupId = 0;
        try {
            groupId = Integer.parseInt(channelGroupOldId);
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
        HttpRequestHelper.request(ApiService.getInstance().getGroupTags(groupId),
                new HttpCallback<BaseResponse<List<ChannelGroupTag>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ChannelGroupTag>> data) {
                        // On success the loading view is hidden, the tags replace the old ones and
                        // the strip is redrawn before its layout manager is set.
                        ViewUtils.hideViews(loadingView);
                        groupTags.clear();
                        groupTags.addAll(data.data);
                        groupTagAdapter.notifyDataSetChanged();

                        if (channels.size() > 7) {
                            layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                        } else {
                            // The staggered manager places tags in two horizontal rows; gap
                            // handling is turned off, which is why the scroll listener invalidates
                            // span assignments.
                            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                        }
                        groupRecyclerView.setLayoutManager(layoutManager);

                        // Channels load only after the tags arrive, starting with the wildcard tag
                        // to match the unselected state (-1).
                        loadChannels("%");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure no channels are loaded; contentLayout is shown, the loading
                        // view is hidden and the code and message are logged.
                        ViewUtils.showViews(contentLayout);
                        ViewUtils.hideViews(loadingView);
                        LogUtil.log(TAG, code + "=--->" + msg);
                    }
                }
        );
    }
}
