/*
 * Reports the test feature as on only when the private base switch passes and
 * AppCacheUtil.hasExternalFile("test") returns true.
 */
package com.ralredor.tvlive.utils

object FeatureGate {

    /**
     * 基础开关，当前始终关闭。
     */
    private fun isBaseEnabled(): Boolean {
        return false
    }

    /**
     * 最终判断：基础开关开启且 "test" 检查通过
     */
    fun isTestEnabled(): Boolean {
        if (!isBaseEnabled()) return false
        return AppCacheUtil.hasExternalFile("test")
    }
}
