/*
 * Carries the offline-channel list as a Base64 string in data; parseOfflineList decodes it to JSON
 * and parses that into OfflineChannel objects with the shared Gson instance.
 */
package com.ralredor.tvlive.entity.resp;

import android.text.TextUtils;

import com.ralredor.tvlive.utils.Base64Util;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class OfflineChannelDataResponse extends BaseRes implements Serializable {

    private String data;

    public OfflineChannelDataResponse() {
    }

    public String getData() {
        return this.data;
    }

    public List<OfflineChannel> parseOfflineList() {
        // Returns null for a null or empty data string, and also when decoding or parsing throws,
        // after logging the error. Callers must therefore handle null as well as an empty list.
        if (!TextUtils.isEmpty(this.getData())) {
            try {
                String json = Base64Util.decodeBase64(this.getData());
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // OfflineChannel objects rather than maps.
                Type listType = new TypeToken<List<OfflineChannel>>() {
                }.getType();
                List list = (List) GsonUtil.getInstance().getGson().fromJson(json, listType);
                return list;
            } catch (Throwable e) {
                LogUtil.i(e);
            }
        }

        return null;
    }

    public void setData(String data) {
        this.data = data;
    }
}
