package com.ralredor.tvlive.entity;

/**
 * 刷新播放预览列表
 */
public class LivePreviewRefreshEvent {
}
