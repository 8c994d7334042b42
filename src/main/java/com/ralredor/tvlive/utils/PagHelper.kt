/*
 * Shows PAG animations over an ImageView from bytes taken from ByteArrayCache or downloaded with
 * OkHttp. loadPag checks the cache by URL, downloads on a miss and stores the bytes, then
 * showPagFromBytes posts a PagViewInserter to the image. BytesCallback hands the caller a
 * successful response body and only logs failures. The inserter removes earlier "pagview"
 * overlays, gives a new PAGView the image's layout parameters, and adds it beside the image or
 * wraps both in a FrameLayout.
 */
package com.ralredor.tvlive.utils

import android.graphics.Outline
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralredor.tvlive.SizePair
import com.ralredor.tvlive.imagelib.ImageOptions
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.libpag.PAGFile
import org.libpag.PAGView

object PagHelper {
    private const val TAG = "PagHelper"

    fun getTag(): String {
        return TAG
    }

    fun showPagFromBytes(imageView: ImageView, byteArray: ByteArray, config: ImageOptions) {
        // View.post runs the inserter on the UI thread, which is needed because loadPag calls this
        // from OkHttp's callback thread.
        imageView.post(PagViewInserter(imageView, config, byteArray))
    }

    fun loadPag(imageView: ImageView, url: String, config: ImageOptions) {
        val cache: ByteArray? = ByteArrayCache.getInstance().get(url)
        if (cache != null) {
            showPagFromBytes(imageView, cache, config)
        } else {
            // BytesCallback calls back only for successful responses, so only those bodies are
            // cached and shown.
            downloadBytes(
                url,
                { bytes: ByteArray ->
                    ByteArrayCache.getInstance().put(url, bytes)
                    showPagFromBytes(imageView, bytes, config)
                })
        }
    }

    fun downloadBytes(url: String, callback: (ByteArray) -> Unit) {
        val callback1 = BytesCallback(callback)

        // A new OkHttpClient is built for each call and the request is enqueued asynchronously. If
        // building the request throws, for example on a malformed URL, the exception is dropped
        // and the callback never runs.
        try {
            val request = Request.Builder().url(url).build()
            OkHttpClient().newCall(request).enqueue(callback1)
        } catch (e: Exception) {
        }
    }

    fun loadPagWidthAndHeightFromUrl(url: String, callback: (SizePair) -> Unit) {
        // Only the dimensions are read and the bytes are not cached. The callback is skipped if
        // PAGFile.Load returns null or throws.
        downloadBytes(url, { bytes: ByteArray ->
            try {
                val file = PAGFile.Load(bytes)
                if (file != null) {
                    val sizePair = SizePair()
                    sizePair.width = file.width()
                    sizePair.height = file.height()
                    callback(sizePair)
                    Log.d(
                        "PagHelper",
                        "width=" + file.width() + " height=" + file.height()
                    )
                }
            } catch (t: Throwable) {
                LogUtil.logThrowable(t)
            }
        })
    }

    class BytesCallback(private val callback: (ByteArray) -> Unit) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.d(getTag(), "e-->$e")
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // The body is read before the success check, so error bodies are consumed too. A
                // null body throws, and the exception is logged as "e2".
                val bytes = response.body()!!.bytes()
                if (response.isSuccessful) {
                    callback(bytes)
                } else {
                    Log.d(getTag(), "code-->" + response.code())
                }
            } catch (e: Exception) {
                Log.d(getTag(), "e2-->$e")
            }
        }
    }

    private class PagViewInserter(
        private val view: ImageView,
        private val config: ImageOptions,
        byteArray: ByteArray
    ) : Runnable {
        private val bytes: ByteArray = byteArray

        override fun run() {
            var childAt: View?
            val parent = view.parent as ViewGroup? ?: return
            val childCount = parent.childCount
            var i = 0
            var i1 = 0
            // Removes overlays left by earlier runs and records the image's index in i1. If the
            // image is never matched, i1 stays 0.
            while (i < childCount) {
                childAt = parent.getChildAt(i)
                if ("pagview" == childAt?.tag) {
                    parent.removeView(childAt)
                }
                if (childAt == view) {
                    i1 = i
                }
                i++
            }
            try {
                val pagView: PAGView = PAGView(view.context)
                // Rounded corners come from outline clipping, with the radius taken from
                // config.cornerRadius.
                if (config.cornerRadius > 0) {
                    pagView.clipToOutline = true
                    pagView.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRoundRect(
                                Rect(0, 0, view.width, view.height),
                                config.cornerRadius.toFloat()
                            )
                        }
                    }
                }
                pagView.layoutParams = view.layoutParams
                pagView.tag = "pagview"
                pagView.setRepeatCount(-1)
                LogUtil.log(
                    TAG,
                    "layoutParams.width=" + view.layoutParams.width + ",layoutParams.height=" + view.layoutParams.height + "  "
                )

                // The override applies only on an axis that is not MATCH_PARENT, and only when it
                // is positive. Example: a width of 200 with overrideWidth 300 gives 300, while a
                // MATCH_PARENT width keeps MATCH_PARENT.
                if (view.layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && config.requestOptions.overrideWidth > 0) {
                    pagView.layoutParams.width = config.requestOptions.overrideWidth
                }
                if (view.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && config.requestOptions.overrideHeight > 0) {
                    pagView.layoutParams.height = config.requestOptions.overrideHeight
                }
                LogUtil.log(
                    TAG,
                    "width=" + pagView.layoutParams.width + "," + pagView.layoutParams.height + "  + " + config.tag
                )
                // A LinearLayout would place a sibling next to the image, so the image and the
                // PAGView are wrapped in a WRAP_CONTENT FrameLayout that stacks them, inserted at
                // the image's index i1. Other parents get the PAGView directly after the image, at
                // i1 + 1.
                if (parent is LinearLayout) {
                    val frameLayout = FrameLayout(view.context)
                    frameLayout.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    parent.removeView(view)
                    frameLayout.addView(view)
                    frameLayout.addView(pagView)
                    parent.addView(frameLayout, i1)
                } else {
                    parent.addView(pagView, i1 + 1)
                }
                pagView.composition = PAGFile.Load(bytes)
                pagView.play()
            } catch (t: Throwable) {
                LogUtil.logThrowable(t)
            }
            // The tag is set even when building the overlay threw.
            view.tag = config.tag
        }
    }
}
