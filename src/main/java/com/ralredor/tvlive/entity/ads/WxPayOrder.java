/*
 * Payment order response: the BaseRes fields plus OrderInfo data, which is null until filled.
 */
package com.ralredor.tvlive.entity.ads;

import com.ralredor.tvlive.entity.OrderInfo;
import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class WxPayOrder extends BaseRes implements Serializable {
    
    public OrderInfo data = null;
    
}
