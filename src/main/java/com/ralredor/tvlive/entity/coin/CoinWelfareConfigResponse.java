/*
 * Maps a JSON response with errcode, msg, timestamp and a list of actions, each pairing a version
 * string with a Data object of four strings. Parsing runs through Gson, which sets the fields
 * directly, so the getters and setters only expose them.
 */
package com.ralredor.tvlive.entity.coin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoinWelfareConfigResponse implements Serializable {

    /**
     * Read from the JSON key errcode; without this annotation Gson would look for errCode and
     * leave the value at 0.
     */
    @SerializedName("errcode")
    private int errCode;
    private String msg;
    private String timestamp;
    private List<Action> actions;
    public List<Action> getActions() { return actions; }
    public int getErrCode() { return errCode; }
    public String getMsg() { return msg; }
    public String getTimestamp() { return timestamp; }
    public void setActions(List<Action> actions) { this.actions = actions; }
    public void setErrCode(int errcode) { this.errCode = errcode; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public static class Action implements Serializable {

        private Data data;
        private String version;

        public Data getData() { return data; }
        public String getVersion() { return version; }
        public void setData(Data data) { this.data = data; }
        public void setVersion(String version) {this.version = version;}
    }

    public static class Data implements Serializable {

        private String dashang;
        private String miangouwutai;
        private String money;
        private String mianguanggao;

        public String getDashang() { return dashang; }
        /**
         * Gson uses the field name, so the JSON key is mianguanggao even though the accessors are
         * spelled getMianGuangGao and setMianGuangGao.
         */
        public String getMianGuangGao() { return mianguanggao; }
        public String getMiangouwutai() { return miangouwutai; }
        public String getMoney() { return money; }
        public void setDashang(String dashang) { this.dashang = dashang; }
        public void setMianGuangGao(String mianguanggao) { this.mianguanggao = mianguanggao; }
        public void setMiangouwutai(String miangouwutai) { this.miangouwutai = miangouwutai; }
        public void setMoney(String money) { this.money = money; }
    }
}
