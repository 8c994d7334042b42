/*
 * Turns pasted text of the form "name,url#url;name,url" into user channels, saves them in one
 * batch and shows how many were saved. The confirm button calls submitBatchImport, which strips
 * blanks and hands the text to parseChannelInput. parseChannelInput fills channelMap, merging each
 * channel's streams with earlier segments of the same name or with a saved channel, helped by
 * parseStreamsJson and removeDuplicateStreams. The DAO then inserts the map's values, a sticky
 * UserChannelChangeEvent is posted if any were stored, and a dialog reports the counts.
 * channelInfoDao is only set in initViews, so the import depends on that having run.
 */
package com.ralredor.tvlive.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.R;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.UserChannelChangeEvent;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.CenterTextView;
import com.ralredor.tvlive.widget.IntScrollableEditText;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @info 批量添加频道的Activity
 */

public class BatchAddChannelActivity extends BaseActivity {

    /**
     * Keyed by the full channel name as typed, before any truncation to 10 characters, so repeated
     * names in one input collapse into one entity; cleared at the start of every parse.
     */
    private HashMap<String, ChannelEntity> channelMap = new HashMap<>();
    private ChannelInfoDao channelInfoDao;

    /**
     * Set while parsing, then overwritten after the batch insert; the result dialog reads them
     * when it binds its views.
     */
    private int failedCount, addedCount;
    private IntScrollableEditText inputEditText;

    /**
     * Counts a segment as added or failed. A segment without exactly one comma fails with a toast
     * naming its 1-based position, so "A,u1,u2" fails while "A,u1#u2" gives one channel with two
     * streams. Trailing empty pieces are dropped by split, so a final ";" adds no failed segment.
     */
    private void parseChannelInput(String channelStr) {
        failedCount = 0;
        addedCount = 0;
        channelMap.clear();
        String[] channelArr = channelStr.split(";");

        if (channelArr.length > 0) {
            String[] nameUrls;
            for (int i = 0; i < channelArr.length; i++) {
                nameUrls = channelArr[i].split(",");
                if (nameUrls.length != 2) {
                    ToastUtil.showToast("请检查格式,是否正确地使用了\",\"区分第" + (i + 1) + "个频道的频道名称和值");
                    ++failedCount;
                    continue;
                }

                String channelName = nameUrls[0];
                if (Utils.isValidChannelName(channelName)) {
                    String urlStr = nameUrls[1];
                    String[] urlArr = urlStr.split("#");
                    int len = urlArr.length;
                    // "#".split("#") yields an empty array, so input like "A,#" lands in the
                    // failure branch.
                    if (len > 0) {
                        List<StreamEntity> streamEntityList = new ArrayList<>();
                        StreamEntity streamEntity;
                        for (int j = 0; j < len; j++) {
                            streamEntity = new StreamEntity();
                            streamEntity.setUrl(urlArr[j]);
                            streamEntityList.add(streamEntity);
                        }

                        // Same name seen earlier in this input: the new streams are appended to
                        // that entity's stored list and written back as JSON.
                        ChannelEntity channelEntity = channelMap.get(channelName);
                        if (channelEntity != null) {
                            List<StreamEntity> oldStreamList = parseStreamsJson(channelEntity.getStreamsJson());
                            if (oldStreamList != null && oldStreamList.size() > 0) {
                                oldStreamList.addAll(streamEntityList);
                                streamEntityList = oldStreamList;
                            }
                            String jsonStr = new Gson().toJson(streamEntityList);
                            channelEntity.setStreamsJson(jsonStr);
                            channelMap.put(channelName, channelEntity);
                        } else {
                            // First sighting in this input: a channel the user added before is
                            // reused, so its existing streams are kept and the new ones appended.
                            channelEntity = channelInfoDao.queryUserAddChannelByName(channelName);
                            if (channelEntity != null) {
                                List<StreamEntity> oldStreamList = parseStreamsJson(channelEntity.getStreamsJson());
                                if (oldStreamList != null && oldStreamList.size() > 0) {
                                    oldStreamList.addAll(streamEntityList);
                                    streamEntityList = oldStreamList;
                                }
                                // The merged list is reduced to unique, non-empty URLs before
                                // being serialized back into the entity.
                                streamEntityList = removeDuplicateStreams(streamEntityList);
                                String jsonStr = new Gson().toJson(streamEntityList);
                                channelEntity.setStreamsJson(jsonStr);
                                channelMap.put(channelName, channelEntity);
                            } else {
                                streamEntityList = removeDuplicateStreams(streamEntityList);
                                String jsonStr = new Gson().toJson(streamEntityList);
                                channelEntity = new ChannelEntity();
                                channelEntity.setUserSelfSourceType(11);
                                channelEntity.setParentItemId("-2");
                                // Only the stored display name is cut to 10 characters; the map
                                // key keeps the full name.
                                channelEntity.setName(channelName.length() > 10 ? channelName.substring(0, 10) : channelName);
                                channelEntity.setStreamsJson(jsonStr);
                                channelMap.put(channelName, channelEntity);
                            }
                        }

                        ++addedCount;
                    } else {
                        ++failedCount;
                    }
                } else {
                    ++failedCount;
                }
            }
        } else {
            ToastUtil.showToast("请检查格式,是否正确地使用了\";\"分开各个频道");
        }
    }

