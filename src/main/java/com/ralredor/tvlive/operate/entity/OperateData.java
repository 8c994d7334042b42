/*
 * Wraps a server response whose data maps a mark string to an Operate. Any nonzero errCode makes
 * every getter behave as if no data had arrived. getMaterials() either collects one icon material
 * from each key containing "homeIcon", or returns the full filtered list for a single mark.
 * getSyncTime() picks the time of the next refresh from the sync times of the Operate entries.
 */
package com.ralredor.tvlive.operate.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.operate.display.OperateManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接口返回实体
 */
public class OperateData implements Serializable {
    public String msg;
    public int errCode;
    private Map<String, Operate> data;

    /**
     * 获取运营位的物料列表
     * homeIcon 时返回所有 homeIcon* 运营位的图标物料
     */
    public List<Material> getMaterials(String mark) {
        List<Material> materialList = new ArrayList<>();
        // The list starts empty and is returned empty whenever the data is missing, errCode is not
        // 0, the mark is empty, or the mark is unknown.
        if (data == null || errCode != 0 || TextUtils.isEmpty(mark)) {
            return materialList;
        }
        if (!(TextUtils.equals(mark, "homeIcon") || data.containsKey(mark))) {
            return materialList;
        }
        //如果是需要获取通用的
        if (TextUtils.equals("homeIcon", mark)) {
            Set<String> keys = data.keySet();
            List<String> markList = new ArrayList<>();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Uses contains, not startsWith, so any key with "homeIcon" anywhere in it is
                    // collected.
                    if (!key.contains(mark)) {
                        continue;
                    }
                    markList.add(key);
                }
            }
            if (!markList.isEmpty()) {
                //将所有homeIcon* 排序：短的在前，长度相同按字典序
                Collections.sort(markList, (o1, o2) -> {
                    if (o1.length() != o2.length()) {
                        return o1.length() > o2.length() ? 1 : -1;
                    } else {
                        return o1.compareTo(o2);
                    }
                });
                for (String key : markList) {
                    Operate operator = data.get(key);
                    // Keys whose Operate yields no current icon material contribute nothing, so
                    // the result may be shorter than the key list.
                    if (operator == null || operator.getIconMaterial() == null) {
                        continue;
                    }
                    materialList.add(operator.getIconMaterial());
                }
            }
        } else {
            Operate operator = data.get(mark);
            if (operator == null) {
                return materialList;
            }
            List<Material> materials = operator.getMateriList();
            // The event key is written onto the Material objects stored inside the groups. It
            // therefore stays on them and shows up in the list returned below.
            String event = OperateManager.getInstance().getEventKey(mark);
            if(!materials.isEmpty()){
                for (Material material : materials) {
                    material.setEventKeyStr(event);
                }
            }
            return operator.getMateriList();
        }
        return materialList;
    }

    public Map<String, Operate> getData() {
        return data;
    }

    public Operate getOperateData(String mark) {
        if (data == null || errCode != 0 || TextUtils.isEmpty(mark)) {
            return null;
        }
        // The mark "homeIcon" passes this guard even when no such key exists. In that case
        // data.get() returns null.
        if (!(TextUtils.equals(mark, "homeIcon") || data.containsKey(mark))) {
            return null;
        }
        return data.get(mark);
    }

    /**
     * 返回晚于 defSyncTime 的最早刷新时间
     * 最多为默认时间基础上增加1个星期
     */
    public long getSyncTime(long defSyncTime) {
        if (data == null || errCode != 0) {
            return 0;
        }
        if (data.isEmpty()) {
            return 0;
        }
        // The upper bound is one week in milliseconds, 604,800,000. For example, with defSyncTime
        // T and entry times T-5 and T+100, the result is T+100. If no entry is later than T, the
        // result is T+604,800,000.
        long syncTime = defSyncTime + 7 * 24 * 60 * 60 * 1000L;
        for (String key : data.keySet()) {
            Operate operate = data.get(key);
            if (operate == null) {
                continue;
            }
            long time = operate.getSyncTime();
            if (time > defSyncTime) {
                if (time < syncTime) {
                    syncTime = time;
                }
            }
        }
        return syncTime;
    }

    public void setData(Map<String, Operate> data) {
        this.data = data;
    }
}
