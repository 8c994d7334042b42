/*
 * Shows a channel list page's header card, which embeds a video player for one channel with a mute
 * button laid over it. bindData stores the list adapter and its fragment. bindChannel then creates
 * the player once, paints the card background, adds the mute button and a playback listener, and
 * either plays the channel or pauses, depending on whether the fragment's tab is current. The
 * owning list calls resume, pause and release to restart, stop or tear down the player. The mute
 * state is a Boolean tag on the button, and the player re-reads it each time a stream is
 * preparing.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.player.listener.PlayerEventListener;
import com.ralredor.tvlive.ui.adapter.ChannelVideoListAdapter;
import com.ralredor.tvlive.ui.fragment.ChannelVideoListFragment;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.PagingReporter;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class ChannelHeadPlayerViewHolder extends ChannelPlayBaseViewHolder
{
	/**
	 * Shown while playback is pending, after timeouts and after errors; hidden once playing and on
	 * pause.
	 */
	private TvLiveProgressBar loadingBar;
	private ChannelVideoListFragment fragment;
	private VideoDetailPlayer player;
	private ChannelVideoListAdapter adapter;
	/**
	 * The channel from the last full bind; resume replays it when the player has no channel of its
	 * own.
	 */
	private ChannelEntity currentChannel;
	/**
	 * Created once and reused across binds; its tag holds the mute state and starts as true, so
	 * playback begins muted.
	 */
	ImageView muteButton;

	public ChannelHeadPlayerViewHolder(Context context, @NonNull View itemView)
	{
		super(context, itemView);
	}

	/**
	 * Fills the view with a top-to-bottom linear gradient from the fragment's header color to
	 * white. The header color must be a string Color.parseColor accepts, such as "#RRGGBB".
	 * Nothing happens when the view or the fragment is null.
	 */
	private void applyGradientBackground(View gradientView)
	{
		if (gradientView != null && fragment != null)
		{
			String headerColor = fragment.getHeaderColor();
			GradientDrawable bgDrawable = new GradientDrawable();
			bgDrawable.setShape(GradientDrawable.RECTANGLE);
			bgDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			bgDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			bgDrawable.setColors(new int[]{Color.parseColor(headerColor), Color.WHITE});
			gradientView.setBackground(bgDrawable);
		}
	}

	/**
	 * The player is built at most once per holder, and only while a host activity exists, so a
	 * non-null activity also means the fragment is set. Corners are 6dp on Lollipop or later,
	 * otherwise 0. The player tag ends in the group id, e.g. group "ws" gives
	 * "ChannelVideoListFragment_ws".
	 */
	private void createPlayer()
	{
		FragmentActivity activity = getHostActivity();
		if (activity != null && player == null)
		{
			int radius = DeviceInfoUtil.isLollipopOrLater() ? DisplayUtil.dpToPx(6.0f) : 0;
			this.player = new VideoDetailPlayer(activity, null, new BrightnessHelper(activity), false,
					"ChannelVideoListFragment_" + fragment.getGroupId(), radius);
		}
	}

	/**
	 * The button id depends on the fragment's group id, and the button itself is created only on
	 * the first call. Every call rebinds the click handler, reloads the icon for the current mute
	 * state and disables the button again.
	 */
	private void setupMuteButton()
	{
		FragmentActivity activity = getHostActivity();
		if (activity != null)
		{
			String groupId = fragment.getGroupId();
			final int buttonId;
			switch (groupId)
			{
				case "ws":
					buttonId = 2131297063;
					break;
				case "CCTV":
					buttonId = 2131297060;
					break;
				default:
					buttonId = 2131297060;
			}
			if (muteButton == null)
			{
				this.muteButton = new ImageView(activity);
				muteButton.setId(buttonId);
				muteButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				muteButton.setTag(true);
			}

		}
		if (muteButton != null)
		{
			muteButton.setOnClickListener(v -> {
				// A click flips the tag, pushes the new state to the player if there is one, loads
				// the matching 30dp circular icon and reports the choice.
				final boolean oldMuted = isMuted();
				if (fragment != null)
				{
					final boolean muted = !oldMuted;
					muteButton.setTag(muted);
					if(player!=null)
					{
						player.setMuted(muted);
					}
					ImageLoader2.getInstance().load(fragment, new VideoPlayer(this), new ImageOptions.ImageOptionsBuilder()
							.setImageRes(muted ? R.drawable.zs_sound_mute : R.drawable.zs_sound_open)
							.setSize(DisplayUtil.dpToPx(30.0f), DisplayUtil.dpToPx(30.0f))
							.setCircle(true).build());

					PagingReporter.reportVoiceClick(muted ? "静音" : "播放");
				}
			});
			// The initial icon comes from the tag's current value, and the callback checks the
			// button again before setting the drawable.
			ImageLoader2.getInstance().load(fragment, new SimpleTarget<Drawable>()
			{
				@Override
				public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
					if (muteButton != null){
						muteButton.setImageDrawable(resource);
					}
				}
			}, new ImageOptions.ImageOptionsBuilder()
					.setImageRes(isMuted() ? R.drawable.zs_sound_mute : R.drawable.zs_sound_open)
					.setSize(DisplayUtil.dpToPx(30.0f), DisplayUtil.dpToPx(30.0f))
					.setCircle(true).build());
			// Kept disabled until the listener's playing callback enables it, so mute cannot be
			// toggled before a stream starts.
			ViewUtils.disableViews(muteButton);
		}
	}

	private FragmentActivity getHostActivity()
	{
		return fragment != null ? fragment.getActivity() : null;
	}

	/**
	 * Counts as muted when no button exists or its tag is Boolean true; any other tag means not
	 * muted.
	 */
	private boolean isMuted()
	{
		return muteButton == null || (muteButton.getTag() instanceof Boolean && (Boolean) muteButton.getTag());
	}

	@Override
	protected void bindChannel(ChannelEntity channel)
	{
		super.bindChannel(channel);
		FrameLayout playerContainer = findViewById(R.id.research_deatil_player);
		TextView mPlayerHintBar = findViewById(R.id.tv_player_hint);
		loadingBar = findViewById(R.id.pb_loading);

		// If the player already holds a channel and reports isInTrial, the rebind leaves playback
		// and views untouched.
		if (player != null && player.getCurrentChannel() != null && player.isInTrial())
		{
			return;
		}
		DeviceInfoUtil.setRoundCorner(playerContainer, DisplayUtil.dpToPx(6.0f));

		createPlayer();
		// Without a player or fragment, the card container is sized 0×0, so the card takes no
		// space.
		if (player == null || fragment == null)
		{
			ViewUtils.setViewSize(findViewById(R.id.ll_container), 0, 0);
			return;
		}
		player.setContainer(playerContainer);
		View viewToDrawLinearGradient = findViewById(R.id.ll_container);
		applyGradientBackground(viewToDrawLinearGradient);
		// The hint bar is shown only when the fragment's mapped page key is non-empty, and it
		// displays that key.
		if (TextUtils.isEmpty(fragment.getMappedPageKey()))
		{
			ViewUtils.hideViews(mPlayerHintBar);
		}
		else
		{
			ViewUtils.showViews(mPlayerHintBar);
			mPlayerHintBar.setText(fragment.getMappedPageKey());
		}

		setupMuteButton();
		// 添加静音按钮布局参数
		FrameLayout.LayoutParams lp =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DisplayUtil.dpToPx(20.0f);
		lp.rightMargin = DisplayUtil.dpToPx(20.0f);
		lp.gravity = Gravity.TOP | Gravity.END;

		ViewUtils.addChildWithParams(playerContainer, muteButton, lp);
		// Both timeouts and play errors bring the loading bar back. preparing reapplies the
		// button's mute state to each new stream. playing hides the bar, enables the mute button
		// and pauses again if the user has left this tab while the stream was loading.
		PlayerEventListener listener = new PlayerEventListener()
		{
			@Override
			public void handleBufferingTimeout()
			{
				ViewUtils.showViews(loadingBar);
			}

			@Override
			public void handleLoadingTimeout()
			{
				ViewUtils.showViews(loadingBar);
			}

			@Override
			public void playError(String url)
			{
				ViewUtils.showViews(loadingBar);
			}

			@Override
			public void playComplete()
			{
			}

			@Override
			public void preparing()
			{
				if (player != null)
				{
					player.setMuted(isMuted());
				}
			}

			@Override
			public void playing(String url)
			{
				ViewUtils.hideViews(loadingBar);
				ViewUtils.enableViews(muteButton);
				if (fragment != null && !fragment.isInCurTab())
				{
					LogUtil.debug("ChVideoListPage", "page is not inCurTab, stop play... url:" + url);
					pause();
				}
			}
		};
		player.setPlaybackListener(listener);

		// Stored before the tab check, so resume can replay the channel even when this bind only
		// paused.
		currentChannel = channel;
		if (fragment.isInCurTab())
		{
			ViewUtils.showViews(loadingBar);
			player.playChannel(channel);

			View mPlayerLowPlayGprsBar = findViewById(R.id.ll_player_low_play_gprs);

			// On a mobile network the low-bandwidth bar shows for 5 seconds (1000 × 5 = 5000 ms)
			// and is then hidden.
			if (NetworkUtils.isMobileNetworkConnected(GlobalApplication.appContext))
			{
				ViewUtils.showViews(mPlayerLowPlayGprsBar);
				HandlerUtils.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						ViewUtils.hideViews(mPlayerLowPlayGprsBar);
					}
				}, 1000 * 5);
			}
			else
			{
				ViewUtils.hideViews(mPlayerLowPlayGprsBar);
			}
		}
		else
		{
			pause();
		}
	}

	@Override
	public void release()
	{
		// Resets the player, cancels its handler and releases the shared video context of the host
		// activity. Dropping the reference lets the next bind create a fresh player.
		super.release();
		if (player != null)
		{
			player.resetPlayer2();
			player.cancelHandler();
			if (getHostActivity() != null)
			{
				ShareVideoContext.releaseForActivity(getHostActivity());
			}
			player = null;
		}
	}

	@Override
	public void resume()
	{
		super.resume();
		if (player == null)
		{
			return;
		}
		// Uses the first source that is available: the player's own channel is resumed, then the
		// last bound channel, then the fragment's current channel. With none of these, the
		// adapter's item 0 is removed and the player dropped. Each path that plays shows the
		// loading bar and disables mute until playing fires.
		if (player.getCurrentChannel() != null)
		{
			player.resumeChannel();
			ViewUtils.showViews(loadingBar);
			ViewUtils.disableViews(muteButton);
			return;
		}

		if (currentChannel != null)
		{
			player.playChannel(currentChannel);
			ViewUtils.showViews(loadingBar);
			ViewUtils.disableViews(muteButton);
			return;
		}
		if (fragment == null || fragment.getCurrentChannel() == null)
		{
			adapter.removeData(0);
			player = null;
			return;
		}
		currentChannel = fragment.getCurrentChannel();
		player.playChannel(currentChannel);
		ViewUtils.showViews(loadingBar);
		ViewUtils.disableViews(muteButton);
	}

	@Override
	public void pause()
	{
		// Stops the player and hides the loading bar; the mute tag and button are left as they
		// are.
		super.pause();
		if (player == null)
		{
			return;
		}
		player.stopPlayer();
		ViewUtils.hideViews(loadingBar);
	}

	/**
	 * The adapter and fragment are replaced only when the adapter has a fragment; otherwise the
	 * earlier values stay.
	 */
	public void bindData(Object object, ChannelVideoListAdapter adapter)
	{
		super.bind(object);
		if (adapter != null && adapter.getFragment() != null)
		{
			this.adapter = adapter;
			this.fragment = adapter.getFragment();
		}
	}
}
