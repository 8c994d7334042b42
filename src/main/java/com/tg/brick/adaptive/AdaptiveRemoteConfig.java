/*
 * Holds two model lists used to override size detection. Models matched in regularList are treated
 * as REGULAR, and models matched in foldPhoneList get a per-model maximum UISizeType. Each lookup
 * reads the device model from AdaptiveUIUtils.getModel() and matches case-insensitively by
 * substring, returning on the first hit, so list order decides which item wins when several match.
 * Null or empty lists, an empty model, and null or blank items all produce no match.
 */
package com.tg.brick.adaptive;

import android.text.TextUtils;

import java.util.List;

/**
 * 自适应类的远程机型配置，区分折叠机型与非折叠机型，非折叠的使用UISizeType.REGULAR
 */
public class AdaptiveRemoteConfig {

    public List<RegularItem> regularList;

    public List<FoldPhoneItem> foldPhoneList;

    public AdaptiveRemoteConfig(List<RegularItem> regularList, List<FoldPhoneItem> foldPhoneList){
        this.regularList = regularList;
        this.foldPhoneList = foldPhoneList;
    }

    /**
     * 根据远程config获取当前机型作为折叠机的最大UISizeType
     * @return 最大UISizeType，未匹配返回null
     */
    public UISizeType getFoldPhoneMaxUISizeType() {
        final String model = AdaptiveUIUtils.getModel();

        if (foldPhoneList != null && !foldPhoneList.isEmpty() && !TextUtils.isEmpty(model)) {
            for (FoldPhoneItem item : foldPhoneList) {  //相应机子走特定逻辑，下发为最大UISizeType
                if (item != null && !TextUtils.isEmpty(item.model)) {
                    // Example: a device model "ABC-F2 Pro" matches an item "f2", because the
                    // lowercased model contains the lowercased item.
                    if (model.toLowerCase().contains(item.model.toLowerCase())){
                        return item.maxUISizeType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 根据远程config判断当前机型是否为非折叠机型
     * @return 匹配时返回UISizeType.REGULAR，否则返回null
     */
    public UISizeType getUISizeType() {

        final String model = AdaptiveUIUtils.getModel();

        if (regularList != null && !regularList.isEmpty() && !TextUtils.isEmpty(model)) {
            for (RegularItem item : regularList) {  //匹配到的机型使用UISizeType.REGULAR
                if (item != null && !TextUtils.isEmpty(item.model)) {
                    if (model.toLowerCase().contains(item.model.toLowerCase())){
                        return UISizeType.REGULAR;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 是不是特殊的折叠手机
     * @return 是否匹配到折叠机型配置
     */
    public boolean isFoldPhone() {
        // Uses the same matching as getFoldPhoneMaxUISizeType but only reports whether any item
        // matched.
        String model = AdaptiveUIUtils.getModel();

        if (foldPhoneList != null && !foldPhoneList.isEmpty() && !TextUtils.isEmpty(model)) {
            for (FoldPhoneItem item : foldPhoneList) {  //匹配到折叠机型配置
                if (item != null && !TextUtils.isEmpty(item.model)) {
                    if (model.toLowerCase().contains(item.model.toLowerCase())){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 非折叠手机配置项，只需要机型
     */
    public static class RegularItem {

        public String model;

        public RegularItem(String model) {
            this.model = model;
        }
    }

    /**
     * 折叠手机配置项，可定制最大的UISizeType，不定制默认是LARGE
     */
    public static class FoldPhoneItem {

        public UISizeType maxUISizeType = UISizeType.LARGE;//默认LARGE

        public String model;

        public FoldPhoneItem(String model, UISizeType maxUISizeType) {
            this.model = model;
            // A null argument keeps the LARGE default, so an item built with only a model caps at
            // LARGE.
            if (maxUISizeType != null) {
                this.maxUISizeType = maxUISizeType;
            }
        }
    }
}
