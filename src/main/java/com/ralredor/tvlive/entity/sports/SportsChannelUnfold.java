package com.ralredor.tvlive.entity.sports;

/**
 * 体育频道展开item
 */
public class SportsChannelUnfold {
}
