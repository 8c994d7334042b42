package com.ralredor.tvlive.entity.user;

// 注销广播
public class LogoutEvent {
}
