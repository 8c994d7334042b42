/*
 * Shows a fixed three-step TV casting help screen as a vertical list with a header and footer.
 * initViews builds the three entries from resource ids, wraps the item adapter in
 * BaseHeaderAndFooterAdapter and adds the inflated header and footer. It then hides the loading
 * bar, since nothing is loaded later. TvCastHelpAdapter binds each entry's number image, title,
 * description and a cover sized from the screen width.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseHeaderAndFooterAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.TvCastHelpContent;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.TvLiveProgressBar;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class TvCastHelpActivity extends BaseActivity {

    @BindView(2131298765)
    RecyclerView mRecyclerView;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(2131299162)
    TvLiveProgressBar mLoadingProgressBar;

    /**
     * Wraps the item adapter so the header and footer sit around the three help entries.
     */
    private BaseHeaderAndFooterAdapter headerFooterAdapter;

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false));
        final Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.shape_line_white_1_dp);
        // The divider and the fixed-size setting apply only when the drawable resolves.
        if (dividerDrawable != null) {
            final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(dividerDrawable);
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setHasFixedSize(true);
        }

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Each entry pairs a number badge, description, cover image and title as resource ids; the
     * list order here is the display order.
     */
    private List<TvCastHelpContent> buildHelpContents() {
        final List<TvCastHelpContent> contents = new ArrayList<>();

        TvCastHelpContent content1 = new TvCastHelpContent();
        content1.setNoResId(R.drawable.help_content_no1);
        content1.setContentResId(R.string.help_content1_desc);
        content1.setCoverResId(R.drawable.help_content_image1);
        content1.setTitle(R.string.help_content1_bind_device);
        contents.add(content1);

        TvCastHelpContent content2 = new TvCastHelpContent();
        content2.setNoResId(R.drawable.help_content_no2);
        content2.setContentResId(R.string.help_content2_desc);
        content2.setCoverResId(R.drawable.help_content_image2);
        content2.setTitle(R.string.help_content2_title);
        contents.add(content2);

        TvCastHelpContent content3 = new TvCastHelpContent();
        content3.setNoResId(R.drawable.help_content_no3);
        content3.setContentResId(R.string.help_content3_desc);
        content3.setCoverResId(R.drawable.help_content_image3);
        content3.setTitle(R.string.help_content3_title);
        contents.add(content3);
        return contents;
    }

    private void addHeaderAndFooter(BaseHeaderAndFooterAdapter adapter) {
        // Inflated with no parent because the adapter, not a parent view, places them in the list.
        View header = LayoutInflater.from(this).inflate(R.layout.tv_cast_help_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.tv_cast_help_footer, null);
        adapter.addHeaderView(R.layout.tv_cast_help_header, header);
        adapter.addFooterView(R.layout.tv_cast_help_footer, footer);
    }

    public static class TvCastHelpAdapter extends AbsRecyclerViewAdapter<TvCastHelpContent, BaseRecyclerViewHolder> {

        @Override
        public int obtainLayoutId() {
            return R.layout.tv_cast_help_content_item;
        }

        /**
         * The ad slot uses the same layout as a normal item.
         */
        @Override
        public int obtainAdLayoutId() {
            return R.layout.tv_cast_help_content_item;
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View itemView) {
            return new BaseRecyclerViewHolder(itemView);
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, TvCastHelpContent item) {
            final Context applicationContext = mContext.getApplicationContext();
            // Cover width is the screen width minus 30 dp, and height is width times 3/2 with
            // integer division; 1080 px minus 90 px (30 dp at density 3) gives 990 by 1485.
            int width = DisplayUtil.getScreenWidth(applicationContext) - DisplayUtil.dpToPx(applicationContext, 30.0F);
            int height;
            height = width * 3 / 2;
            // The number image always gets a fixed 87 by 87 size, unlike the cover.
            holder.setImageResId(R.id.no_image, item.getNoResId(), 87, 87)
                    .setText(2131299552, item.getTitle())
                    .setText(R.id.desc, item.getContentResId())
                    .setImageResId(2131297609, item.getCoverResId(), width, height);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_tv_cast_help;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view)
                .navigationBarEnable(false)
                .init();
        mTitle.setText(R.string.tv_cast_help);

        setupRecyclerView();
        TvCastHelpAdapter adapter = new TvCastHelpAdapter();
        adapter.setData(buildHelpContents());
        headerFooterAdapter= new BaseHeaderAndFooterAdapter(adapter);
        addHeaderAndFooter(headerFooterAdapter);
        mRecyclerView.setAdapter(headerFooterAdapter);

        // Hidden at once because all content is built synchronously from resources.
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Handles back_btn by closing the page.
     */
    @OnClick
    void onPageClick(View view){
        if(view.getId() == R.id.back_btn){
            finish();
        }
    }
}
