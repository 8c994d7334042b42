/*
 * Keeps the shared PipManager picture-in-picture flags in step with this activity's lifecycle and
 * can bring the home activity's task to the front.
 */
package com.ralredor.tvlive.livevideo

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.ralredor.tvlive.base.BaseActivity
import com.ralredor.tvlive.manager.PipManager
import com.ralredor.tvlive.ui.activity.HomeActivity

open class BasePIPActivity : BaseActivity() {

    // Brings the task showing the home activity to the front and removes an empty task
    fun moveToFront() {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            val tasks = manager.appTasks
            // Acts only on API 23 and above and only when the app has more than one task; of the
            // tasks whose top activity is the home instance, the last is chosen.
            if (Build.VERSION.SDK_INT >= 23 && tasks.size > 1) {
                tasks.findLast {
                    val home = HomeActivity.getInstance()
                    home != null && it.taskInfo.topActivity == home.componentName
                }?.moveToFront()
                tasks.firstOrNull { it.taskInfo.numActivities == 0 }?.finishAndRemoveTask()
            }
        }
    }

    override fun inflateLayoutId(): Int {
        return -1
    }

    override fun onPause() {
        super.onPause()

        // In-PIP is recorded on pause only when PIP is supported, has been entered, and the
        // manager reports PIP mode for this context.
        if (PipManager.getInstance().isSupportPipMode &&
            PipManager.getInstance().isEnterPipMode
            && PipManager.getInstance().isPIPMode(mContext)
        ) {
            PipManager.getInstance().isInPipMode = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (PipManager.getInstance().isSupportPipMode && PipManager.getInstance().isEnterPipMode) {
            PipManager.getInstance().isInPipMode = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both flags are reset without the support check, so a destroyed activity never leaves the
        // singleton reporting PIP.
        PipManager.getInstance().isInPipMode = false
        PipManager.getInstance().isEnterPipMode = false
    }
}
