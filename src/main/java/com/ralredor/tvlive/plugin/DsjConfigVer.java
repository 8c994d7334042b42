package com.ralredor.tvlive.plugin;

import com.ralredor.tvlive.preference.PreferenceStore;

public class DsjConfigVer {
    private String KEY_VER_CODE_PATCH = "KEY_VER_CODE_PATCH";

    /**
     * 构造函数
     */
    public DsjConfigVer() {
        this.initVerCode();
    }

    public int fetchVerCode() {
        return PreferenceStore.getInstance().getInt(KEY_VER_CODE_PATCH,0);
    }

    public void initVerCode() {
        PreferenceStore.getInstance().putInt(KEY_VER_CODE_PATCH,1501);
    }

}
