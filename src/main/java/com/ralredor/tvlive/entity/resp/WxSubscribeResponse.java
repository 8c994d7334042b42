package com.ralredor.tvlive.entity.resp;

/**
 * The answer of a one-time WeChat subscription confirm: WeChat's own error code and message.
 */
public class WxSubscribeResponse extends BaseRes {

    private WxSubscribeData data;

    public WxSubscribeData getData() {
        return data;
    }

    public static class WxSubscribeData {
        private int errCode;
        private String errMsg;

        public int getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
