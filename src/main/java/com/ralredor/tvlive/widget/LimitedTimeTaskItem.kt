/*
 * Displays one limited-time task as a card and handles the taps on it. bindTask stores the task,
 * then fills in the title, time and picture. It also reads a per-task preference flag (key_join +
 * id) to choose between two states. The not-joined state shows a join prompt and the description;
 * the joined state shows status text, a progress bar and today's watch stats. A tap on the join
 * button runs handleTaskAction. The first tap shows the rules, sets the flag through
 * refreshAfterJoin and posts a refresh event. Later taps request the reward only when totalStatus
 * is 2.
 */
package com.ralredor.tvlive.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ralredor.tvlive.GlobalApplication
import com.ralredor.tvlive.R
import com.ralredor.tvlive.callback.ResultCallback2
import com.ralredor.tvlive.entity.UserCoinLimitedRefreshEvent
import com.ralredor.tvlive.entity.coin.LimitedTimeDataModel
import com.ralredor.tvlive.entity.resp.LimitedTimeResponse
import com.ralredor.tvlive.imagelib.ImageLoader2
import com.ralredor.tvlive.imagelib.ImageOptions
import com.ralredor.tvlive.preference.PreferenceStore
import com.ralredor.tvlive.utils.DateUtil
import com.ralredor.tvlive.utils.DisplayUtil
import com.ralredor.tvlive.utils.SignDialogUtil
import com.ralredor.tvlive.utils.event_report.TeaUtil
import com.ralredor.tvlive.widget.toast.ToastUtil
import java.util.Date
import org.greenrobot.eventbus.EventBus

class LimitedTimeTaskItem : LinearLayout, View.OnClickListener {

