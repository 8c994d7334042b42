package com.ralredor.tvlive.entity.interactive;

import org.json.JSONArray;

/**
 * The course banner row of the TV install list, from a JSON array of courses.
 */
public class InteractiveTvListItem {

    private JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
