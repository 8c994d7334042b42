package com.ralredor.tvlive.entity.local;

/**
 * The fold row of a province's channel group, by the group's code.
 */
public class ProvinceChannelFold {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
