/*
 * Starts a native service from a library file. start stores the parameters and, unless the service
 * is already open, parses them and runs the upgrade check. The check's completion callback loads
 * the library, starts the service through the agent and hands the result code to the
 * SceLoadCallback. Loading tries the downloaded file first and falls back to the packaged library
 * through ReLinker. stop shuts the service down and kills the current process.
 */
package com.lansario.scloud;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.lansario.scloud.func.Func;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ServiceHelper {

    private static final String LOG_CONTENT = "[ServiceHelper.%s] %s";

    public static final String ACTION_SCE_READY = "com.lansario.sce.action.sce_ready";

    public static final String KEY_UPGRADE_HOST_PARAM = "upgrade_host_param";

    public static final String KEY_REPORT_HOST_PARAM = "report_host_param";

    public static final String KEY_SCE_PARAM = "sce_param";

    public static final String KEY_SCE_FLAG = "sce_flag";

    public static final String KEY_IS_NEED_UPGRADE = "is_need_upgrade";

    private long mScePort = 0;
    private long mStartTime = 0;
    private boolean mIsLoadSoSuccess = false;
    private String mSceParams = "";
    private String mUpgradeHost = "";

    private final Context mContext;

    private String mSoVersionName;

    private SceAgent mSceAgent;
    private Map<String, String> mSceParamsMap;

    private SceLoadCallback callback;

    /**
     * The parameters and host are stored before the isOpen check, so on an already-running service
     * the new values are kept but not applied.
     */
    void start(final String sceParam, final SceAgent agent, final String upgradeHost) {
        mSceParams = sceParam;
        mUpgradeHost = upgradeHost;
        if (isOpen()) {
            return;
        }
        mSceAgent = agent;
        mStartTime = System.currentTimeMillis();
        initService();
    }

    void stop() {
        if (mSceAgent != null) {
            stopService();
        }
        mScePort = 0;
        // Killing its own process means stop does not return normally to its caller.
        Process.killProcess(Process.myPid());
    }

    /**
     * Does nothing until a library has loaded. Otherwise it sends a GET to the agent's local
     * control endpoint on a new thread, and failures are only logged.
     */
    private void applySceParams(final String prefix) {
        if (!mIsLoadSoSuccess) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Func.doHttpGet("http://127.0.0.1:" + mSceAgent.getServicePort() + "/control/" + prefix);
                } catch (Exception e) {
                    Log.i("sce", Log.getStackTraceString(e));
                }
            }
        }).start();
    }

    private void checkSceUpgrade() {
        SceUpgradeManager upgradeManager = SceUpgradeManager.getInstance();
        upgradeManager.setUpgradeCallback(new SceUpgradeManager.UpgradeCallback() {

            @Override
            public void onComplete() {
                // rc stays 0 if loadLibrary throws. The callback is cleared after one
                // notification, so any later completion reaches no one.
                long rc = 0;
                try{
                    rc = loadLibrary();
                    // Called after loadLibrary, so it is skipped quietly when no library could be
                    // loaded.
                    applySceParams("params?set_net_type=4");
                }catch (Exception e){
                    Log.i("sce", "checkSceUpgrade onComplete : " + Log.getStackTraceString(e));
                }

                if(callback != null) {
                    callback.loadComplete(rc);
                    callback = null;
                }
            }
        });
        // Network type 7 and upgrading are fixed here. The empty report host leaves reporting off,
        // so no reports are sent.
        upgradeManager.init(mContext, 7, mUpgradeHost, "", mSceParamsMap, true);
    }

    private void getValueFromParams() {
        mSceParamsMap = Func.getValueFromParams(mSceParams);
        if (mSceParamsMap == null) {
            mSceParamsMap = new HashMap<>();
        }
        // data_dir is appended after the map is parsed, so only the string handed to startService
        // contains it. "a=1" becomes "a=1&data_dir=" plus the directory path.
        mSceParams += String.format("&%s=%s", "data_dir", SceUpgradeManager.getInstance().getDestFileDir(mContext).getAbsolutePath());
    }

    String getPlayUrl(String fileName, String useUrl) {
        return mSceAgent.getPlayUrl(fileName, useUrl);
    }

    /**
     * The first positive port is cached; 0 or a negative value makes each call ask the agent
     * again.
     */
    long getScePort() {
        if (mSceAgent == null) {
            mScePort = 0;
        } else if (mScePort <= 0) {
            mScePort = mSceAgent.getServicePort();
        }
        return mScePort;
    }

    String getSceVersion() {
        return mSoVersionName;
    }

    int getUpgradePercent() {
        return 0;
    }

    private void initService() {
        getValueFromParams();
        checkSceUpgrade();
    }

    /**
     * A downloaded file that is missing or fails to link is deleted, and the built-in version is
     * recorded before the packaged library is loaded. After a successful start, the agent's own
     * version code overwrites that record. Errors are caught separately because link failures are
     * Errors, not Exceptions. Returns startService's code, or 0.
     */
    private long loadLibrary() {
        File destFile = SceUpgradeManager.getInstance().getDestFile(mContext, "sce");
        if (destFile.exists()) {
            try {
                System.load(destFile.getAbsolutePath());
                mIsLoadSoSuccess = true;
            } catch (UnsatisfiedLinkError e) {
                Log.i("sce", Log.getStackTraceString(e));
            }
        }
        if (!mIsLoadSoSuccess) {
            try {
                destFile.delete();
                SceUpgradeManager upgradeManager = SceUpgradeManager.getInstance();
                long builtinVerCode = upgradeManager.getBuiltinVerCode(mContext);
                upgradeManager.updateSceVersion(builtinVerCode);
                ReLinker.loadLibrary(mContext, "sce");
                mIsLoadSoSuccess = true;
            } catch (UnsatisfiedLinkError e) {
                Log.i("sce", Log.getStackTraceString(e));
            }
        }
        if (mIsLoadSoSuccess) {
            try {
                long rc = mSceAgent.startService(mSceParams);
                mSoVersionName = mSceAgent.getVersionName();
                mScePort = mSceAgent.getServicePort();
                SceUpgradeManager.getInstance().updateSceVersion(mSceAgent.getVersionCode());
                return rc;
            } catch (Exception e) {
                Log.i("sce", Log.getStackTraceString(e));
            } catch (Error error){
                Log.i("sce", Log.getStackTraceString(error));
            }
        } else {
            // Placeholder version name reported when neither library could be loaded.
            mSoVersionName = "0.0.1";
        }
        return 0;
    }

    public boolean isLoadSoSuccess() {
        return mIsLoadSoSuccess;
    }

    boolean isOpen() {
        // Calling getScePort here also fills the cached port as a side effect.
        return mSceAgent != null && getScePort() > 0;
    }

    private long stopService() {
        try {
            // The parameter map is cleared even when no library was loaded.
            mSceParamsMap = null;
            if (mIsLoadSoSuccess) {
                return mSceAgent.stopService();
            }
        } catch (Exception e) {
            Log.i("sce", Log.getStackTraceString(e));
        } catch (Error error){
            Log.i("sce", Log.getStackTraceString(error));
        }
        return 0;
    }

    ServiceHelper(Context context) {
        mContext = context;
    }

    public void setCallback(SceLoadCallback callback) {
        this.callback = callback;
    }
}
