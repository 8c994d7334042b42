/*
 * Bundles a clicked short video with its ShortVideoTypeEntity and a flag for whether it came from
 * local data; all three are set after construction and stay null or false until set.
 */
package com.ralredor.tvlive.entity.shortvideo;

import com.ralredor.tvlive.entity.ShortVideoTypeEntity;

public class ShortVideoClickEvent {

    private ShortVideoTypeEntity type;

    private ShortVideo video;

    private boolean isFromLocal;

    public ShortVideoTypeEntity getType() {
        return type;
    }

    public ShortVideo getVideo() {
        return video;
    }

    public boolean isFromLocal() {
        return isFromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        isFromLocal = fromLocal;
    }

    public void setType(ShortVideoTypeEntity type) {
        this.type = type;
    }

    public void setVideo(ShortVideo video) {
        this.video = video;
    }
}
