/*
 * Shows the favorite-channel list and lets the user either pick a channel to play or remove one
 * from favorites. loadChannels pulls the favorites category from ChannelManager, fills a
 * FavoriteChannelAdapter with its list and highlights the playing entry. A tap returns the chosen
 * channel to the caller through the activity result and closes the screen. A long press opens
 * MakeSureDeleteFavoriteChannelDialog, whose confirm button calls back into onChannelSelected here
 * to drop the channel from the list and from the stored favorites.
 */
package com.ralredor.tvlive.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.FavoriteChannelAdapter;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.callback.OnChannelSelectedListener;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FavoriteActivity extends BaseActivity implements OnChannelSelectedListener {

    @BindView(R.id.iv_favorite_back)
    ImageView mFavoriteBackImageView;
    @BindView(R.id.layout_no_favorite_channel)
    LinearLayout mNoFavoriteChannelLayout;
    @BindView(R.id.lv_favorite_channel)
    ListView mFavoriteChannelListView;

    /**
     * Favorites list taken from the category in loadChannels; stays null if ChannelManager has no
     * favorites category, and the adapter is built on this same list.
     */
    private List<ChannelEntity> channels;
    private FavoriteChannelAdapter adapter;
    /**
     * Created on the first long press and reused after that, with fresh arguments for each show.
     */
    private MakeSureDeleteFavoriteChannelDialog deleteDialog;


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            MobclickAgent.onEvent(FavoriteActivity.this, "collect_item_click_count");

            // The position comes from the list view, so it indexes the same list the adapter was
            // built from.
            ChannelEntity channel = channels.get(position);

            if (channel != null) {

                adapter.setSelectedPosition(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("favorite_channel", channel);
                intent.putExtras(bundle);
                // Result code 1, with the channel stored under favorite_channel; FrequentActivity
                // uses 2, so the caller can tell which screen answered.
                setResult(1, intent);

                finish();
            }
        }
    };

    /**
     * The dialog reads the channel from its arguments when it builds itself, so the arguments must
     * be set before show.
     */
    private void showDeleteDialog(ChannelEntity channel) {
        try {
            if (deleteDialog == null) {
                deleteDialog = new MakeSureDeleteFavoriteChannelDialog();
            }
            Bundle dialogBundle = new Bundle();
            dialogBundle.putSerializable("channel", channel);
            deleteDialog.setArguments(dialogBundle);
            deleteDialog.show(getSupportFragmentManager(), "DeleteFavoriteChanel");
        } catch (Exception ex) {
            ex.printStackTrace();

            MobclickAgent.reportError(getApplicationContext(), ex);

        }
    }

    /**
     * An empty or null channel list shows the no-favorites layout. Otherwise the adapter is
     * created once, and later calls reuse it.
     */
    private void loadChannels() {
        CategoryEntity myFavoriteCategory = ChannelManager.getInstance().getMyFavoriteCategory();
        if (myFavoriteCategory != null) {
            channels = myFavoriteCategory.getChannels();

            if (channels == null || channels.size() == 0) {
                mNoFavoriteChannelLayout.setVisibility(View.VISIBLE);
            } else {
                mNoFavoriteChannelLayout.setVisibility(View.GONE);

                if (adapter == null) {
                    adapter = new FavoriteChannelAdapter(this, channels);
                    mFavoriteChannelListView.setAdapter(adapter);
                }

                /*
                自动指向当前频道
                 */
                for (int i = 0; i < channels.size(); i++) {
                    ChannelEntity favoriteChannel = channels.get(i);
                    // Each playing match overwrites the selection, so if several channels report
                    // isPlay the last one is highlighted.
                    if (favoriteChannel.isPlay()) {
                        adapter.setSelectedPosition(i);
                    }
                }
            }
        }
    }

    private void initListeners() {
        mFavoriteBackImageView.setOnClickListener(backClickListener);
        mFavoriteChannelListView.setOnItemClickListener(itemClickListener);
        // Long press is the only route to deleting a favorite.
        mFavoriteChannelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final ChannelEntity channel = channels.get(position);
                showDeleteDialog(channel);
                // Returning true consumes the gesture, so the item click listener does not also
                // fire and close the screen.
                return true;
            }
        });
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Both steps use views bound in initView. Listeners go on after loadChannels has set
        // channels and adapter, which the handlers read.
        loadChannels();
        initListeners();
    }

    @Override
    public void onChannelSelected(ChannelEntity channel) {
        if (channel != null) {

            if (channels != null) {
                channels.remove(channel);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The flag is cleared on the entity as well as in the manager, so other screens
            // holding this object see it as no longer a favorite.
            channel.setFavorite(false);

            // 从我的收藏中删除
            ChannelManager.getInstance().removeFromFavorites(channel);
        }
    }


    /**
     * Static, so the fragment manager can re-create it with no enclosing activity instance.
     */
    public static class MakeSureDeleteFavoriteChannelDialog extends DialogFragment {

        private OnChannelSelectedListener mListener;
        private ChannelEntity channel;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            // The host activity becomes the listener only if it implements the interface.
            // Otherwise the confirm button just closes the dialog.
            if (context instanceof OnChannelSelectedListener) {
                mListener = (OnChannelSelectedListener) context;
            }
        }


        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Set by showDeleteDialog before show. Building the dialog without those arguments
            // fails here.
            channel = (ChannelEntity) getArguments().getSerializable("channel");
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_delete_favorite_channel, null);

            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            // The custom view supplies its own title and buttons, so the dialog gets zero spacing
            // around it.
            dialog.setView(dialogView, 0, 0, 0, 0);

            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
            TextView tvNegative = (TextView) dialogView.findViewById(R.id.tv_dialog_negative);
            TextView tvPositive = (TextView) dialogView.findViewById(R.id.tv_dialog_positive);

            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm hands the stored channel to the host for deletion, then dismisses.
                    if (mListener != null)
                        mListener.onChannelSelected(channel);
                    dialog.dismiss();
                }
            });

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            Point screenSize = new Point();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getSize(screenSize);

            // Width is five sixths of the screen width, multiplied before dividing in integer
            // math: a 1080 px screen gives 5400 / 6 = 900 px.
            params.width = screenSize.x * 5 / 6;
            // Height follows the content.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(params);
            return dialog;
        }
    }
}
