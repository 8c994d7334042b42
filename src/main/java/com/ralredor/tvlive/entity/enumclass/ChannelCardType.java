/*
 * Maps layout card kinds to integer codes and display labels, with DEFAULT as the fallback for
 * anything not matched. Lookup goes either by constant name or by code, each by a linear scan of
 * values().
 */
package com.ralredor.tvlive.entity.enumclass;

/**
 * 卡片类型
 */
public enum ChannelCardType {
    /**
     * 页面头部
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM_HEADER(100,"头部"),
    /**
     * 广告卡片
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM_AD(101,"广告"),
    /**
     * 卡片阵列-换一换
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM1(1,"卡片阵列-换一换"),
    /**
     * Banner
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM2_BANNER(2,"Banner"),
    /**
     * 金刚区
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM3(3,"金刚区"),
    /**
     * 专题组合
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM4_TOPIC(4,"专题组合"),
    /**
     * 竖卡片
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM5(5,"竖卡片"),
    /**
     * 切换省份
     */
    TYPE_CHANNEL_VIDEO_LIST_ITEM_SWITCH_PROVINCE(6,"切换省份"),
    /**
     * 默认
     */
    DEFAULT(-1,"默认");

    /**
     * Package-private and not final, so code in this package can reassign it.
     */
    int type;
    String name;

    ChannelCardType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * 根据名字获取枚举
     */
    public static ChannelCardType valueToName(String name) {
        // Compares against name(), the constant's identifier, not the label field. So "DEFAULT"
        // matches, but "默认" does not. A null or misspelled name falls through to DEFAULT.
        ChannelCardType[] values = ChannelCardType.values();
        for (ChannelCardType t : values) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return DEFAULT;
    }

    /**
     * 根据类型获取枚举
     */
    public static ChannelCardType valueToType(int type) {
        // The first constant with an equal code wins. For example, 2 gives the banner card, while
        // 7 matches nothing and returns DEFAULT.
        ChannelCardType[] values = ChannelCardType.values();
        for (ChannelCardType t : values) {
            if (t.type == type) {
                return t;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns the label field, which differs from the enum's own name().
     */
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
