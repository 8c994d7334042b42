/*
 * String keys naming ad slots; each is matched by exact text against the ad position of a loaded
 * slot config. AdSwitchUtil compares Site_Interaction while parsing configs, and its channel-list
 * and player-pause lookups pass the same strings as Site_Feed_ChannelList and Site_Feed_PlayPause
 * as literals.
 */
package com.ralredor.tvlive.utils.adutil.adswitch;

public class AdSwitchSite {

    public final static String Site_Splash = "kp";//开屏位id

    public final static String Site_Steam = "tp";//缩略图id

    public final static String Site_Middle_Steam = "ztp";//轮询插屏

    /**
     * A parsed config whose position equals this key also has its raw JSON text saved to
     * preferences by AdSwitchUtil.initConfig.
     */
    public final static String Site_Interaction = "sycp";//插屏

    public final static String Site_Exit = "tc";//退出弹窗

    public final static String Site_Reward_Zz = "jlsp-zz";//站长福利激励广告位

    public final static String Site_Reward_Tx = "jlsp-qdtx";//签到提现激励广告

    public final static String Site_REWARD_JH_NEW = "jlsp-new-juhe";//新人福利聚合激励广告位

    public final static String Site_Reward_WSC = "jlsp-zsg";//赚赚金币激励广告

    public final static String Site_Feed_SvDetail = "ysxxl-dspcc";//短视频详情广告

    public final static String Site_Feed_Wsc = "ysxxl-zsg";//赚赚金币广告

    public final static String Site_Feed_Tx = "ysxxl-qdtx";//签到看视频广告

    public final static String Site_Feed_PlayDetail = "ysxxl-bfy";//播放页feed广告

    public final static String Site_Feed_MainSvList = "ysxxl-sydsp";//短视频列表广告

    public final static String Site_Feed_ChannelList = "ysxxl-pdz";//频道列表feed广告

    public final static String Site_RcBanner = "home_banner";//首页banner广告

    public final static String Site_UserCenter = "yhzx";//用户中心feed广告

    public final static String Site_Feed_PlayPause = "ysxxl-bfzt";//播放器暂停
}
