/*
 * Event that carries an int what code and a CastMessage detail, both set in the constructor and
 * replaceable by setters; nothing here limits which what values are allowed.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.media.cast.CastMessage;

public class CastUpdateEvent {
    private CastMessage CastMessageDetail;

    private int what;

    public CastUpdateEvent(int what, CastMessage messge) {
        this.what = what;
        this.CastMessageDetail = messge;
    }

    public CastMessage getCastMessageDetail() {
        return CastMessageDetail;
    }

    public void setCastMessageDetail(CastMessage castMessageDetail) {
        CastMessageDetail = castMessageDetail;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
