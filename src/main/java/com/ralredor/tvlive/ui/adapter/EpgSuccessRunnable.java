/*
 * Applies a province row's loaded playbills on the main thread, showing the current program title
 * when one is valid and hiding the line otherwise; any exception is logged.
 */
package com.ralredor.tvlive.ui.adapter;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.List;

class EpgSuccessRunnable implements Runnable {
	final EpgObserver observer;
	final List playbills;

	EpgSuccessRunnable(EpgObserver observer, List playbills) {
		this.observer = observer;
		this.playbills = playbills;
	}

	@Override
	public void run() {
		try {
			// Stored on the channel before the tag check, so the entity keeps its playbills even
			// after its row has been rebound.
			observer.channel.setPlaybills(playbills);

			if (!observer.name.equals(observer.titleView.getTag())) {
				return;
			}

			if (observer.channel.isEpgValid()) {
				ViewUtils.showViews(observer.titleView);
				String programeTitle = observer.channel.getCurrentEpgItem().getShowTitle();
				observer.titleView.setText(programeTitle);
			} else {
				ViewUtils.makeInvisible(observer.titleView);
			}
		} catch (Throwable e) {
			LogUtil.i(e);
		}
	}
}
