package com.ralredor.tvlive.ui;

import android.view.View;
import android.widget.TextView;

import com.ralredor.tvlive.view.TvLiveProgressBar;

/**
 * Switches between a loading state (progress bar plus text) and an overlay state; showLoading and
 * showOverlay each hide the other state's views.
 */
public class ViewStateSwitcher {
	private TvLiveProgressBar progressBar;
	private TextView textView;
	private View overlayView;
	public ViewStateSwitcher(TvLiveProgressBar progressBar, TextView textView, View overlayView) {
		this.progressBar = progressBar;
		this.textView = textView;
		this.overlayView = overlayView;
	}
	
	/**
	 * 显示加载界面
	 */
	public void showLoading() {
		// Does nothing unless all three views were supplied.
		if (progressBar == null || textView == null || overlayView == null) {
			return;
		}
		
		// Each setVisibility call is skipped when the view already has that visibility, so
		// repeated calls change nothing.
		if (overlayView.getVisibility() != View.GONE) {
			overlayView.setVisibility(View.GONE);
		}
		
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}

		if (textView.getVisibility() != View.VISIBLE) {
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏加载界面
	 */
	public void hideLoading() {
		// Only the progress bar and text are required here; the overlay keeps its current
		// visibility.
		if (progressBar == null || textView == null) {
			return;
		}
		
		if (progressBar.getVisibility() != View.GONE) {
			progressBar.setVisibility(View.GONE);
		}

		if (textView.getVisibility() != View.GONE) {
			textView.setVisibility(View.GONE);
		}
	}
	
	public void hideOverlay() {
		// Requires a non-null overlay view, since this method has no null check.
		if (overlayView.getVisibility() != View.GONE) {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示覆盖界面
	 */
	public void showOverlay() {
		if (progressBar == null || textView == null || overlayView == null) {
			return;
		}
		
		if (progressBar.getVisibility() != View.GONE) {
			progressBar.setVisibility(View.GONE);
		}

		if (textView.getVisibility() != View.GONE) {
			textView.setVisibility(View.GONE);
		}
		
		if (overlayView.getVisibility() != View.VISIBLE) {
			overlayView.setVisibility(View.VISIBLE);
		}
	}

}
