/*
 * Produces a lasting device identifier and keeps it in PreferenceStore. getUniqueId returns a
 * stored signed identifier when there is one. Otherwise it picks a raw value in this order: stored
 * OAID, stored snowflake ID, stored DEVICE_ID, then a device-field fallback. It signs that value
 * with SignUtil.sign and stores the signature for later calls. OAID lookup and snowflake
 * generation run asynchronously and only write to preferences, so their results reach a later
 * call, not the one that starts them. prefetchIds starts both early, so a first getUniqueId is
 * more likely to find them.
 */
package com.ralredor.tvlive.utils.m4;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.UUID;

import security.sign.util.hash.SignUtil;

public class DeviceIdUtils {

    /**
     * In-memory copy of the OAID read by getOaid. It is set only when the stored value is
     * non-empty, so an empty cache re-reads preferences on each call.
     */
    private static String cachedOaid = "";//缓存OAID

    /**
     * 根据设备基础字段生成兜底唯一标识。
     *
     * @return 兜底唯一标识字符串。
     */
    private static String generateFallbackId() {
        // Tries sources in a fixed order and stops at the first non-empty one: Android ID, general
        // device ID, SIM ICCID, Umeng UMID, Umeng ZID, then MAC address. If all are empty, a
        // random UUID joined to the device model is used, so the result is never empty.
        String uniqueID = DeviceConfig.getAndroidId(GlobalApplication.appContext);
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = DeviceConfig.getDeviceIdForGeneral(GlobalApplication.appContext);
            if (TextUtils.isEmpty(uniqueID)) {
                uniqueID = DeviceConfig.getSimICCID(GlobalApplication.appContext);
                if (TextUtils.isEmpty(uniqueID)) {
                    uniqueID = UMConfigure.getUMIDString(GlobalApplication.appContext);
                    if (TextUtils.isEmpty(uniqueID)) {
                        uniqueID = UMConfigure.getUmengZID(GlobalApplication.appContext);
                    }
                    if (TextUtils.isEmpty(uniqueID)) {
                        uniqueID = DeviceConfig.getMac(GlobalApplication.appContext);
                        if (TextUtils.isEmpty(uniqueID)) {
                            uniqueID = UUID.randomUUID().toString() + "_" + (android.os.Build.MODEL);
                        }
                    }
                }
            }
        }
        return uniqueID;
    }

    /**
     * 使用雪花算法生成唯一标识。
     *
     * @return 雪花算法生成的唯一标识。
     */
    private static String generateSnowflakeId() {
        // nextId is synchronized, and its first use runs SnowflakeIdGenerator's class
        // initialization, which makes a blocking HTTP request; the callers here invoke it only
        // from a new thread.
        return SnowflakeIdGenerator.nextId() + "";
    }

    /**
     * 获取缓存中的OAID并更新本地缓存。
     *
     * @return 当前可用的OAID。
     */
    public static String getOaid() {
        // Reads memory first, then preferences under the same key the OAID listeners write, so
        // this stays empty until some listener has stored a value.
        String oaID = cachedOaid;
        if (TextUtils.isEmpty(oaID)) {
            oaID = PreferenceStore.getInstance().getStringOr("key_device_id_utils_oa_id", "");
            if (!TextUtils.isEmpty(oaID)) {
                cachedOaid = oaID;
            }
        }
        return oaID;
    }

    /**
     * 优先返回已保存好的设备唯一标识，否则按优先级自动生成。
     *
     * @return 当前设备唯一标识。
     */
    public static String getUniqueId() {
        // A stored signed ID returns at once, so once this key is set the identifier stays fixed
        // and no OAID or snowflake lookup runs again.
        String declaration = PreferenceStore.getInstance().getStringOr("key_local_existed_unique_id", "");
        if (!TextUtils.isEmpty(declaration)) {
            return declaration;
        }

        // A stored OAID becomes the raw value, and the lookup below starts only when none is
        // stored yet.
        String uniqueID = PreferenceStore.getInstance().getStringOr("key_device_id_utils_oa_id", "");
        if (TextUtils.isEmpty(uniqueID)) {
            // The callback runs later, so this call's result never comes from it; it only stores
            // the OAID, which getOaid can read afterwards.
            UMConfigure.getOaid(GlobalApplication.appContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        PreferenceStore.getInstance().setStringValue("key_device_id_utils_oa_id", oaid);
                    }
                }
            });
            uniqueID = PreferenceStore.getInstance().getStringOr("key_snow_flake_id", "");
            //优先取OAID，其次取雪花ID
            if (TextUtils.isEmpty(uniqueID)) {//雪花ID为空
                // Generation runs on its own thread and this call does not wait for it; the
                // snowflake ID it stores is used only by a later call that finds no signed ID
                // saved.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String sfids = generateSnowflakeId();
                        if (!TextUtils.isEmpty(sfids)) {
                            PreferenceStore.getInstance().setStringValue("key_snow_flake_id", sfids);
                        }
                    }
                }).start();
                uniqueID = PreferenceStore.getInstance().getStringOr("DEVICE_ID", "");//雪花ID异步生成，先取已保存的DEVICE_ID
                if (TextUtils.isEmpty(uniqueID)) {
                    uniqueID = generateFallbackId();//DEVICE_ID也没有时，使用后备方案生成
                }
            }
        }

        if (!TextUtils.isEmpty(uniqueID)) {//将得到的结果签名处理后保存
            // The signature, not the raw value, is saved and returned. For example, with only
            // DEVICE_ID stored, that value is signed here and from then on returned directly by
            // the check at the top.
            declaration = SignUtil.sign(uniqueID);
            PreferenceStore.getInstance().setStringValue("key_local_existed_unique_id", declaration);
        }
        return declaration;
    }

    /**
     * 预先生成OAID和雪花算法结果。
     */
    public static void prefetchIds() {
        // Same OAID request as in getUniqueId, skipped when an OAID is already stored.
        String oaID = PreferenceStore.getInstance().getStringOr("key_device_id_utils_oa_id", "");
        if (TextUtils.isEmpty(oaID)) {
            UMConfigure.getOaid(GlobalApplication.appContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    Log.d("DeviceID_Test", "UMConfigure gen oAID: " + oaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        PreferenceStore.getInstance().setStringValue("key_device_id_utils_oa_id", oaid);
                    }
                }
            });
        }
        PreferenceStore.getInstance().getStringOr("key_snow_flake_id", "");
        String snowFakeID = "";
        Log.d("DeviceID_Test", "snowFakeID : " + snowFakeID);
        if (TextUtils.isEmpty(snowFakeID)) {//每次都会重新生成雪花ID
            // Runs off the calling thread because the generator's first use blocks on its network
            // request; the new ID overwrites any stored snowflake ID.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String sfids = generateSnowflakeId();
                    if (!TextUtils.isEmpty(sfids)) {
                        PreferenceStore.getInstance().setStringValue("key_snow_flake_id", sfids);
                    }
                }
            }).start();
        }
    }
}
