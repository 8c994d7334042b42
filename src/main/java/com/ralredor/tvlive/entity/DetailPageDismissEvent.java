package com.ralredor.tvlive.entity;

/**
 * 详情页离开事件
 */
public class DetailPageDismissEvent {
}
