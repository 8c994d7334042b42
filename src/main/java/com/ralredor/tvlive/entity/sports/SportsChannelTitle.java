package com.ralredor.tvlive.entity.sports;

/**
 * 体育频道tableViewItem
 */
public class SportsChannelTitle {
}
