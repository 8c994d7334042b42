/*
 * Describes one entry of the user-centre tool list by name, a type string, an int srcId and an
 * optional img string. The type is meant to hold one of the TYPE_USER_CENTER_ constants declared
 * here, though the setter and constructors accept any String. Entries are built with one of two
 * constructors and are not Serializable.
 */
package com.ralredor.tvlive.entity;

public class ToolsBean {

    /**
     * Two constants are declared in a single statement. Each type value is a distinct lowercase
     * string, so callers can tell entries apart by String equality.
     */
    public static final String TYPE_USER_CENTER_COLLECT = "user_center_collect",TYPE_USER_CENTER_HISTORY = "user_center_history";
    public final static String TYPE_USER_CENTER_LOCAL = "user_center_local" ;
    public final static String TYPE_USER_CENTER_COIN = "user_center_coin";
    public final static String TYPE_USER_CENTER_BUILD = "user_center_build";
    public final static String TYPE_USER_CENTER_CUSTOMER_SERVICE = "user_center_customer_service";
    public final static String TYPE_USER_CENTER_SETTING = "user_center_setting";
    public final static String TYPE_USER_CENTER_SHARE = "user_center_share";
    public final static String TYPE_USER_CENTER_SCAN = "user_center_scan";
    public final static String TYPE_USER_CENTER_INSTALL_TV = "user_center_installtv";
    public final static String TYPE_USER_CENTER_ORDER = "user_center_order";

    private String name;
    private String type;
    private int srcId;
    private String img;

    /**
     * Leaves img null. Code that reads getImg must handle that case for entries built this way.
     */
    public ToolsBean(String name, String type, int srcId){
        this.name = name;
        this.type = type;
        this.srcId = srcId;
    }

    /**
     * Same as the three-argument form but also sets img. ToolsBean("a", TYPE_USER_CENTER_SCAN, 5,
     * "u") yields getImg() == "u".
     */
    public ToolsBean(String name, String type, int srcId, String img){
        this.name = name;
        this.type = type;
        this.srcId = srcId;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSrcId() {
        return srcId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
