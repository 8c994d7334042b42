package com.ralredor.tvlive.callback;

public interface ResultCallback {
	void onResult(int code, String message);
}
