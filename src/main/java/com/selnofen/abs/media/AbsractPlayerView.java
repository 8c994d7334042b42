/*
 * Abstract base for player views: subclasses supply playback through the abstract methods, and
 * player events arrive through the ThinkoPlayerListener methods on this view. Each event goes
 * first to its single-purpose listener, if set, and then to the global playerListener. Only
 * playerListener's answer is returned from onError and onInfo, while buffer and network speed
 * events go to playerListener alone. Listener fields start null, and the setters may replace or
 * clear them at any time.
 */
package com.selnofen.abs.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnofen.UpdateLibListener;

import java.util.Map;

public abstract class AbsractPlayerView extends RelativeLayout implements
		ThinkoPlayerListener {

	/**
	 * Kept for subclasses; it is the same Context passed to the super constructor.
	 */
	protected Context context;
	/** 播放器透传回调 */
	private ThinkoPlayerListener playerListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private OnPreparedListener preparedListener;
	/** 播放库更新回调 */
	protected UpdateLibListener updateLibListener;

	/**
	 * 播放完成回调
	 * */
	public interface OnCompletionListener {
		public void onCompletion2();
	}

	/**
	 * 播放错误回调
	 * */
	public interface OnErrorListener {
		public void onError2(int what, int extra);
	}

	/**
	 * 播放信息回调
	 * */
	public interface OnInfoListener {
		public void onInfo2(int what, int extra);
	}

	/**
	 * 播放器就绪回调
	 * */
	public interface OnPreparedListener {
		public void onPrepared2();
	}

	public AbsractPlayerView(Context context) {
		this(context, null);
	}

	public AbsractPlayerView(Context context, AttributeSet attrs) {
		// Chains to the three-argument constructor, passing -1 as defStyle; the one-argument form
		// passes null attrs through here.
		this(context, attrs, -1);
	}

	public AbsractPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

	}

	/** 开始播放 */
	public abstract void start();

	/** 跳转到指定位置 */
	public abstract void seekTo(int msec);

	/** 设置播放源播放数据 */
	public abstract void setDataSource(String url);

	/** 设置是否无声播放 */
	public abstract void setMuted(boolean mute);

	/** 暂停播放 */
	public abstract void pause();

	/** 停止播放 */
	public abstract void stop();

	/** 是否正在播放 */
	public abstract boolean isPlaying();

	/** 释放播放 */
	public abstract void release();

	/**获得缓冲百分比 */
	public abstract int getBufferPercentage();

	/** 获得播放进度 */
	public abstract int getCurrentPosition();

	/** 获取视频总时长 */
	public abstract int getDuration();

	@Override
	public void onBuffer(int nBufferInPercent) {
		// Buffer progress has no single-purpose listener, so with playerListener null the event is
		// dropped.
		if (playerListener != null) {
			playerListener.onBuffer(nBufferInPercent);
		}
	}

	@Override
	public void onCompletion() {

		// The single-purpose completion listener runs before the global one.
		if (completionListener != null) {
			completionListener.onCompletion2();
		}

		if (playerListener != null) {
			playerListener.onCompletion();
		}
	}

	@Override
	public boolean onError(int what, int extra) {
		if (errorListener != null)
			errorListener.onError2(what, extra);
		// Defaults to false when no global listener is set; errorListener's call returns nothing
		// and cannot affect the result.
		boolean ret = false;
		if (playerListener != null) {
			ret = playerListener.onError(what, extra);
		}

		return ret;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		if (infoListener != null)
			infoListener.onInfo2(what, extra);

		// Same rule as onError: only playerListener decides the returned value.
		boolean ret = false;
		if (playerListener != null) {
			ret = playerListener.onInfo(what, extra);
		}

		return ret;
	}

	@Override
	public void onNetworkSpeedUpdate(int speed) {
		// As with onBuffer, the event is dropped when there is no playerListener.
		if (playerListener != null) {
			playerListener.onNetworkSpeedUpdate(speed);
		}
	}

	@Override
	public void onPrepared() {

		// As with completion, preparedListener is told before playerListener.
		if (preparedListener != null) {
			preparedListener.onPrepared2();
		}

		if (playerListener != null) {
			playerListener.onPrepared();
		}
	}

	/** 设置视频大小比例 */
	public abstract void setAspectRatio(int aspectRatio);

	/** 设置断点seek */
	public abstract void setLastPos(int last_pos);

	/**
	 * 设置播放完成回调
	 * */
	public void setOnCompletionListener(OnCompletionListener listener) {

		this.completionListener = listener;
	}

	/**
	 * 设置播放错误回调
	 * */
	public void setOnErrorListener(OnErrorListener listener) {

		this.errorListener = listener;
	}

	/**
	 * 设置播放消息回调
	 * */
	public void setOnInfoListener(OnInfoListener listener) {

		this.infoListener = listener;
	}

	/**
	 * 设置播放器就绪回调
	 * */
	public void setOnPreparedListener(OnPreparedListener listener) {

		this.preparedListener = listener;
	}

	/** 设置全局listener, 该回调为播放器主要回调 */
	public void setPlayerListener(ThinkoPlayerListener listener) {
		// Replaces any earlier global listener; passing null stops forwarding of buffer and speed
		// events and makes onError and onInfo return false.
		this.playerListener = listener;
	}

	/** 设置播放器属性数据 */
	public abstract void setPlayerOptions(
			Map<Integer, Map<String, Long>> playerOptionsMap);

	/** 播放器控件大小 */
	public abstract void setPlayerSize(float x, float y, float w, float h);

	/** 播放速度 */
	public abstract void setSpeed(float speed);

	/** 设置播放库更新listener */
	public void setUpdateLibListener(UpdateLibListener listener) {
		// Only stored here; subclasses read the protected field.
		this.updateLibListener = listener;
	}

	/** 设置播放的UA */
	public abstract void setUserAgent(String agent);

}
