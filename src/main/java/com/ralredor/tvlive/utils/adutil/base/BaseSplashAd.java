package com.ralredor.tvlive.utils.adutil.base;

import android.app.Activity;

/**
 * A splash ad that records its load result and shows itself in a given activity.
 */
public abstract class BaseSplashAd {
	/**
	 * 广告加载 结果 true 成功 ，false 失败
	 */
	public boolean loaded;

	/**
	 * 展示广告
	 *
	 * @param activity 展示广告的页面
	 */
	public abstract void show(Activity activity);

}
