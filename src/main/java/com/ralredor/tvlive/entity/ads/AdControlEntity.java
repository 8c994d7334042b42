/*
 * Maps an ad-control response into three nested classes. The outer class holds an error code, a
 * message and a data object. The data object holds a time value, a device flag and an item with
 * two long values, one for the splash-screen slot and one for the exit-dialog slot. The nesting
 * lets one deserialization fill the whole tree.
 */
package com.ralredor.tvlive.entity.ads;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdControlEntity implements Serializable, Cloneable {

    
    private int errCode;
    
    /**
     * The message has no getter or setter in this class, so it can only be filled by field-based
     * parsing.
     */
    private String msg;
    
    
    
    private AdControlEntityData data;
    
    public AdControlEntityData getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }


    public void setData(AdControlEntityData data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Inner payload of the response; its fields default to null, 0 and false when the keys are
     * missing.
     */
    public static class AdControlEntityData implements Serializable, Cloneable {
        /**
         * The explicit name matches the field name, so the JSON key is "adControlItems".
         */
        @SerializedName(value = "adControlItems")
        private AdControlItem adControlItems;
        
        private long stime;
        
        private boolean isXDevice;

        public AdControlItem getAdControlItems() {
            return adControlItems;
        }


        public long getStime() {
            return stime;
        }

        public void setAdControlItems(AdControlItem adControlItems) {
            this.adControlItems = adControlItems;
        }

        public boolean isXDevice() {
            return isXDevice;
        }

        public void setStime(long stime) {
            this.stime = stime;
        }

        public void setXDevice(boolean isXDevice) {
            this.isXDevice = isXDevice;
        }

        /**
         * The two field comments name the slots: splash-screen ad and exit-dialog ad. Both are
         * longs that default to 0 when absent.
         */
        public static class AdControlItem implements Serializable, Cloneable {

            /**
             * 开屏广告
             */
            private long open_screen;

            /**
             * 退出弹窗广告
             */
            private long exit_msgbox;

            public long getExit_msgbox() {
                return exit_msgbox;
            }

            public long getOpen_screen() {
                return open_screen;
            }

            public void setExit_msgbox(long exit_msgbox) {
                this.exit_msgbox = exit_msgbox;
            }

            public void setOpen_screen(long open_screen) {
                this.open_screen = open_screen;
            }
        }
    }
}
