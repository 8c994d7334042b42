/*
 * Lists the integer codes stored in Material.jumpType. Material.checkLegal() reads the Wake, Bxm
 * and Xiaoman codes to decide whether a material can be used. All values are distinct, but they
 * are neither contiguous nor declared in numeric order: 1 is absent, 38 and 39 appear in reverse
 * order, 40 is declared after 41, and one code is 999.
 */
package com.ralredor.tvlive.operate.entity;

public class OperateClickType {

    /**
     * 新人
     */
    public static final int Operate_Type_NewUser = 0;
    /**
     * 楼层
     */
    public static final int Operate_Type_Floor = 2;
    /**
     * 频道
     */
    public static final int Operate_Type_Channel = 3;

    public static final int Operate_Type_Week = 4;

    public static final int Operate_Type_Sleep = 5;

    public static final int Operate_Type_Carve = 6;

    public static final int Operate_Type_Cointab = 7;
    /**
     * 更多频道
     */
    public static final int Operate_Type_More = 8;

    /**
     * Three separate codes (25, 30 and 14) are declared next to the 999 code. Any check meant to
     * cover all of them must compare with each value.
     */
    public static final int Operate_Type_Mini25 = 25;
    public static final int Operate_Type_Mini30 = 30;
    public static final int Operate_Type_Mini_old = 14;
    public static final int Operate_Type_Mini = 999; //小程序

    /**
     * 频道类型
     */
    public static final int Operate_Type_ChannelType = 9;
    /**
     * 点播
     */
    public static final int Operate_Type_Vod = 10;

    public static final int Operate_Type_H5_BANNER = 11;

    public static final int Operate_Type_Showc = 12;
    /**
     * 抖音
     */
    public static final int Operate_Type_Dyin = 13;
    /**
     * 直播预告
     */
    public static final int Operate_Type_LiveNotice = 15;
    /**
     * 轮播图
     */
    public static final int Operate_Type_Loop = 16;
    /**
     * 榜单
     */
    public static final int Operate_Type_Charts = 17;
    /**
     * 节目
     */
    public static final int Operate_Type_Program = 18;
    /**
     * 回看
     */
    public static final int Operate_Type_PlayBill = 19;
    /**
     * 回看详情
     */
    public static final int Operate_Type_PlayBillDetail = 20;
    /**
     * 提现
     */
    public static final int Operate_Type_WithDraw = 21;
    /**
     * 游戏
     */
    public static final int Operate_Type_GameBq = 22;

    public static final int Operate_Type_23 = 23;
    /**
     * 体育赛事列表
     */
    public static final int Operate_Type_SportList = 24;
    /**
     * tv 专辑
     */
    public static final int Operate_Type_TvAlBum = 26;

    public static final int Operate_Type_iRead = 27;
    /**
     * 主tab切换
     */
    public static final int Operate_Type_MainSwithtab = 28;
    /**
     * 短视频详情
     */
    public static final int Operate_Type_SvDetail = 29;

    /**
     * For this code, checkLegal() parses jumpValue as a JumpConfig and tests its package and URL.
     */
    public static final int Operate_Type_Wake = 31;

    /**
     * For this code, checkLegal() returns OperateManager.isBxmAvailable().
     */
    public static final int Operate_Type_Bxm = 32;
    /**
     * 小满
     */
    public static final int Operate_Type_Xiaoman = 33;

    public static final int Operate_Type_Ball_Club = 34;
    /**
     * 小说
     */
    public static final int Operate_Type_TTNOVEL = 35;
    /**
     * 短视频频道
     */
    public static final int Operate_Type_SHORTVIDEO = 36;

    /**
     * This constant, 39, is declared before Operate_Type_LIVE, which is 38.
     */
    public static final int Operate_Type_SV = 39;
    /**
     * 直播
     */
    public static final int Operate_Type_LIVE = 38;

    public static final int Operate_Type_News_Detail = 41;


    /**
     * This constant, 40, is declared after the code 41.
     */
    public static final int  Operate_Type_MG_TV     = 40;
}
