/*
 * Models a geocoding reply: a numeric status and a result holding an address breakdown and a
 * lat/lng location. Callers go from getResult() to getAddressComponent() or getLocation(). Any
 * level can be null when the JSON lacks it, so each step needs a null check.
 */
package com.ralredor.tvlive.entity.resp;

import java.io.Serializable;

public class BdGeoResponse implements Serializable {
    private BdGeoResponse.Result result;
    private int status;

    public BdGeoResponse() {
    }

    public BdGeoResponse.Result getResult() {
        return this.result;
    }

    public int getStatus() {
        return this.status;
    }

    public void setResult(BdGeoResponse.Result result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class Location implements Serializable {
        /**
         * Floats keep about seven significant digits, so a longitude such as 116.404269 keeps
         * roughly five decimals.
         */
        private float lat;
        private float lng;

        public Location() {
        }

        public float getLat() {
            return this.lat;
        }

        public float getLng() {
            return this.lng;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }
    }

    /**
     * All fields are public, but only adcode, city and province have getters; country, district,
     * street and town are read directly from the fields.
     */
    public static class AddressComponent implements Serializable {
        public String adcode;
        public String city;
        public String country;
        public String district;
        public String province;
        public String street;
        public String town;

        public AddressComponent() {
        }

        public String getAdCode() {
            return this.adcode;
        }

        public String getCity() {
            return this.city;
        }

        public String getProvince() {
            return this.province;
        }
    }

    public static class Result implements Serializable {

        /**
         * addressComponent has no setter; it is filled by deserialization or by assigning the
         * public field.
         */
        public AddressComponent addressComponent;
        public BdGeoResponse.Location location;

        public Result() {
        }

        public AddressComponent getAddressComponent() {
            return this.addressComponent;
        }

        public BdGeoResponse.Location getLocation() {
            return this.location;
        }

        public void setLocation(BdGeoResponse.Location location) {
            this.location = location;
        }
    }
}
