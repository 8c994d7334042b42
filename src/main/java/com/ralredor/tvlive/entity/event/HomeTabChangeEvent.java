package com.ralredor.tvlive.entity.event;

/**
 * The code of the home tab to select.
 */
public class HomeTabChangeEvent {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
