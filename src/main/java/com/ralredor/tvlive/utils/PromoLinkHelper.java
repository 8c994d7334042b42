/*
 * Hands a fixed promotion URL to a callback, synchronously and only when the callback is not null.
 */
package com.ralredor.tvlive.utils;

public class PromoLinkHelper {
    private static String PROMO_URL = "https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID";

    public static int SOURCE_ID = 1022;

    public interface UrlCallback{
        public void onUrl(String promoUrl);
    }
    public void getPromoUrl(PromoLinkHelper.UrlCallback callback,final int sourceId){
        if(callback!=null){
            callback.onUrl(PROMO_URL);
        }
    }
}
