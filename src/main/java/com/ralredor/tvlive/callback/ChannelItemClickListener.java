package com.ralredor.tvlive.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralredor.tvlive.adapter.PortraitChannelAdapter;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.CurrentEpgManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.presenter.MainPresenter;
import com.ralredor.tvlive.presenter.MainPresenter.MainView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {

	private PortraitChannelAdapter channelAdapter, favoriteAdapter,
			recentAdapter;
	private MainPresenter presenter;
	private MainView callback;
	private Context context;
	private ChannelEntity selectedChannel;

	// 延迟切换频道的Handler
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			callback.hideHelp();
			callback.resetProgress();
			// selectedChannel is read when the message runs, not when the click happened.
			presenter.playChannel(selectedChannel);
			CurrentEpgManager.setPlaying(false);
		}
	};

	public ChannelItemClickListener(Context context, MainView callback,
			MainPresenter presenter, PortraitChannelAdapter channelAdapter,
			PortraitChannelAdapter favoriteAdapter,
			PortraitChannelAdapter recentAdapter) {
		super();
		this.context = context;
		this.callback = callback;
		this.presenter = presenter;
		this.channelAdapter = channelAdapter;
		this.favoriteAdapter = favoriteAdapter;
		this.recentAdapter = recentAdapter;
	}

	/**
	 * 翻页或点击频道列表中的频道后处理
	 * 
	 * @param position
	 *            频道在频道列表中位置
	 */
	private void updateChannelAdapter(int position) {
		if (channelAdapter != null) {
			channelAdapter.playChannel(position);
			channelAdapter.notifyDataSetChanged();
			// selectedChannel must already be set, because it is read without a null check.
			if (selectedChannel.isOffLine()) {
				callback.updateProgress();
			}
		}
	}

	/**
	 * 翻页或点击频道列表中的频道后处理
	 * 
	 * @param position
	 *            频道在频道列表中位置
	 */
	private void updateFavoriteAdapter(int position) {
		if (favoriteAdapter != null) {
			favoriteAdapter.playChannel(position);
			favoriteAdapter.notifyDataSetChanged();
			if (selectedChannel.isOffLine()) {
				callback.updateProgress();
			}
		}
	}

	/**
	 * 翻页或点击频道列表中的频道后处理
	 * 
	 * @param position
	 *            频道在频道列表中位置
	 */
	private void updateRecentAdapter(int position) {
		if (recentAdapter != null) {
			recentAdapter.playChannel(position);
			recentAdapter.notifyDataSetChanged();
			if (selectedChannel.isOffLine()) {
				callback.updateProgress();
			}
		}
	}

	private void selectChannel(List<ChannelEntity> channels, int position,
			int type) {
		// An empty list or an out-of-range position returns early. selectedChannel keeps its old
		// value, and the delayed play still runs with it.
		if (channels == null || channels.size() == 0 || position < 0
				|| position >= channels.size()) {
			return;
		}
		if (ChannelManager.getChannelList() == null
				|| ChannelManager.getChannelList().size() == 0) {
			return;
		}
		selectedChannel = channels.get(position);
		if (selectedChannel != null) {
			// Looks up the picked channel in the global list. With duplicates the last match wins;
			// if there is no match, index 0 is used.
			int myPosition = 0;
			for (int i = 0; i < ChannelManager.getChannelList().size(); i++) {
				ChannelEntity temp = ChannelManager.getChannelList().get(i);
				// A null entry reached before the end of the list stops the selection without
				// switching.
				if (temp == null) {
					return;
				}
				if (selectedChannel.equals(temp)) {
					myPosition = i;
				}
			}

			ChannelManager.getInstance().switchToChannel(myPosition);
			// type is the category index: 0 refreshes the favorites adapter, and anything else
			// refreshes the recent adapter.
			if (type == 0) {
				updateFavoriteAdapter(position);
			} else {
				updateRecentAdapter(position);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		MobclickAgent.onEvent(context, "channel_click");
		int categoryIndex = ChannelManager.getCategoryIndex();

		// A negative index means no selection and no delayed play.
		if (categoryIndex >= 0) {
			// Category 0 uses favorite channels and 1 uses frequent channels; any other category
			// switches by position in the global channel list.
			if (categoryIndex == 0) {
				selectChannel(ChannelManager.getInstance()
						.getMyFavoriteChannels(), position, categoryIndex);
			} else if (categoryIndex == 1) {
				selectChannel(FrequentChannelManager.getInstance()
						.getDisplayChannels(), position, categoryIndex);
			} else {
				selectedChannel = ChannelManager.getInstance().switchToChannel(
						position);
				updateChannelAdapter(position);
			}

			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 300);
		}

	}

}
