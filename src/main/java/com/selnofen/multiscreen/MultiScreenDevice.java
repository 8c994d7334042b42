package com.selnofen.multiscreen;

/** A TV found by the multi-screen search of the older play page: its name and address. */
public class MultiScreenDevice {
    public String name;
    public String ip;

    public MultiScreenDevice(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }
}
