package com.ralredor.tvlive.operate.display;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.operate.callback.ImageLoadCallback;
import com.ralredor.tvlive.operate.callback.MaterialCallback;
import com.ralredor.tvlive.operate.callback.OperateEnvironment;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.operate.entity.Operate;
import com.ralredor.tvlive.operate.entity.OperateClickType;
import com.ralredor.tvlive.operate.entity.OperateData;
import com.ralredor.tvlive.operate.entity.ShowMaterial;
import com.ralredor.tvlive.operate.entity.StateTaskUser;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The operation sites: the materials that the server's operate answer (kept by OperateManager2
 * under KEY_STR_OPERATE_DATA_ALL) shows on each site, filtered by time window, task state, user
 * and page, plus the program's hooks (environment, image loading) that the materials need.
 */
public class OperateManager {

    private static final String TAG = "OperateManager";
    static final String KEY_OPERATE_DATA = "KEY_STR_OPERATE_DATA_ALL";

    /**
     * The operation sites, by the index the screens use (the keys of the operate answer's data):
     * 0 home bubble, 1 home, 2 play page, 3 reward-video dialog, 4 earn icon, 5 mine, 6 earn page,
     * 7-10 home icons, 11 ad-free, 12 short-video detail, 13-14 home dialog, 15 float, 16 earn
     * walk/sleep, 17 exit dialog.
     */
    public static final String[] SITE_KEYS = {"homeBubble", "home", "playDetail", "rewardVideo", "zzIcon",
            "userCenter", "zzPage", "homeIcon", "homeIcon2", "homeIcon3", "homeIcon4", "closeAd", "svDetail",
            "homeDialog", "homeDialog2", "float", "zzWalkSleep", "exitDialog"};
    public static final String[] PAGE_CODES = SITE_KEYS;
    public static final String[] slotKeys = SITE_KEYS;
    public static final String[] siteKeys = SITE_KEYS;
    /** The view tag that marks a site's material views for the VIP limit, by site index. */
    public static final String[] limitTags = buildLimitTags();

    private static final int SITE_EARN_ICON = 4;
    private static final int SITE_FLOAT = 15;
    /** The page ids that the environment picks from for a page (see OperateEnvironment#getPageKey). */
    private static final String[] PAGE_IDS = {"home", "shortVideo", "news", "userCenter", "interactiveTv",
            "liveGuide", "svPlay", "playDetail"};
    private static final String[] PAGE_NAMES = {"首页", "短视频", "新闻", "我的", "互动电视", "直播导视", "短视频播放页", "播放页"};

    private static volatile OperateManager instance;

    private final Map<String, StateTaskUser> taskStatusMap = new ConcurrentHashMap<>();
    private Context context;
    private volatile OperateData operateData;
    private OperateEnvironment environment;
    private ImageLoadCallback imageLoadCallback;
    private MaterialCallback materialCallback;
    private int loopInterval = 5000;
    /** A clock set from outside (server time at the moment of setting), 0 = the server clock. */
    private long operateTime;
    private long operateTimeSetAt;

    public static OperateManager getInstance() {
        if (instance == null) {
            synchronized (OperateManager.class) {
                if (instance == null) {
                    instance = new OperateManager();
                }
            }
        }
        return instance;
    }

    private OperateManager() {
    }

