/*
 * Holds one rule as four strings (sence, subSence, type and value) and two ints (mod and oper),
 * with no logic of its own. Until set, the ints read 0 and the strings null, and the class is not
 * Serializable.
 */
package com.ralredor.tvlive.entity;

public class ConductRule {

    private String sence;
    private String subSence;
    private String type;
    private int mod;
    private String value;
    private int oper;

    public int getMod() {
        return mod;
    }

    public int getOper() {
        return oper;
    }

    public String getSence() {
        return sence;
    }

    public String getSubSence() {
        return subSence;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public void setSence(String sence) {
        this.sence = sence;
    }

    public void setSubSence(String subSence) {
        this.subSence = subSence;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
