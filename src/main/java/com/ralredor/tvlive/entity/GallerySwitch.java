/*
 * Holds two per-platform on/off flags, both true by default, so they stay enabled unless a setter
 * or a deserializer that runs field initializers sets them to false.
 */
package com.ralredor.tvlive.entity;

public class GallerySwitch {

    private boolean ios_gallery_switch = true;//iOS 端是否开启

    private boolean android_gallery_switch = true;//Android 端是否开启

    public boolean isAndroid_gallery_switch() {
        return android_gallery_switch;
    }

    public boolean isIos_gallery_switch() {
        return ios_gallery_switch;
    }

    public void setAndroid_gallery_switch(boolean android_gallery_switch) {
        this.android_gallery_switch = android_gallery_switch;
    }

    public void setIos_gallery_switch(boolean ios_gallery_switch) {
        this.ios_gallery_switch = ios_gallery_switch;
    }
}
