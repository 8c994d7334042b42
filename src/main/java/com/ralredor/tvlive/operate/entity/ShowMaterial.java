/*
 * Groups materials with the channels and pages they apply to, a task code, and a show count.
 * Operate reads materialType and taskextCode to decide whether task status must match. getFloats()
 * expands each legal material into showCount separate clones.
 */
package com.ralredor.tvlive.operate.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowMaterial implements Serializable {

    /**
     * 1 任务，其他为通用
     */
    private int materialType = 1;
    private String taskextCode = "";
    private int materialId = 0;
    private List<String> channels;
    private List<Material> materials = new ArrayList<>();
    private List<String> pages;
    private boolean isShowCountdown = false;
    private int showCount = 0;

    public List<String> getChannels() {
        return channels;
    }

    public List<Material> getFloats() {
        // Returns the field itself when it is null or empty, so callers can receive null.
        if (materials == null || materials.isEmpty()) {
            return materials;
        }
        List<Material> floatMaterials = new ArrayList<>();
        for (Material material : materials) {
            if (!material.checkLegal()) {
                continue;
            }

            // A showCount of 0 or below still yields one copy. For example, showCount 3 with legal
            // materials a and b gives a, a, a, b, b, b.
            int showTimesN = Math.max(showCount, 1);
            for (int n = 0; n < showTimesN; n++) {
                // Each entry is its own clone with its own Extra, so changing one copy's Extra
                // does not affect the others.
                floatMaterials.add((Material) material.clone());
            }
        }
        return floatMaterials;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public List<String> getPages() {
        return pages;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getTaskextCode() {
        return taskextCode;
    }

    public boolean isShowCountdown() {
        return isShowCountdown;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setShowCountdown(boolean showCountdown) {
        isShowCountdown = showCountdown;
    }

    public void setTaskextCode(String taskextCode) {
        this.taskextCode = taskextCode;
    }
}
