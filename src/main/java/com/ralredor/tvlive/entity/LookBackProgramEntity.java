/*
 * Holds a response made of an int errcode, a msg string and a list of DataBean entries, each with
 * a title, long start and end times and an int isOffline value.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class LookBackProgramEntity{

    private int errcode;
    private String msg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private long endTime;
        /**
         * isOffline is an int rather than a boolean, so any int, not just 0 and 1, can be stored;
         * it reads 0 when unset.
         */
        private int isOffline;
        private long startTime;
        private String title;

        public long getEndTime() {
            return endTime;
        }

        public int getIsOffline() {
            return isOffline;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setIsOffline(int isOffline) {
            this.isOffline = isOffline;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