    private static String[] buildLimitTags() {
        String[] tags = new String[SITE_KEYS.length];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = SITE_KEYS[i] + "_vip_limit";
        }
        return tags;
    }

    public void init(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- hooks

    public void setEnvironment(OperateEnvironment environment) {
        this.environment = environment;
    }

    public boolean isEnvironmentSet() {
        return environment != null;
    }

    public ImageLoadCallback getImageLoadCallback() {
        return imageLoadCallback;
    }

    public void setImageLoadCallback(ImageLoadCallback imageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback;
    }

    public MaterialCallback getMaterialCallback() {
        return materialCallback;
    }

    public void setMaterialCallback(MaterialCallback materialCallback) {
        this.materialCallback = materialCallback;
    }

    /** The banner's page time in milliseconds (from the server config). */
    public void setLoopInterval(int loopInterval) {
        if (loopInterval > 0) {
            this.loopInterval = loopInterval;
        }
    }

    public int getIndicatorInterval() {
        return loopInterval;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
        this.operateTimeSetAt = DateUtil.getCurrentServerTime();
    }

    /** The operation clock: the set time running on from when it was set, else the server time. */
    public long getCurrentTime() {
        long now = DateUtil.getCurrentServerTime();
        return operateTime > 0 ? operateTime + (now - operateTimeSetAt) : now;
    }

    // ---------------------------------------------------------------- the user and the device

    public boolean isMobileNewUser() {
        return environment != null && environment.isVipUser();
    }

    /** A wake jump may start the app of pkg: it is installed. */
    public boolean isAccessAllowed(String pkg) {
        return environment != null && !TextUtils.isEmpty(pkg) && environment.isAppInstalled(pkg);
    }

    public boolean isXiaomanAvailable() {
        return environment != null && environment.isXiaomanEnabled();
    }

    /** The js (Bxm) materials are on when the server switch is on for this channel. */
    public boolean isBxmAvailable() {
        try {
            CommonSwitchEntity switches = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
            return switches != null && switches.getBxmFarmConfig() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public Map<String, StateTaskUser> getTaskStatusMap() {
        return taskStatusMap;
    }

    public StateTaskUser getTaskUserState(String taskCode) {
        return TextUtils.isEmpty(taskCode) ? null : taskStatusMap.get(taskCode);
    }

    // ---------------------------------------------------------------- the pages

    private String pageKey(Context context, String[] keys) {
        if (environment == null || context == null) {
            return "";
        }
        String key = environment.getPageKey(context, keys);
        return key != null ? key : "";
    }

    /** The id of the page that context shows, "" for a page without operation sites. */
    public String getChannelId(Context context) {
        return pageKey(context, PAGE_IDS);
    }

    /** The name of the page that activity shows, for the reports. */
    public String getPageTag(Activity activity) {
        return pageKey(activity, PAGE_NAMES);
    }

    // ---------------------------------------------------------------- the operate data

    private OperateData data() {
        OperateData data = operateData;
        if (data == null) {
            String json = PreferenceStore.getInstance().getStringOr(KEY_OPERATE_DATA, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    data = new Gson().fromJson(json, OperateData.class);
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
            if (data != null && data.errCode == 0 && data.getData() != null) {
                operateData = data;
            } else {
                data = null;
            }
        }
        return data;
    }

    /** The operate data has been read and holds sites. */
    public boolean isReady() {
        return data() != null;
    }

    public boolean isOperateActive() {
        return isReady();
    }

    /** Forgets the read data, so that the next read takes the newly fetched answer. */
    public void clearSlots() {
        operateData = null;
    }

    public void reset() {
        operateData = null;
        taskStatusMap.clear();
    }

    public Operate getOperateByKey(String key) {
        OperateData data = data();
        return data != null ? data.getOperateData(key) : null;
    }

    public String getEventKey(String mark) {
        return TextUtils.isEmpty(mark) ? "" : "click_" + mark;
    }

    /** The next server time at which a site's materials change, 0 when none. */
    public long getNextTick() {
        OperateData data = data();
        return data != null ? data.getSyncTime(getCurrentTime()) : 0L;
    }

    /**
     * The materials that site index type shows now; the new-user materials only for a user that
     * the welfare check let through.
     */
    public List<Material> loadMaterials(int type, boolean welfare) {
        List<Material> result = new ArrayList<>();
        OperateData data = data();
        if (data == null || type < 0 || type >= SITE_KEYS.length) {
            return result;
        }
        result.addAll(data.getMaterials(SITE_KEYS[type]));
        if (!welfare) {
            Iterator<Material> iterator = result.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getJumpType() == OperateClickType.Operate_Type_NewUser) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /** The current material of the earn icon site. */
    public Material getMaterial() {
        Operate operate = getOperateByKey(SITE_KEYS[SITE_EARN_ICON]);
        return operate != null ? operate.getIconMaterial() : null;
    }

    /** The float material for the page that context shows: the first in its time window. */
    public Material getMaterial(Context context) {
        Operate operate = getOperateByKey(SITE_KEYS[SITE_FLOAT]);
        if (operate == null || operate.getShowMaterials() == null) {
            return null;
        }
        String page = getChannelId(context);
        long now = getCurrentTime();
        for (ShowMaterial showMaterial : operate.getShowMaterials()) {
            if (showMaterial == null) {
                continue;
            }
            List<String> pages = showMaterial.getPages();
            if (pages != null && !pages.isEmpty() && !pages.contains(page)) {
                continue;
            }
            List<Material> floats = showMaterial.getFloats();
            if (floats == null) {
                continue;
            }
            for (Material material : floats) {
                if (material.getStartTime() <= now && material.getEndTime() >= now) {
                    return material;
                }
            }
        }
        return null;
    }
}
