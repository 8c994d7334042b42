/*
 * Keeps an in-memory map from a code to its ContentFrameResponse; a put replaces any earlier
 * entry, and both an unknown code and a stored null read back as null.
 */
package com.ralredor.tvlive.manager

import com.ralredor.tvlive.entity.ContentFrameResponse

object ChannelCardListManager {
    private val contentListConfig = HashMap<String,ContentFrameResponse?>()//瀑布流首页本地缓存


    fun getCardListConfigByCode(code : String) : ContentFrameResponse ?{
        return contentListConfig[code]
    }

    fun putCardListConfigByCode(code : String, contentListBean : ContentFrameResponse?){
        contentListConfig[code] = contentListBean
    }

}
