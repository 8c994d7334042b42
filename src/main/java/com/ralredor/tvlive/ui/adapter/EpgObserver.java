package com.ralredor.tvlive.ui.adapter;

import android.widget.TextView;

import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.tg.brick.utils.HandlerUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * Receives playbills for one channel row and hands the result to the main thread through a
 * runnable.
 */
class EpgObserver extends DisposableObserver<List<ContentEntity>> {
	final ChannelEntity entity;
	final String name;
	final TextView titleView;

	EpgObserver(ChannelProvinceListAdapter adapter, ChannelEntity entity, String name, TextView titleView) {
		this.entity = entity;
		this.name = name;
		this.titleView = titleView;
	}

	@Override
	public void onNext(@NonNull List<ContentEntity> contents) {
		// Views are updated only inside the posted runnable, never on the delivering thread.
		HandlerUtils.post(new EpgSuccessRunnable(this, contents));
	}

	@Override
	public void onError(@NonNull Throwable t) {
		HandlerUtils.post(new EpgErrorRunnable(this));
	}

	@Override
	public void onComplete() {
	}
}
