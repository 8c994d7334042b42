/*
 * Runs an invite-friends page: it sizes and fills the header images from screen width and remote
 * config, shows a scrolling line of recent rewards, shows the user's invite code, and lists
 * invitees under two tabs. loadData starts two independent requests, reward rank and inviter info;
 * each caches a successful JSON body in PreferenceStore, falls back to that cache when a response
 * is unusable, and emits one list through RxJava to a subscriber that updates the views. Invitees
 * are split by status into pendingInvitations and activatedInvitations and sorted.
 * refreshInvitationList then shows at most five rows of the selected tab until "load more" sets
 * that tab's expanded flag. Row taps and buttons start WeChat shares or reward claims; ShareState
 * carries a pending share across the trip out to WeChat so that onResume can report the result.
 * Scroll position drives the header alpha and whether the pop tip is shown.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.Invitation;
import com.ralredor.tvlive.entity.IvttReward;
import com.ralredor.tvlive.entity.ShareEntity;
import com.ralredor.tvlive.entity.event.PageToSignTabEvent;
import com.ralredor.tvlive.entity.event.ShareAgainEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions.ImageOptionsBuilder;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.ShareDialogManager;
import com.ralredor.tvlive.share.ShareHelper;
import com.ralredor.tvlive.share.ShareState;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.IvttAdapter;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.DsjIvttTip;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class IvttActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key for the last inviter-info response whose errCode was 0, stored as the raw
     * body; loadInvitations parses it whenever the network gives nothing usable.
     */
    private static final String KEY_ITVV_USERS_DATA = "KEY_ITVV_USERS_DATA";
    /**
     * Preference key for the last good reward-rank body, used the same way by loadRewardRank.
     */
    private static final String KEY_ITVV_RLIST_DATA = "KEY_ITVV_RLIST_DATA";
    /**
     * Intent extra read in initViews; when it is true, onBackPressed also reopens HomeActivity
     * with a cleared stack and posts a sticky PageToSignTabEvent.
     */
    private static final String KEY_BACK_TO_TABZHUANZHUAN = "KEY_BACK_TO_TABZHUANZHUAN";   //是否返回赚赚tab

    @BindView(R.id.top_bg)
    AppCompatImageView mTopBg;
    @BindView(R.id.back)
    AppCompatImageView mBack;
    @BindView(R.id.broad_tv)
    AppCompatTextView mBroadTv;
    @BindView(R.id.replenish)
    AppCompatTextView mBtn;
    @BindView(R.id.code_bg)
    AppCompatImageView mCodeBg;
    @BindView(R.id.code_title)
    AppCompatTextView mCodeTitle;
    @BindView(R.id.code_tv)
    AppCompatTextView mCodeTv;
    @BindView(R.id.rule)
    AppCompatImageView mRuleImg;
    /**
     * Pop tip, visible only once the scroll passes scrollThreshold and only if it has text, which
     * loadOperateImages sets from config.
     */
    @BindView(R.id.pop)
    DsjIvttTip mPop;
    /**
     * Outer scroll container; its first child's height minus the display height gives
     * scrollThreshold, and its scroll offset drives updateHeaderAlpha.
     */
    @BindView(R.id.root)
    NestedScrollView mRoot;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.friend_tab1)
    AppCompatTextView mFriendTab1;
    @BindView(R.id.friend_tab2)
    AppCompatTextView mFriendTab2;
    @BindView(R.id.indicator)
    View mIndicator;

    /**
     * Wraps the list; updateEmptyView shows either this view or mNullView, never both.
     */
    @BindView(R.id.data_view)
    View mDataView;
    @BindView(R.id.null_view)
    AppCompatTextView mNullView;
    /**
     * Shown only while the selected tab has more than five entries and is still collapsed.
     */
    @BindView(R.id.load_more)
    AppCompatTextView mLoadMore;

    // 数据列表
    private List<Invitation> pendingInvitations = new ArrayList<>();  // 待邀请的列表
    /**
     * Invitees with status 1 go into activatedInvitations and all others into pendingInvitations;
     * loadInvitations rebuilds both on every load, and the first tab shows the pending list.
     */
    private List<Invitation> activatedInvitations = new ArrayList<>();   // 已邀请成功的列表
    /**
     * Stays null until initRecyclerView runs; adjustTopViews calls switchTab earlier in initViews,
     * so refreshInvitationList must tolerate a null adapter.
     */
    private IvttAdapter adapter = null;
    /**
     * True when the first (pending) tab is selected; set only by switchTab.
     */
    private boolean firstTabSelected = true;
    /**
     * Index 0 belongs to the pending tab and index 1 to the activated tab; switchTab clears both,
     * so switching tabs always collapses the list back to five rows.
     */
    private boolean[] expandedFlags = new boolean[]{false, false};

    /**
     * Zero means not yet measured; a negative value means the content is shorter than the screen,
     * and then the pop tip is never shown.
     */
    private int scrollThreshold = 0;
    /**
     * Alpha applied on the previous scroll event; updateHeaderAlpha compares against it so the
     * icon, colours and status bar are restyled only when alpha reaches or leaves 1.0.
     */
    private float lastHeaderAlpha = 0.0F;
    private boolean backToZhuanTab = false;   //是否返回赚赚tab
    /**
     * Single builder shared by every image load in this class; each use calls reset first, so url,
     * size and placeholder settings never leak from one load to the next.
     */
    private ImageOptionsBuilder imageOptions = new ImageOptionsBuilder();
    /**
     * Filled by showInviteCode and passed to the share dialog when a share entity asks for the
     * custom dialog.
     */
    private String inviteCode = "";   //邀请码


    @Override
    protected int inflateLayoutId() {
        return R.layout.ivtt_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        backToZhuanTab = getIntent().getBooleanExtra(KEY_BACK_TO_TABZHUANZHUAN, false);
        // Lets ImmersionBar adjust the title bar for the status bar before any header colouring is
        // applied.
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
        // Runs before initRecyclerView; its switchTab call therefore updates only the tab styles
        // and the empty view, because the adapter is still null.
        adjustTopViews();

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rule).setOnClickListener(this);
        findViewById(R.id.copy_btn).setOnClickListener(this);
        // mBtn, bound to the replenish view, is also routed through onClick.
        mBtn.setOnClickListener(this);

        mFriendTab1.setOnClickListener(this);
        mFriendTab2.setOnClickListener(this);
        mLoadMore.setOnClickListener(this);

        findViewById(R.id.share_btn1).setOnClickListener(this);
        findViewById(R.id.share_btn2).setOnClickListener(this);

        initRecyclerView();

        mRoot.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The child has no height until after layout, so the threshold is measured lazily
                // on the first scroll event that sees it. Example: content 3000 px tall on a 1920
                // px display gives 1080, and the tip appears once scrollY reaches 1080, that is,
                // at the bottom.
                if (scrollThreshold == 0 && mRoot.getChildAt(0).getHeight() > 0) {
                    scrollThreshold = mRoot.getChildAt(0).getHeight() - DeviceInfoUtil.getDisplayHeight(IvttActivity.this);
                }
                // The tip needs a measured positive threshold and non-empty text; in every other
                // case it is hidden, so it also hides again when the user scrolls back up.
                if (scrollThreshold > 0 && scrollY >= scrollThreshold && mPop != null && !TextUtils.isEmpty(mPop.getText())) {
                    ViewUtils.showViews(mPop);
                } else {
                    ViewUtils.hideViews(mPop);
                }

                updateHeaderAlpha(scrollY);
            }
        });

        // Counts a page load for analytics.
        AnalyticsUtils.onEventWithParam("invite_page_rate", "invite_page_rate", "load");
    }

    @Override
    protected void loadData() {
        // The two loads run independently and their results arrive in any order; each updates only
        // its own views.
        super.loadData();
        // 加载奖励列表
        loadRewardRank();
        // 加载邀请数据
        loadInvitations();
    }

    @Override
    public void onBackPressed() {
        // 返回赚赚主tab
        if (backToZhuanTab) {
            // Goes back to the home screen and clears the stack first. The event is sticky so that
            // HomeActivity still receives it when it registers later, and super then finishes this
            // activity.
            LogUtil.logDebug(TAG, "isBackToZhuanTab:" + backToZhuanTab);
            IntentHelper.goPageAndClear(getBaseContext(), HomeActivity.class);
            EventBus.getDefault().postSticky(new PageToSignTabEvent());
        }

        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering while stopped means a sticky ShareAgainEvent posted meanwhile is kept and
        // delivered on the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(ShareAgainEvent event) {
        // The sticky copy is removed once handled; otherwise it would be delivered again on every
        // later registration and the share would repeat.
        ShareAgainEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShareAgainEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        shareInvite("newUser", true);
    }

    /**
     * Row taps resolve in order: status 1 or isRecived 3 shares a reminder, isRecived 1 claims the
     * reward, 2 or 7 do nothing, and anything else shares the plain page. Because status 1 is
     * tested first, an activated row always gets a reminder whatever its isRecived value.
     */
    private final IvttAdapter.OnInvitationClickListener itemClickListener = new IvttAdapter.OnInvitationClickListener() {
        @Override
        public void onInvitationClick(Invitation invitation) {
            if (invitation == null) {
                return;
            }

            if (invitation.getStatus() == 1 || invitation.getIsRecived() == 3) {
                // 提醒
                AnalyticsUtils.onEventWithParam("invite_tab_rate", "invite_tab_rate", "提醒");
                // The source number recorded here is what onResume reports through
                // ShareState.getShareSource after the user returns from the share.
                ShareState.selectSource(1);
                shareInvite("remind", true);
            } else if (invitation.getIsRecived() == 1) {
                // 领取奖励
                AnalyticsUtils.onEventWithParam("invite_tab_rate", "invite_tab_rate", "领取");
                // The id is sent as the inviteeId query parameter; on success the whole list is
                // reloaded.
                receiveReward(invitation.getUserid());
            } else if (invitation.getIsRecived() == 2 || invitation.getIsRecived() == 7) {
                // 已领取
            } else {
                sharePage();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn:
                ShareState.selectSource(0);
                shareInvite("newUser", true);
                break;
            case R.id.load_more:
                // Hidden at once; after the flag is set, refreshInvitationList returns more than
                // five rows, so its visibility check keeps the button gone.
                mLoadMore.setVisibility(View.GONE);
                if (firstTabSelected) {
                    expandedFlags[0] = true;
                } else {
                    expandedFlags[1] = true;
                }
                // Rebuilds the visible rows with the cap lifted for the current tab only.
                refreshInvitationList();
                break;
            case R.id.share_btn1:
                AnalyticsUtils.onEventWithParam("invite_page_rate", "invite_page_rate", "分享微信");
                ShareState.selectSource(2);
                shareInvite("newUser", true);
                break;
            case R.id.share_btn2:
                AnalyticsUtils.onEventWithParam("invite_page_rate", "invite_page_rate", "分享朋友圈");
                ShareState.selectSource(3);
                shareInvite("newUser", false);
                break;
            case R.id.copy_btn:
                AnalyticsUtils.onEventWithParam("invite_page_rate", "invite_page_rate", "复制邀请码");
                TextView codeTv = mCodeTv;
                // An empty code means showInviteCode got nothing, so the user gets a failure toast
                // instead of an empty clipboard entry.
                if (codeTv == null || TextUtils.isEmpty(codeTv.getText().toString())) {
                    Toast.makeText(IvttActivity.this, "获取邀请码失败", Toast.LENGTH_SHORT).show();
                } else {
                    String code = mCodeTv.getText().toString();
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("copy code", code);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(IvttActivity.this, "邀请码复制成功，快去邀请吧！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.friend_tab1: {
                // Switching tabs changes the list length and so the content height; after a 200 ms
                // delay, which gives the list time to lay out, the threshold is measured again for
                // the pop tip.
                switchTab(true);
                mRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollThreshold = mRoot.getChildAt(0).getHeight() - DeviceInfoUtil.getDisplayHeight(IvttActivity.this);
                    }
                }, 200);
            }
            break;
            case R.id.friend_tab2: {
                switchTab(false);
                mRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollThreshold = mRoot.getChildAt(0).getHeight() - DeviceInfoUtil.getDisplayHeight(IvttActivity.this);
                    }
                }, 200);
            }

            break;
            case R.id.rule:
                // Stays empty if the config object or its key is missing; the titled dialog is
                // shown in that case too.
                String rule = "";
                try {
                    rule = CopyWritingManager.getInstance().getActionObject("sign1", false).getString("ivtt_rule");
                } catch (Exception e1) {
                    LogUtil.logException(e1);
                }
                new SignDialogUtil().showTitledDialog(this, rule, "邀请规则");
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the header from screen width so it keeps a fixed aspect ratio. Example: on a 1080 px
     * wide screen the background is 1080*1296/1125 = 1244 px tall, the button margin 1080*145/1125
     * = 139 px and the code view margin 1080*155/1125 = 148 px, all rounded down by integer
     * division.
     */
    private void adjustTopViews() {
        int screenWidth = DisplayUtil.getScreenWidth(this);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTopBg.getLayoutParams();
        lp.height = screenWidth * 1296 / 1125; //背景图片的宽高比
        mTopBg.setLayoutParams(lp);

        // Runs after the background height is set and sizes mCodeBg and mRuleImg from config, in
        // the same width-based way.
        loadOperateImages();

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) mBtn.getLayoutParams();
        lp2.bottomMargin = screenWidth * 145 / 1125;
        mBtn.setLayoutParams(lp2);

        View codeView = findViewById(R.id.code_view);
        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) codeView.getLayoutParams();
        lp3.bottomMargin = screenWidth * 155 / 1125;
        codeView.setLayoutParams(lp3);

        // Sets the tab styles and the indicator for the first tab before any data arrives.
        switchTab(true);
    }

    private void initRecyclerView() {
        // Nested scrolling is off so that the outer NestedScrollView does all scrolling; the list
        // lays out every row it holds, which is one reason rows are capped at five.
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // No item animator, so replacing the rows in updateInvitations causes no change
        // animations.
        mRv.setItemAnimator(null);
        adapter = new IvttAdapter(this, new ArrayList<>());
        adapter.setListener(itemClickListener);
        mRv.setAdapter(adapter);
    }

    /**
     * Joins every reward message into one line separated by ten spaces; a null or empty list hides
     * both the text and its icon.
     */
    private void showRewardBroadcast(List<IvttReward> data) {
        AppCompatImageView broadIcon = findViewById(R.id.broadcast_icon);
        if (data == null || data.isEmpty()) {
            ViewUtils.hideViews(mBroadTv, broadIcon);
        } else {
            ViewUtils.showViews(mBroadTv, broadIcon);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                // A reward with no invited friends formats to an empty string but still gets a
                // separator, so such a reward adds blank space to the line.
                builder.append(formatRewardMessage(data.get(i)));
                if (i < data.size() - 1) {
                    builder.append("          ");
                }
            }
            mBroadTv.setText(builder.toString());
        }
    }

    private void showInviteCode(String code) {
        // Runs from the network callback, so the view work is posted to mCodeTv to happen on its
        // UI thread. An empty code hides the code area and its title instead of showing a blank
        // code.
        mCodeTv.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(code)) {
                    inviteCode = code;
                    mCodeTv.setText(code);
                } else {
                    ViewUtils.hideViews(findViewById(R.id.code_view), mCodeTitle);
                }
            }
        });
    }

    /**
     * Delegates to ShareHelper: isWx chooses a WeChat chat (true) or the WeChat moments timeline
     * (false). Depending on which callback fires, the helper's result is shared as an image,
     * handed to the custom dialog, shared as a web page, or, on error, replaced by sharePage.
     */
    private void shareInvite(String page, boolean isWx) {
        ShareHelper.shareActivity(this, page, new ShareHelper.ShareCallback() {
            @Override
            public void onResult(ShareImage image) {
                try {
                    SharePlatform wx = isWx ? SharePlatform.WX : SharePlatform.WX_CIRCLE;
                    ShareManager shareManager = ShareManager.getInstance();
                    // The WeChat handler is set on the shared ShareManager instance before each
                    // share.
                    shareManager.setShareHandler(new WeChatShareHandler());
                    shareManager.shareImage(wx, IvttActivity.this, image, null);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }

            @Override
            public boolean shouldIntercept(ShareEntity shareEntity) {
                // Entities of type 1 are shown in the custom dialog with the current inviteCode;
                // returning true tells the helper this callback has handled the share.
                if (shareEntity.getType() == 1) {
                    SignDialogUtil.showShareDialog(IvttActivity.this, shareEntity, inviteCode, isWx, null);
                    return true;
                }
                return false;
            }

            @Override
            public void onError(Throwable t) {
                sharePage();
            }

            @Override
            public void onShare(String title, String content, String url) {
                SharePlatform wx = isWx ? SharePlatform.WX : SharePlatform.WX_CIRCLE;
                ShareManager shareManager = ShareManager.getInstance();
                shareManager.setShareHandler(new WeChatShareHandler());
                shareManager.shareWebPage(wx, IvttActivity.this, title, content, url,
                        R.drawable.share_image, null);
            }
        });
    }

    /**
     * 加载设置的滚动奖励
     */
    private void loadRewardRank() {
        // Wraps one OkHttp request in an Observable; every path through the callback emits exactly
        // one list and completes, so the subscriber's onNext runs once per load. An empty list
        // hides the broadcast.
        Observable.create(new ObservableOnSubscribe<List<IvttReward>>() {

            @Override
            public void subscribe(ObservableEmitter<List<IvttReward>> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(ApiUrls.buildUrl("/api/activity/invite/rewardRank"))
                        .build();
                HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On transport failure the result is an empty list; unlike
                        // loadInvitations, the cached body is not used here.
                        emitter.onNext(new ArrayList<>());
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) throws Exception {
                        final List<IvttReward> result = new ArrayList<>();
                        try {
                            String body;
                            // Chooses the body to parse: a 200 response whose errCode is 0 is
                            // cached and used. A non-zero errCode, unparsable JSON, an empty body
                            // or a non-200 code all fall back to the cached body, and with no
                            // cache the body becomes empty.
                            if (response.code() == 200) {
                                body = response.body().string();
                                try {
                                    if (!TextUtils.isEmpty(body) && (new JSONObject(body)).getInt("errCode") == 0) {
                                        PreferenceStore.getInstance().putString(KEY_ITVV_RLIST_DATA, body);
                                    } else {
                                        body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_RLIST_DATA, "");
                                    }
                                } catch (Exception e1) {
                                    LogUtil.logException(e1);
                                    body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_RLIST_DATA, "");
                                }
                                if (TextUtils.isEmpty(body)) {
                                    body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_RLIST_DATA, "");
                                }
                            } else {
                                body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_RLIST_DATA, "");
                            }

                            // Each element of data is read as a string and mapped to IvttReward by
                            // Gson; a parse error anywhere stops the loop, and the rewards read
                            // before it are still emitted.
                            if (!TextUtils.isEmpty(body)) {
                                JSONObject retJO = (new JSONObject(body));
                                if (retJO.getInt("errCode") == 0) {
                                    JSONArray data = retJO.getJSONArray("data");
                                    if (data.length() > 0) {
                                        Gson gson = new Gson();
                                        for (int i = 0; i < data.length(); i++) {
                                            String str = data.getString(i);
                                            IvttReward reward = gson.fromJson(str, IvttReward.class);
                                            result.add(reward);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            LogUtil.logException(e1);
                        }
                        // Emitted outside the try, so even after an exception the subscriber
                        // receives a list, which may be empty.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<List<IvttReward>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<IvttReward> value) {
                        showRewardBroadcast(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds one broadcast message from name, invited count and reward. Type 1 shows rewardNum as
     * 金币, type 2 as rewardNum/100 元额度 and any other type as rewardNum/100 元现金. Example: type 2
     * with 150 gives "1.5元额度", and 100 gives "1.0元额度" because a float is concatenated.
     */
    private String formatRewardMessage(IvttReward reward) {
        if (reward != null && reward.getInvitedNum() > 0) {
            String format = "%s邀请了%s位好友，已到账%s";
            String str = "";
            switch (reward.getRewardType()) {
                case 1:
                    str = String.format(format, reward.getName(), reward.getInvitedNum(), reward.getRewardNum() + "金币");
                    break;
                case 2:
                    String money = (reward.getRewardNum() * 1f / 100) + "元额度";
                    str = String.format(format, reward.getName(), reward.getInvitedNum(), money);
                    break;
                default:
                    String cash = (reward.getRewardNum() * 1f / 100) + "元现金";
                    str = String.format(format, reward.getName(), reward.getInvitedNum(), cash);
            }
            return str;
        } else {
            // Null rewards or rewards with no invited friends produce an empty message.
            return "";
        }
    }

    /**
     * Reads the sign1 config for the code background, the reward image and the pop text. Scales
     * are "width:height" strings, and the height is height*sw/width. Example: "3:2" on a 1080 px
     * screen gives 720 px. Any missing key or malformed scale throws to the catch.
     */
    private void loadOperateImages() {
        int sw = DisplayUtil.getScreenWidth(this);
        String operateUrl = "", operateScale = "", reRuleUrl = "", reRuleScale = "", popText = "";
        try {
            JSONObject signConfig = CopyWritingManager.getInstance().getActionObject("sign1", false);
            operateUrl = signConfig.getString("iitv_operate_img");
            operateScale = signConfig.getString("ivtt_operate_scale");
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCodeBg.getLayoutParams();
            if (!TextUtils.isEmpty(operateUrl) && !TextUtils.isEmpty(operateScale)) {
                int[] opScale = new int[2];
                opScale[0] = Integer.parseInt(operateScale.split(":")[0]);
                opScale[1] = Integer.parseInt(operateScale.split(":")[1]);
                // The same computed height sets both the view's layout height and the requested
                // image size, so the image is loaded at the size it is shown.
                lp.height = opScale[1] * sw / opScale[0];
                mCodeBg.setLayoutParams(lp);

                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                imageOptions.reset();
                imageOptions.url(operateUrl);
                imageOptions.size(sw, opScale[1] * sw / opScale[0]);
                imageLoader.display(mCodeBg, imageOptions.build());
            } else {
                // With no configured image, the code background uses the bundled drawable as a
                // placeholder at 930/1125 of the screen width. Example: 1080 px wide gives 892 px
                // tall.
                int height = sw * 930;
                lp.height = height / 1125;
                mCodeBg.setLayoutParams(lp);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                imageOptions.reset();
                imageOptions.placeholder(R.drawable.code_bg);
                imageOptions.size(sw, height / 1125);
                imageLoader.display(mCodeBg, imageOptions.build());
            }

            reRuleUrl = signConfig.getString("ivtt_reward_img");
            reRuleScale = signConfig.getString("ivtt_reward_scale");
            if (!TextUtils.isEmpty(reRuleUrl) && !TextUtils.isEmpty(reRuleScale)) {
                // Both defaults are overwritten by the parsed values; a scale string with fewer
                // than two parts throws, and the catch block handles it.
                int[] rrScale = new int[]{975, 626};
                String[] split = reRuleScale.split(":");
                for (int i = 0; i < 2; i++) {
                    rrScale[i] = Integer.parseInt(split[i]);
                }
                // The reward image spans the screen width minus 70 dp, so its height is computed
                // from that narrower width.
                sw = sw - DisplayUtil.dpToPx(this, 70);
                lp = (ConstraintLayout.LayoutParams) mRuleImg.getLayoutParams();
                lp.height = rrScale[1] * sw / rrScale[0];
                mRuleImg.setLayoutParams(lp);

                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                imageOptions.reset();
                imageOptions.url(reRuleUrl);
                imageOptions.size(sw, rrScale[1] * sw / rrScale[0]);
                imageLoader.display(mRuleImg, imageOptions.build());
            }

            popText = signConfig.getString("ivtt_pop");
            mPop.setText(popText);
        } catch (Exception e1) {
            // Any failure in this method ends here: the bundled placeholder is loaded into
            // mCodeBg, and a pop text that was never set stays empty, so the tip stays hidden.
            LogUtil.logException(e1);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.placeholder(R.drawable.code_bg);
            imageOptions.size(sw, sw * 930 / 1125);
            imageLoader.display(mCodeBg, imageOptions.build());
        }
    }

    /**
     * 根据滚动距离更换页头的颜色
     */
    private void updateHeaderAlpha(int scrollY) {
        // Alpha rises linearly from 0 at scrollY 20 toward 1 at scrollY 220, but snaps to 1.0 once
        // it passes 0.6. Example: scrollY 100 gives 0.4, while scrollY 150 gives 0.65 and
        // therefore 1.0.
        float alpha = 0.0f;
        if (scrollY <= 20) {
            alpha = 0.0f;
        } else if (scrollY < 220) {
            alpha = (scrollY - 20) * 1.0f / 200;
            if (alpha > 0.6) {
                alpha = 1.0f;
            }
        } else {
            alpha = 1.0f;
        }
        // 设置页头颜色
        View statusBarView = findViewById(R.id.status_bar_view);
        if (statusBarView != null) {
            statusBarView.setAlpha(alpha);
        }

        // Restyles only when alpha changes and either the new or the old value is 1.0. The header
        // switches between the dark icon, black title, dark status-bar font and one broadcast
        // background when fully opaque, and their light counterparts otherwise.
        if (alpha != lastHeaderAlpha && (alpha == 1.0f || lastHeaderAlpha == 1.0f)) {
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            imageOptions.reset();

            imageOptions.placeholder(alpha == 1.0f ? R.drawable.ic_back : R.drawable.ic_back_white);
            imageLoader.display(mBack, imageOptions.build());

            TextView title = findViewById(R.id.header_title_tv);
            if (title != null) {
                title.setTextColor(alpha == 1.0f ? Color.BLACK : Color.WHITE);

                // Dark status-bar text is requested only when ImmersionBar reports support for it.
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    ImmersionBar.with(this)
                            .statusBarDarkFont(alpha == 1.0f, 0.2f)
                            .init();
                }
            }

            mBroadTv.setBackgroundColor(alpha == 1.0f ? 0xFFF97B46 : 0x32FFFFFF);
        }
        lastHeaderAlpha = alpha;
    }

    /**
     * Loads the inviter info the same way as the reward rank, but a transport failure also falls
     * back to the cached body. Both paths parse data.inviteCode for showInviteCode and
     * data.invitees into Invitation objects, and emit one list.
     */
    private void loadInvitations() {
        Observable.create(new ObservableOnSubscribe<List<Invitation>>() {

            @Override
            public void subscribe(ObservableEmitter<List<Invitation>> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(ApiUrls.buildUrl("/api/activity/invite/inviterInfo"))
                        .build();
                HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        final List<Invitation> result = new ArrayList<>();
                        String body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_USERS_DATA, "");
                        try {
                            if (!TextUtils.isEmpty(body)) {
                                JSONObject retJO = (new JSONObject(body));
                                if (retJO.getInt("errCode") == 0) {
                                    String code = retJO.getJSONObject("data").getString("inviteCode");
                                    // Called from the callback thread; showInviteCode posts its
                                    // view updates itself.
                                    showInviteCode(code);

                                    JSONArray data = retJO.getJSONObject("data").getJSONArray("invitees");
                                    if (data.length() > 0) {
                                        Gson gson = new Gson();
                                        for (int i = 0; i < data.length(); i++) {
                                            String str = data.getString(i);
                                            Invitation invitation = gson.fromJson(str, Invitation.class);
                                            result.add(invitation);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            LogUtil.logException(e1);
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) throws Exception {
                        final List<Invitation> result = new ArrayList<>();
                        try {
                            String body;
                            if (response.code() == 200) {
                                body = response.body().string();
                                try {
                                    if (!TextUtils.isEmpty(body) && (new JSONObject(body)).getInt("errCode") == 0) {
                                        PreferenceStore.getInstance().putString(KEY_ITVV_USERS_DATA, body);
                                    } else {
                                        body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_USERS_DATA, "");
                                    }
                                } catch (Exception e1) {
                                    LogUtil.logException(e1);
                                    body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_USERS_DATA, "");
                                }
                                if (TextUtils.isEmpty(body)) {
                                    body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_USERS_DATA, "");
                                }
                            } else {
                                body = PreferenceStore.getInstance().getStringOr(KEY_ITVV_USERS_DATA, "");
                            }

                            if (!TextUtils.isEmpty(body)) {
                                JSONObject retJO = (new JSONObject(body));
                                if (retJO.getInt("errCode") == 0) {
                                    String code = retJO.getJSONObject("data").getString("inviteCode");
                                    showInviteCode(code);

                                    JSONArray data = retJO.getJSONObject("data").getJSONArray("invitees");
                                    if (data.length() > 0) {
                                        Gson gson = new Gson();
                                        for (int i = 0; i < data.length(); i++) {
                                            String str = data.getString(i);
                                            Invitation invitation = gson.fromJson(str, Invitation.class);
                                            result.add(invitation);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            LogUtil.logException(e1);
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<List<Invitation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Invitation> invitations) {
                        // Both lists are cleared before being refilled, so a reload after a reward
                        // claim replaces the rows rather than appending them.
                        pendingInvitations.clear();
                        activatedInvitations.clear();
                        if (invitations != null && !invitations.isEmpty()) {
                            for (int i = 0; i < invitations.size(); i++) {
                                if (invitations.get(i).getStatus() != 1) {
                                    pendingInvitations.add(invitations.get(i));
                                } else {
                                    activatedInvitations.add(invitations.get(i));
                                }
                            }
                        }
                        // 将列表排序
                        if (pendingInvitations.size() > 1) {
                            // Pending rows are ordered by getSortRank, lowest first.
                            Collections.sort(pendingInvitations, new Comparator<Invitation>() {
                                @Override
                                public int compare(Invitation o1, Invitation o2) {
                                    return getSortRank(o1) - getSortRank(o2);
                                }
                            });
                        }
                        if (activatedInvitations.size() > 1) {
                            Collections.sort(activatedInvitations, new Comparator<Invitation>() {
                                @Override
                                public int compare(Invitation o1, Invitation o2) {
                                    // Activated rows are ordered newest uTime first; the
                                    // difference is cast to int before being returned.
                                    return (int) (o2.getuTime() - o1.getuTime());
                                }
                            });
                        }
                        // Refreshes the visible tab; expanded flags are left as they are, so an
                        // expanded tab stays expanded after a reload.
                        refreshInvitationList();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 给活动的状态排序
     */
    private int getSortRank(Invitation invitation) {
        // Maps isRecived to a sort rank: 1 stays 1 (claimable), 3 becomes 2 (remind), 2 becomes 3
        // (already received) and 7 stays 7. Any other value ranks as itself, so 0 sorts ahead of
        // claimable rows.
        int rank = 0;
        switch (invitation.getIsRecived()) {
            case 3:   // 提醒好友
                rank = 2;
                break;
            case 2:  // 已领取
                rank = 3;
                break;
            case 1:  // 领取
            case 7:
            default:
                rank = invitation.getIsRecived();
        }

        return rank;
    }

    private void receiveReward(String invitedId) {
        // Sends the claim as a GET with inviteeId and emits "恭喜获得" plus the reward name on errCode
        // 0. In every other case it emits an empty string, and only a non-zero errCode also shows
        // the server's msg as a toast. An exception thrown while building the request inside
        // subscribe goes to the empty onError.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Request request = new Request.Builder()
                        .get()
                        .url(HttpUrl.parse(ApiUrls.buildUrl("/api/activity/invite/receiveReward"))
                                .newBuilder()
                                .addQueryParameter("inviteeId", invitedId)
                                .build())
                        .build();
                HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) throws Exception {
                        String result = "";
                        try {
                            if (response.code() == 200) {
                                String body = response.body().string();
                                if (!TextUtils.isEmpty(body)) {
                                    JSONObject retJO = (new JSONObject(body));
                                    if (retJO.getInt("errCode") == 0) {
                                        result = retJO.getJSONObject("data").getString("rewardName");
                                        result = String.format("恭喜获得%s", result);
                                    } else {
                                        ToastUtil.showToast(retJO.getString("msg"));
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            LogUtil.logException(e1);
                        }

                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        // An empty result means the claim failed or was rejected, and nothing
                        // changes; on success the toast is shown and the whole invitation list is
                        // reloaded so the row's state updates.
                        if (!TextUtils.isEmpty(result)) {
                            // 领取成功
                            Toast.makeText(IvttActivity.this, result, Toast.LENGTH_SHORT).show();
                            loadInvitations();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Picks one of three states. With no invitees at all, the tabs, indicator and list are hidden
     * and an invite prompt is shown. Otherwise the tabs are shown, and the selected tab shows its
     * rows or its own empty-state text when its list is empty.
     */
    private void updateEmptyView() {
        if (!pendingInvitations.isEmpty() || !activatedInvitations.isEmpty()) {
            ViewUtils.showViews(mFriendTab1, mFriendTab2, mIndicator);
            if (firstTabSelected) {
                if (pendingInvitations.isEmpty()) {
                    mDataView.setVisibility(View.GONE);
                    mNullView.setVisibility(View.VISIBLE);
                    mNullView.setText("您的好友打开了链接未登录APP\n快去叫好友登录吧～");
                } else {
                    mDataView.setVisibility(View.VISIBLE);
                    mNullView.setVisibility(View.GONE);
                }
            } else {
                if (activatedInvitations.isEmpty()) {
                    mDataView.setVisibility(View.GONE);
                    mNullView.setVisibility(View.VISIBLE);
                    mNullView.setText("您已经有好友激活了\n继续邀请更多好友吧～");
                } else {
                    mDataView.setVisibility(View.VISIBLE);
                    mNullView.setVisibility(View.GONE);
                }
            }
        } else {
            ViewUtils.hideViews(mFriendTab1, mFriendTab2, mIndicator, mDataView);
            ViewUtils.showViews(mNullView);
            mNullView.setText("还没有邀请好友？\n赶快邀请好友一起赚奖励吧！机不可失");
        }
    }

    /**
     * Copies the selected tab's first five entries, or all of them once expanded, into a new list
     * for the adapter. Example: 8 pending entries show 5 rows with load more visible; after load
     * more they show 8 rows and the button is gone. Exactly 5 entries never show the button.
     */
    private void refreshInvitationList() {
        if (adapter != null) {
            List<Invitation> subList = new ArrayList<>();
            if (firstTabSelected) {
                int size = (pendingInvitations.size() > 5 && !expandedFlags[0]) ? 5 : pendingInvitations.size();
                for (int i = 0; i < size; i++) {
                    subList.add(pendingInvitations.get(i));
                }
            } else {
                int size = (activatedInvitations.size() > 5 && !expandedFlags[1]) ? 5 : activatedInvitations.size();
                for (int i = 0; i < size; i++) {
                    subList.add(activatedInvitations.get(i));
                }
            }
            adapter.updateInvitations(subList);
            if (firstTabSelected) {
                mLoadMore.setVisibility((pendingInvitations.size() <= 5 || subList.size() > 5) ? View.GONE : View.VISIBLE);
            } else {
                mLoadMore.setVisibility((activatedInvitations.size() <= 5 || subList.size() > 5) ? View.GONE : View.VISIBLE);
            }
        }

        // Runs even while the adapter is null, so the initial call from adjustTopViews still sets
        // the empty state.
        updateEmptyView();
    }

    /**
     * Bolds and darkens the chosen tab and sizes the indicator to that tab's measured text width.
     * It then records the selection and clears both expanded flags before rebuilding the list.
     */
    private void switchTab(boolean firstTab) {
        mFriendTab1.setTextColor(firstTab ? 0xff191919 : 0xff505050);
        mFriendTab1.setTypeface(firstTab ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        mFriendTab2.setTextColor(firstTab ? 0xff505050 : 0xff191919);
        mFriendTab2.setTypeface(firstTab ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD));

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIndicator.getLayoutParams();
        int w = (int) ((firstTab ? mFriendTab1 : mFriendTab2).getPaint().measureText((firstTab ? mFriendTab1 : mFriendTab2).getText().toString()));
        lp.width = w;
        lp.leftMargin = calcIndicatorMargin(firstTab);
        mIndicator.setLayoutParams(lp);

        firstTabSelected = firstTab;
        expandedFlags[0] = false;
        expandedFlags[1] = false;
        refreshInvitationList();
    }

    private int tab1LeftMargin = 0, tab2LeftMargin = 0;

    /**
     * Margins are computed once and cached; zero marks a value not yet computed. left is half the
     * screen width after 45 dp, and margin is half of what remains after the first tab's text
     * width. Example: left 472 and text 100 px give margin 186, and the tab2 value is the tab1
     * value shifted right by left.
     */
    private int calcIndicatorMargin(boolean tab1) {
        if (tab1) {
            if (tab1LeftMargin == 0) {
                int left = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 45)) / 2;
                int margin = (int) (left - mFriendTab1.getPaint().measureText(mFriendTab1.getText().toString())) / 2;
                tab1LeftMargin = DisplayUtil.dpToPx(this, 45 / 2f) + margin;
            }
            return tab1LeftMargin;
        }
        if (tab2LeftMargin == 0) {
            int left = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dpToPx(this, 45)) / 2;
            int margin = (int) (left - mFriendTab1.getPaint().measureText(mFriendTab1.getText().toString())) / 2;
            tab2LeftMargin = left + DisplayUtil.dpToPx(this, 45 / 2f) + margin;
        }
        return tab2LeftMargin;
    }

    /**
     * Shares a fixed web page to a WeChat chat with the user's nickname in the description, or
     * shows a toast when WeChat is not installed.
     */
    private void sharePage() {
        if (!ShareManager.getInstance().isWxInstalled()) {
            ToastUtil.showToast(GlobalApplication.appContext.getString(R.string.wx_not_installed));
        } else {
            AnalyticsUtils.onEventWithParam("invite_page_rate", "invite_page_rate", "分享");
            String nick = LoginUserManager.getInstance().getNickname();
            ShareManager shareManager = ShareManager.getInstance();
            shareManager.setShareHandler(new WeChatShareHandler());
            shareManager.shareWebPage(SharePlatform.WX, this, "春节必备软件 你肯定猜不到", nick + "向你推荐，现在打开立领9元", "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive",
                    R.drawable.share_image, null);
        }
    }

    /**
     * Reports the share source to analytics; an empty source is reported as the literal "faild".
     */
    private void uploadUm(String source) {
        if (TextUtils.isEmpty(source)) {
            source = "faild";
            AnalyticsUtils.onEventWithParam("share", "share_ivtt", source);
        } else {
            AnalyticsUtils.onEventWithParam("share", "share_ivtt", source);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A share started on this page is checked after the user comes back. The result dialog and
        // the analytics source follow checkShareReady, and clearShare then stops the same share
        // from being reported on the next resume.
        if (ShareState.isSharePending()) {
            if (ShareState.checkShareReady()) {
                ShareDialogManager.getInstance().showShareResult(this, true);
                uploadUm(ShareState.getShareSource());
            } else {
                ShareDialogManager.getInstance().showShareResult(this, false);
                uploadUm("");
            }
            ShareState.clearShare();
        }
    }
}
