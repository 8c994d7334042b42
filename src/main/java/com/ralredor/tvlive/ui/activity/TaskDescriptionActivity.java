/*
 * Shows a list of daily task descriptions built from a copywriting config. loadData asks
 * CopyWritingManager for the DailyMissionstatement action; its callback turns the MD key into a
 * header (type 0) and every other key into a description card (type 2), and adds a divider (type
 * 1) when the object has any key. It posts the items or the empty state to the UI thread.
 * getMultiItemType maps the three types to layouts, and convert fills the header and card rows.
 */
package com.ralredor.tvlive.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRvActivity;
import com.ralredor.tvlive.entity.TaskDescription;
import com.ralredor.tvlive.entity.TaskTitleData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TaskDescriptionActivity extends BaseRvActivity<TaskDescription> {

    /**
     * Card padding in pixels, 20 dp converted in initViews; convert reads it, so initViews must
     * run before rows bind.
     */
    private int itemPadding;

    /**
     * The config callback can arrive after the user leaves, so UI work is skipped once the
     * activity is finishing.
     */
    private void runOnUiThreadIfAlive(final Runnable runnable) {
        if (!isFinishing()) {
            runOnUiThread(runnable);
        }
    }

    @Override
    protected CharSequence getPageTitle() {
        return "任务说明";
    }

    @Override
    protected boolean isWhiteTitle() {
        return true;
    }

    @Override
    public void convert(BaseViewHolder helper, TaskDescription item) {
        super.convert(helper, item);
        // Types match getMultiItemType; type 1, the divider, carries no data and falls to default.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 0:
                helper.setText(2131299530, item.getTaskTitle())
                        .setText(R.id.sub_title, item.getTaskSubTitle());
                break;
            case 2:
                // The card at adapter position 1 gets no top padding; every other card is padded
                // on all four sides.
                if (helper.getAdapterPosition() == 1) {
                    helper.itemView.setPadding(itemPadding, 0, itemPadding, itemPadding);
                } else {
                    helper.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                }
                helper.setText(R.id.desc_title, item.getTaskTitle())
                        .setText(R.id.task_title, item.getTaskDescTitle())
                        .setText(R.id.task_content, item.getTaskDescContent())
                        .setText(R.id.task_reward_title, item.getTaskRewardTitle())
                        .setText(R.id.task_reward_content, item.getTaskRewardContent());
                ImageView iconIv = helper.getView(2131297601);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                optionsBuilder.setUrl(item.getTaskIcon());
                imageLoader.loadImage(iconIv, optionsBuilder.build());
                break;
            default:
                break;
        }
    }

    @Override
    protected RecyclerView.LayoutManager createRvLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public SparseIntArray getMultiItemType() {
        SparseIntArray layouts = new SparseIntArray();
        layouts.put(0, R.layout.coin_task_description_top_layout);
        layouts.put(1, R.layout.coin_task_description_divider_layout);
        layouts.put(2, R.layout.coin_task_description_desc_layout);
        return layouts;
    }

    @Override
    protected void initViews() {
        super.initViews();
        DeviceInfoUtil.setupTitleBar(this);
        itemPadding = DisplayUtil.dpToPx(this, 20.0F);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showLoading();
        CopyWritingManager.getInstance().loadAction("DailyMissionstatement", new CopyWritingManager.ConfigCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // A null config shows the empty state so the loading view does not stay up.
                if (null == jsonObject) {
                    runOnUiThreadIfAlive(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyView();
                        }
                    });
                    return;
                }
                try {
                    List<TaskDescription> items = new ArrayList<>();
                    // Items are added in the order the keys iterate, so the header sits wherever
                    // MD falls in that order.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        if (TextUtils.equals("MD", key)) {
                            try {
                                // A malformed MD value is logged and skipped; the remaining cards
                                // still load.
                                TaskTitleData topTitleData = GsonUtil.getInstance().fromJson(
                                        value, TaskTitleData.class);
                                TaskDescription topTitle = new TaskDescription();
                                topTitle.setType(0);
                                topTitle.setTaskTitle(topTitleData.getTopTitle());
                                topTitle.setTaskSubTitle(topTitleData.getTopStatement());
                                items.add(topTitle);
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        } else {
                            // A parse failure here is not caught locally and reaches the outer
                            // catch, which drops the whole list and shows the empty state.
                            TaskDescription description = GsonUtil.getInstance().fromJson(value, TaskDescription.class);
                            description.setType(2);
                            items.add(description);
                        }
                    }
                    // The divider goes after all keys: MD plus two other keys give four items, a
                    // header, two cards and the divider last.
                    if (jsonObject.length() > 0) {
                        items.add(new TaskDescription(1));
                    }
                    // Items is empty only when the object had no keys, since any key adds at least
                    // the divider.
                    if (!items.isEmpty()) {
                        runOnUiThreadIfAlive(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                setData(items);
                            }
                        });
                    } else {
                        runOnUiThreadIfAlive(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyView();
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                    runOnUiThreadIfAlive(new Runnable() {
                        @Override
                        public void run() {
                            showEmptyView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Bound to back_btn through its view binding; reports RESULT_OK to the caller before closing.
     */
    @OnClick
    void onPageClick(View view){
        if(view.getId() == R.id.back_btn){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
