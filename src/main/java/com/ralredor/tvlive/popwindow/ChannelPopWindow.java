/*
 * Shows a side popup listing the channels of the current category. Left and right arrows step
 * through the categories, and tapping a row switches playback. The category name from
 * ChannelManager picks the list: the favourites category for 我的收藏, the FrequentChannelManager
 * display list for 常看频道, or else the current category's channels. The arrows move the shared
 * category index in ChannelManager, then refreshList reads the new list and posts a short delayed
 * message to a main-looper Handler, which gives the list to the adapter. A tap finds the entry's
 * position in ChannelManager's full channel list and switches to it.
 */
package com.ralredor.tvlive.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.LandChannelAdapter;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.CurrentEpgManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.LiveFragment;
import com.ralredor.tvlive.presenter.MainPresenter;

import java.util.List;

public class ChannelPopWindow extends PopupWindow {

    private TextView categoryNameView;

    private LandChannelAdapter adapter;

    private MainPresenter.MainView presenter;

    /**
     * Index into ChannelManager.getChannelList() of the last tapped channel; it keeps its earlier
     * value when a tap finds no match.
     */
    private int selectedPosition = 0;

    /**
     * Number of categories, read once in the constructor and used by both arrow listeners to wrap
     * the category index.
     */
    private int categoryCount;

    /**
     * Lists captured by refreshList for each kind of category; the handler reads the field when
     * its message runs, not when the message was sent.
     */
    private List<ChannelEntity> favoriteChannels;

    private List<ChannelEntity> frequentChannels;

    private List<ChannelEntity> defaultChannels;

    private Handler handler;

    public ChannelPopWindow(MainPresenter.MainView presenter) {
        super(presenter.getActivity2());
        this.presenter = presenter;

        // Bound to the main looper so adapter changes reach the ListView on the UI thread; what 1,
        // 2 and 3 select the favourite, frequent and default list fields set by refreshList.
        handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    adapter.setChannels(favoriteChannels);
                    adapter.notifyDataSetChanged();
                } else if (msg.what == 2){
                    adapter.setChannels(frequentChannels);
                    adapter.notifyDataSetChanged();
                } else if (msg.what == 3){
                    adapter.setChannels(defaultChannels);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // setupView must run before any refreshList call, because refreshList writes to
        // categoryNameView and the handler uses adapter, and both are created there.
        setupView(presenter.getActivity2());
        countChannels();
    }

    private void setupView(Context context){
        LayoutInflater themeInflater = LayoutInflater.from(context);
        View root = themeInflater.inflate(R.layout.layout_channel_pop_window, null);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopWindow);

        // ARGB colour with alpha byte 0x9A over black, giving a translucent dark backdrop behind
        // the list.
        ColorDrawable colorDrawable = new ColorDrawable(0x9A000000);
        setBackgroundDrawable(colorDrawable);
        ListView listView = (ListView) root.findViewById(R.id.lv_main_land_channel);
        categoryNameView = (TextView) root.findViewById(R.id.tv_land_channel_category_name);
        ImageView categoryLeft = (ImageView) root.findViewById(R.id.iv_land_category_left);
        ImageView categoryRight = (ImageView) root.findViewById(R.id.iv_land_category_right);

        String categoryName = ChannelManager.getCurrentCategoryName();

        // The category name chooses the data source; selectChannel and refreshList repeat the same
        // three-way test, so all three must change together or a tapped row is looked up in a
        // different list from the one shown.
        if("我的收藏".equals(categoryName)){
            List<ChannelEntity> channels = ChannelManager.getInstance().getMyFavoriteCategory().getChannels();
            adapter = new LandChannelAdapter(context, channels);
        } else if ("常看频道".equals(categoryName)){
            List<ChannelEntity> channels = FrequentChannelManager.getInstance().getDisplayChannels();
            adapter = new LandChannelAdapter(context, channels);
        } else {
            List<ChannelEntity> channels = ChannelManager.getCurrentCategoryChannels();
            adapter = new LandChannelAdapter(context, channels);
        }

