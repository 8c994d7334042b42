/*
 * Mutable holder of eleven strings about a client device, such as name, MAC, model, IMEI, IP, CPU,
 * memory and router, with a getter and a setter for each and no other logic. Every field starts as
 * an empty string, so a getter returns "" rather than null unless its setter was given null.
 */
package com.hpplay.bean;

public class ClientInfo {
    /**
     * The fields are package-private and capitalized, so other classes in com.hpplay.bean can read
     * or write them directly without going through the setters.
     */
    String Name = "";
    String Mac = "";
    String Model = "";
    String Ver = "";
    String Imei = "";
    String Idfa = "";
    String Ip = "";
    String Cpu = "";
    String Mem = "";
    String Flash = "";
    String Router = "";

    public String getCpu() {
        return Cpu;
    }

    public String getFlash() {
        return Flash;
    }

    public String getIdfa() {
        return Idfa;
    }

    public String getImei() {
        return Imei;
    }

    public String getIp() {
        return Ip;
    }

    public String getMac() {
        return Mac;
    }

    public String getMem() {
        return Mem;
    }

    public String getModel() {
        return Model;
    }

    public String getName() {
        return Name;
    }

    public String getRouter() {
        return Router;
    }

    public String getVer() {
        return Ver;
    }

    public void setCpu(String cpu) {
        Cpu = cpu;
    }

    public void setFlash(String flash) {
        Flash = flash;
    }

    public void setIdfa(String idfa) {
        Idfa = idfa;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRouter(String router) {
        Router = router;
    }

    public void setVer(String ver) {
        Ver = ver;
    }
}
