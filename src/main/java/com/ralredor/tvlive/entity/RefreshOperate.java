/*
 * Carries no data, so receivers can tell it apart only by its class.
 */
package com.ralredor.tvlive.entity;

/**
 * 刷新推荐
 */
public class RefreshOperate {
    public RefreshOperate() {
    }
}
