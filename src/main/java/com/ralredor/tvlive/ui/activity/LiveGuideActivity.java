/*
 * Shows a live program guide screen. A LiveNoticeManager fills the RecyclerView and reports back
 * through guideListener, which hides the loading view and then either shows the empty view or
 * builds a banner from every guide entry's tops images. Guide clicks arrive as NoticeOrderEvent
 * over EventBus, which is registered only between onStart and onStop. A play click opens a trailer
 * dialog; otherwise an upcoming program is booked through ProgramAndOrderManager, and a program
 * that has already started is looked up as a channel in the local database and opened. A booking
 * made while logged out is kept in pendingContent and pendingCancel and replayed from
 * onLoginSuccess.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.banner.widget.RvBanner;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.bannerkit.binder.BannerBinder;
import com.ralredor.tvlive.common.callback.BannerCallback;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.NoticeOrderEvent;
import com.ralredor.tvlive.entity.notice.LiveNotice;
import com.ralredor.tvlive.entity.notice.sticky.NoticeScrollEvent;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.IjkPlayerController;
import com.ralredor.tvlive.utils.LiveNoticeManager;
import com.ralredor.tvlive.utils.ProgramBookingUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers itself as a login listener in initViews and unregisters in onDestroy, so
 * onLoginSuccess can resume a booking or open OrderActivity once the user has logged in.
 */
public class LiveGuideActivity extends BaseActivity implements DsjLoginMgr.OnLoginListener {

    @BindView(R.id.activity_live_guide_tool)
    Toolbar mTool;

    @BindView(R.id.activity_live_guide_banner)
    RvBanner mBanner;

    @BindView(R.id.activity_live_guide_rv)
    RecyclerView mRv;

    @BindView(R.id.activity_live_guide_loading)
    DSJGifLoadingView mLoading;

    @BindView(R.id.activity_live_guide_empty)
    View mEmpty;

    @BindView(R.id.activity_live_guide_appbar)
    AppBarLayout mAppbar;

    @BindView(R.id.activity_live_guide_cl)
    ConstraintLayout mStateLayer;

    @BindView(R.id.activity_live_guide_order_tv)
    View mOrderView;

    /**
     * A new manager is created on every loadData call, and loadData also runs after each
     * successful booking. The field is null until the first load, so every use checks it.
     */
    private LiveNoticeManager presenter;

    /**
     * Records which of the two header colours mStateLayer has, so the offset listener repaints
     * only when the banner crosses the scrolled-out boundary, not on every offset event.
     */
    private boolean isAppbarCollapsed = false;

    /**
     * This one callback object is handed to loadNotices, scrollToChannel and scrollToDate, so
     * every load or scroll ends in the same loading, empty and banner handling.
     */
    private LiveNoticeManager.LiveNoticeCallback guideListener = new LiveNoticeManager.LiveNoticeCallback() {

        @Override
        public void loadSuc(LiveNotice notice) {

            mLoading.setVisibility(View.GONE);

            // A null or empty data list shows the empty view, and no banner is bound.
            if (notice.data == null || notice.data.isEmpty()) {
                showEmpty();
            } else {
                // Any exception while collecting the images or binding the banner is handled the
                // same way as an empty result.
                try {
                    bindNoticeTops(notice);
                } catch (Exception e) {
                    showEmpty();
                }
            }
        }

        @Override
        public void loadFail() {
            mLoading.setVisibility(View.GONE);
            showEmpty();
        }

        @Override
        public void expandAppbar() {
            // setExpanded(false) collapses the app bar, which scrolls the banner out of view.
            if (mAppbar != null) mAppbar.setExpanded(false);
        }
    };

    /**
     * Concatenates the tops lists of the non-null entries in list order, skipping null and empty
     * lists and keeping duplicates. For example, entries with [a, b], null and [c] give [a, b, c].
     */
    private void bindNoticeTops(LiveNotice notice) {
        List<String> tops = new ArrayList<>();

        for (GuideEntity en : notice.data) {
            if (en != null) {
                List<String> en_ts = en.getTops();
                if (en_ts != null && !en_ts.isEmpty()) {
                    tops.addAll(en_ts);
                }
            }
        }

        showBanner(tops);
    }

