/*
 * Maps click-target kinds to integer codes and display labels, with DEFAULT as the fallback when
 * nothing matches. Lookup goes either by constant name or by code, each by a linear scan of
 * values().
 */
package com.ralredor.tvlive.entity.enumclass;

/**
 * 点击类型
 */
public enum JumpType {
    /**
     * 跳转到H5
     */
    JUMP_TYPE_H5(1,"跳转到H5"),
    /**
     * 跳转到小程序
     */
    JUMP_TYPE_MINI(2,"跳转到小程序"),
    /**
     * 跳转到频道
     */
    JUMP_TYPE_CHANNEL(3,"跳转到频道"),
    /**
     * 跳转到频道组
     */
    JUMP_TYPE_CHANNEL_GROUP(4,"跳转到频道组"),
    /**
     * 跳转到节目
     */
    JUMP_TYPE_PROGRAM(5,"跳转到节目"),
    /**
     * 跳转到导航栏专题页
     */
    JUMP_TYPE_TOPIC(6,"跳转到导航栏专题页"),
    /**
     * 跳转到领会员
     */
    JUMP_TYPE_DRAW_VIP(7,"跳转到领会员"),
    /**
     * 跳转到社会新闻节目
     */
    JUMP_TYPE_NEWS(8,"跳转到社会新闻节目"),
    /**
     * 跳转到应用商店
     */
    JUMP_TYPE_APP_SHOP(9,"跳转到应用商店"),
    /**
     * 跳转到微信分享
     */
    JUMP_TYPE_WECHAT_SHARE(10,"跳转到微信分享"),
    /**
     * 跳转到全部剧集
     */
    JUMP_TYPE_ALL_DRAMA(11,"跳转到全部剧集"),
    /**
     * 跳转到h5专题页
     */
    JUMP_TYPE_SPECIAL_H5(12,"跳转到h5专题页"),
    /**
     * 自定义
     */
    JUMP_TYPE_HOME_TAB(100,"自定义"),
    /**
     * 默认
     */
    DEFAULT(-1,"默认");

    /**
     * Package-private and not final, so code in this package can change it at run time.
     */
    int type;
    String name;

    JumpType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * 根据名字获取枚举
     */
    public static JumpType valueToName(String name) {
        // Matches the constant identifier returned by name(), case-sensitively, and never the
        // label. For example, "JUMP_TYPE_H5" matches but "跳转到H5" does not. A null argument also
        // returns DEFAULT.
        JumpType[] values = JumpType.values();
        for (JumpType t : values) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return DEFAULT;
    }

    /**
     * 根据类型获取枚举
     */
    public static JumpType valueToType(int type) {
        // For example, 100 gives JUMP_TYPE_HOME_TAB, -1 gives DEFAULT itself, and 13 matches
        // nothing and also gives DEFAULT.
        JumpType[] values = JumpType.values();
        for (JumpType t : values) {
            if (t.type == type) {
                return t;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns the descriptive label, which is not the same as name().
     */
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
