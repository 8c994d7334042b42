/*
 * Configuration bean for an exit popup and a bottom banner: a switch, popup texts, an icon, a
 * banner URL and a size string. getSize turns the size string into a two-int pair and caches it
 * after the first call, so later reads reuse that pair.
 */
package com.ralredor.tvlive.entity.cash;

import java.io.Serializable;

public class VipShopEntity implements Serializable {
    //退出弹窗开关
    private boolean exit_switch = false;
    //底部banner图规格
    private String size_pay_bottom;
    //底部banner图Url
    private String url_pay_bottom;
    //退出弹窗规则
    private String rule;
    //退出弹窗标题
    private String exit_title;
    //退出弹窗消息框
    private String exit_content;
    //退出弹窗确定
    private String exit_sure;
    //退出弹窗取消
    private String exit_cancle;
    //退出弹窗头部图标
    private String exit_icon;
    /**
     * Filled lazily by getSize and never reset, so changing size_pay_bottom after the first
     * getSize call does not change the returned pair.
     */
    private int[] size = null;

    public VipShopEntity() {
    }

    public String getExit_cancle() {
        return this.exit_cancle;
    }

    public String getExit_content() {
        return this.exit_content;
    }

    public String getExit_icon() {
        return this.exit_icon;
    }

    public String getExit_sure() {
        return this.exit_sure;
    }

    public String getExit_title() {
        return this.exit_title;
    }

    public String getRule() {
        return this.rule;
    }

    public int[] getSize() {
        // Splits on '#': "750#200" gives {750, 200} and "1#2#3" gives {1, 2}. A null string, a
        // missing second part or a non-number throws, and the fallback {16, 9} is cached instead.
        // The same array object is returned on every call, so writing into it changes what later
        // callers see.
        if (this.size == null) {
            try {
                String[] sizes = getSize_pay_bottom().split("#");
                this.size = new int[]{Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1])};
            } catch (Exception e) {
                this.size = new int[]{16, 9};
            }
        }
        return this.size;
    }

    public String getSize_pay_bottom() {
        return this.size_pay_bottom;
    }

    public String getUrl_pay_bottom() {
        return this.url_pay_bottom;
    }

    public boolean isExit_switch() {
        return this.exit_switch;
    }

    public void setExit_cancle(String exit_cancle) {
        this.exit_cancle = exit_cancle;
    }

    public void setExit_content(String exit_content) {
        this.exit_content = exit_content;
    }

    public void setExit_icon(String exit_icon) {
        this.exit_icon = exit_icon;
    }

    public void setExit_sure(String exit_sure) {
        this.exit_sure = exit_sure;
    }

    public void setExit_switch(boolean exit_switch) {
        this.exit_switch = exit_switch;
    }

    public void setExit_title(String exit_title) {
        this.exit_title = exit_title;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setSize_pay_bottom(String size_pay_bottom) {
        this.size_pay_bottom = size_pay_bottom;
    }

    public void setUrl_pay_bottom(String url_pay_bottom) {
        this.url_pay_bottom = url_pay_bottom;
    }
}
