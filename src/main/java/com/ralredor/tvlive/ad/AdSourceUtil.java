package com.ralredor.tvlive.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Names of the ad networks as reports and ad labels show them.
 */
public class AdSourceUtil {

    private AdSourceUtil() {
    }

    /** The network's name, "" for an unknown one. */
    public static String getSourceName(AdSource source) {
        if (source == null) {
            return "";
        }
        switch (source) {
            case CSJ:
                return "穿山甲";
            case GDT:
                return "广点通";
            case KS:
                return "快手";
            case LY:
                return "乐游";
            default:
                return "";
        }
    }

    /** Shows "广告 - network" in the label, or just "广告" for an unknown network. */
    public static void setSourceLabel(TextView label, AdSource source) {
        if (label == null) {
            return;
        }
        String name = getSourceName(source);
        label.setText(TextUtils.isEmpty(name) ? "广告" : "广告 - " + name);
        label.setVisibility(View.VISIBLE);
    }
}
