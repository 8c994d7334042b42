/*
 * Runs on the main thread to show a downloaded GIF, using the view and corner radius held by its
 * callback.
 */
package com.ralredor.tvlive.utils;

class ShowGifRunnable implements Runnable{

    final ViewGifLoadCallback callback;
    final String url;
    ShowGifRunnable(final ViewGifLoadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        ImageViewLoader.showGifWithRadius(url, callback.view, callback.radius);
    }
}
