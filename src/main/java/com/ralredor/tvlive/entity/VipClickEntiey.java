package com.ralredor.tvlive.entity;

/**
 * A click that asks for VIP; message names where it came from, code the item clicked.
 */
public class VipClickEntiey {

    public String message;
    private String code;

    public VipClickEntiey(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
