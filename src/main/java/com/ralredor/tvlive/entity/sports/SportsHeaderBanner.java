package com.ralredor.tvlive.entity.sports;

/**
 * 体育主页的头部tab Item
 */
public class SportsHeaderBanner {
}
