package com.lansario.scloud;

interface SceConstant {
    String SCE = "sce";
    String DIR = "datas";
    /**
     * SO_PREFIX + SCE + SO_SUFFIX gives "libsce.so". Interface members are implicitly public
     * static final.
     */
    String SO_PREFIX = "lib";
    String SO_SUFFIX = ".so";
    String TMP_SUFFIX = ".tmp";
    String SP_NAME = "sce_config";
    String SP_KEY_SO_VERSION = "so_version_new";
    String SCE_PARAMS_SO_DIR = "data_dir";
    String APP_ID = "app_id";
    String UUID = "uuid";
    String APP_CHANNEL = "app_channel";
    String USER_ID = "uid";
    String SCE_PARAMS_NETWORK_TYPE = "network_type";
}
