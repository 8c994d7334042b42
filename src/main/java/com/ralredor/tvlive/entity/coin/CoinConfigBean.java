/*
 * Holds string settings as public fields, each starting as an empty string rather than null, so
 * readers get a non-null value until something assigns null; it implements Serializable with no
 * custom logic.
 */
package com.ralredor.tvlive.entity.coin;

import java.io.Serializable;

public class CoinConfigBean implements Serializable {
    public String bottom_picture="";
    public String Attendance_rules="";
    public String set_rules = "";

    public String accelerator_card ="";

    public String img_sign_bg ="";
    public String img_sign_bg2 ="";
    /**
     * 每日签到_picture bg_size
     */
    public String bg_size2 ="";

    public String img_sign_top ="";

    /**
     * 签到_picture bg_size
     */
    public String bg_size ="";
    public String top_size ="";
    public String rule_walk="";
    public String rule_sleep="";

}
