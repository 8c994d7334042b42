package com.lanrorex.update;

import android.content.Context;
import android.util.Log;

import com.lansario.scloud.func.Func;
import com.ralredor.tvlive.config.ApiUrls;

import org.json.JSONObject;

import java.io.File;

/**
 * Native libraries that the app downloads instead of shipping (the p2p engine). A library named
 * "libx" lives in the private folder "dynamic_lib" as "libx.so"; checkUpdate asks the backend's
 * plugin service for a newer build and stores it there, to be loaded at the next start.
 */
public class DynamicLibManager {
    private static final String TAG = "DynamicLibManager";
    private static final String DIR = "dynamic_lib";
    private static final String UPGRADE_PATH = "/api/v1/plugin?module=%s&ver=%s&abi=%s";

    private final Context mContext;

    public DynamicLibManager(Context context) {
        mContext = context;
    }

    /**
     * The path of the downloaded library, or null when none is stored.
     */
    public String getDynamicLibPath(String libName) {
        File lib = getLibFile(libName);
        return lib.isFile() ? lib.getAbsolutePath() : null;
    }

    /**
     * Runs off the caller's thread. An answer with errCode 0 carries the file to fetch
     * (data.fileUrl, gzip when data.fileType is "gz") and its MD5 (data.fileMd5); the file replaces
     * the stored one only when the MD5 matches.
     */
    public void checkUpdate(final String libName, final String version, final String abi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = ApiUrls.buildUrl(String.format(UPGRADE_PATH, libName, version, abi));
                    String body = Func.doHttpGet(url);
                    if (body == null) {
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("errCode", -1) != 0 || json.optJSONObject("data") == null) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    File lib = getLibFile(libName);
                    File tmp = new File(lib.getPath() + ".tmp");
                    if (Func.downLoadFile(data.getString("fileUrl"), "gz".equals(data.optString("fileType")), tmp)
                            && data.getString("fileMd5").equalsIgnoreCase(Func.getFileMD5(tmp))) {
                        if (!tmp.renameTo(lib)) {
                            tmp.delete();
                        }
                    } else {
                        tmp.delete();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "checkUpdate " + libName + " failed: " + e);
                }
            }
        }, TAG).start();
    }

    private File getLibFile(String libName) {
        return new File(mContext.getDir(DIR, Context.MODE_PRIVATE), libName + ".so");
    }
}
