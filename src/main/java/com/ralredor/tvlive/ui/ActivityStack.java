package com.ralredor.tvlive.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * <li> 文件描述：Activity管理类</li>
 */
public class ActivityStack {

	/**
	 * Public, static and shared by the whole process; addActivity only appends, so the same
	 * activity can be added twice.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

}
