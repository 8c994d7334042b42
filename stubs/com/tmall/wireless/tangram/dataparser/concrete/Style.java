// Stand-in for Tangram (com.tmall.wireless.tangram), which links only against the old support
// library: a card's style from its "style" JSON (margin [top, right, bottom, left], hGap, vGap,
// column), in pixels.
package com.tmall.wireless.tangram.dataparser.concrete;

import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class Style {
    /** Margins top, right, bottom, left in px. */
    public int[] margin = new int[4];
    public int hGap;
    public int vGap;
    /** Column count the style asks for, 0 when it names none. */
    public int column;

    public static Style parse(JSONObject json) {
        Style style = new Style();
        if (json == null) {
            return style;
        }
        Object margin = json.opt("margin");
        if (margin instanceof String) {
            try {
                margin = new JSONArray((String) margin);
            } catch (Exception ignored) {
                margin = null;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (margin instanceof JSONArray && i < ((JSONArray) margin).length()) {
                style.margin[i] = px(((JSONArray) margin).optDouble(i, 0));
            } else if (margin instanceof List && i < ((List<?>) margin).size() && ((List<?>) margin).get(i) instanceof Number) {
                style.margin[i] = px(((Number) ((List<?>) margin).get(i)).doubleValue());
            }
        }
        style.hGap = px(json.optDouble("hGap", 0));
        style.vGap = px(json.optDouble("vGap", 0));
        style.column = json.optInt("column", 0);
        return style;
    }

    private static int px(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
