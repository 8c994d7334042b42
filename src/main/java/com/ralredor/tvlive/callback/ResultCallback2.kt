package com.ralredor.tvlive.callback

/**
 * The result is untyped, so callers cast obj, which may be null.
 */
interface ResultCallback2 {
    fun onResult(obj: Any?)
}
