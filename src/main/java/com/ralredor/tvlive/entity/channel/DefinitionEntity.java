/*
 * Groups a named definition level with its rate type, a login flag and the StreamEntity list that
 * carries it.
 */
package com.ralredor.tvlive.entity.channel;

import java.util.ArrayList;

public class DefinitionEntity {

    private String name;

    /**
     * Plain int, so an unset rate type reads as 0; StreamEntity's own rate type falls back
     * differently when null.
     */
    private int rateType;

    private boolean needLogin;

    /**
     * Stays null until setList is called; no empty list is created.
     */
    private ArrayList<StreamEntity> list;

    public ArrayList<StreamEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getRateType() {
        return rateType;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setList(ArrayList<StreamEntity> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }
}
