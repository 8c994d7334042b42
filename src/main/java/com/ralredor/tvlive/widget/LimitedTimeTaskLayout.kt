/*
 * Rebuilds its children from a task list. setTasks clears any existing views, then adds one bound
 * LimitedTimeTaskItem per task at full width, with itemTopPadding as the top margin of each item.
 */
package com.ralredor.tvlive.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ralredor.tvlive.GlobalApplication
import com.ralredor.tvlive.entity.resp.LimitedTimeResponse
import com.ralredor.tvlive.utils.DisplayUtil
class LimitedTimeTaskLayout : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * This value is read on each setTasks call, so changing it affects only later rebuilds. The
     * first item gets this margin too.
     */
    var itemTopPadding = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 8f)

    fun setTasks(data: List<LimitedTimeResponse.LimitedTimeTask>) {
        // Clearing first makes repeated calls replace the items rather than append to them; an
        // empty list leaves the layout empty.
        removeAllViews()
        data.run {
            forEach {
                val task = LimitedTimeTaskItem(context)
                task.bindTask(it)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                params.topMargin = itemTopPadding
                addView(task, params)
            }
        }
    }
}
