package com.ralredor.tvlive.entity.local;

/**
 * The unfold row of a province's channel group, by the group's code.
 */
public class ProvinceChannelUnfold {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
