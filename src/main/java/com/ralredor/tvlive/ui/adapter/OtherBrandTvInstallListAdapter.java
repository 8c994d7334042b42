/*
 * Drives a multi-type RecyclerView for installing onto another brand of TV. Item types are a
 * search header (type 1), a section header (type 2) and guide banners (type 3), each with its own
 * layout. The search header shows help text from remote copy config and a Wi-Fi check. It then
 * shows one of three states: searching, failed with retry, or a found-device list capped at three
 * rows with a control to expand it. updateHeader replaces item 0 and sends the new header as a
 * payload, so bindHolderPayLoad redraws that header in place. User actions reach the host through
 * OnInstallActionListener, and the activity is held only weakly.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.interactive.InteractiveTvListHeader;
import com.ralredor.tvlive.entity.interactive.InteractiveTvListItem;
import com.ralredor.tvlive.entity.interactive.InteractiveTvListItemHeader;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.ui.activity.install.OtherBrandInstallActivity;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;
import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPagerIndicator;
import me.kratos.androidhouse.uicomponent.ultraviewpager.IUltraIndicatorBuilder;
import me.kratos.androidhouse.uicomponent.ultraviewpager.transformer.ScaleTransformer;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("SetTextI18n")
public class OtherBrandTvInstallListAdapter extends BaseRecyclerViewAdapter<Object, BaseRecyclerViewHolder> {

    /**
     * Set through setListener4. Every callback checks it for null first, so taps made before it is
     * set are ignored.
     */
    private OnInstallActionListener listener;
    /**
     * Weak reference. getActivity returns null once the activity is collected, and
     * getActivityLabel then returns null.
     */
    private WeakReference<FragmentActivity> activityRef;

    public OtherBrandTvInstallListAdapter(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns the network text of the hosting OtherBrandInstallActivity. It returns null when the
     * activity is gone or of another type, and the network text view is then set to null text.
     */
    private String getActivityLabel() {
        if (getActivity() == null || !(getActivity() instanceof OtherBrandInstallActivity)) {
            return null;
        }

        return ((OtherBrandInstallActivity) getActivity()).getCurrentNetworkText();
    }

    /**
     * Full bind. Headers get the whole search UI and guide items get a banner. Every header branch
     * sets the visibility of the spinner, retry block, device list, more control and install help,
     * so a recycled holder keeps none of its earlier state.
     */
    @Override
    public void bindHolder(final BaseRecyclerViewHolder holder, Object item) {

        holder.getAdapterPosition();

        if (item instanceof InteractiveTvListHeader) {
            final InteractiveTvListHeader allTvListTitleBar = (InteractiveTvListHeader) item;
            TextView networkText = (TextView) holder.findViewById(R.id.interactive_tv_list_item_header_search_network_info);
            TextView searchStatusText = (TextView) holder.findViewById(R.id.interactive_tv_list_item_header_status_info);
            GifImageView tvSearchGif = (GifImageView) holder.findViewById(R.id.interactive_tv_search_status_loading_gif);
            LinearLayout retrySearchLl = (LinearLayout) holder.findViewById(R.id.interactive_tv_search_status_retry_ll);
            ImageView retrySearchIcon = (ImageView) holder.findViewById(R.id.retry_search_icon);
            TextView retrySearchTitle = (TextView) holder.findViewById(R.id.retry_search_title);
            View otherBrandInstallUi = holder.findViewById(R.id.interactive_have_other_brand_install_ui);
            RecyclerView searchDeviceListRv = (RecyclerView) holder.findViewById(R.id.search_device_list_rv);
            ConstraintLayout moreTvListLayout = (ConstraintLayout) holder.findViewById(R.id.search_tv_more_get_tv_list_layout);

            TextView labelInfo = (TextView) holder.findViewById(R.id.interactive_help_info);
            TextView clickLabel = (TextView) holder.findViewById(R.id.interactive_help_click_label);


            TextView goWifiSettings = (TextView) holder.findViewById(R.id.install_other_brand_wifi_settings);
            // The Wi-Fi settings shortcut is rebound on every bind, so a recycled holder always
            // has it.
            goWifiSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DeviceInfoUtil.openWifiSettings();

                }
            });

            //解析帮助信息
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);

            String label = null;
            String link = null;

            // The config entry counts only when its array holds exactly two strings: label first,
            // then link text. Any other length, a missing object or an empty string falls back to
            // a string resource plus a built-in link text.
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("other_brand_tv_install_label");
                int length = jsonArray == null ? 0 : jsonArray.length();

                if (length == 2) {
                    label = jsonArray.optString(0);
                    link = jsonArray.optString(1);

                }
            }

            if (TextUtils.isEmpty(label) || TextUtils.isEmpty(link)) {

                label = GlobalApplication.getInstance().getString(2131755394);
                link = "3、依旧无法找到建议您使用其他安装方法，点我查看安装方法";
            }

            labelInfo.setText(label);
            // The clickable span covers the last eight characters of link; for a 20-character text
            // that is indexes 12 to 20. A tap on it opens the TV install page.
            ClickableTextHelper.setTextWithLinks(clickLabel, link, link.length() - 8, link.length(), 2131099780, 2131099787, new ClickableTextHelper.OnLinkClickListener() {
                @Override
                public void click(View v) {
                    IntentHelper.goTvInstallPage();
                }
            }, false);

            // Without Wi-Fi the header shows only the no-network state and the other-brand install
            // help. It returns before any device-list handling.
            if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
                networkText.setText("当前网络为: 无");
                searchStatusText.setText("当前未搜索到WI-FI");
                ViewUtils.hideViews(tvSearchGif, retrySearchLl, searchDeviceListRv, moreTvListLayout);
                ViewUtils.showViews(otherBrandInstallUi);
                return;
            }

            networkText.setText(getActivityLabel());
            // A null device list counts as empty.
            int size = allTvListTitleBar.getDeviceList() == null ? 0 : allTvListTitleBar.getDeviceList().size();

            if (size == 0) {

                // isLoaded separates a search still running, which shows the spinner, from one
                // that finished with no devices, which shows the retry UI.
                if (!allTvListTitleBar.isLoaded()) {
                    searchStatusText.setText("正在搜索设备中...");
                    ViewUtils.showViews(tvSearchGif);
                    ViewUtils.hideViews(retrySearchLl, searchDeviceListRv, moreTvListLayout, otherBrandInstallUi);
                    tvSearchGif.setImageResource(2131231143);
                } else {
                    searchStatusText.setText("搜索设备失败");
                    ViewUtils.showViews(retrySearchLl);
                    ViewUtils.hideViews(tvSearchGif, searchDeviceListRv, moreTvListLayout, otherBrandInstallUi);
                    // Drops any expand listener left from an earlier bind of this holder.
                    moreTvListLayout.setOnClickListener(null);

                    //重新搜索
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    ImageOptions.ImageOptionsBuilder imageBuilder = new ImageOptions.ImageOptionsBuilder();
                    imageBuilder.setImageRes(2131231300);
                    imageBuilder.setFlag(true);
                    // The retry icon is requested at 79 by 85 dp, converted to pixels.
                    imageBuilder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 79), DisplayUtil.dpToPx(GlobalApplication.appContext, 85));

                    imageLoader.displayImage(retrySearchIcon, imageBuilder.build());

                    // The retry tap only notifies the listener; the listener must start a new
                    // search and push a fresh header.
                    retrySearchLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (getListener() != null) {

                                getListener().onRetrySearch();
                            }
                        }
                    });

                    // Rounded blue background for the retry title, built in code at 116 by 32 dp
                    // with 10 dp corners.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setSize(DisplayUtil.dpToPx(116), DisplayUtil.dpToPx(32));
                    drawable.setCornerRadius(DisplayUtil.dpToPx(10));
                    drawable.setColor(Color.parseColor("#FF2469FE"));

                    retrySearchTitle.setBackground(drawable);
                    retrySearchTitle.setText("请检查下方步骤是否有误,点击可重试");

                }

            } else {

                searchStatusText.setText("选择搜索到的设备");
                ViewUtils.showViews(searchDeviceListRv, moreTvListLayout);
                ViewUtils.hideViews(tvSearchGif, retrySearchLl, otherBrandInstallUi);

                // Each bind gives the nested list a fresh vertical layout manager and a new child
                // adapter. Item animations are turned off. setHasFixedSize fits here because the
                // list's height is set explicitly below rather than from its content.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                searchDeviceListRv.setHasFixedSize(true);
                searchDeviceListRv.setItemAnimator(null);
                searchDeviceListRv.setLayoutManager(linearLayoutManager);

                final InteractiveSearchDeviceListAdapter interactiveSearchDeviceListAdapter = new InteractiveSearchDeviceListAdapter();

                // Device picks are forwarded to the outer listener, if one is set.
                interactiveSearchDeviceListAdapter.setListener3(new InteractiveSearchDeviceListAdapter.DeviceSelectListener() {
                    @Override
                    public void onSelect(P2PNeighbor neighbor) {

                        if (getListener() != null) {

                            getListener().onDeviceSelected(neighbor);
                        }
                    }
                });

                // With more than three devices, only the first three are shown at 195 dp (3 × 65)
                // and the more control expands the list. Example: with 8 devices, a tap shows all
                // 8 but sizes the list to min(6, 8) × 65 = 390 dp, so rows beyond six scroll
                // inside it.
                if (size > 3) {
                    ViewUtils.showViews(moreTvListLayout);
                    interactiveSearchDeviceListAdapter.setData(allTvListTitleBar.getDeviceList().subList(0, 3));//只显示3个

                    final int finalSize = size;
                    moreTvListLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap hides the control itself, so expanding is one-way until the
                            // header is bound again.
                            ViewUtils.hideViews(moreTvListLayout);
                            int maxSize = Math.min(6, finalSize);
                            ViewUtils.setViewSize(searchDeviceListRv, -1, DisplayUtil.dpToPx(GlobalApplication.appContext, maxSize * 65));
                            interactiveSearchDeviceListAdapter.setData(allTvListTitleBar.getDeviceList());

                        }
                    });

                    ViewUtils.setViewSize(searchDeviceListRv, -1, DisplayUtil.dpToPx(GlobalApplication.appContext, 195));
                } else {

                    // With three or fewer devices all are shown, and the list height is size × 65
                    // dp; for example, 2 devices give 130 dp.
                    ViewUtils.hideViews(moreTvListLayout);
                    ViewUtils.setViewSize(searchDeviceListRv, -1, DisplayUtil.dpToPx(GlobalApplication.appContext, size * 65));
                    interactiveSearchDeviceListAdapter.setData(allTvListTitleBar.getDeviceList());
                    moreTvListLayout.setOnClickListener(null);
                }

                // The adapter is attached after its data is set and replaces any adapter from an
                // earlier bind.
                searchDeviceListRv.setAdapter(interactiveSearchDeviceListAdapter);


            }
        } else if (item instanceof InteractiveTvListItem) {
            UltraViewPager ultraViewPager = (UltraViewPager) holder.findViewById(R.id.interactive_tv_install_guide_ultra_vp);
            initBanner(ultraViewPager, ((InteractiveTvListItem) item).getJsonArray());

        }


    }

    /**
     * Partial bind, used when notifyItemChanged passes a payload, as updateHeader does. The first
     * payload element is cast to InteractiveTvListHeader, so only header payloads are expected.
     * With no payload, only the superclass bind runs.
     */
    @Override
    protected void bindHolderPayLoad(BaseRecyclerViewHolder holder, Object item, List<Object> data) {
        super.bindHolderPayLoad(holder, item, data);

        if (item instanceof InteractiveTvListHeader) {

            if ((data != null) && (!data.isEmpty())) {

                InteractiveTvListHeader interactiveTvListHeader = (InteractiveTvListHeader) data.get(0);

                TextView networkText = (TextView) holder.findViewById(R.id.interactive_tv_list_item_header_search_network_info);
                TextView searchStatusText = (TextView) holder.findViewById(R.id.interactive_tv_list_item_header_status_info);
                GifImageView tvSearchGif = (GifImageView) holder.findViewById(R.id.interactive_tv_search_status_loading_gif);
                LinearLayout retrySearchLl = (LinearLayout) holder.findViewById(R.id.interactive_tv_search_status_retry_ll);
                ImageView retrySearchIcon = (ImageView) holder.findViewById(R.id.retry_search_icon);
                TextView retrySearchTitle = (TextView) holder.findViewById(R.id.retry_search_title);
                RecyclerView searchDeviceListRv = (RecyclerView) holder.findViewById(R.id.search_device_list_rv);
                ConstraintLayout moreTvListLayout = (ConstraintLayout) holder.findViewById(R.id.search_tv_more_get_tv_list_layout);
                View otherBrandInstallUi = holder.findViewById(R.id.interactive_have_other_brand_install_ui);

                TextView labelInfo = (TextView) holder.findViewById(R.id.interactive_help_info);
                TextView clickLabel = (TextView) holder.findViewById(R.id.interactive_help_click_label);

                TextView goWifiSettings = (TextView) holder.findViewById(R.id.install_other_brand_wifi_settings);
                // The Wi-Fi shortcut is rebound here too, because a payload bind may reach a
                // holder whose listener was never set.
                goWifiSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DeviceInfoUtil.openWifiSettings();

                    }
                });


                // isReLoad shows the searching state straight away, skipping the help text and the
                // Wi-Fi check.
                if (interactiveTvListHeader.isReLoad()) {//正在加载
                    networkText.setText(getActivityLabel());
                    searchStatusText.setText("正在搜索设备中...");
                    ViewUtils.showViews(tvSearchGif);
                    ViewUtils.hideViews(retrySearchLl, searchDeviceListRv, moreTvListLayout, otherBrandInstallUi);
                    tvSearchGif.setImageResource(2131231143);
                } else {//加载失败、成功

                    //解析帮助信息
                    JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);

                    String label = null;
                    String link = null;

                    // Same two-element config rule as in bindHolder, with the same fallback.
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.optJSONArray("other_brand_tv_install_label");
                        int length = jsonArray == null ? 0 : jsonArray.length();

                        if (length == 2) {
                            label = jsonArray.optString(0);
                            link = jsonArray.optString(1);

                        }
                    }

                    if (TextUtils.isEmpty(label) || TextUtils.isEmpty(link)) {

                        label = GlobalApplication.getInstance().getString(2131755394);
                        link = "3、依旧无法找到建议您使用其他安装方法，点我查看安装方法";
                    }

                    labelInfo.setText(label);
                    ClickableTextHelper.setTextWithLinks(clickLabel, link, link.length() - 8, link.length(), 2131099780, 2131099787, new ClickableTextHelper.OnLinkClickListener() {
                        @Override
                        public void click(View v) {
                            IntentHelper.goTvInstallPage();
                        }
                    }, false);

                    // Losing Wi-Fi after a search overrides the result with the no-network state.
                    if (!NetworkUtils.isWifiConnected(GlobalApplication.getAppInstance())) {
                        networkText.setText("当前网络为: 无");
                        searchStatusText.setText("当前未搜索到WI-FI");
                        ViewUtils.hideViews(tvSearchGif, retrySearchLl, searchDeviceListRv, moreTvListLayout);
                        ViewUtils.showViews(otherBrandInstallUi);
                        return;
                    }

                    networkText.setText(getActivityLabel());

                    int size = interactiveTvListHeader.getDeviceList() == null ? 0 : interactiveTvListHeader.getDeviceList().size();

                    if (size == 0) {//加载失败
                        // There is no loaded flag on this path: an empty list after a finished
                        // search always means failure. The retry title text differs from the full
                        // bind's.
                        searchStatusText.setText("搜索设备失败");
                        ViewUtils.showViews(retrySearchLl);
                        ViewUtils.hideViews(tvSearchGif, searchDeviceListRv, moreTvListLayout, otherBrandInstallUi);
                        moreTvListLayout.setOnClickListener(null);

                        //重新搜索
                        ImageLoader2 imageLoader = ImageLoader2.getInstance();
                        ImageOptions.ImageOptionsBuilder imageBuilder = new ImageOptions.ImageOptionsBuilder();
                        imageBuilder.setImageRes(2131231300);
                        imageBuilder.setFlag(true);
                        imageBuilder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 79), DisplayUtil.dpToPx(GlobalApplication.appContext, 85));

                        imageLoader.displayImage(retrySearchIcon, imageBuilder.build());

                        retrySearchLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (getListener() != null) {

                                    getListener().onRetrySearch();
                                }
                            }
                        });

                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setSize(DisplayUtil.dpToPx(116), DisplayUtil.dpToPx(32));
                        drawable.setCornerRadius(DisplayUtil.dpToPx(10));
                        drawable.setColor(Color.parseColor("#FF2469FE"));

                        retrySearchTitle.setBackground(drawable);
                        retrySearchTitle.setText("点我重新搜索设备");

                    } else {//加载成功

                        searchStatusText.setText("选择搜索到的设备");
                        ViewUtils.showViews(searchDeviceListRv, moreTvListLayout);
                        ViewUtils.hideViews(tvSearchGif, retrySearchLl, otherBrandInstallUi);


                        // As in bindHolder, the nested list is rebuilt with a new layout manager
                        // and adapter on every payload.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        searchDeviceListRv.setHasFixedSize(true);
                        searchDeviceListRv.setItemAnimator(null);
                        searchDeviceListRv.setLayoutManager(linearLayoutManager);

                        final InteractiveSearchDeviceListAdapter interactiveSearchDeviceListAdapter = new InteractiveSearchDeviceListAdapter();
                        interactiveSearchDeviceListAdapter.setListener3(new InteractiveSearchDeviceListAdapter.DeviceSelectListener() {
                            @Override
                            public void onSelect(P2PNeighbor neighbor) {

                                if (getListener() != null) {

                                    getListener().onDeviceSelected(neighbor);
                                }
                            }
                        });

                        // Same three-row cap and expansion as bindHolder: 195 dp at first, then
                        // min(6, size) × 65 dp.
                        if (size > 3) {//大于3个

                            ViewUtils.showViews(moreTvListLayout);//添加底部View

                            interactiveSearchDeviceListAdapter.setData(interactiveTvListHeader.getDeviceList().subList(0, 3));

                            final int finalSize = size;
                            moreTvListLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewUtils.hideViews(moreTvListLayout);
                                    int realSize = Math.min(6, finalSize);
                                    ViewUtils.setViewSize(searchDeviceListRv, -1, DisplayUtil.dpToPx(GlobalApplication.appContext, realSize * 65));
                                    interactiveSearchDeviceListAdapter.setData(interactiveTvListHeader.getDeviceList());
                                }
                            });

                            ViewUtils.setViewSize(searchDeviceListRv, -1, DisplayUtil.dpToPx(GlobalApplication.appContext, 195));
                        } else {
                            // A short list hides the expand control and clears its listener, so a
                            // listener from a longer earlier list can't fire.
                            ViewUtils.hideViews(moreTvListLayout);
                            interactiveSearchDeviceListAdapter.setData(interactiveTvListHeader.getDeviceList());
                            moreTvListLayout.setOnClickListener(null);
                            ViewUtils.setViewSize(searchDeviceListRv, -1, DisplayUtil.dpToPx(GlobalApplication.appContext, size * 65));

                        }

                        searchDeviceListRv.setAdapter(interactiveSearchDeviceListAdapter);


                    }


                }


            }

        }
    }

    /**
     * Returns the listener set by setListener4, which may be null.
     */
    public OnInstallActionListener getListener() {
        return listener;
    }

    /**
     * Maps item classes to view types 1 to 3. Any other item falls back to the superclass type.
     */
    @Override
    public int getItemViewType(int position) {

        Object item = getItem(position);
        if (item instanceof InteractiveTvListHeader) {
            return 1;
        } else if (item instanceof InteractiveTvListItemHeader) {
            return 2;
        } else if (item instanceof InteractiveTvListItem) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    /**
     * Each of the three custom view types picks its own layout resource; other types defer to the
     * superclass.
     */
    @Override
    protected int getMulTypeLayoutResId(int viewType) {

        switch (viewType) {
            case 1:
                return 2131493211;
            case 2:
                return 2131493213;
            case 3:
                return 2131493212;
        }
        return super.getMulTypeLayoutResId(viewType);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainLayoutId() {
        return 0;
    }

    /**
     * Null when the activity has been collected.
     */
    public FragmentActivity getActivity() {

        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Builds an infinite, auto-scrolling banner from the non-empty strings in jsonArray; a null or
     * empty array gives an adapter with no pages. All pager and indicator settings are reapplied
     * each time a guide item is bound.
     */
    public void initBanner(UltraViewPager ultraViewPager, JSONArray jsonArray) {
        int length = jsonArray == null ? 0 : jsonArray.length();

        List<String> urlArray = new ArrayList<>();

        if (length > 0) {
            // Blank entries are skipped, so the page count can be below the array length; for
            // example, ["a", "", "b"] gives two pages.
            for (int i = 0; i < length; i++) {

                String url = jsonArray.optString(i);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                urlArray.add(url);

            }
        }

        ultraViewPager.setOffscreenPageLimit(2);

        ultraViewPager.setAutoMeasureHeight(false);

        ultraViewPager.setPageTransformer(false, new ScaleTransformer(1f));

        //loop
        ultraViewPager.setInfiniteLoop(true);

        // Clipping is turned off so pages can draw past the pager's padding and bounds.
        ultraViewPager.setClipToPadding(false);
        ultraViewPager.setClipChildren(false);
        ultraViewPager.setScrollMargin(0, 1);

        //noinspection ResourceType
        ultraViewPager.setInfiniteRatio(1);

        ultraViewPager.setAutoScroll(10000);

        IUltraIndicatorBuilder indicator = ultraViewPager.initIndicator();

        // Focused and normal indicator icons come from the same helper and differ only in their
        // first dimension (12 dp versus 6 dp) and colour.
        indicator.setFocusIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(3), 0, 0, Color.parseColor("#2469FE")));
        indicator.setNormalIcon(DeviceInfoUtil.createSizedDrawable(DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(3), 0, 0, Color.parseColor("#D8D8D8")));

        indicator.setFocusColor(Color.parseColor("#ffffff"));
        indicator.setNormalColor(Color.parseColor("#95A0A0"));
        indicator.setIndicatorPadding(DisplayUtil.dpToPx(6));

        indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        // When the builder is the concrete indicator view, its build callback adds it to the
        // pager, centred at the bottom with a 16 dp margin. The callback is registered before
        // indicator.build() is called below.
        if (indicator instanceof UltraViewPagerIndicator) {

            UltraViewPagerIndicator indicator1 = (UltraViewPagerIndicator) indicator;

            indicator1.setIndicatorBuildListener(new UltraViewPagerIndicator.UltraViewPagerIndicatorListener() {
                @Override
                public void build() {

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = DisplayUtil.dpToPx(16);

                    ultraViewPager.addView(indicator1, layoutParams);
                }
            });
        }

        indicator.build();

        // The pager adapter receives only the filtered URL list.
        TvInstallBannerPagerAdapter bannerPagerAdapter = new TvInstallBannerPagerAdapter(mContext, urlArray);
        ultraViewPager.setAdapter(bannerPagerAdapter);
    }

    /**
     * Treats item 0 as the header: it replaces that element and passes the header as the payload,
     * which sends the redraw through bindHolderPayLoad. A null header is ignored. The data list
     * must already hold an item at index 0.
     */
    public void updateHeader(InteractiveTvListHeader interactiveTvListHeader) {
        if (interactiveTvListHeader != null && getData() != null) {
            getData().set(0, interactiveTvListHeader);
            notifyItemChanged(0, interactiveTvListHeader);
        }
    }

    /**
     * Callbacks out of the header: a retry after a failed search, and the choice of a found
     * device.
     */
    public interface OnInstallActionListener {
        void onRetrySearch();

        void onDeviceSelected(P2PNeighbor neighbor);
    }

    /**
     * Sets the action listener, or clears it when given null.
     */
    public void setListener4(OnInstallActionListener listener) {
        this.listener = listener;
    }
}
