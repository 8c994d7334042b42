package com.ralredor.tvlive.entity;

/**
 * The answer of the IP location lookup: the coordinates of the address.
 */
public class IpApiBean {

    private double lat;
    private double lon;

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lon;
    }
}
