/*
 * Holds the reply for an operate card as a small tree of beans. The outer object carries one
 * SignOperateCardData, which points to a JumpBean (a code plus a ParamsBean holding a URL) and to
 * a PicBean with two image strings. Every nested type implements Serializable, so the data tree
 * can go through Java serialization.
 */
package com.ralredor.tvlive.entity.resp;

import java.io.Serializable;

public class SignOperateCardResponse extends BaseRes {
    /**
     * Null until set, so callers need a null check before walking into jump or pic. Those two may
     * be null on their own as well.
     */
    private SignOperateCardData data;

    public SignOperateCardData getData() {
        return data;
    }

    public void setData(SignOperateCardData data) {
        this.data = data;
    }

    /**
     * Holds only a URL and is reached through JumpBean.getParams(), which may itself return null.
     */
    public static class ParamsBean implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    public static class JumpBean implements Serializable {

        private String code;
        private ParamsBean params;

        public String getCode() {
            return code;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }
    }

    /**
     * Holds two independent strings, and nothing here picks one over the other.
     */
    public static class PicBean implements Serializable {

        private String noPic;
        private String pic;

        public String getNoPic() {
            return noPic;
        }

        public String getPic() {
            return pic;
        }

        public void setNoPic(String noPic) {
            this.noPic = noPic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    public static class SignOperateCardData implements Serializable {
        private String info;
        private JumpBean jump;
        private PicBean pic;
        /**
         * This is a primitive, so it reads 0 when it was never set, which can't be told apart from
         * an explicit 0.
         */
        private int status;

        public String getInfo() {
            return info;
        }

        public JumpBean getJump() {
            return jump;
        }

        public PicBean getPic() {
            return pic;
        }

        public int getStatus() {
            return status;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setJump(JumpBean jump) {
            this.jump = jump;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
