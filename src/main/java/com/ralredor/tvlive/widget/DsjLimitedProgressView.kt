/*
 * Shows the progress of a day-count task as two bar views whose horizontal weights share 100
 * units, plus one status line. The view is a ConstraintLayout that inflates its children from a
 * layout resource. updateProgress sets both weights and picks one of three status texts.
 * showNotJoined changes only the text and leaves the bars as they are.
 */
package com.ralredor.tvlive.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralredor.tvlive.R

class DsjLimitedProgressView : ConstraintLayout {

    private val statusText: AppCompatTextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_dsj_limited_progress_view, this)
         // The status view must exist in the inflated layout, so it is looked up once and kept for
         // both text setters and the tv getter.
         val tv_status = findViewById<AppCompatTextView>(R.id.progress_limited_tv)!!
        statusText = tv_status
    }

    fun showNotJoined() {
        statusText.text = "未参与"
    }

    val tv: AppCompatTextView
        get() = statusText

    @SuppressLint("SetTextI18n")
    fun updateProgress(total: Int, progress: Int) {
        // A total of zero or below returns before any division, so the bars keep whatever weights
        // they had.
        if (total <= 0) {
            statusText.text = "任务不需要完成"
            return
        }
        // Example: 3 of 10 days gives weight 30 to the completed bar and 70 to the remaining one.
        val weight = (progress * 100f / total)
        findViewById<View>(R.id.view_complete_bar).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.horizontalWeight = weight
            // Assigning layoutParams back requests a new layout, so the changed weight takes
            // effect.
            layoutParams = params
        }
        findViewById<View>(R.id.view_not_complete_bar).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.horizontalWeight = 100 - weight
            layoutParams = params
        }
        // Progress equal to or above total counts as finished; otherwise the text shows days done
        // and days left, for example 3 and 7 for 3 of 10.
        if (total <= progress) {
            statusText.text = "已完成"
        } else {
            statusText.text = "已累计${progress}天，还差${total - progress}天"
        }
    }

}
