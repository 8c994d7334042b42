/*
 * Supplies the home screen's bottom tabs: their titles, Lottie icon sources, fallback drawables,
 * text colours and the fragment and enter type of each tab. The tab configuration is a JSON string
 * read under the key "main_tab_config" through CopyWritingManager and parsed by GsonUtil into a
 * static TabConfig that is re-parsed on each getInstance call and becomes null when parsing fails.
 * Every icon getter returns the remote value only when the tab switch is on and the value is
 * usable, and otherwise a bundled asset path. getTabPageBean matches a title against the titles
 * array, which getTabTitles may overwrite in place, so both should read the same array state.
 */
package com.ralredor.tvlive.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.TabConfig;
import com.ralredor.tvlive.entity.TabPageBean;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.ui.fragment.InteractiveTvTabFragment;
import com.ralredor.tvlive.ui.fragment.NewsHomeFragment;
import com.ralredor.tvlive.ui.fragment.ShortVideoHomeFragment;
import com.ralredor.tvlive.ui.fragment.UserCenterTabFragment;
import com.ralredor.tvlive.ui.fragment.VipTabFragment;
import com.ralredor.tvlive.utils.config.HomeTabTextConfig;

public class HomeTabConfigManager {

    /**
     * Default titles; the index order matches the two Lottie arrays and the branches of
     * getTabPageBean. getTabTitles overwrites entries in place, and reset does not restore them.
     */
    private static final String[] tabTitles = {
            "电视", "短视频", "电视安装", "我的", "芒果", "会员专区", "真神奇"
    };

    /**
     * Bundled day-mode animation paths, used whenever the remote icon is disabled or unusable.
     */
    public static final String[] tabLottieFiles = {
            "lottie/home_tab_json_home.json",
            "lottie/home_tab_json_shortvideo.json",
            "lottie/home_tab_json_voice.json",
            "lottie/home_tab_json_user.json",
            "lottie/home_tab_json_mgtv.json",
            "lottie/home_tab_json_vip.json",
            "lottie/home_tab_json_news.json",
    };

    /**
     * Night-mode counterparts of tabLottieFiles; index 4 is the same file in both arrays.
     */
    public static final String[] tabLottieFilesNew = {
            "lottie/home_tab_json_home_n.json",
            "lottie/home_tab_json_shortvideo_n.json",
            "lottie/home_tab_json_voice_n.json",
            "lottie/home_tab_json_user_n.json",
            "lottie/home_tab_json_mgtv.json",
            "lottie/home_tab_json_vip_n.json",
            "lottie/home_tab_json_news_n.json",
    };


    /**
     * Lazily created singleton; reset sets it back to null so the next getInstance builds a new
     * one.
     */
    private static HomeTabConfigManager instance;
    /**
     * 用于同一个生命周期的数据存储
     */
    private static TabConfig tabConfig;

    /**
     * On the first getInstance call the config is parsed twice, once here and once again after
     * construction.
     */
    private HomeTabConfigManager() {
        loadTabConfig();
    }

    /**
     * Double-checked creation under the class lock, but the field is not volatile; the config
     * reload below runs on every call, so each call picks up the latest stored string.
     */
    public static HomeTabConfigManager getInstance() {
        if (instance == null) {
            synchronized (HomeTabConfigManager.class) {
                if (instance == null) {
                    instance = new HomeTabConfigManager();
                }
            }
        }
        loadTabConfig();
        return instance;
    }

    /**
     * Overrides the default titles with each non-empty text from HomeTabTextConfig and returns the
     * shared static array itself, not a copy, so callers that modify it change later matches.
     */
    public static String[] getTabTitles() {
        String tabHome = HomeTabTextConfig.getInstance().getHomeText();
        String tablMgTv = HomeTabTextConfig.getInstance().getMgTvText();
        String tabVoice = HomeTabTextConfig.getInstance().getVoiceText();
        String tabUser = HomeTabTextConfig.getInstance().getUserText();
        String tabShortVideo = HomeTabTextConfig.getInstance().getShortVideoText();
        String tabVip = HomeTabTextConfig.getInstance().getVipText();
        String tabNews = HomeTabTextConfig.getInstance().getNewsText();
        // Each override is independent; an empty text keeps whatever the slot already holds,
        // including an earlier override.
        if (!TextUtils.isEmpty(tabVip)) {
            tabTitles[5] = tabVip;
        }
        if (!TextUtils.isEmpty(tabHome)) {
            tabTitles[0] = tabHome;
        }
        if (!TextUtils.isEmpty(tablMgTv)) {
            tabTitles[4] = tablMgTv;
        }
        if (!TextUtils.isEmpty(tabVoice)) {
            tabTitles[2] = tabVoice;
        }
        if (!TextUtils.isEmpty(tabUser)) {
            tabTitles[3] = tabUser;
        }
        if (!TextUtils.isEmpty(tabShortVideo)) {
            tabTitles[1] = tabShortVideo;
        }
        if (!TextUtils.isEmpty(tabNews)) {
            tabTitles[6] = tabNews;
        }
        return tabTitles;
    }

