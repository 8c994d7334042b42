package com.ralredor.tvlive.callback

/**
 * The result is untyped, so callers cast result, which may be null.
 */
fun interface ResultCallback2 {
    fun onResult(result: Any?)
}
