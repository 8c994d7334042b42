/*
 * Builds the map of header names to values from fixed client identity values, the package name,
 * province code, share openId, device and hardware identifiers, SDK level and locale. Every value
 * then goes through encodeValue as UTF-8 URL encoding, so null or empty values arrive as the
 * literal text "null". The finished map is logged under the "HttpUtils" tag before being returned.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.share.WeChatShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpHeaders {

    /**
     * Null or empty input and an encoding failure both give the text "null". Otherwise form
     * encoding applies, so a space becomes "+" while "zh_CN" stays as it is.
     */
    private static String encodeValue(String value) {
        String encoded;
        if (TextUtils.isEmpty(value)) {
            encoded = "null";
        } else {
            try {
                encoded = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encoded = "null";
            }
        }
        return encoded;
    }

    public static Map<String, String> buildHeaders(Context context) {
        Map headers = new HashMap();
        headers.put("User-Agent", "android/client");
        headers.put("generation", context.getPackageName());
        headers.put("appVerCode", "51");
        headers.put("appVerName", "1.5.9");
        headers.put("marketChannelName", "yingyongbao_mobile");
        headers.put("platform", "1");
        headers.put("areaCode", LocationRepository.getInstance().getUserProvinceCode(null));
        headers.put("openId", WeChatShareHelper.getInstance().getOpenId());
        // Concatenating with "" turns a null address into the text "null" before encoding.
        headers.put("ethMac", NetworkUtils.getEthMacAddress() + "");
        headers.put("hwMac", DeviceInfoUtil.getMacAddress2(context) + "");
        headers.put("hwDevice", Build.DEVICE);
        headers.put("hwBrand", Build.BRAND);
        headers.put("hwModel", Build.MODEL);
        headers.put("hwHardware", Build.HARDWARE);
        headers.put("hwImei", SystemInfoUtils.getImei(context) + "");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("systemSdkVersion", Build.VERSION.SDK_INT + "");
        headers.put("Connection", "close");
        headers.put("language", context.getResources().getConfiguration().locale.toString());
        // Writing values back under keys that already exist changes no map structure, so putting
        // while iterating the key set is allowed.
        for (String str : (Set<String>) headers.keySet()) {
            headers.put(str, encodeValue((String) headers.get(str)));
        }
        Log.d("HttpUtils", "Http headers : " + headers);
        return headers;
    }
}
