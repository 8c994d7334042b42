/*
 * Runs the search screen: a text box whose edits are debounced through a Handler before
 * suggestions are fetched for the typed key, a tag cloud of saved search history, and hot program
 * and channel lists loaded once under a cache key. Submitting, picking a suggestion or tapping a
 * history tag saves the key to history and opens the result list screen, while hot items and voice
 * results go straight to a player or a program page. The field keyword is shared state: it holds
 * the last scheduled key, and tip results from the hot program request are dropped unless their
 * captured key still equals it. Voice input needs the microphone permission, requested with code
 * 2002, and recognised text arrives as EventBus events only while the activity is started.
 * tagValues records which tag source last supplied a key so the search report can name its origin,
 * and it is wiped after each report.
 */
package com.ralredor.tvlive.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.entity.SearchContent;
import com.ralredor.tvlive.entity.SearchHotEntity;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.event.SearchClickEvent;
import com.ralredor.tvlive.entity.event.SearchHotClickEvent;
import com.ralredor.tvlive.entity.event.SearchPageVoiceEvent;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.adapter.SearchHotAdapter;
import com.ralredor.tvlive.ui.adapter.SearchResultAdapter;
import com.ralredor.tvlive.ui.search.SearchResultListActivity;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.widget.deviceDiag.MBaseDiag;
import com.ralredor.tvlive.widget.deviceDiag.SearchVoiceDialog;
import com.ralredor.tvlive.widget.deviceDiag.VoiceMicroWaveDiag;
import com.ralredor.tvlive.widget.deviceDiag.VoiceParserHelper;
import com.ralredor.tvlive.widget.tagview.ExtFlowLayout;
import com.ralredor.tvlive.widget.tagview.ExtTagFlowLayout;
import com.ralredor.tvlive.widget.tagview.TagAdapter;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.RxSchedulers;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class SearchActivity extends BaseActivity {
    @BindView(2131297171)
    TextView btnCancel;

    @BindView(2131296769)
    ImageView btnDelete;
    @BindView(2131296644)
    AppCompatImageView btnclear;
    @BindView(2131296812)
    RecyclerView mProgramRv;
    @BindView(2131296753)
    RecyclerView mChannelRv;
    /**
     * Singleton store that the history tags are read from and written to, always under
     * AppConstants.searchHistoryKey.
     */
    PreferenceStore historyManager = PreferenceStore.getInstance();
    @BindView(2131297278)
    ConstraintLayout mVoiceView;
    @BindView(2131296001)
    RelativeLayout mRoot;
    @BindView(2131296717)
    EditText editKey;
    @BindView(2131296959)
    ExtTagFlowLayout searchFlowLayout;
    @BindView(2131297104)
    View mSearchIcon;
    /**
     * Created in initViews on the calling thread's looper; message 1 means "fetch tips for
     * keyword", and every text change removes a pending 1 so only the last edit after a quiet
     * period triggers a fetch.
     */
    private Handler tipHandler = null;
    /**
     * Last trimmed text accepted by scheduleTipSearch; starts empty, and applyTips compares its
     * captured key against it to drop stale results.
     */
    private String keyword = "";
    @BindView(2131296815)
    RecyclerView fuzzy_tips_list;
    /**
     * Suggestion strings for the current key; cleared by resetTips, then filled by the hot
     * program, channel word and radio channel callbacks.
     */
    private List<String> tipList = new ArrayList<>();
    /**
     * Maps each of the three tagTitles to the last key taken from that source (history tag, hot
     * program, hot channel); reportSearchStat matches against it and then resets every entry to
     * "".
     */
    private Map<String, String> tagValues = new HashMap<>();
    private String[] tagTitles = {"搜索历史", "热门节目", "热门频道"};
    private static String TAG = "SearchActivity:";
    private SearchResultAdapter tipResultAdapter = null;
    private int selectedTipIndex = -1;
    private ChannelEntity mChannelEntity = null;
    private SearchVoiceDialog dialog = null;
    private ChannelReporter apiClient = new ChannelReporter();
    /**
     * Set on the background lookup in searchChannelByName when an online hot program's title
     * equals the key exactly; read by that lookup's onError as a fallback target.
     */
    private HotProgramListEntity hotProgramEntity = null;

    /**
     * 0 means no visible-frame height has been recorded yet; the first height seen becomes the
     * baseline for detecting the keyboard.
     */
    private int mHeight = 0;//屏幕高度

    private View.OnTouchListener touchListener = null;

    /**
     * Guard around the player launch in playChannel; it is set and reset within the same call.
     */
    boolean isPlaying = false;
    private TagAdapter<String> tagAdapter;
    private SearchResultAdapter fuzzyAdapter;
    /**
     * Paint and the two widths below are created lazily on the first setEllipsizedText call and
     * reused for every tag afterwards.
     */
    private Paint mTextPaint;
    private int mRectWidth;
    private int mEllipsisWidth;
    /**
     * Created on first use through getDisposables; holds channel lookups so they can be disposed
     * on destroy or when the voice dialog closes.
     */
    private CompositeDisposable mCompositeDisposable;

    @SuppressLint({"HandlerLeak"})
    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarView(R.id.view_status_bar);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true, 0.2f);
        }
        mImmersionBar.init();

        // The box starts empty, so the search icon is shown instead of the clear icon.
        updateClearIcon(false);

        //图片背景设置
        ViewUtils.loadImageSizedDp(findViewById(R.id.iv_background), R.drawable.iv_search_bg, 95, 90);


        editKey.setFocusable(true);
        tipHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 is handled; it reads keyword at delivery time, which
                // scheduleTipSearch has already updated to the newest text.
                if (msg.what == 1) {
                    try {
                        //获取提示关键词
                        String key = keyword;
                        LogUtil.log(TAG, "handleMessage:" + key);
                        // An empty key swaps back to the search icon and reloads history tags; a
                        // non-empty key shows the clear icon. Tips are requested in both cases.
                        if (TextUtils.isEmpty(key)) {
                            updateClearIcon(false);
                            loadSearchHistory();
                        } else {
                            updateClearIcon(true);
                        }
                        fetchTipsOnline(key);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }
            }
        };
        editKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key reloads the history tags and then submits; returning false
                // leaves the editor's default action handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: //搜索动作
                        loadSearchHistory();
                        submitSearch();
                        break;
                }
                return false;
            }
        });

        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.log(TAG, "beforeTextChanged:" + s);
                // Cancelling here and in onTextChanged means a pending fetch never fires for text
                // that is already being replaced.
                tipHandler.removeMessages(1);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.log(TAG, "onTextChanged:" + s);
                tipHandler.removeMessages(1);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Trimmed text is scheduled 300 ms out. Example: "c" typed at t=0 queues a
                    // fetch for t=300; "cc" at t=100 cancels it and queues one for t=400, so only
                    // "cc" is fetched.
                    scheduleTipSearch(s.toString().trim(), 300);
                }
            }
        });
        setupTouchListener();

        searchFlowLayout.setOnTagClickListener(new ExtTagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, ExtFlowLayout parent) {
                // Returning false lets the flow layout run its own tag-click handling as well.
                onHistoryTagClick(position);
                return false;
            }
        });

        // Each source starts with no recorded key.
        tagValues.put(tagTitles[0], "");
        tagValues.put(tagTitles[1], "");
        tagValues.put(tagTitles[2], "");

        loadSearchHistory();

        // Runs after the history and tips setup so a key passed in the intent is shown and looked
        // up right away.
        loadKeyFromIntent();
        initRecyclerView(mProgramRv);
        initRecyclerView(mChannelRv);
        initRecyclerView(fuzzy_tips_list);
    }

    /**
     * Each list gets a fixed size, no nested scrolling and a vertical linear layout; the item
     * animator is removed so replacing items does not animate.
     */
    private void initRecyclerView(RecyclerView recycler) {
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(null);
    }

    /**
     * Blocks on HttpClientHelper.executeSync, and it is called only from inside the Observable of
     * searchChannelByName. It keeps the first entry whose title equals key exactly, case included;
     * a non-zero errCode, an empty array or any exception leaves hotProgramEntity unchanged, and
     * searchChannelByName sets it to null before the lookup starts.
     */
    private void searchHotProgramOnline(String key) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(ApiUrls.buildUrl("/api/programs/search"))
                    .newBuilder()
                    .addQueryParameter("word", key)
                    .build();
            Request request = new Request.Builder().url(httpUrl).get().build();
            Response response = HttpClientHelper.executeSync(request);
            String content = response.body().string();
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getInt("errCode") == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HotProgramListEntity entity = gson.fromJson(jsonArray.getString(i), HotProgramListEntity.class);
                        if (TextUtils.equals(entity.getTitle(), key)) {
                            hotProgramEntity = entity;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties tipList, creates the tips adapter the first time it is needed, and then starts the
     * hot program request that leads to applyTips.
     */
    private <T> void resetTips(String key) {
        tipList.clear();
        if (tipResultAdapter == null) {
            tipResultAdapter = new SearchResultAdapter();
            fuzzy_tips_list.setAdapter(tipResultAdapter);
        }
        if (!tipList.isEmpty() && null != tipResultAdapter) {
            tipResultAdapter.setKeyword(key);
            tipResultAdapter.setItems(tipList);
        }
        fillTipsFromServer();
    }

    /**
     * Captures keyword when called and asks for page 1 with 10 minus the current tip count; after
     * resetTips that is 10, while with 3 tips already present it would be 7. If the count is
     * already 10 or more, no request is sent and applyTips does not run.
     */
    private void fillTipsFromServer() {
        String localKey = keyword;
        int left = 10 - tipList.size();
        if (left > 0) {
            apiClient.searchHotPrograms(1, left, localKey, new HttpCallback<List<HotProgramListEntity>>() {
                @Override
                public void onSuccess(List<HotProgramListEntity> data) {
                    if (data != null && !data.isEmpty()) {
                        for (HotProgramListEntity item : data) {
                            // Empty titles and titles already in the list are skipped, so each
                            // suggestion appears once.
                            if (!TextUtils.isEmpty(item.getTitle()) && !tipList.contains(item.getTitle())) {
                                tipList.add(item.getTitle());
                            }
                        }
                    }
                    // applyTips discards the result if the user has typed something else since the
                    // request was sent.
                    applyTips(localKey);
                }

                @Override
                public void onFail(int errorCode, String error) {
                }
            });
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Hot lists are loaded once per data load, separate from the per-keystroke tip requests.
        loadHotList();
    }

    private void loadHotList() {
        Observable.create(new ObservableOnSubscribe<SearchHotEntity>() {
            @Override
            public void subscribe(ObservableEmitter<SearchHotEntity> emitter) {
                String apiUrl = ApiUrls.buildUrl("/api/programs/hotList");
                Request request = new Request.Builder().url(apiUrl).get().build();
                // The response goes through ApiRequester.fetchWithCache under the key
                // CACHE_SEARCH_HOTLIST; its "data" field is parsed with Gson into one
                // SearchHotEntity.
                ApiRequester.fetchWithCache(request, response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        SearchHotEntity hotEntity = new Gson().fromJson(jsonObject.getString("data"), SearchHotEntity.class);
                        emitter.onNext(hotEntity);
                    } catch (Exception e) {
                        // On a parse failure the stream ends with the error; RxJava's create
                        // emitter ignores the onComplete that follows it.
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }, "CACHE_SEARCH_HOTLIST");
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<SearchHotEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SearchHotEntity searchHotEntity) {
                // The program list and the channel list below are each shown only when non-empty
                // and hidden otherwise, each with its own SearchHotAdapter.
                if (searchHotEntity == null) {
                    return;
                }
                List<SearchHotEntity.ProgramItem> mProgramList = searchHotEntity.getProgram();
                if (null != mProgramList && !mProgramList.isEmpty()) {
                    SearchHotAdapter adapter = new SearchHotAdapter(mProgramList);
                    mProgramRv.setAdapter(adapter);
                    ViewUtils.showViews(mProgramRv);
                } else {
                    ViewUtils.hideViews(mProgramRv);
                }
                List<SearchHotEntity.ChannelItem> mChannelList = searchHotEntity.getChannel();
                if (null != mChannelList && !mChannelList.isEmpty()) {
                    SearchHotAdapter adapter = new SearchHotAdapter(mChannelList);
                    mChannelRv.setAdapter(adapter);
                    ViewUtils.showViews(mChannelRv);
                } else {
                    ViewUtils.hideViews(mChannelRv);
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
     * Rebuilds the tag cloud from stored history, one tag view per entry through createTagView. On
     * null or empty history it returns without touching the layout, so the previous adapter stays
     * in place.
     */
    private void loadSearchHistory() {
        List<SearchContent> historyList = historyManager.getSearchHistory(AppConstants.searchHistoryKey);

        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        try {
            List<String> list = new ArrayList<>();
            for (SearchContent content : historyList) {
                list.add(content.getContent());
            }

            tagAdapter = new TagAdapter<String>(list) {

                @Override
                public View getView(ExtFlowLayout parent, int position, String o) {
                    return createTagView(o);
                }
            };
            searchFlowLayout.setAdapter(tagAdapter);
        } catch (Exception ex) {
            LogUtil.logException(ex);
            return;
        }
    }

    /**
     * Puts the tag text into the box with the cursor at its end, which also schedules tips through
     * the TextWatcher. It then marks the key as coming from history, saves it and submits it
     * (submitSearch saves it a second time), and logs an analytics event.
     */
    public void onHistoryTagClick(int position) {
        try {
            String item = tagAdapter.getItem(position);
            editKey.setText(item);
            editKey.setSelection(item.length());
            tagValues.put(tagTitles[0], item);
            saveSearchHistory(item);

            submitSearch();
            Map<String, String> map = new HashMap<>(1);
            map.put("channel_search_other", "历史：" + item);
            MobclickAgent.onEvent(getApplicationContext(), "channel_search", map);
        } catch (Exception e) {
            LogUtil.logException(e);
        }


    }

    /**
     * The modify time is SystemClock.elapsedRealtime(), milliseconds since boot, not wall-clock
     * time.
     */
    private void saveSearchHistory(String content) {
        SearchContent histContent = new SearchContent();
        histContent.setContent(content);
        histContent.setModifyTime(SystemClock.elapsedRealtime());
        historyManager.addSearchHistory(AppConstants.searchHistoryKey, histContent);
    }

    /**
     * Hides the tips list for empty text. A non-empty key equal to keyword returns early; for
     * example "cctv " trims to "cctv", so no second fetch is made. Otherwise it clears the shown
     * tips, cancels any pending fetch and either queues a new one or switches back to the search
     * icon. keyword is set last so the delayed message reads the new key.
     */
    private synchronized void scheduleTipSearch(String content, long delay) {
        fuzzy_tips_list.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(content) && TextUtils.equals(content, keyword)) {
            return;
        }
        if (null != tipResultAdapter) {
            tipResultAdapter.setItems(null);
        }
        tipHandler.removeMessages(1);
        //获取提示关键词
        if (!TextUtils.isEmpty(content)) {
            tipHandler.sendEmptyMessageDelayed(1, delay);
        } else {
            updateClearIcon(false);
        }
        keyword = content;
    }

    /**
     * Dispatches on raw view ids: one branch logs an analytics event and goes back, one clears the
     * box when it has text and otherwise opens voice input, one clears history, and two open voice
     * input with different report labels.
     */
    @OnClick({2131296681, 2131296682, 2131297238, 2131298840, 2131298842})
    public void cancelClick(View view) {
        switch (view.getId()) {
            case 2131296681:
                Map<String, String> map = new HashMap<>(1);
                map.put("channel_search_other", "取消");
                MobclickAgent.onEvent(getApplicationContext(), "channel_search", map);
                onBackPressed();
                break;
            case 2131296682:
                String content = editKey.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    resetSearchInput();
                } else {
                    TeaUtil.reportAssistantClick("搜索框");
                    showVoiceDialog();
                }
                break;
            // An empty adapter is installed before loadSearchHistory, because that method returns
            // early on empty history and would otherwise leave the old tags on screen.
            case 2131297238://清空历史记录
                historyManager.clearValue(AppConstants.searchHistoryKey);
                tagAdapter = new TagAdapter<String>(new ArrayList<>()) {

                    @Override
                    public View getView(ExtFlowLayout parent, int position, String o) {
                        return null;
                    }
                };
                searchFlowLayout.setAdapter(tagAdapter);
                loadSearchHistory();
                break;
            case 2131298840:
                TeaUtil.reportAssistantClick("输入法上方");
                showVoiceDialog();
                break;
            case 2131298842:
                TeaUtil.reportAssistantClick("搜索页底部");
                showVoiceDialog();
                break;
        }

    }

    /**
     * With clear the icon is a 15 dp square; without it, it is 12 dp wide and 12*3/2 = 18 dp tall.
     * At a density of 2 that is 30x30 px or 24x36 px. The drawable is supplied as the placeholder
     * through ImageLoader2.
     */
    private void updateClearIcon(boolean clear) {
        int iconSize = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), clear ? 15.0F : 12.0F);
        int btnCenterHeight = clear ? iconSize : iconSize * 3 / 2;
        int iconRes = clear ? R.drawable.btn_search_area_clear_press : R.drawable.btn_v2_guide_search;
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setPlaceholderRes(iconRes);
        builder.setSize(iconSize, btnCenterHeight);
        imageLoader.load(btnclear, builder.build());
    }

    /**
     * Reads the "key" extra; setting the text schedules tips, and the key is also looked up
     * directly as a channel name.
     */
    private void loadKeyFromIntent() {
        String key = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            loadSearchHistory();
            editKey.setText(key);
            editKey.setSelection(key.length());
            searchChannelByName(key);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tagValues.clear();
        // Clearing the composite disposes pending channel lookups so their callbacks do not touch
        // views after destroy.
        getDisposables().clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 2002 is the code passed by requestVoicePermission. Calling it with false only
            // rechecks the permission without showing a dialog; if it is granted the voice dialog
            // opens, otherwise a toast is shown and the denial time is recorded.
            case 2002: {
                boolean needRequest = requestVoicePermission(false);
                if (!needRequest) {
                    showVoiceDialog();
                } else {
                    ToastUtil.show("语音输入需要权限，请允许！");
                    PermissionHelper.recordDeniedTime(Manifest.permission.RECORD_AUDIO);
                }
                return;
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to this screen empties the box, hides tips and reloads history, then schedules
        // dismissDummyDialog.
        resetSearchInput();
        dismissDummyDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != editKey) {
            // Registers a layout listener on every resume and then shows the keyboard on the
            // search box.
            observeKeyboardHeight();
            editKey.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because onStart can run again; onStop unregisters, so the event
        // handlers below run only while the activity is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceInfoUtil.clearFocusAndHideInput(editKey);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_search;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        if (touchListener != null) {
            return;
        }
        touchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                DeviceInfoUtil.hideSoftInput(GlobalApplication.appContext, editKey);
            }
            return false;
        };
        if (fuzzy_tips_list != null) {
            fuzzy_tips_list.setOnTouchListener(touchListener);
        }
    }

    private void observeKeyboardHeight() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The voice bar is hidden at the start of every layout pass, so it is visible only
                // while the visible height differs from the baseline.
                mVoiceView.setVisibility(View.GONE);
                Rect r = new Rect();

                //获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //获取屏幕的高度
                int screenHeight = r.height();

                //判断键盘高度

                if (mHeight == 0) {
                    //说明还没初始化
                    mHeight = screenHeight;
                } else {
                    //有变化
                    if (mHeight != screenHeight) {
                        //键盘高度
                        mVoiceView.setVisibility(View.VISIBLE);
                        // The height difference is taken as the keyboard height, and the voice bar
                        // is lifted by that much with no animation. Example: a baseline of 2200 px
                        // and a current height of 1400 px give translationY of -800.
                        int height = mHeight - screenHeight;
                        mVoiceView.animate().translationY(-height).setDuration(0).start();
                    }
                }
            }
        });
        //显示键盘
        DeviceInfoUtil.showSoftInput2(editKey);

    }


    /**
     * Saves the typed text as history first, then searches the suggestion at position; position
     * must be a valid index into tipList.
     */
    public void searchTipAt(int position) {
        String searchContent = editKey.getText().toString();
        if (!TextUtils.isEmpty(searchContent)) {//保存手动输入的关键次
            saveSearchHistory(searchContent);
        }

        searchWithItem(tipList.get(position));
    }

    /**
     * Drops results whose captured key no longer equals keyword. Otherwise it creates the adapter
     * if needed, hides the list when it is empty and shows it when not, hands the keyword and
     * tipList to the adapter, and reports the search with an empty or non-empty result flag.
     */
    private synchronized void applyTips(String localKey) {
        if (!TextUtils.equals(localKey, keyword)) {
            return;
        }
        if (null == tipResultAdapter) {
            tipResultAdapter = new SearchResultAdapter();
            fuzzy_tips_list.setAdapter(tipResultAdapter);
        }
        if (tipList.isEmpty()) {
            fuzzy_tips_list.setVisibility(View.GONE);
        } else {
            tipList.remove(fuzzyAdapter);
            fuzzy_tips_list.setVisibility(View.VISIBLE);
        }
        if (null != tipResultAdapter) {
            tipResultAdapter.setKeyword(localKey);
            tipResultAdapter.setItems(tipList);
        }
        reportSearchStat(keyword, tipList.isEmpty());
    }

    /**
     * resetTips clears the list and starts the hot program request. The channel word and radio
     * channel requests below only append to tipList in their callbacks, without calling applyTips
     * or checking keyword. Channel words are added as received, while radio names are deduplicated
     * and empty names skipped.
     */
    public void fetchTipsOnline(String localKey) {
        try {
            resetTips(localKey);
            new ChannelReporter().searchChannelWords(10, localKey, new HttpCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> data) {
                    if (data != null && !data.isEmpty()) {
                        tipList.addAll(data);
                    }
                }

                @Override
                public void onFail(int errorCode, String error) {
                }
            });
            new ChannelReporter().searchRadioChannels(0, 10, localKey, new HttpCallback<List<RadioChannel>>() {
                @Override
                public void onSuccess(List<RadioChannel> data) {
                    if (data != null && !data.isEmpty()) {
                        for (RadioChannel item : data) {
                            if (!TextUtils.isEmpty(item.getName()) && !tipList.contains(item.getName())) {
                                tipList.add(item.getName());
                            }
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String error) {
                }
            });
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Uses the raw, untrimmed box text. An empty box shows a toast; otherwise the key is saved,
     * the result list is opened with editKey passed along, and an analytics event is logged.
     */
    private void submitSearch() {
        String key = editKey.getText().toString();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(GlobalApplication.appContext, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        saveSearchHistory(key);
        SearchResultListActivity.launch(mContext, key, editKey);
        Map<String, String> map = new HashMap<>(1);
        map.put("channel_search_other", "搜索：" + key);
        MobclickAgent.onEvent(getApplicationContext(), "channel_search", map);
    }

    private void clearKeyword() {
        // Setting empty text runs the TextWatcher, which hides the tips and switches back to the
        // search icon through scheduleTipSearch.
        editKey.setText("");
    }

    private void resetSearchInput() {
        // Needs both views to be bound; it empties the box, restores the search icon, hides tips
        // and reloads the history tags.
        if (null != editKey && null != fuzzy_tips_list) {
            editKey.setText("");
            updateClearIcon(false);
            fuzzy_tips_list.setVisibility(View.GONE);
            //处理搜索记录
            loadSearchHistory();
        }
    }

    //搜索节目或频道
    private void searchWithItem(Object item) {
        // Handles a String, a RadioChannel or a HotProgramListEntity by taking its name or title.
        // Any other type leaves keyName null, so nothing is launched, but the box is still
        // cleared.
        if (item == null) {
            return;
        }
        try {
            String keyName = null;
            if (item instanceof String) {
                keyName = (String) item;
            } else if (item instanceof RadioChannel) {
                keyName = ((RadioChannel) item).getName();
            } else if (item instanceof HotProgramListEntity) {
                keyName = ((HotProgramListEntity) item).getTitle();
            }
            LogUtil.print("WY","keyName="+keyName);
            if(!TextUtils.isEmpty(keyName)) {
                SearchResultListActivity.launch(mContext, keyName, editKey);
            }
            clearKeyword();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lazily creates the composite, so onDestroy and the dialog's dismiss callback can clear it
     * even if no lookup ever ran.
     */
    private CompositeDisposable getDisposables() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    /**
     * Resets the online fallback and saves the key before looking it up. onNext reports and plays
     * the found channel, clears and saves the key, dismisses the voice dialog and puts the key
     * back in the box. onError does the same dialog and text steps, then opens results for a
     * matched hot program if one was found.
     */
    private void searchChannelByName(final String key) {
        hotProgramEntity = null;
        saveSearchHistory(key);
        DisposableObserver dis = new DisposableObserver<ChannelEntity>() {

            @Override
            public void onError(Throwable e) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                editKey.setText(key);
                editKey.setSelection(key.length());
                if (hotProgramEntity == null) {
                    return;
                }
                searchWithItem(hotProgramEntity);
            }

            @Override
            public void onNext(ChannelEntity channel) {
                apiClient.reportHotProgram("channel", channel.getChannelId());
                IntentHelper.goPlayActivityReal(SearchActivity.this, channel, "搜索");
                clearKeyword();
                saveSearchHistory(key);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                editKey.setText(key);
                editKey.setSelection(key.length());
            }


            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> emitter) throws Exception {
                // Lookup order: voice dictionaries, name in upper case, name in lower case, id in
                // upper case, id in lower case. For "cctv1" the database is tried with "CCTV1",
                // "cctv1", "CCTV1", "cctv1"; the first non-null result wins.
                ChannelEntity entity = VoiceParserHelper.getInstance().findChannelByDicts(null, key);
                if (entity == null) {
                    entity = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance()).queryChannelByName(key.toUpperCase());
                }
                if (entity == null) {
                    entity = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance()).queryChannelByName(key.toLowerCase());
                }
                if (entity == null) {
                    entity = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance()).queryChannelById(key.toUpperCase());

                }
                if (entity == null) {
                    entity = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance()).queryChannelById(key.toLowerCase());
                }
                if (entity == null) {
                    // Only when every local lookup fails is the blocking online hot program search
                    // made; its result is read later in onError.
                    searchHotProgramOnline(key);//查询热门节目
                }
                try {
                    // Every lookup waits 500 ms before emitting, whether or not a channel was
                    // found.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entity == null) {
                    // "Not found" is signalled as an error, so onError doubles as the fallback
                    // path rather than only a failure path.
                    emitter.onError(new NullPointerException());
                } else {
                    emitter.onNext(entity);
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(dis);
        // Added so onDestroy and dismissal of the voice dialog dispose it, which also stops its
        // callbacks.
        getDisposables().add(dis);
    }

    /**
     * The widest a tag may be is the measured width of a sample string at 12 sp. Wider text is cut
     * character by character so the kept characters plus "..." fit. Example: a limit of 96 px, an
     * ellipsis of 9 px and 12 px characters keep 7 characters (9+84=93), because the 8th would
     * reach 105.
     */
    private synchronized void setEllipsizedText(TextView textView, String text) {
        if (null == textView) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        if (null == mTextPaint) {
            mTextPaint = new Paint();
            mTextPaint.setTextSize(DisplayUtil.spToPx(GlobalApplication.getAppInstance(), 12.0F));
        }
        //标签最大宽度取这段示例文字的宽度
        if (mRectWidth == 0) {
            mRectWidth = Math.round(mTextPaint.measureText("乘风破浪的姐姐们"));
        }
        if (mEllipsisWidth == 0) {
            mEllipsisWidth = Math.round(mTextPaint.measureText("..."));
        }
        int textWidth = Math.round(mTextPaint.measureText(text));
        if (textWidth > mRectWidth) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] chars = text.toCharArray();
            float measuredWidth = mEllipsisWidth;
            for (char aChar : chars) {
                measuredWidth += mTextPaint.measureText(String.valueOf(aChar));
                if (measuredWidth > mRectWidth) {
                    break;
                }
                stringBuilder.append(aChar);
            }
            stringBuilder.append("...");
            textView.setText(stringBuilder.toString());
        } else {
            textView.setText(text);
        }
    }

    private void dismissDummyDialog() {
        // After 1 s, and only if the activity has not finished, an untitled AlertDialog is shown
        // and dismissed at once; any throwable is swallowed.
        HandlerUtils.postDelayed(() -> {
            try {
                if(!isFinished()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.dismiss();
                }
            } catch (Throwable e) {
            }
        }, 1000);
    }

    private void playChannel(ChannelEntity channel) {
        if (channel == null) {
            return;
        }
        // The flag is cleared in the same call after the launch, so it only blocks re-entry while
        // the call runs. The channel is marked input-enabled before it is handed to the player.
        if (!isPlaying) {
            isPlaying = true;
            channel.setAbleInput(true);
            IntentHelper.goPlayActivityReal(this, channel, "搜索");
            clearKeyword();
            isPlaying = false;

        }
    }

    /**
     * Returns false when RECORD_AUDIO is already granted, so the caller may proceed; otherwise it
     * returns true. With requestAtOnce it also shows an explanation dialog, and confirming that
     * dialog requests the permission with code 2002.
     */
    private boolean requestVoicePermission(boolean requestAtOnce) {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissions.size() == 0)
        {
            return false;
        }
        if (requestAtOnce) {
            PermissionHelper.showMicrophonePermissionDialog(this, "VoicePermissionHintDialog", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissionArray = new String[permissions.size()];
                    permissions.toArray(permissionArray);
                    ActivityCompat.requestPermissions(SearchActivity.this, permissionArray, 2002);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        return true;
    }

    /**
     * Stops while the permission is still pending. One dialog instance is reused, and it is not
     * shown twice. Its dismiss callback releases it and clears the disposables, which cancels any
     * channel lookup still running. Leftover VoiceMicroWaveDiag fragments are removed before it is
     * shown.
     */
    private synchronized void showVoiceDialog() {
        if (requestVoicePermission(true)) {
            return;
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            if (dialog == null) {
                dialog = new SearchVoiceDialog();
                dialog.setCancelable(true);
                dialog.setDismissCallback(new MBaseDiag.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        if (dialog != null) {
                            dialog.release();
                        }
                        getDisposables().clear();
                    }
                });
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //移除残留的语音弹窗
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof VoiceMicroWaveDiag) {
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
            dialog.show(fragmentManager, "pop_bottom", 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey entiey) {
        // The first message repeats the tip search at selectedTipIndex when it is zero or more;
        // the second plays mChannelEntity when one is set.
        if (entiey != null && TextUtils.equals("KEY_USER_CLICK_VIP_SEARCH", entiey.message)) {
            if (selectedTipIndex >= 0) {
                searchTipAt(selectedTipIndex);
            }
        } else if (entiey != null && TextUtils.equals("KEY_USER_CLICK_VIP_SEARCH_HOT", entiey.message)) {
            if (mChannelEntity != null) {
                IntentHelper.goPlayActivityReal(this, mChannelEntity, "搜索");
                isPlaying = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchPageVoiceEvent event) {
        // Blank voice results are ignored. Otherwise the text is shown in the open dialog and run
        // through the same channel lookup as an intent key.
        if (event != null && !TextUtils.isEmpty(event.getVoiceContent())) {
            String resultContent = event.getVoiceContent();
            if (null != dialog && dialog.isShowing()) {
                dialog.updateVoiceText(resultContent);
            }
            searchChannelByName(resultContent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchClickEvent event) {
        // Saves the typed text as history before searching the clicked item, the same order
        // searchTipAt uses.
        if (event == null || event.getItem() == null) {
            return;
        }
        String content = editKey.getText().toString();
        if (!TextUtils.isEmpty(content)) {//保存手动输入的关键词
            saveSearchHistory(content);
        }
        searchWithItem(event.getItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchHotClickEvent event) {
        //底部热搜点击
        if (event == null || event.getEntity() == null) {
            return;
        }
        Object hotItem = event.getEntity();
        Map<String, String> map = new HashMap<>(1);
        // The keyboard is hidden before either branch opens another screen.
        DeviceInfoUtil.hideSoftInput(GlobalApplication.appContext, editKey);
        if (hotItem instanceof SearchHotEntity.ProgramItem) {
            SearchHotEntity.ProgramItem programItem = (SearchHotEntity.ProgramItem) hotItem;
            map.put("channel_search_hot", "热门节目：" + event.getPosition() + ":" + programItem.getName());
            apiClient.reportHotProgram("program", programItem.getProgram_id());
            String name = programItem.getName();
            if (!TextUtils.isEmpty(name)) {
                saveSearchHistory(name);
                tagValues.put(tagTitles[1], name);
                reportSearchStat(name, false);
            }
            IntentHelper.goPlayBillAct(SearchActivity.this, programItem.getProgram_id(), "搜索");
        } else if (hotItem instanceof SearchHotEntity.ChannelItem) {
            SearchHotEntity.ChannelItem channelItem = (SearchHotEntity.ChannelItem) hotItem;
            map.put("channel_search_hot", "热门频道：" + event.getPosition() + ":" + channelItem.getName());
            apiClient.reportHotProgram("channel", channelItem.getId());
            String id = channelItem.getId();
            ChannelInfoDao channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.getAppInstance());
            ChannelEntity channel = channelInfoDao.queryChannelById(id);
            if (channel == null) {
                channel = channelInfoDao.queryChannelByName(channelItem.getName());
            }
            if (channel == null) {
                ToastUtil.show("未找到对应频道，请联系客服处理");
                return;
            }
            String name = channel.getName();
            if (!TextUtils.isEmpty(name)) {
                saveSearchHistory(name);
                tagValues.put(tagTitles[2], name);
                reportSearchStat(name, false);
            }
            playChannel(channel);
        }
        // Logged for both branches; the map holds the source label, the click position and the
        // item name.
        MobclickAgent.onEvent(getApplicationContext(), "channel_search", map);
        clearKeyword();

    }

    /**
     * Labels the search with the first source whose recorded key equals content, or the
     * manual-input label if none does, plus a results or no-results label. Example: tapping hot
     * channel "X" stores X under the hot channel title, so the report names that source, and then
     * all three entries are reset to "".
     */
    private void reportSearchStat(String content, boolean isNull) {
        String from = null;
        for (String key : tagTitles) {
            if (TextUtils.equals(content, tagValues.get(key))) {
                from = key;
                break;
            }
        }
        TeaUtil.reportSearch(content, TextUtils.isEmpty(from) ? "手动输入" : from, isNull ? "无" : "有");
        for (String key : tagTitles) {
            tagValues.put(key, "");
        }

    }

    /**
     * context must be an Activity because of the cast; bundleView is the shared element, paired by
     * the transition_search_back string.
     */
    public static void launchSearch(Context context, View bundleView) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        bundleView, context.getResources().getString(R.string.transition_search_back)).toBundle());
    }

    /**
     * Builds a history tag: a rounded 4 dp background, text cut by setEllipsizedText, a single
     * line at 13 sp, and padding of 8, 4, 8 and 5 dp.
     */
    public TextView createTagView(CharSequence text) {
        GradientDrawable drawable = DrawableUtils.createRoundRectSolid(DisplayUtil.dpToPx(4.0F), getResources().getColor(R.color.clr_search_item_bg));
        TextView textview = new TextView(this);
        textview.setBackground(drawable);
        setEllipsizedText(textview, text.toString());
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textview.setMaxLines(1);
        textview.setTextColor(getResources().getColor(R.color.mainTextColor));
        textview.setPadding(DisplayUtil.dpToPx(this, 8), DisplayUtil.dpToPx(this, 4),
                DisplayUtil.dpToPx(this, 8), DisplayUtil.dpToPx(this, 5));
        return textview;
    }
}
