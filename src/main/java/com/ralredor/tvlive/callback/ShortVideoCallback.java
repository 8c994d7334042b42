package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.shortvideo.ShortVideo;

import java.util.List;

/**
 * What a short-video play page reports back to the list it was opened from (see
 * ShortVideoChannel): more videos loaded, the video it ended on, and a video it removed.
 */
public interface ShortVideoCallback {
    void onVideoListLoaded(List<ShortVideo> videos);

    void onVideoDispatched(ShortVideo video);

    void onVideoSelected(ShortVideo video);
}