        categoryNameView.setText(categoryName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(channelClickListener);
        categoryLeft.setOnClickListener(prevCategoryListener);
        categoryRight.setOnClickListener(nextCategoryListener);
    }

    private AdapterView.OnItemClickListener channelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String categoryName = ChannelManager.getCurrentCategoryName();

            // With a null category name nothing happens: no switch, no help or EPG change, no
            // redraw.
            if (categoryName != null){
                selectChannel(categoryName, position);
                presenter.setAspectMode(selectedPosition);
                presenter.hideHelp();
                ((LiveFragment)presenter).removeEpgFragment();
                adapter.notifyDataSetChanged();
                CurrentEpgManager.setPlaying(false);
            }
        }
    };

    private void selectChannel(String categoryName, int position){
        // switchToChannel takes an index into this full list, so the tapped entry has to be
        // located here rather than in the category list.
        List<ChannelEntity> allChannels = ChannelManager.getChannelList();

        ChannelEntity channel = null;

        if("我的收藏".equals(categoryName)){
            List<ChannelEntity> channels = ChannelManager.getInstance().getMyFavoriteCategory().getChannels();
            // An out-of-range or missing list leaves channel null, and then nothing is switched.
            if (channels != null && position >= 0 && position < channels.size()){
                channel = channels.get(position);
            }
        } else if ("常看频道".equals(categoryName)){
            List<ChannelEntity> channels = FrequentChannelManager.getInstance().getDisplayChannels();
            if (channels != null && position >= 0 && position < channels.size()){
                channel = channels.get(position);
            }
        } else {
            List<ChannelEntity> channels = ChannelManager.getCurrentCategoryChannels();
            if (channels != null && position >= 0 && position < channels.size()){
                channel = channels.get(position);
            }
        }

        if (channel != null){
            if (allChannels != null && allChannels.size() != 0){
                // 在全部频道列表中查找所选频道的位置
                for (int i = 0; i < allChannels.size(); i++){
                    // equals is tested on every entry without stopping, so if the channel occurs
                    // twice the later index is kept; with no match selectedPosition keeps its
                    // earlier value and that channel is switched to.
                    if (channel.equals(allChannels.get(i))){

                        selectedPosition = i;
                    }
                }

                ChannelManager.getInstance().switchToChannel(selectedPosition);
            }
        }


    }

    private void countChannels(){
        categoryCount = ChannelManager.getInstance().getCategories().size();
    }

    private View.OnClickListener prevCategoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = ChannelManager.getCategoryIndex();

            // Wraps backward: with 5 categories index 0 goes to 4, otherwise the index drops by
            // one.
            if (index == 0){
                ChannelManager.setCategoryIndex(categoryCount - 1);
            } else {
                index--;
                ChannelManager.setCategoryIndex(index);
            }

            refreshList();
        }
    };

    private View.OnClickListener nextCategoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = ChannelManager.getCategoryIndex();

            // Wraps forward: with 5 categories index 4 goes to 0, otherwise the index rises by
            // one.
            if (index == categoryCount - 1){
                ChannelManager.setCategoryIndex(0);
            } else {
                index++;
                ChannelManager.setCategoryIndex(index);
            }

            refreshList();
        }
    };

    /**
     * Public so the owner can redraw after the category or its channels change; a null category
     * name leaves both header and list untouched.
     */
    public void refreshList(){
        String categoryName = ChannelManager.getCurrentCategoryName();

        if (categoryName != null){
            categoryNameView.setText(categoryName);
            if("我的收藏".equals(categoryName)){
                favoriteChannels = ChannelManager.getInstance().getMyFavoriteCategory().getChannels();
                if (favoriteChannels != null){
                    // Removing any pending message of the same kind before posting means quick
                    // repeated taps give one adapter update 10 ms after the last tap; a null list
                    // posts nothing, so the old rows stay under the new header name.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 10);
                }
            } else if ("常看频道".equals(categoryName)){
                frequentChannels = FrequentChannelManager.getInstance().getDisplayChannels();
                if (frequentChannels != null){
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 10);
                }
            } else {
                defaultChannels = ChannelManager.getCurrentCategoryChannels();
                if (defaultChannels != null){
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 10);
                }
            }
        }
    }
}
