package com.ralredor.tvlive.entity;

/**
 * The share content configured for a place: type (1 text, 2 text with link, else image), picture, QR code, title, text, the user's invite code and the links.
 */
public class ShareEntity {

    private int type;
    private String pic;
    private String qrcode;
    private String title;
    private String text;
    private String inviteCode;
    private String url;
    private String shareUrl;

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
