/*
 * Loads promotional "operate" data and hands the resulting materials to UI callers, and builds
 * clickable image views for single materials. loadMaterials and loadOperateCard2 each run the same
 * chain on one background scheduler: a blocking fetch of all operate data, a countdown update, an
 * asynchronous task-status request, then a one-time welfare check, with results delivered on the
 * main thread. The welfare flag and a per-channel map of pending login materials live in this
 * singleton. Slot data, the task-status map and the callbacks installed by initCallbacks live in
 * OperateManager. reset clears all of it and drops the singleton.
 */
package com.ralredor.tvlive.operate.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.entity.EventOperateRefresh;
import com.ralredor.tvlive.entity.ProgramNoticeInfo;
import com.ralredor.tvlive.entity.ProgramNoticeResponse;
import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.operate.callback.ImageLoadCallback;
import com.ralredor.tvlive.operate.callback.MaterialCallback;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.callback.OperateEnvironment;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.entity.Operate;
import com.ralredor.tvlive.operate.entity.OperateData;
import com.ralredor.tvlive.operate.entity.ShowMaterial;
import com.ralredor.tvlive.operate.ui.MaterialImageView;
import com.ralredor.tvlive.plugin.OperatePlugin;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.shortvideo.SvPlayActivity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.LiveGuideActivity;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.ui.fragment.InteractiveTvTabFragment;
import com.ralredor.tvlive.ui.fragment.ShortVideoHomeFragment;
import com.ralredor.tvlive.ui.fragment.UserCenterTabFragment;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.adutil.AdEventReporter;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.UrlJumpUtils;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.ralredor.tvlive.widget.DsjImageView;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OperateManager2 {

    public static final String[] clickTags = {"click_home", "click_detail", "click_closead", "click_zz_item", "click_homeicon_7", "click_homeicon_8", "click_homeicon_9",
            "click_homeicon_10", "click_usercenter", "click_homePop", "click_scdetail", "click_homedialog"};
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OperateManager2 instance;

    private String channel = null;
    /**
     * Null means the welfare check has not run since the last reset. Readers treat null as false.
     */
    private AtomicBoolean welfareChecked;
    /**
     * One material per channel, filled by cacheMaterial and emptied one entry at a time by
     * takeMaterial or all at once by reset.
     */
    private final Map<String, Material> pendingMaterials = new HashMap<>();

    private OperateManager2() {
    }

    /**
     * Every event goes out under the fixed category "operate_event", with the material id and
     * action passed through.
     */
    public static void reportEvent(String id, String action) {
        AdEventReporter.reportEvent("operate_event", id, action);
    }

    /**
     * Each call adds a new child view and never removes existing ones, so calling twice on one
     * container stacks two views. isSlotGone is true whenever the container carries any value
     * under material_img_tag. It is copied onto the child as a Boolean so the click handler can
     * read it back.
     */
    public static void showMaterial(final FrameLayout container, Material material, MaterialListener listener, int width, int height, int adIndex) {
        if (container == null || material == null) {
            return;
        }
        Object tag = container.getTag(R.id.material_img_tag);
        boolean isSlotGone = tag != null;
        // Jump type 32 gets a DsjImageView filled by bindMaterial under the fixed slot key at
        // index 13. Every other type gets a MaterialImageView whose slot key depends on adIndex.
        if (material.getJumpType() == 32) {
            DsjImageView imageView = new DsjImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(imageView, layoutParams);
            imageView.setTag(R.id.material_tag, material);
            imageView.setTag(R.id.material_name_tag, OperateManager.slotKeys[13]);
            imageView.setTag(R.id.click_listener_tag, listener);
            imageView.setTag(R.id.material_img_tag, isSlotGone);
            // Clicks outside HomeActivity return before the jump, so this view navigates only on
            // the home screen. A failure while dismissing dialogs is swallowed so that the jump
            // still runs.
            imageView.setOnClickListener(v -> {
                try {
                    Context context = v.getContext();
                    // 仅首页响应 js 物料的点击
                    if (!(context instanceof HomeActivity)) {
                        return;
                    }
                    // The tag holds a Boolean, so toString gives "true" or "false" and
                    // parseBoolean restores it.
                    String isMaterialGone = v.getTag(R.id.material_img_tag).toString();
                    if (Boolean.parseBoolean(isMaterialGone)) {
                        HomeFragment homeFragment = ((HomeActivity) context).getHomeFragment();
                        if (homeFragment != null) {
                            homeFragment.dismissDialogs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MaterialJumper.getInstance().getClickListener().onClick(v);
            });
            // 加载 js 物料
            imageView.bindMaterial(material, width, height);
        } else {
            MaterialImageView imageView = new MaterialImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(imageView, layoutParams);
            imageView.setTag(R.id.material_tag, material);
            // An out-of-range index, for example -1 or slotKeys.length, falls back to the key at
            // index 0.
            if (adIndex >= 0 && adIndex < OperateManager.slotKeys.length) {
                imageView.setTag(R.id.material_name_tag, OperateManager.slotKeys[adIndex]);
            } else {
                imageView.setTag(R.id.material_name_tag, OperateManager.slotKeys[0]);
            }
            imageView.setTag(R.id.click_listener_tag, listener);
            imageView.setTag(R.id.material_img_tag, isSlotGone);
            // Unlike the type 32 branch, this handler jumps from any context. Only the dialog
            // dismissal is limited to HomeActivity.
            imageView.setOnClickListener(v -> {
                try {
                    Context context = v.getContext();
                    if (context instanceof HomeActivity) {
                        String isMaterialGone = v.getTag(R.id.material_img_tag).toString();
                        if (Boolean.parseBoolean(isMaterialGone)) {
                            HomeFragment homeFragment = ((HomeActivity) context).getHomeFragment();
                            if (homeFragment != null) {
                                homeFragment.dismissDialogs();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MaterialJumper.getInstance().getClickListener().onClick(v);
            });
            // The URL comes from getIconUrl, so a type 33 material may show a Xiaoman icon instead
            // of its own picture.
            imageView.loadImage(OperateManager2.getInstance().getIconUrl(material), width, height);
        }
    }

    /**
     * Each default is installed only when OperateManager has none, so the repeated calls from
     * loadMaterials never replace a callback set elsewhere.
     */
    private void initCallbacks() {
        // 单例承载图片加载的功能
        if (OperateManager.getInstance().getImageLoadCallback() == null) {
            OperateManager.getInstance().setImageLoadCallback(new ImageLoadCallback() {
                @Override
                public void loadImage(ImageView icon, String url, int width, int height) {
                    if (icon == null || TextUtils.isEmpty(url)) {
                        return;
                    }
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setUrl(url);
                    // A size is applied only when both sides are positive; otherwise the loader
                    // picks the size. Center crop is set either way.
                    if (width > 0 && height > 0) {
                        builder.setSize(width, height);
                    }
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    builder.setCenterCrop(true);
                    imageLoader.display(icon, builder.build());
                }
            });
        }

        if (OperateManager.getInstance().getMaterialCallback() == null) {
            // An empty anonymous MaterialCallback, so only the interface's own method bodies
            // apply.
            OperateManager.getInstance().setMaterialCallback(new MaterialCallback() {});
        }

        if (!OperateManager.getInstance().isEnvironmentSet()) {
            OperateManager.getInstance().setEnvironment(new OperateEnvironment() {
                @Override
                public boolean isVipUser() {
                    // VIP status counts only for a logged-in user.
                    return LoginUserManager.getInstance().isLoggedIn() && LoginUserManager.getInstance().isVipUserTag();
                }

                @Override
                public boolean isAppInstalled(String jumpValue) {
                    if (!TextUtils.isEmpty(jumpValue)) {
                        return UrlJumpUtils.isAppInstalled(jumpValue);
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean isXiaomanEnabled() {
                    return XiaoManUtil.isXiaomanEnabled();
                }

                @Override
                public String getPageKey(Context context, String[] key) {
                    if (context == null) {
                        return "";
                    }
                    try {
                        if (context instanceof HomeActivity) {
                            HomeFragment homeFragment = ((HomeActivity) context).getHomeFragment();
                            if (homeFragment != null) {
                                Fragment activeFragment = homeFragment.getCurrentFragment();
                                if (activeFragment instanceof HomeFragment) {
                                    return key[0];
                                } else if (activeFragment instanceof ShortVideoHomeFragment) {
                                    return key[1];
                                } else if (activeFragment instanceof UserCenterTabFragment) {
                                    return key[3];
                                } else if (activeFragment instanceof InteractiveTvTabFragment) {
                                    return key[4];
                                }
                            }
                        } else if (context instanceof LiveGuideActivity) {
                            return key[5];
                        } else if (context instanceof SvPlayActivity) {
                            return key[6];
                        } else if (context instanceof VideoDetailActivity) {
                            return key[7];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return "";
                }

                @Override
                public boolean isDebug() {
                    return false;
                }
            });
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static OperateManager2 getInstance() {
        if (instance == null) {
            synchronized (OperateManager2.class) {
                if (instance == null) {
                    instance = new OperateManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Does real work only while welfareChecked is null, so it runs once per reset. It always emits
     * the channel it was given and completes, and it never signals an error. A logged-out user
     * counts as checked when the app was installed within one day. A logged-in user counts as
     * checked only when the blocking status request returns errCode 0; any throwable, including a
     * missing body, leaves the flag false.
     */
    private Observable<String> checkWelfare(String channel) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (welfareChecked == null) {
                    AtomicBoolean checked = new AtomicBoolean(false);
                    // The field is published before the result is known, so a reader in between
                    // sees false, and a second subscription skips the request.
                    welfareChecked = checked;
                    if (!LoginUserManager.getInstance().isLoggedIn()) {
                        checked.set(DeviceInfoUtil.isInstalledWithinOneDay());
                        emitter.onNext(channel);
                        emitter.onComplete();
                    } else {
                        try {
                            Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/task/getWelfareStatus")).get().build();
                            Response response = HttpClientHelper.executeSync(request);
                            String bs = response.body().string();
                            WelfareStatusResponse welfareStatusResponse = GsonUtil.getInstance().fromJson(bs, WelfareStatusResponse.class);
                            checked.set(welfareStatusResponse.errCode == 0);
                        } catch (Throwable e) {
                            checked.set(false);
                        }
                        emitter.onNext(channel);
                        emitter.onComplete();
                    }
                } else {
                    emitter.onNext(channel);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Runs asynchronously through enqueue. TaskStatusCallback emits "" and completes on both
     * success and failure, so the next stage always receives the empty string.
     */
    private Observable<String> fetchTaskStatus() {
        return Observable.create(emitter -> {
            HttpUrl httpUrl = HttpUrl.parse(ApiUrls.buildUrl("/api/v2/taskext/getStatus"));
            HttpUrl url = httpUrl.newBuilder().build();
            HttpClientHelper.enqueue(new Request.Builder().get().url(url).build(), new TaskStatusCallback(OperateManager2.this, emitter));
        });
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * nextTick is a server-time value in milliseconds, and zero means no countdown. For example, a
     * target 90,000 ms ahead gives a tick of 90 seconds. A target 999 ms ahead truncates to 0 and
     * is ignored, as is any past target.
     */
    public void sendCountdown(long nextTick) {
        if (nextTick == 0) {
            return;
        }
        long tick = (nextTick - DateUtil.getCurrentServerTime()) / 1000;
        if (tick <= 0) {
            return;
        }
        AdTimer.getInstance().setTargetTick(tick);
    }

    /**
     * Only loadLogin does anything. It stores the material under the current channel and then
     * posts a login event of type 61. When the channel is null or empty, nothing is cached but the
     * event is still posted.
     */
    public MaterialListener createLoginCallback() {
        return new MaterialListener() {
            @Override
            public void loadMaterial(List<Material> materials) {

            }

            @Override
            public void loadHomeIcon(List<Material> materials) {

            }

            @Override
            public void loadLogin(Material material) {
                OperateManager2.getInstance().cacheMaterial(OperateManager2.getInstance().getChannel(), material);
                MaterialLoginEvent event = new MaterialLoginEvent(material);
                event.setType(61);
                EventBus.getDefault().post(event);
            }
        };
    }

    public String getChannel() {
        return channel;
    }

    /**
     * For jump type 33, with the Xiaoman switch on, the icon stored for the material's site is
     * preferred. A literal "null" string is rejected like an empty one. Otherwise, or as a
     * fallback, picUrl is used, so the result can still be null.
     */
    public String getIconUrl(Material material) {
        if (material == null) {
            return null;
        }
        String url = null;
        if (material.getJumpType() == 33) {
            CommonSwitchEntity commonSwitchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
            if (commonSwitchEntity != null && commonSwitchEntity.isXm_switch()) {
                String place = XiaoManUtil.getPlaceIdByType(material.getSite());
                XiaoManUtil.XiaomanData placeData = XiaoManUtil.getInstance(GlobalApplication.getAppInstance()).getData(place);
                if (placeData != null) {
                    String materialUrl = placeData.getXiaomanIcon();
                    if (!TextUtils.isEmpty(materialUrl) && !TextUtils.equals(materialUrl, "null")) {
                        url = materialUrl;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = material.getPicUrl();
        }
        return url;
    }

    /**
     * Calls initCallbacks first so OperateManager has its loader, callback and environment before
     * any slot is read. Type -1 clears the slots and always refetches. Any other type answers at
     * once from OperateManager when it is ready and a listener exists. Otherwise the full fetch
     * chain runs and the listener is answered on the main thread.
     */
    public synchronized void loadMaterials(int type, MaterialListener listener) {
        initCallbacks();
        if (type == -1) {
            OperateManager.getInstance().clearSlots();
        } else {
            // 如果当前缓存中已经有了对应的物料内容，则不需要再次加载
            if (OperateManager.getInstance().isReady() && listener != null) {
                // The welfare flag counts as false while the check has not run.
                listener.loadMaterial(OperateManager.getInstance().loadMaterials(type, welfareChecked != null && welfareChecked.get()));
                return;
            }
        }
        Observable<String> idle = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Blocking network call; it is safe here only because subscribeOn moves the whole
                // chain off the main thread.
                long nextTick = fetchOperateData();
                sendCountdown(nextTick);
                emitter.onNext("");
                emitter.onComplete();
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String new_data) throws Exception {
                return fetchTaskStatus();
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String channel) throws Exception {
                return checkWelfare(channel);
            }
        })
        .subscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread());
        // Without a listener the chain still runs, only to refresh the stored data and the
        // countdown.
        if (listener == null) {
            idle.subscribe();
        } else {
            idle.subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    // Materials are read from OperateManager after the chain finishes, not taken
                    // from the emitted string, which is always "".
                    listener.loadMaterial(OperateManager.getInstance().loadMaterials(type, welfareChecked != null && welfareChecked.get()));
                }

                // Errors are dropped, so the listener then gets no callback at all.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Pairs a program-notice request with the operate slot at key index 14 and lets matchNotice
     * choose what to show for the channel. Both zipped sources fall back to empty objects on
     * failure, so the listener normally hears either loadOperateCard or loadError.
     */
    @SuppressLint("CheckResult")
    public synchronized void loadOperateCard2(String channel, OperateCardListener listener) {
        Observable<String> idle = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                long nextTick = fetchOperateData();
                sendCountdown(nextTick);
                emitter.onNext("");
                emitter.onComplete();
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String new_data) throws Exception {
                return fetchTaskStatus();
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String channel) throws Exception {
                return checkWelfare(channel);
            }
        })
        .subscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread());
        if (listener == null) {
            idle.subscribe();
        } else {
            // zip emits once both sources have emitted: one notice response and one Operate after
            // the fetch chain.
            Observable.zip(
                Observable.create(new ObservableOnSubscribe<ProgramNoticeResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<ProgramNoticeResponse> emitter) {
                        ProgramNoticeResponse programNoticeResponse = null;
                        try {
                            Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/programs/v1/preview")).build();
                            String str = HttpClientHelper.executeSync(request).body().string();
                            LogUtil.d("OperateV2Bug", "Program Notice Response Str: " + str);
                            programNoticeResponse = GsonUtil.getInstance().fromJson(str, ProgramNoticeResponse.class);
                        } catch (Throwable e) {
                            LogUtil.i(e);
                            LogUtil.d("OperateV2Bug", "Program Notice Response exo: " + Log.getStackTraceString(e));
                        } finally {
                            // Emitting from finally means a failed or unparsable request still
                            // yields an empty response, so zip is never left waiting on this side.
                            if (programNoticeResponse == null) {
                                programNoticeResponse = new ProgramNoticeResponse();
                            }
                            int size = programNoticeResponse.getData() != null ? programNoticeResponse.getData().size() : 0;
                            LogUtil.d("OperateV2Bug", "Program Notice Response data size: " + size);
                            emitter.onNext(programNoticeResponse);
                            emitter.onComplete();
                        }
                    }
                }),
                idle.map(new Function<String, Operate>() {
                    @Override
                    public Operate apply(String s) {
                        Operate operate = null;
                        // The index is checked before use. A missing slot or a failed lookup gives
                        // an empty Operate rather than an error.
                        if (14 < OperateManager.slotKeys.length) {
                            try {
                                operate = OperateManager.getInstance().getOperateByKey(OperateManager.slotKeys[14]);
                            } catch (Throwable e) {
                                LogUtil.i(e);
                            }
                        }
                        if (operate == null) {
                            operate = new Operate();
                        }
                        return operate;
                    }
                }),
                new BiFunction<ProgramNoticeResponse, Operate, OperateResult>() {
                    @Override
                    public OperateResult apply(ProgramNoticeResponse programNoticeResponse, Operate operate) {
                        OperateResult operateResult = new OperateResult();
                        operateResult.operate = operate;
                        operateResult.notice = programNoticeResponse;
                        return operateResult;
                    }
                }
            )
            .compose(RxSchedulers.defaultTransformer())
            .subscribe(new DisposableObserver<OperateResult>() {
                @Override
                public void onNext(OperateResult result) {
                    if (listener != null) {
                        // Matching is attempted when either side has content. When both are empty,
                        // the listener gets loadError with no matching step.
                        boolean isNoticeInfoValid = result.notice != null && result.notice.getData() != null && !result.notice.getData().isEmpty();
                        boolean isOperateValid = result.operate != null && result.operate.isValid();
                        if (isNoticeInfoValid || isOperateValid) {
                            OperateManager2.this.matchNotice(result.notice, channel, result.operate, listener);
                        } else {
                            LogUtil.d("OperateV2Bug", "isNoticeInfoValid false & isOperateValid false");
                            listener.loadError(new IllegalStateException("data is invalid..."));
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) {
                        LogUtil.d("OperateV2Bug", "exp: " + Log.getStackTraceString(throwable));
                        listener.loadError(new IllegalStateException("data is invalid..."));
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Proceeds when a channel and an operate are both present, or when notices exist. The first
     * ShowMaterial that lists channelId and has materials wins. The first notice whose window
     * contains the current server time, and whose channel list is empty or includes channelId,
     * also wins.
     */
    private void matchNotice(ProgramNoticeResponse programNoticeResponse, String channelId, Operate operate, OperateCardListener listener) {
        if (!(TextUtils.isEmpty(channelId) || operate == null) || !(programNoticeResponse == null || programNoticeResponse.getData() == null || programNoticeResponse.getData().size() == 0)) {
            List<ShowMaterial> showMaterials =  operate.getValidShowMaterials();
            ShowMaterial operateInfo = null;
            if (showMaterials != null && !showMaterials.isEmpty()) {
                Iterator<ShowMaterial> materialIterator = showMaterials.iterator();

                while (materialIterator.hasNext()) {
                    ShowMaterial slotData = materialIterator.next();
                    List<String> operateChannelIds = slotData.getChannels();
                    if (operateChannelIds != null && !operateChannelIds.isEmpty() && operateChannelIds.contains(channelId)) {
                        List<Material> materials = slotData.getMaterials();
                        if (materials != null && !materials.isEmpty()) {
                            operateInfo = slotData;
                            break;
                        }
                    }
                }
            }

            ProgramNoticeInfo noticeInfo = null;
            // Non-short-circuit &, so every operand here is evaluated.
            boolean isNoticeInfoValid = programNoticeResponse != null & (programNoticeResponse.getData() != null && !programNoticeResponse.getData().isEmpty());
            if (isNoticeInfoValid) {
                long currentTime = DateUtil.getCurrentServerTime();
                Iterator<ProgramNoticeInfo> noticeIterator = programNoticeResponse.getData().iterator();

                while (noticeIterator.hasNext()) {
                    ProgramNoticeInfo item = noticeIterator.next();
                    // Times arrive in seconds and are scaled to milliseconds. For example, a start
                    // of 100 and an end of 200 match server times from 100,000 up to 199,999 ms.
                    long startPreTime = item.getStartPreTime() * 1000L;
                    long endTime = item.getEndTime() * 1000L;
                    LogUtil.d("OperateV2Bug", "startPreTime:" + startPreTime + ",endTime:" + endTime + ", id:" + item.getChannelId() + ",name:" + item.getProgramName());
                    if (currentTime >= startPreTime && currentTime < endTime) {
                        List<String> channelIds = item.getChannelIds();
                        // An empty or missing channel list makes the notice apply to every
                        // channel.
                        if (channelIds == null || channelIds.isEmpty() || channelIds.contains(channelId)) {
                            LogUtil.d("OperateV2Bug", " is Hit !!!");
                            noticeInfo = item;
                            break;
                        }
                    }
                }
            } else {
                LogUtil.d("OperateV2Bug", "programNoticeResponse is invalid");
            }

            if (listener != null) {
                // Fails only when neither side matched, so loadOperateCard may receive a null in
                // one of its two arguments.
                if (operateInfo == null && noticeInfo == null) {
                    listener.loadError(new IllegalStateException("no match showMaterial."));
                } else {
                    listener.loadOperateCard(operateInfo, noticeInfo);
                }
            }

        } else {
            LogUtil.d("OperateV2Bug", "data is invalid...");
            if (listener != null) {
                listener.loadError(new IllegalStateException("data is invalid..."));
            }
        }
    }

    /**
     * Builds a fallback material with an empty name, a login-check flag of 1 and a fixed source
     * marker.
     */
    public Material createDefaultMaterial(int jumpType, String jumpValue) {
        Material material = new Material();
        material.setJumpType(jumpType);
        material.setJumpValue(jumpValue);
        material.setName("");
        material.setIsCheckLogin(1);
        material.setFrom("打底图");
        return material;
    }

    /**
     * A later material for the same channel replaces the earlier one. A null material or an empty
     * channel is ignored.
     */
    public void cacheMaterial(String channel, Material material) {
        if (!(material == null || TextUtils.isEmpty(channel))) {
            pendingMaterials.put(channel, material);
        }
    }

    /**
     * Resets first so that subscribers to the refresh event reload into fresh state.
     */
    public void refresh() {
        reset();
        EventBus.getDefault().post(new EventOperateRefresh());
    }

    /**
     * Fills the task-status map without waiting for it and without a listener.
     */
    public void prefetchStatus() {
        fetchTaskStatus().subscribe();
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh one. Callers still holding the
     * old reference keep using the old object.
     */
    public void reset() {
        welfareChecked = null;
        pendingMaterials.clear();
        MaterialJumper.getInstance().release();
        OperateManager.getInstance().reset();
        OperateManager2.instance = null;
    }

    /**
     * Removes as it returns, so each cached material is handed out once; a key with no entry gives
     * null.
     */
    public Material takeMaterial(String key) {
        try {
            return pendingMaterials.remove(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blocking. The body goes through OperatePlugin.redirectResp before parsing and is saved to
     * preferences only when errCode is 0 and data is present. Failures are only logged. The
     * returned tick is always read from OperateManager, whatever this request did.
     */
    public long fetchOperateData() {
        Gson gson = new Gson();
        OperateData operateData;
        try {
            Request request = new Request.Builder().url(HttpUrl.parse(ApiUrls.buildUrl("/api/v3/ad/operate")).newBuilder().addQueryParameter("pos", "all").build()).build();
            Response response = HttpClientHelper.executeSync(request);
            String bs = response.body().string();
            String newstr = OperatePlugin.getInstance().redirectResp(bs);
            operateData = gson.fromJson(newstr, OperateData.class);
            if (operateData.errCode == 0 && operateData.getData() != null) {
                PreferenceStore.getInstance().putString("KEY_STR_OPERATE_DATA_ALL", newstr);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }

        return OperateManager.getInstance().getNextTick();
    }

    /**
     * loadError covers both invalid input and no match. loadOperateCard may get one null argument,
     * as described at the match step.
     */
    public interface OperateCardListener {
        void loadOperateCard(ShowMaterial operateData, ProgramNoticeInfo programNoticeInfo);
        void loadError(Throwable exp);
    }
    /**
     * Carries the two zip outputs together into the subscriber.
     */
    public static class OperateResult {
        ProgramNoticeResponse notice;
        Operate operate;
    }
}