    /**
     * Returns null for empty or unreadable JSON; callers treat null and empty alike as having no
     * previous streams. A LinkedList is requested so the result supports addAll and removal
     * through its iterator.
     */
    private LinkedList<StreamEntity> parseStreamsJson(String streamsJson) {
        if (TextUtils.isEmpty(streamsJson)) {
            return null;
        }

        LinkedList<StreamEntity> streamList = null;
        try {
            Gson gson = new Gson();
            streamList = gson.fromJson(streamsJson, new TypeToken<LinkedList<StreamEntity>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.i(e);
        }

        return streamList;
    }

    /**
     * Whitespace is removed before parsing, so spaces or line breaks between segments do not break
     * the comma and semicolon splitting.
     */
    private void submitBatchImport() {
        String channelStr = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(channelStr)) {
            ToastUtil.showToast("数据不能为空");
            return;
        }

        channelStr = Utils.replaceBlank(channelStr);
        parseChannelInput(channelStr);

        if (channelMap != null && channelMap.size() > 0) {
            List<ChannelEntity> channelEntityList = new ArrayList<>(channelMap.values());
            int allSize = channelEntityList.size();
            // The count is what the DAO reports as stored, not the number of segments parsed.
            // failedCount becomes the remaining map entries, so with 3 entries and 2 stored the
            // dialog shows 2 added and 1 failed; format failures counted during parsing are not
            // part of it.
            addedCount = channelInfoDao.insertUserAddChannelByBatch(channelEntityList);
            if (addedCount > 0) {
                // Posted sticky so a subscriber that registers after this Activity finishes still
                // gets the change notice.
                EventBus.getDefault().postSticky(new UserChannelChangeEvent());
            }
            failedCount = allSize - addedCount;

            OxDialog.Builder builder = new OxDialog.Builder(BatchAddChannelActivity.this);
            // The cancel button is hidden and outside touches are ignored, so confirm is the
            // on-screen way out; it closes the dialog and finishes the Activity. The back key can
            // still dismiss the dialog without finishing.
            builder.setLayoutRes(R.layout.dialog_sign_award).setCanceledOnTouchOutside(false).setCancelable(true)
                    .setWidthScale(0.85f).setViewBinder(new DialogViewBinder() {
                @Override
                public void bindView(DialogViewHolder holder) {
                    CenterTextView signAwardTitle = holder.getView(R.id.tv_dialog_title);
                    signAwardTitle.setText("批量导入完成");
                    CenterTextView signAwardContent = holder.getView(R.id.tv_dialog_content);
                    signAwardContent.setText(GlobalApplication.appContext.getString(R.string.hs_import_state, addedCount, failedCount));
                    Button confirmBt = holder.getView(R.id.bt_confirm);
                    confirmBt.setText("好的");
                    ViewUtils.hideViews(holder.getView(R.id.bt_cancel));
                }
            }).addClickId(R.id.bt_confirm).setClickListener(new DialogClickListener() {
                @Override
                public void click(View view, OxDialog dialog) {
                    if (view.getId() == R.id.bt_confirm) {
                        dialog.dismiss();
                        finish();
                    }
                }
            }).setTag("BatchAddChannelResultDialog").build().show();
        } else {
            ToastUtil.showToast("请检查格式");
        }
    }

    /**
     * Edits the given list in place and returns it, keeping the first occurrence of each URL and
     * dropping empty ones: [a, b, a, ""] becomes [a, b]. A null list gives a new empty list.
     */
    private List<StreamEntity> removeDuplicateStreams(List<StreamEntity> streamList) {
        if (streamList == null) {
            return new LinkedList<>();
        }

        HashSet<String> urlSet = new HashSet<>();
        Iterator<StreamEntity> iterator = streamList.iterator();
        while (iterator.hasNext()) {
            StreamEntity streamEntity = iterator.next();
            String url = streamEntity.getUrl();
            if (TextUtils.isEmpty(url) || urlSet.contains(url)) {
                iterator.remove();
            } else {
                urlSet.add(url);
            }
        }

        urlSet.clear();

        return streamList;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_batch_add_channel;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Puts the status bar padding into the view with id view_status_bar_holder and leaves the
        // navigation bar alone.
        ImmersionBar.with(this).statusBarView(R.id.view_status_bar_holder).navigationBarEnable(false).init();

        ((TextView) findViewById(R.id.title)).setText("批量导入");

        inputEditText = findViewById(R.id.et_batch);

        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception during parsing, inserting or showing the dialog is only logged, so
                // a failed import leaves the screen open with no message beyond toasts already
                // shown.
                try {
                    submitBatchImport();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        });

        // Fetched after the click listeners are set up, but before any click can run, so
        // submitBatchImport always has a DAO.
        channelInfoDao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
    }
}
