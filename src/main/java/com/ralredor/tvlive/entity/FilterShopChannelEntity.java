/*
 * Holds a response with an int errcode, a msg string and a DataBean whose only field is a list of
 * channel strings.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class FilterShopChannelEntity{

    private DataBean data;
    /**
     * errcode reads 0 when never set, so an unset code cannot be told apart from a returned 0.
     */
    private int errcode;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public static class DataBean {
        private List<String> filterChannel;

        public List<String> getFilterChannel() {
            return filterChannel;
        }

        public void setFilterChannel(List<String> filterChannel) {
            this.filterChannel = filterChannel;
        }
    }
}
