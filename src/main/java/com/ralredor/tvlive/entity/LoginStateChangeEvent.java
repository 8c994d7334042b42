package com.ralredor.tvlive.entity;

/**
 * 登录状态改变
 */
public class LoginStateChangeEvent {
}
