/*
 * Account write-off (deletion) screen. Loading starts two remote requests at the same time: one
 * for the list of reasons and the hint text, and one chain for the user's family-account role. The
 * user picks a reason from a three-column grid, and the picks arrive here as index events over
 * EventBus. The last grid entry opens a free-text field. Pressing submit checks the reason and the
 * family state, then opens a dialog that needs a checked box and a finished 10-second countdown.
 * Only then does it call the write-off endpoint. On success it clears the local login state and
 * closes the screen. The selectedReason field is shared by the event handler, the text watcher,
 * the dialog checks and the request.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.RefreshOperate;
import com.ralredor.tvlive.entity.ads.AdRefreshFeedHome;
import com.ralredor.tvlive.entity.album.FamilyAlbumInfoResponse;
import com.ralredor.tvlive.entity.album.FamilyUserStateResponse;
import com.ralredor.tvlive.entity.event.RefreshCollectStateEvent;
import com.ralredor.tvlive.entity.event.WriteOffChoiceEvent;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.WriteOffAdapter;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class WriteOffActivity extends BaseActivity {
    @BindView(R.id.write_back)
    AppCompatImageView writeBack;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.edit_other_reason)
    AppCompatEditText mOtherEdit;
    @BindView(R.id.tv_do_write_off)
    AppCompatTextView mDoWriteoff;
    @BindView(R.id.tv_write_off_desc)
    AppCompatTextView writeOffDesc;
    @BindView(R.id.tv_family_title)
    AppCompatTextView mFamilyTitle;
    @BindView(R.id.tv_family_desc)
    AppCompatTextView mFamilyDesc;
    /**
     * Created lazily by getCompositeDisposable; holds the two load observers so onDestroy can
     * cancel them together.
     */
    private CompositeDisposable disposables;
    /**
     * Filled by loadReasons with the remote entries, followed by a trailing custom entry. Code
     * treats the last index as "type your own reason", so that entry must stay last.
     */
    private List<String> reasons = new ArrayList<>();
    /**
     * The reason sent to the server. Null or empty means nothing is chosen, which
     * showConfirmDialog rejects and updateWriteOffButton shows as the inactive background.
     */
    private String selectedReason = null;
    private String indicationText = null;
    /**
     * Warning text picked by applyFamilyState from the family role. showConfirmDialog falls back
     * to the generic warning when it is still empty.
     */
    private String tipText;
    private WriteOffAdapter adapter;
    /**
     * Ticker for the confirmation dialog's countdown, kept here so the dismiss listener can stop
     * it.
     */
    private Disposable countdownDisposable;
    /**
     * Stays true until applyFamilyState runs. While true, showConfirmDialog refuses to open the
     * dialog.
     */
    private boolean familyStateLoading = true;

    /**
     * Computes how far the text can scroll: the laid-out text height minus the visible area inside
     * the compound paddings. Example: text layout 300px, view 200px, paddings 10px and 10px give a
     * visible area of 180 and a range of 120. A range of 0 means the text fits and there is
     * nothing to scroll. Otherwise, at scrollY 0 the check 0 < 119 already returns true.
     */
    private boolean canScroll(AppCompatEditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    private CompositeDisposable getCompositeDisposable() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * Index 0 of values means "is a family member" and index 1 means "is the family admin". A null
     * array, or a single-element array, falls back to non-member and non-admin.
     */
    private void applyFamilyState(Boolean[] values) {
        try {
            boolean isFamilyMember = values != null && values[0];
            if (isFamilyMember) {
                ViewUtils.showViews(mFamilyTitle, mFamilyDesc);
                boolean isFamilyAdmin = values.length > 1 && values[1];
                mFamilyDesc.setText(isFamilyAdmin ? "注销后您和您的家庭成员不再享有家庭号带来的权益" : "注销后不再享有家庭号带来的权益");
                tipText = isFamilyAdmin ? "注销后当前账户将删除，同时账户关联的家庭号会自动解散，请谨慎操作~" : "注销后当前账户将删除，同时退出已加入的家庭号，请谨慎操作~";
            } else {
                ViewUtils.hideViews(mFamilyDesc, mFamilyTitle);
                tipText = "注销后当前账户将删除，请谨慎操作~";
            }
        } catch (Exception e) {
            ViewUtils.hideViews(mFamilyDesc, mFamilyTitle);
            tipText = "注销后当前账户将删除，请谨慎操作~";
        }
        // Cleared on both success and failure, so a failed lookup still lets the confirmation
        // dialog open.
        familyStateLoading = false;
    }

    /**
     * Runs after a successful write-off. It resets login-bound caches and preferences first, then
     * posts the notifications, then finishes the screen, so that listeners woken by the events
     * already see the logged-out state.
     */
    private void logout() {
        OperateManager2.getInstance().refresh();
        GlobalApplication.getInstance().getTaskManager().finishActivityByName(SettingActivity.class.getName());
        ChannelInfoDao.getInstance(GlobalApplication.appContext).setUseSearchMatchCache(false);
        PreferenceStore.getInstance().putString("generated_hot_recommend_data", null);
        LoginUserManager.getInstance().clearLoginState();
        PreferenceStore.getInstance().clearLoginResponse();
        PreferenceStore.getInstance().putString("KEY_LOGIN_USER_ID", "");
        PreferenceStore.getInstance().putString("KEY_LOGIN_USER_TOKEN", "");
        PreferenceStore.getInstance().putInt("KEY_LOGIN_DAY", -1);
        PreferenceStore.getInstance().putInt("KEY_LOGIN_CONTINUE_DAY", -1);
        PreferenceStore.getInstance().putLong("KEY_CLOSE_AD_OVER_TIME", 0L);
        PreferenceStore.getInstance().putLong("KEY_CLOSE_SHOP_OVER_TIME", 0L);
        PreferenceStore.getInstance().putBoolean("STATE_ALIPAY_BIND", false);
        // The key carries the server date, so only today's entry is written.
        String key = String.format("CURRENT_SHOW_REWWARD_INVITE_%s", DateUtil.getServerDate());
        PreferenceStore.getInstance().putInt(key, 1);
        EventBus.getDefault().postSticky(new AdRefreshFeedHome());
        DbManager.getInstance().clearUserCollectChannelOnLogin();//将登录用户收藏的频道清除
        PreferenceStore.getInstance().putBoolean("refresh_recommend_data", true);
        Utils.sendBroadcast("ACTION_LOGOUT_SUCCESS");
        // These events are posted sticky, so subscribers that register after this screen closes
        // still receive the latest copy.
        EventBus.getDefault().postSticky(new LogoutEvent());
        EventBus.getDefault().postSticky(new RefreshOperate());
        EventBus.getDefault().postSticky(new RefreshCollectStateEvent());
        finish();
        // 注销成功打点
        AnalyticsUtils.onEventWithParam("app_account", "account_log_out", "注销");
    }

    /**
     * Only changes the button's look. The button stays clickable, so showConfirmDialog checks the
     * reason again.
     */
    private void updateWriteOffButton() {
        mDoWriteoff.setBackgroundResource(TextUtils.isEmpty(selectedReason) ? R.drawable.shape_game_write_off_submit : R.drawable.shape_game_write_off_submit_enabled);
    }

    /**
     * Runs only for a logged-in user. The first request decides membership; the second request,
     * for the admin flag, runs only when that membership is true. The result reaches
     * applyFamilyState as a two-element array on the main thread.
     */
    private void loadFamilyState() {
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            return;
        }
        DisposableObserver<Boolean[]> observer = new DisposableObserver<Boolean[]>() {
            @Override
            public void onNext(Boolean[] values) {
                applyFamilyState(values);
            }

            @Override
            public void onError(Throwable e) {
                applyFamilyState(null);
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                String url = ApiUrls.buildUrl("/api/user/familyAccount/user/getStatus");
                ApiRequester.fetchWithFallback(new Request.Builder().url(url).get().build(), body -> {
                    FamilyUserStateResponse.FamilyUserState data;
                    try {
                        data = (new Gson()).fromJson(body, FamilyUserStateResponse.class).getData();
                    } catch (Exception e) {
                        LogUtil.i(e);
                        data = null;
                    }
                    // Status values 1 and 4 count as membership. A missing or unparsable body
                    // counts as not a member.
                    boolean result = data != null && (data.getStatus() == 1 || data.getStatus() == 4);
                    emitter.onNext(result);
                    emitter.onComplete();
                }, false);
            }
        }).flatMap((Function<Boolean, ObservableSource<Boolean[]>>) loginValue -> Observable.create(new ObservableOnSubscribe<Boolean[]>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean[]> emitter) throws Exception {
                // The callback fills the admin slot in place. If the body is empty, unparsable, or
                // has a nonzero errCode, the slot keeps false.
                final Boolean[] result = new Boolean[]{loginValue, false};
                if (loginValue) {
                    String url = ApiUrls.buildUrl("/api/pan/v2/space/info");
                    ApiRequester.fetchWithFallback(new Request.Builder().url(url).build(), body -> {
                        try {
                            if (!TextUtils.isEmpty(body)) {
                                FamilyAlbumInfoResponse response = (new Gson()).fromJson(body, FamilyAlbumInfoResponse.class);
                                if (response != null && response.errCode == 0 && response.getData() != null) {
                                    result[1] = response.getData().isAdmin();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }, false);
                } else {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        })).compose(RxSchedulers.ioToMain()).subscribe(observer);
        // Tracked in the composite so onDestroy can cancel a lookup that is still running.
        getCompositeDisposable().add(observer);
    }

    /**
     * The remote config callback rebuilds reasons off the main thread and then emits an empty
     * marker string. onNext, which runs on the main thread, hands that same list instance to the
     * adapter and shows the hint text.
     */
    private void loadReasons() {
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String value) {
                adapter.setData(reasons);
                writeOffDesc.setText(indicationText);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                ApiRequester.getInstance().loadAsync("Cancellation", "mz_key_writeoff", body -> {
                    try {
                        // Cleared before parsing so a repeated load does not duplicate entries. If
                        // parsing fails partway, the entries added so far stay, without the
                        // trailing custom entry.
                        reasons.clear();
                        JSONObject jsonObject = new JSONObject(body);
                        JSONArray array = jsonObject.getJSONArray("Cancellation");
                        for (int i = 0; i < array.length(); i++) {
                            reasons.add(array.get(i).toString());
                        }
                        // Appended after the remote entries so the custom choice always sits at
                        // index reasons.size() - 1.
                        reasons.add("其他");
                        indicationText = jsonObject.getString("Cancellatio" + "_nindication");
                    } catch (Exception e) {
                        // On any parse failure the hint text becomes empty instead of staying
                        // null.
                        indicationText = "";
                    }
                    emitter.onNext("");
                    emitter.onComplete();
                });
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(observer);
        getCompositeDisposable().add(observer);
    }

    /**
     * Sends selectedReason as the "reason" query parameter, URL-encoded by HttpUrl. The result
     * counts as success only when the body parses and errCode is 0; an unparsable body yields
     * false rather than an error.
     */
    private void submitWriteOff() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                Request request = new Request.Builder().get().url(HttpUrl.parse(ApiUrls.buildUrl("/api/user/writeOff")).newBuilder().addQueryParameter("reason", selectedReason).build()).build();
                ApiRequester.fetchWithFallback(request, new ApiRequester.StringCallback() {
                    @Override
                    public void callStr(String body) {
                        boolean success = false;
                        try {
                            JSONObject json = new JSONObject(body);
                            if (json.getInt("errCode") == 0) {
                                success = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        emitter.onNext(success);
                        emitter.onComplete();
                    }
                }, false);
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Reported on every response, whether the server accepted the write-off or not.
                TeaUtil.reportCancellation(selectedReason);
                // Re-enabled here and in onError, so a failed request leaves the submit button
                // usable again.
                mDoWriteoff.setEnabled(true);
                if (aBoolean) {
                    ToastUtil.show("注销成功！");
                    logout();
                } else {
                    ToastUtil.show("注销失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable e) {
                mDoWriteoff.setEnabled(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).statusBarDarkFont(true, 0.4f).init();
        }
        // Three columns, and every item takes one span, so reasons fill rows of three.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setItemAnimator(null);
        mRv.setLayoutManager(manager);
        adapter = new WriteOffAdapter(this);
        mRv.addItemDecoration(new SpaceItemDecoration());
        mRv.setAdapter(adapter);
        mOtherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit puts the raw typed text into selectedReason and refreshes the button
            // look.
            @Override
            public void afterTextChanged(Editable s) {
                selectedReason = s.toString();
                updateWriteOffButton();
            }
        });
        // When the text field has content to scroll, the touch listener stops the parent from
        // taking over the gesture until the finger lifts. Returning false lets the field handle
        // the touch normally.
        mOtherEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edit_other_reason && canScroll(mOtherEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_write_off;
    }

    /**
     * Both loads start together; each one updates its own fields when it finishes.
     */
    @Override
    protected void loadData() {
        loadReasons();
        loadFamilyState();
    }

    @Override
    public void onBackPressed() {
        // Back navigation removes the settings screen by name through the task manager, while
        // logout calls finishActivityByName for it instead.
        GlobalApplication.getInstance().getTaskManager().removeActivityByName(SettingActivity.class.getName());
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // clear() disposes the pending load observers, so their callbacks do not touch views
            // after the screen is gone.
            disposables.clear();
        }
    }

    /**
     * Handles a grid pick by index. An index outside the list, for example any index before the
     * reasons have loaded and the size is 0, is ignored. Example: four remote reasons plus the
     * custom entry give a size of 5. Index 4 shows the text field and builds "other=<text>", or
     * keeps an empty string when nothing is typed. Index 2 hides the field and uses
     * reasons.get(2).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WriteOffChoiceEvent event) {
        if (event == null) {
            return;
        }
        int index = event.getIndex();
        if (index >= 0 && index < reasons.size()) {
            if (index == reasons.size() - 1) {
                ViewUtils.showViews(mOtherEdit);
                if (mOtherEdit.getText() != null) {
                    selectedReason = mOtherEdit.getText().toString();
                    if (!TextUtils.isEmpty(selectedReason)) {
                        selectedReason = String.format("other=%s", selectedReason);
                    }
                } else {
                    selectedReason = null;
                }
            } else {
                ViewUtils.hideViews(mOtherEdit);
                selectedReason = reasons.get(index);
            }
            updateWriteOffButton();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; picks posted while the screen is stopped are
        // not received here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({
            R.id.write_back,
            R.id.tv_do_write_off
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.write_back:
                onBackPressed();
                break;
            case R.id.tv_do_write_off:
                // Disabled right away so repeated taps cannot open several dialogs. Each early
                // return in showConfirmDialog, and every dialog dismissal, enables it again.
                mDoWriteoff.setEnabled(false);
                showConfirmDialog();
                break;
        }
    }

    /**
     * Checks run in a fixed order: first a reason must be present, then the family lookup must be
     * finished, and only then is the dialog built. With the custom entry selected and the field
     * visible, an empty reason puts an error on the field instead of showing a toast.
     */
    private void showConfirmDialog() {
        if (TextUtils.isEmpty(selectedReason)) {
            if (adapter.getSelectedPosition() == reasons.size() - 1 && mOtherEdit.isShown()) {
                mOtherEdit.requestFocus();
                mOtherEdit.setError("请先输入原因");
            } else {
                ToastUtil.show("请先选择注销的原因");
            }
            mDoWriteoff.setEnabled(true);
            return;
        }
        if (familyStateLoading) {
            ToastUtil.show("获取家庭相册身份中，请稍后");
            mDoWriteoff.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(tipText)) {
            tipText = "注销后当前账户将删除，请谨慎操作~";
        }
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setLayoutRes(R.layout.dialog_can_write_off_layout);
        builder.setWidthRatio(0.85f);
        builder.setCancelable(false);
        builder.setCancelOnTouchOutside(true);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                AppCompatTextView button = (AppCompatTextView) holder.findView(R.id.sure);
                CheckBox checkBox = (CheckBox) holder.findView(R.id.check_state);
                // Starts as false, so the sure button is refused until the box is checked. The
                // checkbox listener keeps this tag in step with the box.
                button.setTag(R.id.sure_state, false);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        button.setTag(R.id.sure_state, isChecked);
                    }
                });
                // Tapping the surrounding row toggles the box, and the change listener then
                // updates the tag.
                holder.findView(R.id.double_container).setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
                // 10 秒倒计时结束后才允许确认注销
                countdownDisposable = Observable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // intervalRange emits 0 through 10, one per second starting at once. Ticks
                        // 0 to 9 show 10 down to 1 on the button, and tick 10 shows the plain
                        // label.
                        if (aLong < 10) {
                            button.setText(String.format("注销(%s)", (10 - aLong)));
                        } else {
                            button.setText("注销");
                        }
                        // Stores the seconds left, which reach 0 on the last tick. The sure
                        // handler reads this tag to decide whether confirmation is allowed yet.
                        button.setTag(R.id.countdown_over, (10 - aLong));
                    }
                });
            }
        });
        builder.addClickIds(R.id.sure, R.id.cancel);
        builder.setOnClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                switch (view.getId()) {
                    case R.id.cancel:
                        // Enabled here as well as in the dismiss listener, so cancelling always
                        // restores the submit button.
                        mDoWriteoff.setEnabled(true);
                        dialog.dismiss();
                        break;
                    case R.id.sure:
                        try {
                            Object over = view.getTag(R.id.countdown_over);
                            // An unchecked box only shows a toast and leaves the dialog open.
                            if (!Boolean.parseBoolean(view.getTag(R.id.sure_state).toString())) {
                                ToastUtil.show("请确定已了解相关风险，并勾选选项框");
                            } else {
                                // While seconds remain, for example 7 at tick 3, the tap is
                                // ignored and the dialog stays open.
                                if (Long.parseLong(over.toString()) > 0) {
                                    return;
                                }
                                dialog.dismiss();
                                submitWriteOff();
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            submitWriteOff();
                        }
                        break;
                }
            }
        });
        // Runs on every way the dialog closes. It re-enables submit and stops the countdown so the
        // ticker does not keep updating a button that is no longer shown.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDoWriteoff.setEnabled(true);
                if (countdownDisposable != null) {
                    if (!countdownDisposable.isDisposed()) {
                        countdownDisposable.dispose();
                    }
                    countdownDisposable = null;
                }
            }
        });
        OxDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    protected String getPageName() {
        return "注销页面";
    }

    /**
     * Adds the same horizontal inset to each grid item. The 16dp value is converted to pixels
     * once, when the decoration is created.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int offset = 0;

        private SpaceItemDecoration() {
            offset = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 16.0f);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only left and right are set, so two neighbouring items sit 32dp apart. Vertical
            // spacing comes from the item layout.
            outRect.left = outRect.right = offset;
        }
    }
}
