/*
 * Opens mini-program pages through IntentHelper.goMiniWithPath. goMini looks a key up in the
 * "mobile_to_mini" JSON text from CopyWritingManager, while goMiniFromPath takes a path directly.
 * Both split the path at its first "?" with getMiniPath, and any exception is logged and
 * swallowed.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;

import org.json.JSONObject;

public class WxMiniUtil {


	public static final String song = "song";

	public static final String pay = "pay";

	public static final String coupon = "coupon";
	public static final String photo = "photo";

	public static final String family = "family";

	/**
	 * Returns {path, query}, so "pages/a?x=1" gives {"pages/a", "x=1"}. Input without "?", or
	 * starting with "?", is kept whole with an empty query. Null input throws.
	 */
	public static String[] getMiniPath(String mini_path_input) {
		String[] mPath = new String[2];
		if (mini_path_input.contains("?") && !mini_path_input.startsWith("?")) {
			int pos = mini_path_input.indexOf("?");
			mPath[0] = mini_path_input.substring(0, pos);
			mPath[1] = mini_path_input.substring(pos + 1);
		} else {
			mPath[0] = mini_path_input;
			mPath[1] = "";
		}
		return mPath;
	}

	public static void goMini(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		String mobileToMini = CopyWritingManager.getInstance().getActionString("mobile_to_mini", false);

		if (TextUtils.isEmpty(mobileToMini)) {
			return;
		}

		try {

			JSONObject jsonObject = new JSONObject(mobileToMini);
			// getString throws when the key is absent, which lands in the catch below, so nothing
			// opens.
			String mini_path_input = jsonObject.getString(key);
			String[] mPath = getMiniPath(mini_path_input);
			IntentHelper.goMiniWithPath(mPath[0], mPath[1]);

		} catch (Exception e) {
			LogUtil.i(e);
		}
	}

	public static boolean goMiniFromPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		try {
			String[] mPath = getMiniPath(path);
			IntentHelper.goMiniWithPath(mPath[0], mPath[1]);
			// True only means the call returned without an exception.
			return true;
		} catch (Exception e) {
			LogUtil.i(e);
			return false;
		}
	}
}
