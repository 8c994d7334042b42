/*
 * Sets a Bundle's class loader to the given Context's loader, but only on API 28 or 29 and only
 * when Build.MODEL is one of the listed strings, which include an empty string and null.
 */
package com.ralredor.tvlive.manager.helper

import android.content.Context
import android.os.Build
import android.os.Bundle

object FixFragmentHelper {
    private val deviceModel =
        arrayOf<String?>("REDMI 8A", "V1962A", "V1986A", "PDPM00", "V1938CT", "JAD-AL50",
            "fail", "", null)

    private fun condition(): Boolean {
        val str = Build.MODEL
        val sdkInt = Build.VERSION.SDK_INT
        return (sdkInt == 28 || sdkInt == 29) && deviceModel.contains(str)
    }

    fun intercept(context: Context, bundle: Bundle?) {
        if (bundle != null && condition()) {
            bundle.classLoader = context.getClassLoader()
        }
    }
}
