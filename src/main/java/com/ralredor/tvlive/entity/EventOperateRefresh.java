package com.ralredor.tvlive.entity;

/**
 * 运营配置刷新事件
 **/
public class EventOperateRefresh {
}
