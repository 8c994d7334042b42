/*
 * Serializable config of three public strings that default to empty. isOpenShow is true only when
 * isopen is exactly "true".
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class SwitchNewlyRewardConfig implements Serializable {

    public String isopen = "", max_show = "", pic_url = "";

    public boolean isOpenShow() {
        if (TextUtils.isEmpty(isopen)) {
            return false;
        }
        return "true".equals(isopen);
    }
}
