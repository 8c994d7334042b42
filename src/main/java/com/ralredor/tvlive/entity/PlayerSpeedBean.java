/*
 * Serializable playback-speed option that pairs a display label with a float speed and a checked
 * flag. The constructor sets only the label and speed, so isChecked starts false until setChecked
 * is called.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class PlayerSpeedBean implements Serializable {

    private String speedText;
    private float speed;
    private boolean isChecked;

    public PlayerSpeedBean(String speedText, float speed) {
        this.speedText = speedText;
        this.speed = speed;
    }

    public float getSpeed() {
        return this.speed;
    }

    public String getSpeedText() {
        return this.speedText;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSpeedText(String speedText) {
        this.speedText = speedText;
    }
}