    /**
     * mTask stays null until bindTask is called; handleTaskAction returns early while it is null.
     */
    var mTask: LimitedTimeResponse.LimitedTimeTask? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_limited_time_task, this)
    }

    fun bindTask(task: LimitedTimeResponse.LimitedTimeTask) {
        this.mTask = task

        findViewById<AppCompatTextView>(R.id.limited_task_title)!!.apply {
            text = task.title
        }

        findViewById<AppCompatTextView>(R.id.limited_task_time)!!.apply {
            text = task.time
        }

        val join = findViewById<AppCompatTextView>(R.id.tv_join)!!
        val key = LimitedTimeDataModel.key_join + task.id
        // A missing flag counts as not joined. Only refreshAfterJoin writes this flag to true.
        val hadJoined = PreferenceStore.getInstance().getBooleanOr(key, false)

        val progress = findViewById<DsjLimitedProgressView>(R.id.progress_bar)!!

        if (hadJoined) {
            join.text = task.statu
            join.setBackgroundResource(task.btnResource)
            progress.updateProgress(this.mTask!!.taskDays, this.mTask!!.userStatus.totalProcess)
            refreshWatchStats()
        } else {
            join.text = "立即参与"
            join.setBackgroundResource(R.drawable.rounded_red_solid_20)
            progress.showNotJoined()

            // 未参与时显示任务描述
            findViewById<AppCompatTextView>(R.id.limited_task_desc)!!.apply {
                text = task.taskDesc
            }
        }
        // The join button and the help icon both route to the single onClick, which tells them
        // apart by view id.
        join.setOnClickListener(this)

        findViewById<AppCompatImageView>(R.id.iv_help_info)!!.apply {
            setOnClickListener(this@LimitedTimeTaskItem)
        }

        val builder = ImageOptions.Builder()
        builder.setUrl(task.pic)
        builder.setCenterCrop(true)
        builder.setCircle(false)
        builder.setPlaceholder(R.drawable.default_image_placeholder)
        builder.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 8f))
        ImageLoader2.getInstance().loadImage(findViewById(R.id.iv_task_pic), builder.build())
    }

    fun handleTaskAction() {
        if (mTask == null) {
            return
        }
        // The key must match the one built in bindTask and refreshAfterJoin, or the joined state
        // would not be found.
        val key = LimitedTimeDataModel.key_join + mTask!!.id
        /* 未参与 */
        if (!PreferenceStore.getInstance().getBooleanOr(key, false)) {
            SignDialogUtil().showMessageDialog(context, mTask?.taskRule, mTask?.title)
            // Joining here writes only the local flag and redraws the card, then tells listeners
            // to refresh.
            refreshAfterJoin()
            EventBus.getDefault().post(UserCoinLimitedRefreshEvent())
            TeaUtil.reportCustomEvent("TimelimitTask_participate_click", "task_title", mTask?.title)
            return
        }
        /* 可领取 */
        if (mTask!!.userStatus?.totalStatus == 2) {
            val model = LimitedTimeDataModel()
            model.requestTaskReward(mTask!!.id, ResultCallback2 { result ->
                try {
                    // A result of 0 is treated as success and shows the reward toast. A result
                    // that is not an Int throws, and the catch below handles it.
                    if (result as Int == 0) {
                        TeaUtil.reportCustomEvent("TimelimitTask_finish_click", "task_title", mTask!!.title)
                        val rewardTip = String.format("成功领取「%s」", mTask?.rewardMsg)
                        ToastUtil.showToast(rewardTip)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The refresh event is posted whatever the result was, including after an
                // exception.
                EventBus.getDefault().post(UserCoinLimitedRefreshEvent())
            })
        }
    }

    /* taskType 为 1 时显示今日播放时长，否则显示已播放频道数 */
    fun refreshWatchStats() {
        val desc = findViewById<AppCompatTextView>(R.id.limited_task_desc)!!
        if (mTask == null || desc == null) return
        if (mTask?.taskType == 1) {
            desc.text = "今日已观看" + getCurrentTime() + "分钟"
        } else {
            desc.text = "今日已观看" + getCurrentChannslNum() + "个频道"
        }
    }

    fun refreshAfterJoin() {
        val join = findViewById<AppCompatTextView>(R.id.tv_join)!!
        // A null task id turns into the text "null" inside the key, because of Kotlin string
        // templates.
        val key = LimitedTimeDataModel.key_join + mTask?.id
        PreferenceStore.getInstance().setBooleanFlag(key, true)
        join.text = mTask?.statu
        // When there is no task, the red default background is used.
        join.setBackgroundResource(mTask?.btnResource ?: R.drawable.rounded_red_solid_20)

        if (mTask != null) {
            val progress = findViewById<DsjLimitedProgressView>(R.id.progress_bar)!!
            progress.updateProgress(this.mTask!!.taskDays, this.mTask!!.userStatus.totalProcess)
        }
        refreshWatchStats()
    }

    fun getCurrentChannslNum(): Int {
        // The date comes from server time, so "today" follows the server's day boundary rather
        // than the device clock.
        val today = DateUtil.getDotDateFormat().format(Date(DateUtil.getCurrentServerTime()))
        val value = PreferenceStore.getInstance().getStringOr("Key_PlayChannelNum_$today", "")
        // The count is the number of "#"-separated entries; for example, "a#b#c" gives 3. The
        // empty check is needed because splitting "" would give 1.
        var num = if (TextUtils.isEmpty(value)) 0 else value.split("#").size
        return num
    }

    fun getCurrentTime(): Int {
        val today = DateUtil.getDotDateFormat().format(Date(DateUtil.getCurrentServerTime()))
        // Minutes are stored as an int under a per-day key; a day with no entry gives 0.
        val value = PreferenceStore.getInstance().getInt("Key_PlayChannelTime_$today",0)
        return value
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when(v.id) {
            R.id.tv_join -> handleTaskAction()
            R.id.iv_help_info -> {
                SignDialogUtil().showMessageDialog(context, mTask?.taskRule, mTask?.title)
                TeaUtil.reportCustomEvent("TimelimitTask_rules_click", "task_title", mTask?.title)
            }
        }
    }

}
