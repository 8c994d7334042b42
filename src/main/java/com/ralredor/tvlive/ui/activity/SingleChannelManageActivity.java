/*
 * Edits a user-created channel: a name plus a list of stream URLs shown as editable rows. The
 * streams list is the model and the rows of mAddressContainer are its view, with row i backed by
 * streams.get(i). syncUrlsFromViews copies typed text into the model before each list change, and
 * renderStreams rebuilds all rows afterwards. saveChannelFromForm validates, removes duplicates
 * and then does one of four things: finishes without writing, updates, creates, or creates the
 * channel under a new name and deletes the old one. The database work runs in
 * saveAndReplaceChannel, which posts a sticky UserChannelChangeEvent on success.
 */
package com.ralredor.tvlive.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.UserChannelChangeEvent;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class SingleChannelManageActivity extends BaseActivity {
    @BindView(R.id.et_channel_name)
    EditText mEtChannelName;
    @BindView(R.id.address_container)
    LinearLayout mAddressContainer;
    @BindView(R.id.test_play)
    TextView mTestPlay;
    @BindView(R.id.add_channel_address)
    TextView mAddChannelAddress;
    /**
     * Kept index-aligned with the child rows of mAddressContainer; syncUrlsFromViews writes row i
     * into element i and depends on that alignment.
     */
    private LinkedList<StreamEntity> streams;
    private ChannelInfoDao channelDao;
    /**
     * The channel loaded by the intent's name, or the one created on first save; null means the
     * form describes a new channel.
     */
    private ChannelEntity channelEntity;
    /**
     * Held so onDestroy can dispose a save that is still pending.
     */
    private Disposable saveDisposable;

    /**
     * Appends an empty stream and one row without rebuilding, so existing rows keep their text.
     * The title number is the current row count plus one, so with two rows it reads "源地址3". Delete
     * and move-up controls are shown only when focus is true.
     */
    private void addStreamRow(boolean focus) {
        final StreamEntity stream = new StreamEntity();
        streams.add(stream);
        final View itemView = LayoutInflater.from(GlobalApplication.appContext).inflate(R.layout.item_channel_address, null);
        TextView title = (TextView) itemView.findViewById(R.id.tv_source_title);
        final EditText etUrl = (EditText) itemView.findViewById(R.id.et_source_url);
        RelativeLayout deleteContainer = (RelativeLayout) itemView.findViewById(R.id.delete_container);
        RelativeLayout upContainer = (RelativeLayout) itemView.findViewById(R.id.up_container);
        title.setText("源地址" + (mAddressContainer.getChildCount() + 1));
        etUrl.setText("");
        etUrl.setSelection(etUrl.getText().length());
        deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeStreamRow(stream);
            }
        });
        upContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveStreamToTop(stream);
            }
        });
        if (focus) {
            ViewUtils.showViews(deleteContainer, upContainer);
        } else {
            ViewUtils.hideViews(deleteContainer, upContainer);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAddressContainer.addView(itemView, layoutParams);
    }

    /**
     * Returns null for empty or unparsable JSON; callers treat null as having no rows.
     */
    private LinkedList<StreamEntity> parseStreams(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            LinkedList<StreamEntity> streams = new Gson().fromJson(json, new TypeToken<LinkedList<StreamEntity>>() {
            }.getType());
            return streams;
        } catch (Exception e) {
            LogUtil.i(e);
            return null;
        }
    }

    /**
     * With a name extra, it loads that user channel and renders its streams; if no channel
     * matches, no row is added. Without a name, the form starts with a single empty row whose
     * controls are hidden.
     */
    private void loadChannelFromIntent() {
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            ChannelInfoDao dao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
            channelEntity = dao.queryUserAddChannelByName(name);
            if (null != channelEntity) {
                mEtChannelName.setText(channelEntity.getName());
                LinkedList<StreamEntity> streams = parseStreams(channelEntity.getStreamsJson());
                renderStreams(streams);
                //防止streams不一样
                if (null != streams && !streams.isEmpty()) {
                    SingleChannelManageActivity.this.streams.clear();
                    SingleChannelManageActivity.this.streams.addAll(streams);
                }
            }
        } else {
            if (null != mAddressContainer) {
                mAddressContainer.removeAllViews();
            }
            SingleChannelManageActivity.this.addStreamRow(false);
        }
    }

    /**
     * Removes, in place, entries whose URL is empty or already seen, keeping the first occurrence.
     * For example, [a, "", b, a] becomes [a, b]. The same list is returned, and null yields a new
     * empty list.
     */
    private LinkedList<StreamEntity> removeDuplicateStreams(LinkedList<StreamEntity> streams) {
        if (null == streams) {
            return new LinkedList<StreamEntity>();
        }
        Iterator<StreamEntity> iterator = streams.iterator();
        HashSet<String> urlSet = new HashSet<>();
        while (iterator.hasNext()) {
            StreamEntity s = iterator.next();
            String url = s.getUrl();
            if (TextUtils.isEmpty(url) || urlSet.contains(url)) {
                iterator.remove();
            } else {
                urlSet.add(url);
            }
        }
        urlSet.clear();
        return streams;
    }

    /**
     * Syncing first keeps text typed in other rows, which the rebuild would otherwise discard.
     */
    private void removeStreamRow(StreamEntity stream) {
        syncUrlsFromViews();
        streams.remove(stream);
        renderStreams(streams);
    }

    /**
     * The name is checked for emptiness, then allowed characters, then the streams. For an
     * existing channel, unchanged JSON and name finish with a success toast and no write. A
     * changed name is rejected if another user channel already has it. A new channel's name is cut
     * to its first 10 characters.
     */
    private void saveChannelFromForm() {
        String channelName = mEtChannelName.getText().toString().trim();
        if (TextUtils.isEmpty(channelName)) {
            ToastUtil.show("频道名称不能为空");
            return;
        }
        if (!Utils.isValidChannelName(channelName)) {
            ToastUtil.show("必须汉字、数字或英文字母哦");
            return;
        }
        if (!validateStreams()) {
            return;
        }
        if (null != channelEntity) {
            // Rows are re-rendered after removing duplicates so the screen matches the list about
            // to be serialised.
            removeDuplicateStreams(streams);
            renderStreams(streams);
            String json = new Gson().toJson(streams);
            // The comparison is on the serialised strings, so any difference in order or content
            // counts as a change.
            if (TextUtils.equals(json, channelEntity.getStreamsJson()) && TextUtils.equals(channelName, channelEntity.getName())) {
                ToastUtil.show("保存成功");
                finish();
            } else if (TextUtils.equals(channelName, channelEntity.getName())) {
                //名称没有改变
                channelEntity.setStreamsJson(json);
                saveChannel(channelEntity);
            } else {//名称改变 重新查询
                ChannelEntity temp = channelDao.queryUserAddChannelByName(channelName);
                if (null != temp) {
                    ToastUtil.show("已存在同名的自建频道，请重新命名");
                    return;
                }
                temp = new ChannelEntity();
                // Uses the same type and parent values as a new channel, and the old entity is
                // passed along to be deleted after the new one is written.
                temp.setUserSelfSourceType(11);
                temp.setParentItemId("-2");
                temp.setName(channelName);
                temp.setStreamsJson(json);
                saveAndReplaceChannel(temp, channelEntity);
            }
        } else {
            ChannelEntity tmpChannel = channelDao.queryUserAddChannelByName(channelName);
            if (null != tmpChannel) {
                ToastUtil.show("已存在同名的自建频道，请重新命名");
                return;
            }
            channelEntity = new ChannelEntity();
            channelEntity.setUserSelfSourceType(11);
            channelEntity.setParentItemId("-2");
            channelName = channelName.length() > 10 ? channelName.substring(0, 10) : channelName;
            channelEntity.setName(channelName);
            removeDuplicateStreams(streams);
            String json = new Gson().toJson(streams);
            channelEntity.setStreamsJson(json);
            saveChannel(channelEntity);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.top_view).navigationBarEnable(false).init();
        ButterKnife.bind(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("编辑我的频道");
        TextView tvShare = (TextView) findViewById(R.id.menu);
        tvShare.setText("保存");
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChannelFromForm();
            }
        });
        tvShare.setVisibility(View.VISIBLE);
        mAddChannelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateStreams()) {
                    addStreamRow(true);
                }
            }
        });
        mTestPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playChannel();
            }
        });
        // Must be created before loadChannelFromIntent, which fills it and adds rows that index
        // into it.
        streams = new LinkedList<>();
        channelDao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
        loadChannelFromIntent();
        mEtChannelName.setSelection(mEtChannelName.getText().length());
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_single_channel_manage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != saveDisposable && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
    }

    /**
     * The moved stream becomes row 1 after the rebuild, so it is titled "源地址1" and its controls
     * are hidden like any first row.
     */
    private void moveStreamToTop(StreamEntity stream) {
        syncUrlsFromViews();
        streams.remove(stream);
        streams.addFirst(stream);
        renderStreams(streams);
    }

    /**
     * Plays the current, unsaved URLs without removing duplicates. An existing channel is cloned,
     * so the new streams JSON is set on the copy and not on channelEntity.
     */
    private void playChannel() {
        if (validateStreams()) {
            String json = new Gson().toJson(streams);
            ChannelEntity channel;
            if (null == channelEntity) {
                channel = new ChannelEntity();
            } else {
                channel = (ChannelEntity) channelEntity.clone();
            }
            channel.setStreamsJson(json);
            IntentHelper.goPlayActivityReal(this, channel);
        }
    }

    private void saveChannel(final ChannelEntity channel) {
        saveAndReplaceChannel(channel, null);
    }

    /**
     * Deleting the old channel is attempted only when the write succeeded, because of the
     * short-circuit &&. A true result shows a toast, posts the sticky event and finishes. A false
     * result shows a failure toast and keeps the screen open. Errors are only printed.
     */
    private void saveAndReplaceChannel(final ChannelEntity channel, final ChannelEntity oldChannel) {
        if (null == channel) {
            return;
        }
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean result = channelDao.createOrUpdateChannelByChannelName(channel);
                if (null != oldChannel) {
                    result = result && channelDao.deleteUserAddChannel(oldChannel);
                }
                e.onNext(result);
                e.onComplete();
            }
        }).compose(RxSchedulers.<Boolean>applyIoToMain()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    ToastUtil.show("保存成功");
                    EventBus.getDefault().postSticky(new UserChannelChangeEvent());
                    finish();
                } else {
                    ToastUtil.show("保存失败，请关闭后重试");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds every row from the list, and a null or empty list leaves the container empty. The
     * first row hides delete and move-up while later rows show them. Each row's listeners capture
     * its StreamEntity object rather than an index, so they still target the right entry after a
     * reorder.
     */
    private void renderStreams(LinkedList<StreamEntity> streams) {
        mAddressContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(GlobalApplication.appContext);
        int size = 0;
        if (null == streams || streams.isEmpty()) {
            return;
        }
        for (final StreamEntity stream : streams) {
            size++;
            final View itemView = inflater.inflate(R.layout.item_channel_address, null);
            TextView title = (TextView) itemView.findViewById(R.id.tv_source_title);
            final EditText etUrl = (EditText) itemView.findViewById(R.id.et_source_url);
            RelativeLayout deleteContainer = (RelativeLayout) itemView.findViewById(R.id.delete_container);
            RelativeLayout upContainer = (RelativeLayout) itemView.findViewById(R.id.up_container);
            title.setText("源地址" + size);
            String url = stream.getUrl();
            if (null == url) {
                url = "";
            }
            etUrl.setText(url);
            deleteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeStreamRow(stream);
                }
            });
            upContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveStreamToTop(stream);
                }
            });
            if (size <= 1) {
                ViewUtils.hideViews(deleteContainer, upContainer);
            } else {
                ViewUtils.showViews(deleteContainer, upContainer);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAddressContainer.addView(itemView, layoutParams);
        }
    }

    /**
     * Copies each row's trimmed text into the stream at the same index; it assumes the row count
     * equals the list size.
     */
    private void syncUrlsFromViews() {
        if (null != mAddressContainer) {
            int size = mAddressContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View itemView = mAddressContainer.getChildAt(i);
                TextView etUrl = (TextView) itemView.findViewById(R.id.et_source_url);
                streams.get(i).setUrl(etUrl.getText().toString().trim());
            }
        }
    }

    /**
     * Syncs the rows first, then rejects a list of 20 or more entries before checking that every
     * URL is non-empty. An empty list passes. It runs before adding a row, saving and playing.
     */
    public boolean validateStreams() {
        syncUrlsFromViews();
        int size = null == streams ? 0 : streams.size();
        if (size >= 20) {
            ToastUtil.show("已经达到上限啦,您可以删掉一些源再试下");
            return false;
        }
        boolean validate = true;
        for (int i = 0; i < size; i++) {
            StreamEntity stream = streams.get(i);
            if (null == stream || TextUtils.isEmpty(stream.getUrl())) {
                validate = false;
                break;
            }
        }
        if (!validate) {
            ToastUtil.show("您的源地址没有填写完整啦");
            return false;
        }
        return true;
    }
}
