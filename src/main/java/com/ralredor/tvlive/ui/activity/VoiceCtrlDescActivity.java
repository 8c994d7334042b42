/*
 * Shows a list of voice-control questions and answers read from the "control_explain" copy.
 * loadData subscribes to CopyWritingManager and stores the received JSON under a key chosen by the
 * "remote" intent extra. It also saves the voice_title and voice_tip strings to preferences and
 * turns every other key into a VoiceQaEntity for the adapter set up in initViews.
 */
package com.ralredor.tvlive.ui.activity;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.voice.VoiceQaEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.adapter.VoiceQaAdapter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class VoiceCtrlDescActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;

    private VoiceQaAdapter adapter = null;
    /**
     * Set from the "remote" extra in loadData; it selects KEY_REMOTE_READ over KEY_CTRL_READ as
     * the storage key for the received JSON.
     */
    private boolean isRemote = false;

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_voice_ctrl_desc;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).init();
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setHasFixedSize(false);
        mRv.setNestedScrollingEnabled(false);
        // With no item animator, setData swaps the rows without change animations.
        mRv.setItemAnimator(null);
        adapter = new VoiceQaAdapter(this);
        mRv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (getIntent() != null && getIntent().hasExtra("remote")) {
            isRemote = getIntent().getBooleanExtra("remote", false);
        }
        DisposableObserver<JSONObject> observer = new DisposableObserver<JSONObject>() {
            @Override
            public void onNext(@NonNull JSONObject jsonObject) {
                List<VoiceQaEntity> list = new ArrayList<>();

                String controllerTextStr = jsonObject.toString();

                if (TextUtils.isEmpty(controllerTextStr)) {
                    controllerTextStr = PreferenceStore.getInstance().getStringOr(isRemote ? "KEY_REMOTE_READ" : "KEY_CTRL_READ", "");
                } else if (!TextUtils.isEmpty(controllerTextStr)) {
                    PreferenceStore.getInstance().putString(isRemote ? "KEY_REMOTE_READ" : "KEY_CTRL_READ", controllerTextStr);
                }

                if (!TextUtils.isEmpty(controllerTextStr)) {
                    try {
                        // Every key other than voice_title and voice_tip must hold a JSON object,
                        // or a string of one, containing question and answer. For example, {"q1":
                        // {"question": "a", "answer": "b"}} yields one entry, because optString
                        // turns the nested object into its JSON text and new JSONObject parses it
                        // again.
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            String value = jsonObject.optString(next);

                            if (next.equals("voice_title")
                                    || next.equals("voice_tip")) {
                                if (!TextUtils.isEmpty(value)) {
                                    if (next.equals("voice_title")) {
                                        PreferenceStore.getInstance().putString("HINT_VOICE", value);
                                    } else {
                                        PreferenceStore.getInstance().putString("TIP_VOICE", value);
                                    }
                                }
                            } else {
                                JSONObject jsonObject1 = new JSONObject(value);
                                VoiceQaEntity entity = new VoiceQaEntity();
                                entity.setQuestion(jsonObject1.getString("question"));
                                entity.setAnswer(jsonObject1.getString("answer"));
                                list.add(entity);
                            }
                        }
                    } catch (Exception e) {
                        // Any malformed entry ends the whole loop; entries parsed before it are
                        // kept and still reach the adapter.
                        LogUtil.d(TAG, Log.getStackTraceString(e));
                    }
                }
                // setData runs even when nothing was parsed, so the list is then set to empty.
                if (adapter != null) {
                    adapter.setData(list);
                }
            }

            // Errors are ignored, which leaves the adapter's data unchanged.
            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // control_explain
        CopyWritingManager.getInstance().observeAction("control_explain", false)
                .compose(RxSchedulers.ioToMain())
                .subscribe(observer);
    }

    /**
     * Has no ids of its own; the binding class attaches it to R.id.tv_back.
     */
    @OnClick
    public void onViewClicked() {
        onBackPressed();
    }
}
