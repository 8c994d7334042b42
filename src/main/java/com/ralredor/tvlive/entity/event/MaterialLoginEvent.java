/*
 * Carries a material given at construction plus an int type that stays -1 unless setType is
 * called, so -1 means no type was set.
 */
package com.ralredor.tvlive.entity.event;

import com.ralredor.tvlive.operate.entity.Material;

public class MaterialLoginEvent {

    private int type = -1;

    private Material material;

    public MaterialLoginEvent(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
