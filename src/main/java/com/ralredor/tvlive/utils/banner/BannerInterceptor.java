/*
 * Lets a caller veto some banner clicks; returning true drops them.
 */
package com.ralredor.tvlive.utils.banner;

public interface BannerInterceptor {

    boolean shouldIntercept();

}
