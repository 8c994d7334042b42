/*
 * Shows the channels the user added by hand as a numbered list with a count label, and opens the
 * single or batch add screens, reloading the list when they return. initViews wires the title bar
 * and buttons, sizes the empty-state icon and starts loadManualChannels. That method reads the
 * channels from ChannelInfoDao through RxSchedulers.applySchedulers, then either shows the empty
 * layer or fills the list. The inner adapter is created on the first non-empty load and reused
 * afterward, and each row's logo opens the single channel screen for that channel's name.
 * onActivityResult reloads on every return, and onDestroy disposes the pending load.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ManualAddChannelActivity extends BaseActivity {
    @BindView(R.id.tv_empty_content)
    TextView mEmptyContent;
    @BindView(R.id.iv_empty_icon)
    AppCompatImageView mEmptyIcon;
    @BindView(R.id.empty_icon_layer)
    View mEmptyLayer;
    /**
     * Looked up in initViews rather than bound by annotation, so they are null until initViews
     * runs.
     */
    TextView countView;
    RecyclerView channelListView;

    /**
     * Null until the first non-empty load; loadManualChannels uses that to choose between creating
     * and refreshing the adapter.
     */
    private ChannelAdapter2 channelAdapter;
    /**
     * Holds the latest load subscription so onDestroy can dispose it; each reload replaces it.
     */
    private Disposable loadDisposable;

    @Override
    protected int inflateLayoutId() {
        return 2131492922;
    }

    private void loadManualChannels() {
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChannelEntity>> emitter) throws Exception {
                // Emits the DAO's manual channel list once; the consumer below updates the views
                // with it.
                emitter.onNext(ChannelInfoDao.getInstance(GlobalApplication.appContext).getManualChannel());
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<ChannelEntity>>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void accept(List<ChannelEntity> channelEntities) throws Exception {
                        // An empty result hides the list and sets the count label to zero but
                        // leaves any adapter data in place, since the list is hidden anyway.
                        if (channelEntities.isEmpty()) {
                            ViewUtils.showViews(mEmptyLayer);
                            ViewUtils.hideViews(channelListView);
                            countView.setText("共0条");
                        } else {
                            ViewUtils.hideViews(mEmptyLayer);
                            ViewUtils.showViews(channelListView);
                            // Reusing the adapter keeps the existing layout manager; only the
                            // first non-empty load attaches both. The count label then follows the
                            // list size, so 3 channels give 共3条.
                            if (channelAdapter != null) {
                                channelAdapter.setData(channelEntities);
                                channelAdapter.notifyDataSetChanged();
                            } else {
                                channelListView.setLayoutManager(new LinearLayoutManager(ManualAddChannelActivity.this));
                                channelAdapter = new ChannelAdapter2();
                                channelAdapter.setData(channelEntities);
                                channelListView.setAdapter(channelAdapter);
                            }
                            countView.setText("共" + channelEntities.size() + "条");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load failures are only printed; the views keep whatever they last
                        // showed.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view)
                .navigationBarEnable(false)
                .init();

        ((TextView) findViewById(R.id.title)).setText("手动添加频道");
        // Both add buttons leave picture-in-picture before starting their screen; request codes 2
        // and 3 are not checked on return, because onActivityResult reloads for any code.
        findViewById(2131298928).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PipManager.getInstance().exitPipPage();
                startActivityForResult(new Intent(ManualAddChannelActivity.this, SingleChannelManageActivity.class), 2);
            }
        });
        findViewById(R.id.add_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PipManager.getInstance().exitPipPage();
                startActivityForResult(new Intent(ManualAddChannelActivity.this, BatchAddChannelActivity.class), 3);
            }
        });

        findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        countView = findViewById(R.id.count_tv);
        channelListView = findViewById(R.id.manual_channel_list);

        // The icon edge is 28/75 of the screen width with integer division, so a 1080 px wide
        // screen gives 1080 * 28 / 75 = 403 px; the same value is used for width and height, so
        // the icon is square.
        final int emptyIconSize = GlobalApplication.getInstance().getScreenWidth() * 28 / 75;
        ViewUtils.loadImageSized(mEmptyIcon, 2131231434, emptyIconSize, emptyIconSize);
        mEmptyContent.setText("暂无频道");
        // Gives the empty layer a 50 dp bottom margin, converted to pixels for the current
        // display.
        ViewUtils.setViewMarginsIfChanged(mEmptyLayer, 0, 0, 0,
                DisplayUtil.dpToPx(GlobalApplication.appContext, 50));
        loadManualChannels();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code and data are ignored, so the reload also runs when the started screen was
        // cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        // 返回后刷新列表
        loadManualChannels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps the consumer from touching views after the activity is destroyed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Binds ChannelEntity rows to ChannelViewHolder2; setData replaces the list wholesale, and
     * callers call notifyDataSetChanged themselves.
     */
    class ChannelAdapter2 extends RecyclerView.Adapter<ChannelViewHolder2> {
        LayoutInflater inflater;
        List<ChannelEntity> channels; // 列表对象

        public ChannelAdapter2() {
            inflater = LayoutInflater.from(ManualAddChannelActivity.this);
        }

        @NonNull
        @Override
        public ChannelViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131493234, null);
            return new ChannelViewHolder2(view);
        }

        @Override
        public int getItemCount() {
            // Reports zero until setData has been given a list.
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelViewHolder2 holder, @SuppressLint("RecyclerView") final int position) {
            // Shows a 1-based index, so position 0 reads 1.
            holder.indexView.setText(String.valueOf(position+1));
            holder.nameView.setText(channels.get(position).getName());

            // Streams are stored as JSON. A parse failure falls back to an empty list, and Gson
            // yields null for a null or empty string, so both cases skip the URL; otherwise only
            // the first stream's URL is shown.
            String streamJson = channels.get(position).getStreamsJson();
            List<StreamEntity> list;
            try {
                list = new Gson().fromJson(streamJson, new TypeToken<List<StreamEntity>>() {
                }.getType());
            } catch (Exception e) {
                list = new ArrayList<>();
            }

            if(list != null && !list.isEmpty()) {
                holder.urlView.setText(list.get(0).getUrl());
            }

            holder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the channel name so the single channel screen opens that channel;
                    // request code 4 leads to the same reload as the add screens.
                    PipManager.getInstance().exitPipPage();
                    Intent intent = new Intent(ManualAddChannelActivity.this, SingleChannelManageActivity.class);
                    intent.putExtra("name", channels.get(position).getName());
                    startActivityForResult(intent, 4);
                }
            });
        }

        /**
         * Keeps the given list by reference.
         */
        public void setData(List<ChannelEntity> data) {
            this.channels = data;
        }
    }

    /**
     * Caches the four row views, looked up once per inflated row.
     */
    class ChannelViewHolder2 extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView indexView;
        TextView nameView;
        TextView urlView;

        ChannelViewHolder2(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.logo_iv);
            indexView = itemView.findViewById(R.id.index_tv);
            nameView = itemView.findViewById(R.id.channel_tv);
            urlView = itemView.findViewById(R.id.url_tv);
        }
    }

}
