/*
 * Callback through which a caller learns which short video was clicked.
 */
package com.ralredor.tvlive.shortvideo;

import com.ralredor.tvlive.entity.shortvideo.ShortVideo;

public interface ShortVideoClickListener {

    void onVideoClick(ShortVideo video);

}
