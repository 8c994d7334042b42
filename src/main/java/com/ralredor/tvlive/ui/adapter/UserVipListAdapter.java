/*
 * Binds a vertical list of untyped rows with two kinds of item, header rows and collection rows,
 * and skips any other item type. A header row shows a banner, a tag image and a membership card.
 * The card's images, texts and pay button depend on whether the user is logged in and on the
 * remaining ad-free time. A collection row hosts its own two-column grid of episodes backed by a
 * new UserVipSubListAdapter. Clicks in that grid are resolved to a channel and forwarded to the
 * OnChannelSelectListener set by the caller. getItemViewType and getMulTypeLayoutResId share the
 * codes 1 and 5 that pick each row's layout, and binding is skipped once the fragment has been
 * collected.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.episode.GoodEpisodeCollectionListItem;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItem;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemHeader;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.fragment.VipTabFragment;
import com.ralredor.tvlive.ui.tools.OffsetGridLayoutManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.ralredor.tvlive.utils.event_report.TvInstallReporter;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class UserVipListAdapter extends BaseRecyclerViewAdapter<Object,BaseRecyclerViewHolder> {

    /**
     * Held weakly so the adapter does not keep the fragment alive; getFragment returns null once
     * it has been collected, and bindHolder checks for that first.
     */
    private final WeakReference<VipTabFragment> fragmentRef;
    /**
     * Static, so it is computed once when the class loads and shared by every collection row
     * background.
     */
    private static final int cornerRadius = DisplayUtil.dpToPx(10);

    /**
     * Null until setChannelSelectListener is called; the nested click handler checks for null
     * before notifying.
     */
    private OnChannelSelectListener listener;

    public UserVipListAdapter(VipTabFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    private VipTabFragment getFragment() {
        return this.fragmentRef.get();
    }




    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, final Object object) {
        // The nested grid needs the fragment and its activity, so rows are left unbound when the
        // fragment is gone.
        if(getFragment() == null){
            return;
        }
        // Any exception during binding is swallowed, which can leave a row partly bound, for
        // example with images set but texts stale.
        try {
            if (object instanceof GoodEpisodeItemHeader) {
                GoodEpisodeItemHeader header = (GoodEpisodeItemHeader) object;
                String bannerUrl = header.getUrl();
                String tagUrl = ((GoodEpisodeItemHeader) object).getTagUrl();
                ImageView banner = (ImageView) holder.findViewById(R.id.iv_banner);
                int bannerWidth = DisplayUtil.getScreenWidth();
                // The banner keeps a 75:60 ratio, e.g. a 1080 px wide screen gives 1080*60/75 =
                // 864 px.
                int hight = bannerWidth*60/75;
                ImageLoader2.getInstance().displayImage(banner, new ImageOptions.ImageOptionsBuilder().centerCrop(true).url(bannerUrl)
                        .size(bannerWidth,hight).build());
                // Places the label block 40dp above the banner's bottom edge, so it overlaps the
                // lower part of the banner.
                ViewUtils.setViewMargins((ConstraintLayout) holder.findViewById(R.id.const_label),0,hight - DisplayUtil.dpToPx(40),0,0);

                ImageView tag = (ImageView)holder.findViewById(R.id.iv_tag);
                int w = DisplayUtil.dpToPx(120);
                // The tag image keeps a 241:51 ratio with integer division, e.g. 120dp at density
                // 3 is 360 px wide and 360*51/241 = 76 px high.
                int h = w * 51/241;
                ImageLoader2.getInstance().displayImage(tag, new ImageOptions.ImageOptionsBuilder().centerCrop(true).url(tagUrl)
                        .size(w,h).build());

                ImageView cardBanner = (ImageView) holder.findViewById(R.id.iv_card_banner);
                ImageView userHead = (ImageView) holder.findViewById(R.id.iv_user_head);
                TextView vipDesc = (TextView) holder.findViewById(R.id.tv_vip_desc);
                TextView vipTime= (TextView) holder.findViewById(R.id.tv_vip_time);
                TextView vipPayBtn = (TextView) holder.findViewById(R.id.tv_vip_pay);

                int w1 = DisplayUtil.getScreenWidth()- DisplayUtil.dpToPx(60);
                // The card spans the screen minus 60dp at a 688:350 ratio, e.g. (1080-180)*350/688
                // = 457 px high on a 1080 px, density 3 screen.
                int h1 = w1 * 350/688;

                // Logged-out users get default images, no time line, and a pay button that opens
                // the login dialog instead of the shop.
                if (!LoginUserManager.getInstance().isLogin()) {
                    ImageLoader2.getInstance().displayImage(cardBanner, new ImageOptions.ImageOptionsBuilder().centerCrop(true)
                            .resId(R.mipmap.user_vip_bg).radius(DisplayUtil.dpToPx(10)).size(w1,h1).build());
                    ImageLoader2.getInstance().displayImage(userHead, new ImageOptions.ImageOptionsBuilder().centerCrop(true)
                            .resId(R.mipmap.default_avatar).circle(true)
                            .size(DisplayUtil.dpToPx(60),DisplayUtil.dpToPx(60)).build());
                    ViewUtils.hideViews(vipTime);
                    ViewUtils.showViews(vipDesc);

                    vipDesc.setText("您还未开通会员");
                    vipDesc.setTextColor(Color.parseColor("#ffffff"));
                    vipDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                    vipPayBtn.setTextColor(Color.parseColor("#7D4B18"));
                    vipPayBtn.setText("立即开通");
                    GradientDrawable btnGd = new GradientDrawable();
                    btnGd.setShape(GradientDrawable.RECTANGLE);
                    btnGd.setColor(Color.parseColor("#F8C574"));
                    btnGd.setCornerRadius(DisplayUtil.dpToPx(23));
                    btnGd.setSize(DisplayUtil.dpToPx(80),DisplayUtil.dpToPx(46));
                    vipPayBtn.setBackground(btnGd);
                    vipPayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DsjLoginMgr.getInstance().showLoginDialog(30005, null);
                        }
                    });
                    // Returning here keeps the login click listener; falling through would replace
                    // it with the pay-shop listener below.
                    return;
                }
                ViewUtils.showViews(vipTime,vipDesc);
                ImageLoader2.getInstance().displayImage(userHead, new ImageOptions.ImageOptionsBuilder().centerCrop(true)
                        .url(LoginUserManager.getInstance().getAvatarUrl()).error(R.mipmap.default_avatar)
                        .circle(true).placeholder(R.mipmap.default_avatar)
                        .size(DisplayUtil.dpToPx(60),DisplayUtil.dpToPx(60)).build());
                // The code treats this value as milliseconds by dividing it by 1000 before
                // comparing it and before converting it to days.
                long time = LoginUserManager.getInstance().getAdFreeRemainingTime();
                vipDesc.setText(LoginUserManager.getInstance().getNickName());
                // Anything under one second counts as expiring today, e.g. 999 becomes 0 and so
                // does any negative value.
                if (time /1000 <= 0) {
                    vipDesc.setTextColor(Color.parseColor("#F7DBA5"));
                    vipDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                    vipTime.setText("你的看电视会员今日到期");
                    vipTime.setTextColor(Color.parseColor("#ffffff"));
                    vipTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

                    GradientDrawable btnGd = new GradientDrawable();
                    btnGd.setShape(GradientDrawable.RECTANGLE);
                    btnGd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    btnGd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    btnGd.setColors(new int[]{Color.parseColor("#FDDF9F"),Color.parseColor("#F8C574")});
                    btnGd.setCornerRadius(DisplayUtil.dpToPx(23));
                    btnGd.setSize(DisplayUtil.dpToPx(80),DisplayUtil.dpToPx(46));
                    vipPayBtn.setBackground(btnGd);

                    vipPayBtn.setTextColor(Color.parseColor("#7D4B18"));
                    vipPayBtn.setText("立即续费");

                    ImageLoader2.getInstance().displayImage(cardBanner, new ImageOptions.ImageOptionsBuilder().centerCrop(true)
                            .resId(R.mipmap.user_vip_bg).radius(DisplayUtil.dpToPx(10)).size(w1,h1).build());
                }else {
                    vipDesc.setTextColor(Color.parseColor("#1A1A1A"));
                    vipDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                    vipTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    // The whole seconds are converted to days by DateUtil, and Math.max keeps a
                    // negative result from being shown.
                    int second = DateUtil.secondsToDays(time / 1000);
                    String str1 = String.format(Locale.CHINA,"会员于%d天后到期",Math.max(second,0));
                    SpannableString span2 = new SpannableString(str1);
                    // The first three characters and the last four are grey and the day count
                    // between them is red, e.g. 15 days gives a 9-character string whose red span
                    // is indices 3 to 5.
                    span2.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")),0,3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    span2.setSpan(new ForegroundColorSpan(Color.parseColor("#3D3D3D")),str1.length() - 4,str1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    span2.setSpan(new ForegroundColorSpan(Color.parseColor("#E03D2C")),3,str1.length() - 4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vipTime.setText(span2);
                    GradientDrawable btnGd = new GradientDrawable();
                    btnGd.setShape(GradientDrawable.RECTANGLE);
                    btnGd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    btnGd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    btnGd.setColors(new int[]{Color.parseColor("#3D3835"),Color.parseColor("#252324")});
                    btnGd.setCornerRadius(DisplayUtil.dpToPx(23));
                    btnGd.setSize(DisplayUtil.dpToPx(80),DisplayUtil.dpToPx(46));
                    vipPayBtn.setBackground(btnGd);

                    vipPayBtn.setTextColor(Color.parseColor("#FADABB"));
                    vipPayBtn.setText("立即续费");

                    ImageLoader2.getInstance().displayImage(cardBanner, new ImageOptions.ImageOptionsBuilder().centerCrop(true)
                            .resId(R.mipmap.user_vip_bg1).size(w1,h1).radius(DisplayUtil.dpToPx(10)).build());
                }

                // Both logged-in branches share this listener, which opens the pay shop and then
                // sends two reports.
                vipPayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The fragment may have been collected by click time, so the null
                            // dereference is caught and the application context is used instead.
                            IntentHelper.startPayShopWithSource(getFragment().getActivity(), "vip_1");
                        } catch (Throwable e) {
                            IntentHelper.startPayShopWithSource(GlobalApplication.appContext, "vip_1");
                        }
                        TvInstallReporter.reportMemberPayClick();
                        TvInstallReporter.reportPayPageShow(1);
                    }
                });

            } else if (object instanceof GoodEpisodeCollectionListItem) {
                GoodEpisodeCollectionListItem item = (GoodEpisodeCollectionListItem) object;

                TextView tvTitle = (TextView) holder.findViewById(R.id.tv_total_num);
                RecyclerView mList = (RecyclerView) holder.findViewById(R.id.rv_content_list);

                // Measures the text height at 14sp and at 12sp, then restores 18sp for the title;
                // the sum approximates the two text lines under each grid image.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                float height1 = DeviceInfoUtil.getTextHeight(tvTitle.getPaint());
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                float height2 = DeviceInfoUtil.getTextHeight(tvTitle.getPaint());
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // The image part is computed in integer pixels before the float heights are added,
                // e.g. (1080-90)*9/32 = 278 px, plus 7dp.
                int itemHeight = (int) ((DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(30)) * 9 / 32 + DisplayUtil.dpToPx(7) + (height1 + height2));

                int lines = item.getLines();
                // The height covers all rows, a 15dp gap between rows, and 15dp more. For example,
                // 2 rows of 340 px at density 3 give 680+45+45 = 770, and 0 lines give 0.
                ViewUtils.setViewHeight(mList, itemHeight * lines + (lines - 1) * DisplayUtil.dpToPx(15) + DisplayUtil.dpToPx(15));
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(cornerRadius);
                // Each row gets its own rounded rectangle filled with a darkened version of the
                // item's background color.
                gd.setColor(DeviceInfoUtil.darkenColor(item.getBgColor()));
                holder.itemView.setBackground(gd);
                tvTitle.setText(((GoodEpisodeCollectionListItem) object).getGoodEpisodeItemTitle().getTarget());
                // A new nested adapter is made on every bind; the click listener below captures
                // this instance so positions resolve against the data it was given.
                final UserVipSubListAdapter subListAdapter = new UserVipSubListAdapter(getFragment());

                subListAdapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
                    @Override
                    public void onClick(BaseRecyclerViewHolder holder) {
                        int position = holder.getAdapterPosition();
                        GoodEpisodeItem goodEpisodeItem = subListAdapter.getItem(position);

                        // An item without an embedded channel is looked up by channel id, and the
                        // listener is only called when a channel is found and a listener is set.
                        ChannelEntity channelEntity = goodEpisodeItem.getChannel();
                        if (channelEntity == null) {
                            channelEntity = DbManager.getInstance().queryChannelEntityById(goodEpisodeItem.getChannelId());
                        }
                        if (channelEntity != null && getChannelSelectListener() != null) {
                            getChannelSelectListener().onChannelSelected(goodEpisodeItem.getRegionTitle(), channelEntity);
                        }
                        // Reporting uses only the embedded channel, so a click resolved through
                        // the database lookup is forwarded but not reported.
                        if (goodEpisodeItem.getChannel() != null) {
                            ChannelEventReporter.reportChannelClick(goodEpisodeItem.getRegionTitle(), goodEpisodeItem.getChannel().getName());
                        }
                    }

                });
                // Recycled rows keep their decorations, so adding one on every bind would stack
                // the spacing each time.
                if (mList.getItemDecorationCount() == 0) {
                    mList.addItemDecoration(new GridSpacingDecoration());
                }
                // Two spans, matching the left and right cases in GridSpacingDecoration.
                OffsetGridLayoutManager layoutManager = new OffsetGridLayoutManager(getFragment().getActivity(), 2);
                mList.setHasFixedSize(true);
                mList.setItemAnimator(null);
                mList.setLayoutManager(layoutManager);
                mList.setAdapter(subListAdapter);
                // The data is set after the adapter is attached, so the grid lays out with the
                // layout manager and decoration already in place.
                subListAdapter.setData(item.getGoodEpisodeItemList());
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The codes returned here must match those handled in getMulTypeLayoutResId; any other
        // item falls back to the base class.
        final Object object = getItem(position);
        if (object instanceof GoodEpisodeItemHeader) {
            return 1;
        } else if (object instanceof GoodEpisodeCollectionListItem) {
            return 5;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getMulTypeLayoutResId(int viewType) {
        if (viewType == 1) {
            return R.layout.adapter_user_vip_header;
        }else if (viewType == 5) {
            return R.layout.adapter_user_vip_collection;
        }
        return super.getMulTypeLayoutResId(viewType);
    }


    /**
     * Layouts come per view type from getMulTypeLayoutResId instead of this single id.
     */
    @Override
    public int obtainLayoutId() {
        return 0;
    }

    public OnChannelSelectListener getChannelSelectListener() {
        return listener;
    }

    public void setChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    /**
     * Receives the region title and the resolved channel when a cell in a collection grid is
     * clicked.
     */
    public interface OnChannelSelectListener {
        void onChannelSelected(String regionTitle, ChannelEntity channelEntity);
    }

    /**
     * Spaces a two-column grid with 15dp on the outer edges and at the top, and 5dp on each inner
     * side, leaving a 10dp gap between the columns.
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int outerSpacing = 0;
        private int innerSpacing = 0;

        public GridSpacingDecoration() {
            outerSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 15);
            innerSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 5);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            try {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Items spanning more than one column get no offsets at all.
                if (lp.getSpanSize() > 1) {
                    return;
                }
                // Span index 0 is the left column, so its outer edge is on the left; the right
                // column mirrors it.
                if (lp.getSpanIndex() == 0) {
                    outRect.left = outerSpacing;
                    outRect.right = innerSpacing;
                } else {
                    outRect.left = innerSpacing;
                    outRect.right = outerSpacing;
                }
                outRect.top = outerSpacing;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