    /**
     * A program whose end time is strictly before the server time opens as playback. A null
     * content, or an end time equal to or after now, opens the video detail page. In that case
     * channel must be non-null, because its parent item id is read.
     */
    private void jumpToPlayOrDetail(ChannelEntity channel, ContentEntity content) {

        long time = DateUtil.getCurrentServerTime();

        // Programs that have already ended are opened as playback
        if (content != null && time > content.getEndTime()) {
            IntentHelper.goPlayPageWithPlayBack(LiveGuideActivity.this, channel, content, "直播预告");
        } else {
            Intent intent = IntentHelper.getVideoDetailActivityIntent(LiveGuideActivity.this);
            intent.putExtra("page_from", "直播预告");
            intent.putExtra("info", channel);
            intent.putExtra("type", channel.getParentItemId());
            intent.putExtra("forbidShowSmallWindow", false);
            IntentHelper.goPage(LiveGuideActivity.this, intent);
        }
    }

    /**
     * An empty or null list hides the banner. Otherwise each page shows one image that fills the
     * screen width and is 200dp tall.
     */
    private void showBanner(List<String> data) {

        if (data == null || data.isEmpty()) {
            mBanner.setVisibility(View.GONE);
            return;
        }

        // The size is computed once and captured by the callback, so every page gets the same
        // dimensions.
        final int w = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
        final int h = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 200.0f);
        BannerBinder binder = new BannerBinder(mBanner);
        binder.bind(data, new BannerCallback() {
            @Override
            public void onPageSelected(int position) {

            }


            @Override
            public void bindItem(FrameLayout container, Object item) {
                if (item instanceof String) {

                    // Removing the old children first means each bind leaves exactly one image
                    // view in the container.
                    container.removeAllViews();

                    final String img = item.toString();
                    AppCompatImageView iv = new AppCompatImageView(container.getContext());
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    FrameLayout.LayoutParams iv_params = new FrameLayout.LayoutParams(w, h);
                    iv_params.gravity = Gravity.CENTER;
                    container.addView(iv, iv_params);

                    // The URL is stored as a tag so that the one shared bannerClickListener can
                    // read back which image was tapped.
                    iv.setTag(R.id.tag_first, img);
                    iv.setOnClickListener(bannerClickListener);

                    // An empty URL loads the default drawable instead, and the same drawable is
                    // used as both placeholder and error image.
                    DeviceInfoUtil.loadImage(iv, TextUtils.isEmpty(img) ? new ImageSource(R.drawable.default_image) : new ImageSource(img), 0, w, h, R.drawable.default_image, R.drawable.default_image);
                }
            }
        });
    }

    /**
     * Taps with a missing or empty URL tag are ignored. Otherwise the presenter scrolls the list
     * to the channel that matches the URL and reports through guideListener.
     */
    private View.OnClickListener bannerClickListener = view -> {
        Object urlTag = view.getTag(R.id.tag_first);

        if (urlTag == null) return;

        String url = urlTag.toString();
        if (TextUtils.isEmpty(url)) return;

        if (presenter != null) presenter.scrollToChannel(url, guideListener);
    };

    /**
     * Holds a booking that is waiting for login or for a permission result. It is cleared when a
     * request succeeds, fails or completes.
     */
    private ContentEntity pendingContent;

    private boolean pendingCancel;

    /**
     * A null content is ignored. While logged out, the request is stored and the login dialog is
     * opened with code 10011, which onLoginSuccess matches in order to replay it. When logged in,
     * success reloads the guide, marks the trailer dialog as booked and reports the booking.
     */
    private synchronized void sendOrder(ContentEntity content, boolean cancel) {
        if (content == null) return;

        // Remember the request and retry it after login
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            pendingContent = content;
            this.pendingCancel = cancel;
            DsjLoginMgr.getInstance().showLoginDialog(10011, null);
            return;
        }

        ProgramAndOrderManager.getInstance().sendOrderRequest(this, content, cancel, new ProgramAndOrderManager.OrderCallback() {
            @Override
            public void onOrderSuccess(boolean cancel) {
                ToastUtil.show(cancel ? "预约成功，实际播出时间以官方为准" : "取消成功");
                loadData();
                updateDialog(true);
                ProgramBookingUtil.reportBooking(content, "直播预告");
                pendingContent = null;
            }

            @Override
            public void onOrderFailure(boolean cancel, Throwable e) {
                ToastUtil.show(cancel ? "取消失败" : "预约失败");
                updateDialog(false);
                pendingContent = null;
            }

            @Override
            public void onOrderPermissionRequest() {
                // Keeping the content lets onRequestPermissionsResult with code 2025 send it
                // again.
                pendingContent = content;
            }

            @Override
            public void onOrderComplete() {
                pendingContent = null;
            }
        });
        // This refresh runs right after the request is issued and does not wait for its callback.
        // It only runs once an order event has set noticeId.
        if (presenter != null && !TextUtils.isEmpty(noticeId))
            presenter.updateChannelContent(noticeId);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_live_guide;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A dark status bar font is requested only where ImmersionBar reports that it is
        // supported.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarView(R.id.status_bar_view);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarDarkFont(true, 0.2f);
        }
        bar
                .init();

        // The toolbar serves as the action bar with its title hidden, and its back icon acts like
        // the system back button.
        setSupportActionBar(mTool);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTool.setNavigationIcon(R.drawable.icon_back_orange);
        mTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Switch the header background once the banner has scrolled out of view
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The banner counts as scrolled out once the absolute offset reaches the banner
                // height. With a 600px banner, an offset of -600 switches to the collapsed colour
                // and -599 switches back.
                if (Math.abs(verticalOffset) >= mBanner.getHeight() && !isAppbarCollapsed) {
                    isAppbarCollapsed = true;
                    mStateLayer.setBackgroundColor(0xffe8eef5);
                } else if (Math.abs(verticalOffset) < mBanner.getHeight() && isAppbarCollapsed) {
                    isAppbarCollapsed = false;
                    mStateLayer.setBackgroundColor(0xffd8d8d8);
                }
            }
        });

        // When logged out, the login dialog uses code 10012, so onLoginSuccess opens OrderActivity
        // after the login.
        mOrderView.setOnClickListener(view -> {
            if (LoginUserManager.getInstance().isLoggedIn()) {
                IntentHelper.goPage(this, new Intent(this, OrderActivity.class));
            } else {
                DsjLoginMgr.getInstance().showLoginDialog(10012, null);
            }
        });

        // This registration is paired with the unregister call in onDestroy.
        DsjLoginMgr.getInstance().registerLoginListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Each load binds a fresh manager to mRv and reports through guideListener.
        presenter = new LiveNoticeManager(mRv, true);
        presenter.loadNotices(guideListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only if a load ever created it.
        if (presenter != null) presenter.release();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    private void showEmpty() {
        mEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * This flag drops a second lookup while one is running. It is reset after a channel is opened
     * or when the lookup fails.
     */
    private AtomicBoolean queryingChannel = new AtomicBoolean(false);

    private ChannelInfoDao channelInfoDao;

    /**
     * Looks up the channel for a program that has already started and opens it through
     * jumpToPlayOrDetail. Null content and calls made while a lookup is running are ignored.
     */
    private synchronized void queryChannel(ContentEntity content) {

        if (content == null) return;
        if (queryingChannel.get()) return;

        queryingChannel.set(true);

        // Look the channel up by id first, then by name
        Observable<ChannelEntity> ob = Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> e) throws Exception {
                // The DAO is obtained on the first lookup and reused afterwards.
                if (channelInfoDao == null)
                    channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
                ChannelEntity channel = channelInfoDao.queryChannelById(content.getChannelId());
                if (channel == null)
                    channel = channelInfoDao.queryChannelByName(content.getChannelName());
                // A miss by both id and name is emitted as an error, so onError shows the failure
                // toast. The onComplete after an error is dropped by the emitter.
                if (channel == null) e.onError(new NullPointerException());
                else e.onNext(channel);
                e.onComplete();
            }

        });

        ob.compose(RxSchedulers.applySchedulers()).subscribe(new Observer<ChannelEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ChannelEntity channelEntity) {
                if (channelEntity == null) {
                    ToastUtil.show("查询节目失败,请重启应用后再试!");
                } else {
                    jumpToPlayOrDetail(channelEntity, content);
                    queryingChannel.set(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("查询节目失败,请重启应用后再试!");
                queryingChannel.set(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Id of the last booking or open event. sendOrder and onLoginSuccess use it to refresh that
     * entry.
     */
    private String noticeId;

    /**
     * Events missing a channel or content are ignored. A play click opens the trailer only if the
     * channel has a source. Any other click books the program when its start time is after the
     * server time (start 1000, now 900 books it) and otherwise opens the channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeOrderEvent event) {
        if (event == null || event.getChannel() == null || event.getContent() == null)
            return;

        if (event.isClickPlay()) {
            GuideChannel channel = event.getChannel();
            if (TextUtils.isEmpty(channel.getSource())) {
                return;
            }
            showTrailer(event);
            return;
        }

        // noticeId is set only for booking and open events, never for play clicks.
        this.noticeId = event.getId();
        ContentEntity content = event.getContent();
        long currentServerTime = DateUtil.getCurrentServerTime();
        // Upcoming programs are booked, the others are opened
        if (content.getStartTime() > currentServerTime) {
            sendOrder(content, false);
        } else {
            queryChannel(content);
        }
    }

    /**
     * Date scroll requests are forwarded to the presenter once it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeScrollEvent event) {
        if (presenter != null) presenter.scrollToDate(event, guideListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 2025 resends the pending booking with cancel set to true. sendOrder returns
        // at once if nothing is pending.
        if (requestCode == 2025) {
            sendOrder(pendingContent, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means guide events are handled only
        // while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing the dialog runs its dismiss listener, which releases the trailer player.
        if (trailerDialog != null && trailerDialog.isShowing()) trailerDialog.dismiss();
        trailerDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 10011 replays the booking stored by sendOrder with its saved cancel flag. Here a
     * permission request is not handled. Code 10012 opens OrderActivity.
     */
    @Override
    public void onLoginSuccess(int requestCode) {
        if (requestCode == 10011) {
            ProgramAndOrderManager.getInstance().sendOrderRequest(this, pendingContent, pendingCancel, new ProgramAndOrderManager.OrderCallback() {
                @Override
                public void onOrderSuccess(boolean cancel) {
                    ToastUtil.show(cancel ? "预约成功，实际播出时间以官方为准" : "取消成功");
                    loadData();
                    updateDialog(true);
                    // The booking is reported with pendingContent before the field is cleared on
                    // the next line.
                    ProgramBookingUtil.reportBooking(pendingContent, "直播预告");
                    pendingContent = null;
                }

                @Override
                public void onOrderFailure(boolean cancel, Throwable e) {
                    ToastUtil.show(cancel ? "取消失败" : "预约失败");
                    updateDialog(false);
                    pendingContent = null;
                }

                @Override
                public void onOrderPermissionRequest() {
                }

                @Override
                public void onOrderComplete() {
                    pendingContent = null;
                }
            });
            // As in sendOrder, this refresh runs as soon as the replayed request is issued.
            if (presenter != null && !TextUtils.isEmpty(noticeId))
                presenter.updateChannelContent(noticeId);
        } else if (requestCode == 10012) {
            IntentHelper.goPage(this, new Intent(this, OrderActivity.class));
        }
    }

    @Override
    public void onLoginFailure(Throwable e) {

    }

    private NormalDialog trailerDialog = null;

    /**
     * Restyles the open trailer's booking button. true shows the booked text in grey with the icon
     * hidden. The flag is also stored as the button's tag, and the next click copies it into the
     * content. Without an open dialog this does nothing.
     */
    private void updateDialog(boolean order) {
        if (trailerDialog == null) return;

        AppCompatTextView tv = (AppCompatTextView) trailerDialog.findViewById(R.id.tv_live_order);
        AppCompatImageView iv = (AppCompatImageView) trailerDialog.findViewById(R.id.iv_live_order);
        LinearLayout order_layer = (LinearLayout) trailerDialog.findViewById(R.id.order_layer);
        if (order_layer != null) {
            order_layer.setTag(R.id.tag_first, order);
            order_layer.setBackgroundResource(order ? R.drawable.order_bg : R.drawable.order_selected_bg);
        }
        if (iv != null) iv.setVisibility(order ? View.GONE : View.VISIBLE);
        if (tv != null) {
            tv.setText(order ? "已预约" : "预约");
            tv.setTextColor(order ? 0xff999999 : 0xffffffff);
        }
    }

    /**
     * Any open trailer is dismissed first. Each dialog gets its own player, which plays the
     * channel source over the dialog's SurfaceView, and the dismiss listener releases it.
     */
    public void showTrailer(final NoticeOrderEvent event) {
        if (trailerDialog != null && trailerDialog.isShowing()) trailerDialog.dismiss();
        trailerDialog = null;

        final IjkPlayerController player = new IjkPlayerController();

        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View contentView, final NormalDialog normalDialog) {
                GuideChannel channel = event.getChannel();
                String cover = channel.getPicUrl();

                final AppCompatImageView iv_logo = (AppCompatImageView) contentView.findViewById(R.id.order_trailer_logo);
                final AppCompatImageView iv_close = (AppCompatImageView) contentView.findViewById(R.id.order_trailer_close);
                DeviceInfoUtil.loadImage(iv_logo, new ImageSource(cover), 0, 0, 0, 0, 0);
                iv_close.setVisibility(View.GONE);

                SurfaceView sv = (SurfaceView) contentView.findViewById(R.id.order_trailer_sv);
                player.setSurfaceView(sv);
                player.setReportId(channel.getShowTitle());
                player.setLooping(false);
                player.play(channel.getSource(), iv_logo, iv_close);

                AppCompatTextView tv_title = (AppCompatTextView) contentView.findViewById(R.id.order_trailer_name);
                tv_title.setText(channel.getShowTitle());

                TextView tv_order = (AppCompatTextView) contentView.findViewById(R.id.order_trailer_time);
                DateFormat df = DateUtil.getTimeFormat();
                // getStartTime is multiplied by 1000, so it is read as seconds while Date takes
                // milliseconds; 90 becomes 90000.
                String time = df.format(new Date(channel.getStartTime() * 1000L));
                tv_order.setText(String.format("%1s %2s", channel.getChannelName(), time));

                final ContentEntity order_content = event.getContent();
                final TextView tv_state = (AppCompatTextView) contentView.findViewById(R.id.tv_live_order);
                final ImageView iv_order = (AppCompatImageView) contentView.findViewById(R.id.iv_live_order);
                final LinearLayout order_layer = (LinearLayout) contentView.findViewById(R.id.order_layer);

                // A program that has already started gets the play label, while the text colour,
                // icon, background and tag still follow isOrder.
                boolean order = order_content.getStartTime() > DateUtil.getCurrentServerTime();
                tv_state.setText(order ? order_content.isOrder() ? "已预约" : "预约" : "播放");
                tv_state.setTextColor(order_content.isOrder() ? 0xff999999 : 0xffffffff);
                iv_order.setVisibility(order_content.isOrder() ? View.GONE : View.VISIBLE);
                order_layer.setBackgroundResource(order_content.isOrder() ? R.drawable.order_bg : R.drawable.order_selected_bg);
                order_layer.setTag(R.id.tag_first, order_content.isOrder());

                View.OnClickListener cl = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.cl_trailer:
                            case R.id.order_trailer_exit:
                                normalDialog.dismiss();
                                break;
                            // Copies the tag into the content's order flag, clears clickPlay and
                            // reposts the same event. onMessageEvent then takes the booking or
                            // open branch instead of opening another trailer.
                            case R.id.order_layer:
                                try {
                                    Object orderTag = order_layer.getTag(R.id.tag_first);
                                    if (orderTag != null) {
                                        boolean order = Boolean.parseBoolean(orderTag.toString());
                                        event.getContent().setOrder(order);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                event.setClickPlay(false);
                                EventBus.getDefault().post(event);
                                break;

                        }
                    }
                };
                // Tapping the backdrop or the exit view dismisses the dialog.
                contentView.findViewById(R.id.cl_trailer).setOnClickListener(cl);
                contentView.findViewById(R.id.order_trailer_exit).setOnClickListener(cl);
                order_layer.setOnClickListener(cl);
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }
        });

        NormalDialog dialog = builder.create(R.layout.order_trailer_calling, true, true);
        // Clearing the field stops updateDialog from touching a closed dialog, and releasing the
        // player stops trailer playback.
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                trailerDialog = null;
                if (player != null) player.release();
            }
        });
        trailerDialog = dialog;
        dialog.show();
    }
}
