package com.ralredor.tvlive.entity.ads;

//首页刷新下feed事件
public class AdRefreshFeedHome {
}
