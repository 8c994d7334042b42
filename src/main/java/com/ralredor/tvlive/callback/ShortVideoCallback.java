package com.ralredor.tvlive.callback;

public interface ShortVideoCallback {
}
