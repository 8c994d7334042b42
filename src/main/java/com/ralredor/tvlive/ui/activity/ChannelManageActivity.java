/*
 * Lists the user's self-built channels, read from the database under category id "-2", and lets
 * the user check rows one at a time or all at once and delete the checked ones. loadChannels
 * queries through an Observable and then shows the empty layer or fills ChannelManageAdapter. The
 * check state lives in each ChannelEntity's isCheck flag, and the adapter works on the same list
 * that deleteCheckedChannels edits in place. The select-all toggle and the adapter's
 * SelectionListener both write editMode and the toggle's selected state, while the delete button
 * is enabled or disabled from both places. Deleting removes rows through ChannelInfoDao and posts
 * a sticky UserChannelChangeEvent; deleting every row also clears a preference key and closes the
 * screen.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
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
import butterknife.R;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.UserChannelChangeEvent;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class ChannelManageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChannelManageAdapter adapter;
    /**
     * Kept so onDestroy can cancel the database query.
     */
    private Disposable loadDisposable;

    @Override
    protected int inflateLayoutId() {
        return 2131492923;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarEnable(false)
                .init();
        TextView title = findViewById(R.id.title);
        TextView editTitle = findViewById(R.id.right_txt);
        recyclerView = findViewById(R.id.recyclerView);
        title.setText("自建频道管理");
        editTitle.setText("完成");
        editTitle.setVisibility(View.VISIBLE);
        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each click flips editMode, mirrors it in the toggle's selected state, enables the delete
        // button only while editMode is on, and sets every row to match.
        selectAllView = findViewById(R.id.add_to_list);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                selectAllView.setSelected(editMode);
                if (editMode) {
                    if (deleteView != null) {
                        deleteView.setEnabled(true);
                    }
                } else {
                    if (deleteView != null) {
                        deleteView.setEnabled(false);
                    }
                }
                if (adapter != null) {
                    adapter.selectAll(editMode);
                }
            }
        });
        deleteView = findViewById(R.id.delete_btn);
        // The delete button starts disabled until something is checked or select-all is turned on.
        deleteView.setEnabled(false);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the deletion is logged and is not passed up to the click
                // handler.
                try {
                    deleteCheckedChannels();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        });

        // The empty icon is a square of 28/75 of the screen width; on a 1080-pixel screen that is
        // 1080 * 28 / 75 = 403 pixels, after integer division.
        int size = GlobalApplication.getInstance().getScreenWidth() * 28 / 75;
        ViewUtils.loadImageSized(mEmptyIcon, 2131231326, size, size);
        mEmptyContent.setText("暂无自建");
        ViewUtils.setViewMarginsIfChanged(mEmptyLayer, 0, 0, 0, DisplayUtil.dpToPx(GlobalApplication.appContext, 50));
        loadChannels();
    }

    /**
     * True while the select-all toggle is on; the adapter's listener also rewrites it when rows
     * are checked one at a time.
     */
    private boolean editMode = false;
    ImageView selectAllView;
    TextView deleteView;

    /**
     * Deletes every checked row from the DAO and from the adapter's list, then reports the count
     * or closes the screen when nothing is left.
     */
    private void deleteCheckedChannels() {
        ChannelInfoDao channelInfoDao = ChannelInfoDao.getInstance(ChannelManageActivity.this);
        if (adapter == null) {
            return;
        }
        // This is the adapter's own list, not a copy, so removing rows here removes them from the
        // adapter before the notify call.
        List<ChannelEntity> data = adapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }

        int deleteCount = 0;
        boolean clear = false;
        int origin = data.size();
        // Walks from the end so that removing index i does not shift the rows still to be visited;
        // with 3 rows and indices 0 and 2 checked, 2 is removed first and then 0.
        for (int i = origin - 1; i >= 0; i--) {
            ChannelEntity entity = data.get(i);
            if (entity.isCheck) {
                channelInfoDao.deleteChannel(entity);
                data.remove(i);
                deleteCount++;
                clear = true;
            }
        }

        // The sticky event is posted only when at least one row was deleted.
        if (clear) {
            EventBus.getDefault().postSticky(new UserChannelChangeEvent());
        }
        adapter.notifyDataSetChanged();
        // origin <= deleteCount means every row was deleted; for example, with 3 rows all checked,
        // the share-code key is removed and the screen finishes instead of showing a count.
        if (origin <= deleteCount) {
            PreferenceStore.getInstance().removeKey("KEY_SP_SHARE_CODE");
            ToastUtil.show("已经清空啦");
            finish();
        } else {
            ToastUtil.show("已为您删除" + deleteCount + "条数据");
        }
    }

    /**
     * These four fields are assigned by ChannelManageActivity_ViewBinding using the same ids.
     */
    @BindView(2131298343)
    View curdLayout;
    @BindView(2131297073)
    AppCompatImageView mEmptyIcon;
    @BindView(2131297072)
    TextView mEmptyContent;
    @BindView(2131297206)
    View mEmptyLayer;

    /**
     * Runs the category query through RxSchedulers.applySchedulers and handles the list in the
     * Consumer; the subscription is kept in loadDisposable.
     */
    private void loadChannels() {
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ChannelEntity>> observableEmitter) throws Exception {
                observableEmitter.onNext(DbManager.getInstance().queryChannelsByCategoryId("-2"));
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<ChannelEntity>>() {
                    @Override
                    public void accept(List<ChannelEntity> list) throws Exception {
                        // An empty result shows the empty layer and hides both the list and the
                        // curdLayout action bar.
                        if (list.isEmpty()) {
                            ViewUtils.showViews(mEmptyLayer);
                            ViewUtils.hideViews(recyclerView, curdLayout);
                        } else {
                            ViewUtils.hideViews(mEmptyLayer);
                            ViewUtils.showViews(recyclerView, curdLayout);
                            // A later load swaps the list into the existing adapter; the first
                            // load also sets up the RecyclerView and the listener.
                            if (adapter != null) {
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setLayoutManager(new LinearLayoutManager(ChannelManageActivity.this));
                                recyclerView.setHasFixedSize(true);
                                // With no item animator, toggling a row through notifyItemChanged
                                // redraws it without a change animation.
                                recyclerView.setItemAnimator(null);
                                adapter = new ChannelManageAdapter();
                                // The callback argument is true while any row is unchecked, so
                                // editMode and the toggle end up selected only when every row is
                                // checked.
                                adapter.setSelectionListener(new SelectionListener() {
                                    @Override
                                    public void onCheckStateChanged(boolean isAllChecked) {
                                        editMode = !isAllChecked;
                                        if (selectAllView != null) {
                                            selectAllView.setSelected(!isAllChecked);
                                        }
                                    }
                                });
                                adapter.setData(list);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Query errors are only printed; the screen keeps whatever it was showing.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reports the check state after a row is toggled; see the row click handler for what true and
     * false carry.
     */
    interface SelectionListener {
        void onCheckStateChanged(boolean isAllChecked);
    }

    /**
     * Renders the shared channel list with a check mark per row; selection is stored on each
     * entity's isCheck flag, not in the adapter.
     */
    class ChannelManageAdapter extends RecyclerView.Adapter<ChannelManageViewHolder> {

        List<ChannelEntity> channels;
        LayoutInflater inflater = LayoutInflater.from(ChannelManageActivity.this);
        SelectionListener selectionListener;

        /**
         * Returns true for a null or empty list as well as when every row is checked.
         */
        private boolean isAllChecked() {
            if (channels != null) {
                for (ChannelEntity channel : channels) {
                    if (!channel.isCheck) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Returns true for a null or empty list as well as when no row is checked.
         */
        public boolean isNoneChecked() {
            if (channels != null) {
                for (ChannelEntity channel : channels) {
                    if (channel.isCheck) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }

        public List<ChannelEntity> getData() {
            return channels;
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelManageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.nameView.setText(channels.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the row's flag and redraws only that row.
                    boolean checked = channels.get(position).isCheck;
                    channels.get(position).isCheck = !checked;
                    notifyItemChanged(position);
                    if (selectionListener != null) {
                        // Unchecking a row always means not all rows are checked, so true is sent;
                        // checking one sends false only when it was the last unchecked row, for
                        // example the third of three.
                        if (checked) {
                            selectionListener.onCheckStateChanged(true);
                        } else {
                            selectionListener.onCheckStateChanged(!isAllChecked());
                        }
                    }
                    // After each toggle the delete button is enabled exactly when at least one row
                    // is checked.
                    if (!isNoneChecked()) {
                        if (deleteView != null) {
                            deleteView.setEnabled(true);
                        }
                    } else {
                        if (deleteView != null) {
                            deleteView.setEnabled(false);
                        }
                    }
                }
            });
            holder.checkView.setSelected(channels.get(position).isCheck);
        }

        @NonNull
        @Override
        public ChannelManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChannelManageViewHolder(inflater.inflate(2131493233, null));
        }

        public void setSelectionListener(SelectionListener listener) {
            this.selectionListener = listener;
        }

        /**
         * Sets every row's flag to the requested value, touching only the rows that differ, then
         * refreshes the whole list; with zero rows it does nothing.
         */
        public void selectAll(boolean selected) {
            int count = getItemCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    boolean isCheck = channels.get(i).isCheck;
                    if (selected) {
                        if (!isCheck) {
                            channels.get(i).isCheck = !isCheck;
                        }
                    } else {
                        if (isCheck) {
                            channels.get(i).isCheck = !isCheck;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Stores the caller's list reference without copying it and does not notify; callers
         * notify or attach the adapter afterwards.
         */
        public void setData(List<ChannelEntity> list) {
            channels = list;
        }
    }

    class ChannelManageViewHolder extends RecyclerView.ViewHolder {

        ImageView checkView;
        TextView nameView;
        TextView subtitleView;

        ChannelManageViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.check_view);
            nameView = itemView.findViewById(R.id.channel);
            subtitleView = itemView.findViewById(R.id.recommedProgram);
        }
    }

    /**
     * Disposing the pending query stops the Consumer from touching this screen's views after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }
}
