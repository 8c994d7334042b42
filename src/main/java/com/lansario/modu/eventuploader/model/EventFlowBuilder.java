/*
 * Collects one analytics event: a name, an ordered list of key/value parameters, the reporter
 * roles and a flag for Moneyball dumping. The build overloads and setTypeReport append and return
 * this, so calls chain. The toFormat methods turn the same parameter list into what each reporter
 * sends: a JSONObject for ReportTea, an Object map for ReporterDsj and a String map for
 * ReporterUmeng. The list keeps duplicate keys, but in every conversion a later entry overwrites
 * an earlier one.
 */
package com.lansario.modu.eventuploader.model;

import android.text.TextUtils;

import com.lansario.modu.eventuploader.factory.ReporterRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件流对象
 */
public class EventFlowBuilder implements Serializable {
    /**
     * Kept in insertion order; null entries are skipped by every conversion.
     */
    private List<ModelParams> paramsList = new ArrayList<>();    //常用params
    private String eventName = "";              //事件名称
    private List<ReporterRole> roleList = new ArrayList<>();     //负责上报的角色
    /**
     * Read by ReporterDsj, which calls Moneyball.dump after the event while this stays true.
     */
    private boolean isDump = true; //点金是否缓存并且上报

    public EventFlowBuilder(String eventName) {
        this.eventName = eventName;
    }

    public EventFlowBuilder build(String key, Object value) {
        paramsList.add(new ModelParams(key, value));
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public List<ModelParams> getParamsList() {
        return paramsList;
    }

    public List<ReporterRole> getRoleList() {
        return roleList;
    }

    /**
     * 点金是否缓存并且上报
     * @return
     */
    public boolean isDump() {
        return isDump;
    }

    /**
     * 点金是否缓存并且上报
     * @param dump
     */
    public void setDump(boolean dump) {
        isDump = dump;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setParamsList(List<ModelParams> paramsList) {
        this.paramsList = paramsList;
    }

    /**
     * 构建数据包
     *
     * @return
     */
    public JSONObject toFormatJSON() throws Exception {
        JSONObject json = new JSONObject();
        // Example: build("cid","cctv1").build("cid","cctv2") yields {"cid":"cctv2"}, because put
        // replaces an existing key.
        if (!paramsList.isEmpty()) {//遍历参数组
            for (ModelParams paramsItem : paramsList) {
                if (paramsItem == null) {
                    continue;
                }
                // A null value removes the key rather than storing it; a null key throws, and that
                // exception leaves this method.
                json.put(paramsItem.getKey(), paramsItem.getValue());
            }
        }
        return json;
    }

    /**
     * 构造点金事件的数据包
     *
     * @return
     */
    public Map<String, Object> toFormatMap_Dsj() {
        Map<String, Object> formatMap = new HashMap<>();
        if (!paramsList.isEmpty()) {
            for (ModelParams paramsItem : paramsList) {
                if (paramsItem == null) {
                    continue;
                }
                formatMap.put(paramsItem.getKey(), paramsItem.getValue());
            }
        }
        return formatMap;
    }

    /**
     * 构造友盟事件的数据包
     *
     * @return
     */
    public Map<String, String> toFormatMap_Umeng() {
        Map<String, String> formatMap = new HashMap<>();
        if (!paramsList.isEmpty()) {
            for (ModelParams paramsItem : paramsList) {
                if (paramsItem == null) {
                    continue;
                }
                // Each value must be non-null, since toString is called on it; a JSONObject.NULL
                // added by build(JSONObject) becomes the text null.
                formatMap.put(paramsItem.getKey(), paramsItem.getValue().toString());
            }
        }
        return formatMap;
    }

    @Override
    public String toString() {
        return "EventFlowBuilder{" +
                "paramsList=" + paramsList +
                ", eventName='" + eventName + '\'' +
                ", roleList=" + roleList +
                '}';
    }

    public EventFlowBuilder setTypeReport(ReporterRole... allReportTypes) {
        // At least one role must be passed, because the first element is read directly. ALL in
        // that position expands to the three concrete roles and ignores any later arguments, and
        // repeated calls keep appending.
        if (allReportTypes[0] == ReporterRole.ALL) {
            roleList.addAll(Arrays.asList(ReporterRole.DSJ_ONLY, ReporterRole.UMENG_ONLY, ReporterRole.TEA_ONLY));
        } else {
            roleList.addAll(Arrays.asList(allReportTypes));
        }
        return this;
    }

    public EventFlowBuilder build(JSONObject params) {
        if (null != params) {
            // The catch swallows any failure while reading the object, and parameters added before
            // it stay in the list.
            try {
                Iterator iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Empty and null keys are skipped; a JSON null arrives as JSONObject.NULL, not
                    // as a Java null.
                    if (!TextUtils.isEmpty(key)) {
                        paramsList.add(new ModelParams(key, params.get(key)));
                    }
                }
            } catch (Exception e) {

            }
        }
        return this;
    }

    public EventFlowBuilder build(Map<String, Object> params) {
        if (null != params && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Null and empty keys are skipped, and entries follow the map's iteration order.
                if (!TextUtils.isEmpty(key)) {
                    paramsList.add(new ModelParams(key, params.get(key)));
                }
            }
        }
        return this;
    }
}
