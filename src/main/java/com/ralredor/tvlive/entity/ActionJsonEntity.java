package com.ralredor.tvlive.entity;

/**
 * One action of an actions document: its data as JSON text.
 */
public class ActionJsonEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
