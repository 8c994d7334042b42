package com.ralredor.tvlive.entity.shortvideonew;

/**
 * 查看更多的短视频
 */
public class SvCompilationMoreItem {
}
