package com.ralredor.tvlive.callback;

public interface BannerEventListener {
}