    /**
     * 创建对应的底部Tab对象。
     */
    private TabPageBean createTabPage(String title,
                                      String iconFileName,
                                      @DrawableRes int drawableUnSelected,
                                      @DrawableRes int drawableSelected,
                                      String fragmentName,
                                      String activityEnterType) {
        return new TabPageBean(title, drawableUnSelected, drawableSelected, iconFileName, fragmentName, activityEnterType);
    }

    /**
     * 加载底部Tab配置，解析失败时置空。
     */
    private static void loadTabConfig() {
        try {
            String config = CopyWritingManager.getInstance().getActionString("main_tab_config", false);
            // A malformed string throws inside fromJson and ends in the catch; a null or empty
            // string may simply produce a null TabConfig, which every getter treats as no config.
            tabConfig = GsonUtil.getInstance().fromJson(config, TabConfig.class);
        } catch (Exception e) {
            tabConfig = null;
        }
    }

    /**
     * 获取金币图标
     */
    public String getCoinIcon() {
        String coinIcon = null;
        // No config yields null, so callers must handle a missing coin icon.
        if (tabConfig != null) {
            coinIcon = tabConfig.getTab_coin_coinIcon();
        }
        return coinIcon;
    }

    /**
     * 获取遥控Lottie图标
     *
     * @param isNight 是否在夜间模式。
     */
    public String getCtrlLottie(boolean isNight) {
        // Resolution order for every icon getter: switch off or no config, then empty value, then
        // a value equal to the fixed URL in the comparison; each of these returns the bundled path
        // at the same index.
        if (isNight) {
            // isTabSwitchOn returns false when tabConfig is null, so the || short-circuits before
            // tabConfig is dereferenced.
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_ctrl_n())) {
                return tabLottieFilesNew[2];
            }

