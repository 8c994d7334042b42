/*
 * Holds a list of LoginListener objects and passes one login response on to all of them.
 * notifyListenerResponse posts each listener's onResponse through HandlerUtils. addCallback wraps
 * a BaseCallback in a listener that reports DsjUserManager's isAdEnabled flag and then removes
 * itself. Other listeners stay registered until removeLoginListener or clear is called.
 */
package com.ralredor.tvlive.manager

import com.ralredor.tvlive.base.BaseCallback
import com.ralredor.tvlive.theme.DsjUserManager
import com.ralredor.tvlive.utils.LogUtil
import com.tg.brick.utils.HandlerUtils
import org.greenrobot.eventbus.EventBus

object NewLoginManager {
    private const val TAG = "NewLoginManager"
    private val listenerArrayList: MutableList<LoginListener> = ArrayList<LoginListener>()


    fun addLoginLinstener(loginListener: LoginListener) {
        LogUtil.log(TAG, "addLoginLinstener=$loginListener")
        listenerArrayList.add(loginListener)
    }

    fun removeLoginListener(loginListener: LoginListener) {
        LogUtil.log(TAG, "removeLoginListener=$loginListener")
        listenerArrayList.remove(loginListener)
    }

    fun clear() {
        listenerArrayList.clear()
    }

    fun destory() {
        EventBus.getDefault().unregister(this)
    }

    fun addCallback(baseCallback: BaseCallback<Boolean>) {
        LogUtil.log(TAG, "addBaseCallback=$baseCallback")
        val loginListener = object : LoginListener {
            override fun onResponse() {
                LogUtil.log(
                    TAG,
                    "onResponse=$baseCallback " + DsjUserManager.getInstance().isAdEnabled()
                )
                if (DsjUserManager.getInstance().isAdEnabled) {
                    baseCallback.call(true)
                } else {
                    baseCallback.call(false)
                }
                // Removing itself means the wrapped callback is reported at most once for each
                // addCallback call.
                removeLoginListener(this)
            }
        }
        addLoginLinstener(loginListener)
    }

    fun notifyListenerResponse() {
        // If onResponse ran inside this loop, the self-removal in addCallback's listener would
        // change the list while it is being iterated.
        for (loginListener in listenerArrayList) {
            LogUtil.log(TAG, "success listener=$loginListener")
            // Each onResponse is posted through HandlerUtils rather than called inside this
            // loop.
            HandlerUtils.post(Runnable { loginListener.onResponse() })
        }
    }


    interface LoginListener {
        fun onResponse()
    }
}
