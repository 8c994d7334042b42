package com.ralredor.tvlive.entity.sports;

/**
 * 体育短视频，自动滚动的TableViewItem
 */
public class SportsSvAutoTitle {
}
