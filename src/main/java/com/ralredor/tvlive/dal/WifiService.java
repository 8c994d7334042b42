package com.ralredor.tvlive.dal;

import android.content.Context;

public class WifiService {
	private PrefsHelper prefs;

	public WifiService(Context context) {
		prefs = new PrefsHelper(context, "wifi");
	}

	/**
	 * Read from the "wifi" preferences file. Returns 0 when the key was never set.
	 */
	public int getState() {
		return prefs.getInt("state", 0);
	}

	public void setState(int state) {
		prefs.putInt("state", state);
	}
}
