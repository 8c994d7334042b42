package com.lansario.modu.eventuploader.model;

import java.io.Serializable;

/**
 * One parameter of an event: a key and its value.
 */
public class ModelParams implements Serializable {

    private String key;
    private Object value;

    public ModelParams(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ModelParams{" + key + "=" + value + '}';
    }
}