            String tabCtrlIconNew = tabConfig.getTab_ctrl_n();
            // A configured value equal to this exact URL is treated like an empty one and replaced
            // by the bundled asset.
            if (TextUtils.isEmpty(tabCtrlIconNew)
                    || TextUtils.equals(tabCtrlIconNew, "http://cdn.media-a.example/static/ad/f5d9ddb293c5a94b8a35be5ad409e5a0.json")) {
                return tabLottieFilesNew[2];
            }
            return tabCtrlIconNew;
        } else {
            //不在夜间模式
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_ctrl())) {
                return tabLottieFiles[2];
            }

            String tabCtrlIcon = tabConfig.getTab_ctrl();
            if (TextUtils.isEmpty(tabCtrlIcon)
                    || TextUtils.equals(tabCtrlIcon, "http://cdn.media-a.example/static/ad/bd4c6a77d6e87016d6b9055921f0faaa.json")) {
                return tabLottieFiles[2];
            }
            return tabCtrlIcon;
        }
    }

    /**
     * 获取首页Lottie图标
     */
    public String getHomeLottie(boolean isNight) {
        if (isNight) {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_home_n())) {
                return tabLottieFilesNew[0];
            }

            String tabHomeNewIcon = tabConfig.getTab_home_n();
            if (TextUtils.isEmpty(tabHomeNewIcon)
                    || TextUtils.equals(tabHomeNewIcon, "http://cdn.media-b.example/static/ad/3b228f41c499a39de1aeab76af9bfc24.json")) {
                return tabLottieFilesNew[0];
            }
            return tabHomeNewIcon;
        } else {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_home())) {
                return tabLottieFiles[0];
            }

            String tabHomeIcon = tabConfig.getTab_home();
            if (TextUtils.isEmpty(tabHomeIcon)
                    || TextUtils.equals(tabHomeIcon, "http://cdn.media-b.example/static/ad/d617cf23737042135b7be268f738e504.json")) {
                return tabLottieFiles[0];
            }
            return tabHomeIcon;
        }
    }

    /**
     * 获取新闻Lottie图标
     */
    public String getNewsLottie(boolean isNight) {
        if (isNight) {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_News_n())) {
                return tabLottieFilesNew[6];
            }

            String tabNewsIcon = tabConfig.getTab_News_n();
            // The news and VIP getters have no fixed-URL comparison, so any non-empty configured
            // value is used.
            if (TextUtils.isEmpty(tabNewsIcon)) {
                return tabLottieFilesNew[6];
            }
            return tabNewsIcon;
        } else {
            //不在夜间模式
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_News())) {
                return tabLottieFiles[6];
            }

            String tabNewsIcon = tabConfig.getTab_News();
            if (TextUtils.isEmpty(tabNewsIcon)) {
                return tabLottieFiles[6];
            }
            return tabNewsIcon;
        }
    }

    /**
     * 获取短视频Lottie图标
     */
    public String getShortVideoLottie(boolean isNight) {
        if (isNight) {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_shortvideo_n())) {
                return tabLottieFilesNew[1];
            }

            String tabShortVideoNewIcon = tabConfig.getTab_shortvideo_n();
            if (TextUtils.isEmpty(tabShortVideoNewIcon)
                    || TextUtils.equals(tabShortVideoNewIcon, "http://cdn.media-a.example/static/ad/04f0b9129ced747ec09752df82e8cf15.json")) {
                return tabLottieFilesNew[1];
            }
            return tabShortVideoNewIcon;
        } else {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_shortvideo())) {
                return tabLottieFiles[1];
            }

            String tabShortVideoIcon = tabConfig.getTab_shortvideo();
            if (TextUtils.isEmpty(tabShortVideoIcon)
                    || TextUtils.equals(tabShortVideoIcon, "http://cdn.media-a.example/static/ad/41e20f75e67e53fa01ca40311f3f82fe.json")) {
                return tabLottieFiles[1];
            }
            return tabShortVideoIcon;
        }
    }

    /**
     * 获取指定的TabBean
     */
    @SuppressWarnings("ConstantConditions")
    public TabPageBean getTabPageBean(String title, boolean isNight) {

        // Returns null for an empty title; otherwise every title yields a bean, because unmatched
        // titles take the last branch.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        if (TextUtils.isEmpty(title)) return null;

        String lottieFile;
        int drawableUnSelected;
        int drawableSelected;

        String fragmentName;
        String activityEnterType;



        // Matching runs against the current contents of tabTitles in the order 6, 5, 3, 2, 1;
        // titles at index 0 or 4, and any unknown title, fall to the last branch. When two slots
        // hold equal text, the earlier check wins.
        if (TextUtils.equals(title, tabTitles[6])) {
            // 新闻
            fragmentName = NewsHomeFragment.class.getSimpleName();
            lottieFile = getNewsLottie(isNight);
            drawableUnSelected = R.drawable.tab_shortvideo_normal;
            drawableSelected = R.drawable.tab_shortvideo_selected;
            activityEnterType = "-79";
        } else if (TextUtils.equals(title, tabTitles[5])) {
            // 会员
            fragmentName = VipTabFragment.class.getSimpleName();
            lottieFile = getVipLottie(isNight);
            drawableUnSelected = R.drawable.tab_vip_normal;
            drawableSelected = R.drawable.tab_vip_selected;
            activityEnterType = "-78";
        } else if (TextUtils.equals(title, tabTitles[3])) {
            // 我的
            fragmentName = UserCenterTabFragment.class.getSimpleName();
            lottieFile = getUserCenterLottie(isNight);
            drawableUnSelected = R.drawable.tab_mine_normal;
            drawableSelected = R.drawable.tab_mine_selected;
            activityEnterType = "-69";
        } else if (TextUtils.equals(title, tabTitles[2])) {
            // 电视安装
            fragmentName = InteractiveTvTabFragment.class.getSimpleName();
            lottieFile = getCtrlLottie(isNight);
            drawableUnSelected = R.drawable.tab_ctrl_normal;
            drawableSelected = R.drawable.tab_ctrl_selected;
            activityEnterType = "-68";
        } else if (TextUtils.equals(title, tabTitles[1])) {
            // 短视频
            fragmentName = ShortVideoHomeFragment.class.getSimpleName();
            lottieFile = getShortVideoLottie(isNight);
            drawableUnSelected = R.drawable.tab_shortvideo_normal;
            drawableSelected = R.drawable.tab_shortvideo_selected;
            activityEnterType = "-71";
        } else {
            // 默认电视
            fragmentName = HomeTabFragment.class.getSimpleName();
            lottieFile = getHomeLottie(isNight);
            drawableUnSelected = R.drawable.tab_vip_normal;
            drawableSelected = R.drawable.tab_vip_selected;
            // activityEnterType is a string code per tab: "-79", "-78", "-69", "-68", "-71" for
            // the matched tabs and "0" here.
            activityEnterType = "0";
        }

        return createTabPage(title, lottieFile, drawableUnSelected, drawableSelected, fragmentName, activityEnterType);
    }

    /**
     * 获取芒果Tab的字体颜色。
     */
    public int getMgTvColor() {
        // A null tabConfig or an unparsable colour string throws, so the catch returns the
        // built-in ARGB default; the other colour getters follow the same pattern.
        try {
            return Color.parseColor(tabConfig.getTabMgTvColor());
        } catch (Exception ignored) {
            return 0xffffb045;
        }
    }

    public int getNightColor() {
        try {
            return Color.parseColor(tabConfig.getTabNightColor());
        } catch (Exception ignored) {
            return 0xff888888;
        }
    }

    /**
     * 获取Tab的选中时的字体颜色。
     */
    public int getSelectColor() {
        try {
            return Color.parseColor(tabConfig.getTabSelectColor());
        } catch (Exception ignored) {
            return 0xff2469fe;
        }
    }

    /**
     * Defaults to off when no config is loaded, which keeps every icon getter on bundled assets.
     */
    public boolean isTabSwitchOn() {
        if (tabConfig == null) return false;
        return tabConfig.isTab_switch();
    }

    /**
     * 获取Tab的未选中时的字体颜色。
     */
    public int getUnSelectColor() {
        try {
            return Color.parseColor(tabConfig.getTabUnSelectColor());
        } catch (Exception ignored) {
            return 0xff343b40;
        }
    }

    /**
     * 获取VIP的Tab字体颜色。
     */
    public int getVipColor() {
        try {
            return Color.parseColor(tabConfig.getTabVipColor());
        } catch (Exception ignored) {
            return 0xfffabd73;
        }
    }

    /**
     * 获取UserCenter的Lottie图标
     *
     * @param isNight 是否在夜间模式。
     */
    public String getUserCenterLottie(boolean isNight) {
        if (isNight) {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_usercenter_n())) {
                return tabLottieFilesNew[3];
            }

            String tabUsercenterNewIcon = tabConfig.getTab_usercenter_n();
            if (TextUtils.isEmpty(tabUsercenterNewIcon)
                    || TextUtils.equals(tabUsercenterNewIcon, "http://cdn.media-a.example/static/ad/4f6be385a3b2890b0e5fd7ced8ebd8cd.json")) {
                return tabLottieFilesNew[3];
            }
            return tabUsercenterNewIcon;
        } else {
            //不在夜间模式
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_usercenter())) {
                return tabLottieFiles[3];
            }

            String tabUsercenterIcon = tabConfig.getTab_usercenter();
            if (TextUtils.isEmpty(tabUsercenterIcon)
                    || TextUtils.equals(tabUsercenterIcon, "http://cdn.media-a.example/static/ad/ea804187d2603f0166c6d991b297d030.json")) {
                return tabLottieFiles[3];
            }
            return tabUsercenterIcon;
        }
    }

    public String getVipLottie(boolean isNight) {
        if (isNight) {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_Vip_n())) {
                return tabLottieFilesNew[5];
            }

            String tabVipNewIcon = tabConfig.getTab_Vip_n();
            if (TextUtils.isEmpty(tabVipNewIcon)) {
                return tabLottieFilesNew[5];
            }
            return tabVipNewIcon;
        } else {
            if (!isTabSwitchOn() || TextUtils.isEmpty(tabConfig.getTab_Vip())) {
                return tabLottieFiles[5];
            }

            String tabVipIcon = tabConfig.getTab_Vip();
            if (TextUtils.isEmpty(tabVipIcon)) {
                return tabLottieFiles[5];
            }
            return tabVipIcon;
        }
    }

    public boolean isSvContentShown() {
        // Unlike the tab switch, this defaults to shown when no config is loaded.
        if (tabConfig == null)return true;
        return tabConfig.isSvContentShow();
    }

    /**
     * 清空已加载的配置和单例。
     */
    public void reset() {
        // Clears static state that is shared across all holders of the old instance; the titles
        // array keeps its overrides.
        tabConfig = null;
        instance = null;
    }
}
