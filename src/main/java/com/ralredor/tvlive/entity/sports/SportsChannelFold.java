package com.ralredor.tvlive.entity.sports;

/**
 * 体育频道折叠item
 */
public class SportsChannelFold {
}
