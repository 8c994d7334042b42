/*
 * Rewrites a page task's code to a canonical key, using the task_mapping object from
 * CopyWritingManager, loaded into a static map on first use and kept until clearCache. Each
 * mapping value lists alternative codes separated by #; when the task's code equals one of them,
 * the code is replaced by that entry's key.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.SignTaskPageUseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面任务标识映射工具类
 * 使用方式：
 *   1、需要映射处调用：TaskCodeMapper.mapTaskCode(pageTask)
 */
public class TaskCodeMapper {

    private static Map<String, String> taskCodeMap;

    /**
     * 页面任务标识映射
     */
    public static void mapTaskCode(SignTaskPageUseData pageTask) {
        if (null == pageTask || TextUtils.isEmpty(pageTask.getCode())) {
            return;
        }
        // An empty map is rebuilt on every call, so a missing config is fetched again the next
        // time.
        if (null == taskCodeMap || taskCodeMap.isEmpty()) {
            taskCodeMap = new HashMap<>();
            JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("task_mapping", false);
            if (null != jsonObject) {
                taskCodeMap.clear();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    taskCodeMap.put(key, jsonObject.optString(key, ""));
                }
            }
        }

        if (null != taskCodeMap && taskCodeMap.size() > 0) {
            for (String cur : taskCodeMap.keySet()) {
                try {
                    // Example: an entry sign mapped to a#b turns task code b into sign. The outer
                    // loop keeps going after a match, so a later entry listing the new code can
                    // rewrite it again.
                    String[] newCodes = taskCodeMap.get(cur).split("#");
                    if (newCodes.length > 0) {
                        for (String newCode : newCodes) {
                            if (TextUtils.equals(newCode, pageTask.getCode())) {
                                pageTask.setCode(cur);
                                break;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                }
            }
        }
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        if (null != taskCodeMap) {
            taskCodeMap.clear();
            taskCodeMap = null;
        }
    }
}
