/*
 * Holds one mark's sync time and its ordered groups of materials, and picks out which materials
 * may be shown now. All three selection methods run the same chain for each material: the new-user
 * tag check in accordNews(), the inclusive time window against OperateManager.getCurrentTime(),
 * and usually Material.checkLegal(). For task-mode groups (materialType 1) they also require the
 * material's user and task status to equal the StateTaskUser that OperateManager holds for the
 * group's task code. getIconMaterial() stops at the first match, getMateriList() collects every
 * match, and getValidShowMaterials() rebuilds the groups that keep at least one match.
 */
package com.ralredor.tvlive.operate.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.operate.display.OperateManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Operate implements Serializable {

    private long syncTime;
    private List<ShowMaterial> showMaterials;

    /**
     * Returns false only when the tags include "mobileNewUser" and OperateManager says the user is
     * not new. A null or empty list, a list without that tag, or any exception inside the check
     * all return true.
     */
    private boolean accordNews(List<String> tagCode) {
        if (tagCode != null && !tagCode.isEmpty()) {
            try {
                boolean hasMobileNewUser = false;
                // 遍历tagCode，找到mobileNewUser
                for (String tag : tagCode) {
                    if (TextUtils.equals(tag, "mobileNewUser")) {
                        hasMobileNewUser = true;
                        break;
                    }
                }

                // 如果存在mobileNewUser，判断是否是个新用户
                if (hasMobileNewUser) {
                    OperateManager operateManager = OperateManager.getInstance();
                    return operateManager.isMobileNewUser();
                }
            } catch (Exception e) {
                return true;
            }
        }
        // 默认返回true
        return true;
    }

    /**
     * 获取显示的运营位
     */
    public Material getIconMaterial() {
        // The groups are scanned in list order, and the first group that yields a match wins. The
        // result is null when nothing matches.
        if (showMaterials == null || showMaterials.isEmpty()) {
            return null;
        }
        Material comMaterial = null;

        long currentTime = OperateManager.getInstance().getCurrentTime();
        for (ShowMaterial showMaterial : showMaterials) {
            if (showMaterial == null || showMaterial.getMaterials() == null || showMaterial.getMaterials().isEmpty()) {
                continue;
            }
            //任务模式
            if (showMaterial.getMaterialType() == 1) {
                // A task-mode group whose task code has no state in OperateManager is skipped
                // entirely.
                StateTaskUser stateTaskUser = OperateManager.getInstance().getTaskUserState(showMaterial.getTaskextCode());
                if (stateTaskUser == null) {
                    continue;
                }
                for (Material material : showMaterial.getMaterials()) {
                    if (!accordNews(material.getTagCode())) {
                        continue;
                    }
                    // The window includes both ends. For example, start 1000 and end 2000 keep the
                    // material at time 2000 and drop it at 2001.
                    if (material.getStartTime() > currentTime || material.getEndTime() < currentTime) {
                        continue;
                    }
                    if (!material.checkLegal()) {
                        continue;
                    }
                    // 任务用户状态
                    int userStatus = stateTaskUser.getUserState();
                    int taskStatus = stateTaskUser.getTaskState();
                    // Both statuses must be equal. For example, a task state with user 0 and task
                    // 1 selects only the material whose userStatus is 0 and taskextStatus is 1.
                    if (material.getUserStatus() == userStatus && material.getTaskextStatus() == taskStatus) {
                        comMaterial = material;
                        break;
                    }
                }
            } else {
                for (Material material : showMaterial.getMaterials()) {
                    if (!accordNews(material.getTagCode())) {
                        continue;
                    }
                    if (material.getStartTime() > currentTime || material.getEndTime() < currentTime) {
                        continue;
                    }
                    if (!material.checkLegal()) {
                        continue;
                    }
                    comMaterial = material;
                    break;
                }
            }
            // Stops at the first group that produced a material, so later groups are not checked.
            if (comMaterial != null) {
                return comMaterial;
            }
        }
        return comMaterial;
    }

    /**
     * 获取所有运营的显示列表
     */
    public List<Material> getMateriList() {
        // Returns an empty list, never null, and adds the same Material objects held in the groups
        // rather than copies.
        List<Material> materialList = new ArrayList<>();
        if (showMaterials == null || showMaterials.isEmpty()) {
            return materialList;
        }
        long currentTime = OperateManager.getInstance().getCurrentTime();
        for (ShowMaterial showMaterial : showMaterials) {
            if (showMaterial == null || showMaterial.getMaterials() == null || showMaterial.getMaterials().isEmpty()) {
                continue;
            }
            //任务模式
            if (showMaterial.getMaterialType() == 1) {
                StateTaskUser stateTaskUser = OperateManager.getInstance().getTaskUserState(showMaterial.getTaskextCode());
                if (stateTaskUser == null) {
                    continue;
                }
                for (Material material : showMaterial.getMaterials()) {
                    if (!accordNews(material.getTagCode())) {
                        continue;
                    }
                    if (material.getStartTime() > currentTime || material.getEndTime() < currentTime) {
                        continue;
                    }
                    if (!material.checkLegal()) {
                        continue;
                    }
                    // 任务用户状态
                    int userStatus = stateTaskUser.getUserState();
                    int taskStatus = stateTaskUser.getTaskState();
                    if (material.getUserStatus() == userStatus && material.getTaskextStatus() == taskStatus) {
                        materialList.add(material);
                    }
                }
            } else {
                for (Material material : showMaterial.getMaterials()) {
                    if (!accordNews(material.getTagCode())) {
                        continue;
                    }
                    if (material.getStartTime() > currentTime || material.getEndTime() < currentTime) {
                        continue;
                    }
                    if (!material.checkLegal()) {
                        continue;
                    }
                    materialList.add(material);
                }
            }
        }
        return materialList;
    }

    public List<ShowMaterial> getShowMaterials() {
        return showMaterials;
    }

    public long getSyncTime() {
        return syncTime;
    }

    /**
     * 获取所有运营的显示列表
     * 只返回符合条件的物料（生效时间段内，跟用户状态也有关），不校验跳转合法性
     */
    public List<ShowMaterial> getValidShowMaterials() {
        List<ShowMaterial> materialList = new ArrayList<>();
        if (showMaterials == null || showMaterials.isEmpty()) {
            return materialList;
        }
        long currentTime = OperateManager.getInstance().getCurrentTime();
        for (ShowMaterial showMaterial : showMaterials) {
            // Unlike the other two selection methods, this one also drops groups that have no
            // channels.
            if (showMaterial == null || showMaterial.getMaterials() == null || showMaterial.getMaterials().isEmpty()
                    || showMaterial.getChannels() == null || showMaterial.getChannels().isEmpty()) {
                continue;
            }
            List<Material> tempMaterials = new ArrayList<>();
            //任务模式
            if (showMaterial.getMaterialType() == 1) {
                StateTaskUser stateTaskUser = OperateManager.getInstance().getTaskUserState(showMaterial.getTaskextCode());
                if (stateTaskUser == null) {
                    continue;
                }
                for (Material material : showMaterial.getMaterials()) {
                    if (!accordNews(material.getTagCode())) {
                        continue;
                    }
                    if (material.getStartTime() > currentTime || material.getEndTime() < currentTime) {
                        continue;
                    }
                    // 任务用户状态
                    int userStatus = stateTaskUser.getUserState();
                    int taskStatus = stateTaskUser.getTaskState();
                    if (material.getUserStatus() == userStatus && material.getTaskextStatus() == taskStatus) {
                        tempMaterials.add(material);
                    }
                }
            } else {
                for (Material material : showMaterial.getMaterials()) {
                    if (!accordNews(material.getTagCode())) {
                        continue;
                    }
                    if (material.getStartTime() > currentTime || material.getEndTime() < currentTime) {
                        continue;
                    }
                    tempMaterials.add(material);
                }
            }
            if (!tempMaterials.isEmpty()) {
                // The rebuilt group copies only the channels and the filtered materials. Every
                // other field takes the ShowMaterial default, so materialType is 1, taskextCode is
                // empty and showCount is 0.
                ShowMaterial newShowMaterial = new ShowMaterial();
                newShowMaterial.setChannels(showMaterial.getChannels());
                newShowMaterial.setMaterials(tempMaterials);
                materialList.add(newShowMaterial);
            }
        }
        return materialList;
    }

    public boolean isValid() {
        // Checks only that at least one group is present, not that any material in it passes the
        // filters.
        return showMaterials != null && !showMaterials.isEmpty();
    }

    public void setShowMaterials(List<ShowMaterial> showMaterials) {
        this.showMaterials = showMaterials;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

}
