package com.ralredor.tvlive.entity.coin;

/**
 * 刷新金币和等级的标识
 */

public class CoinRefresh {
}
