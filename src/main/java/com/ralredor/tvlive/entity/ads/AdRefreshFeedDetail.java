package com.ralredor.tvlive.entity.ads;

//详情页刷新下feed事件
public class AdRefreshFeedDetail {
}
