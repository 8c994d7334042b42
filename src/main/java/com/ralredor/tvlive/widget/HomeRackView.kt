/*
 * Draws a fixed placeholder skeleton of a home screen, shown while real content is loading. The
 * skeleton has a tinted header band around a 16:9 banner, then a row of five circles, then two
 * rows that each hold a short title bar and three thumbnail boxes labelled "loading". onDraw calls
 * the three helpers in a fixed order, and they share the vertical cursor bottomFloat. Each helper
 * starts drawing where the previous one left the cursor, then moves it down. drawTopBar assigns
 * the cursor afresh on each frame rather than adding to it, which keeps the layout stable across
 * redraws.
 */
package com.ralredor.tvlive.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ralredor.tvlive.utils.DisplayUtil
class HomeRackView : View {

    /**
     * One translucent grey paint is shared by every shape and by the label text.
     */
    val mPaint: Paint = Paint()
    val leftPadding  : Float
    val rightPadding : Float

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mPaint.color = 0x30999999
        mPaint.isAntiAlias = true
        val textSize = DisplayUtil.spToPx(context, 15f).toFloat()
        mPaint.textSize = textSize
        leftPadding = DisplayUtil.dpToPx(context, 15f).toFloat()
        // The right edge mirrors the left margin, so the content is centred on screen width rather
        // than on this view's own width.
        rightPadding = DisplayUtil.getScreenWidth(context) - leftPadding
    }

    var bottomFloat: Float = 0.0f

    private fun drawTopBar(canvas: Canvas?) {
        if (canvas == null) return
        val topF = DisplayUtil.dpToPx(context, 5f).toFloat()
        // The banner is 9/16 of its width tall, so a 1000 px wide banner is 562.5 px high.
        val bottomF = topF + (rightPadding - leftPadding) * 9 / 16
        val backgroundPaint = Paint()
        // The band runs 120 raw pixels, not dp, below the banner.
        bottomFloat = bottomF + (100 + 20).toFloat()
        backgroundPaint.color = 0x1F999999
        backgroundPaint.isAntiAlias = true
        canvas.drawRect(0f, 0f, DisplayUtil.getScreenWidth(context).toFloat(), bottomFloat, backgroundPaint)
        canvas.drawRect(leftPadding, topF, rightPadding, bottomF, mPaint)
    }

    private fun drawDots(canvas: Canvas?) {
        if (canvas == null) return
        bottomFloat += leftPadding
        val dotSize = DisplayUtil.dpToPx(context, 50f).toFloat()
        // The leftover width is split into 10 equal gaps, one on each side of every dot. Dot i
        // therefore starts at leftPadding + i dots + (2i+1) gaps. For example, a width of 1000 and
        // a dot of 150 give gaps of 25, so dot 0 starts 25 px in.
        val paddingLeft = (rightPadding - leftPadding - dotSize * 5) / 10
        for (i in 0..4) {
            val x = leftPadding + dotSize * i + (2 * i + 1) * paddingLeft
            val y = bottomFloat
            canvas.drawCircle(x + dotSize/2, y + dotSize/2, dotSize/2, mPaint)
        }
        bottomFloat += dotSize
    }

    private fun drawLoadingRows(canvas: Canvas?) {
        if (canvas == null) return
        val rowHeight = DisplayUtil.dpToPx(context, 44f).toFloat()
        val seg = DisplayUtil.dpToPx(context, 10f)
        val segF = seg.toFloat()
        val itemWidth = DisplayUtil.dpToPx(context, 128f).toFloat()
        val itemHeight = DisplayUtil.dpToPx(context, 72f).toFloat()
        for (j in 0..1) {
            // seg is an Int, so seg * 7 / 4 further down uses integer division; for example, seg
            // 30 puts the label baseline 52 px below the box.
            bottomFloat += 2 * seg
            var top = bottomFloat + segF
            // The title bar runs from cursor + seg to cursor + 3 seg, so it is 2 seg tall and 70
            // dp wide.
            canvas.drawRect(leftPadding, top, leftPadding + DisplayUtil.dpToPx(context, 70f)
                , seg * 3 + bottomFloat, mPaint)

            // The thumbnails start a full row height below the title area, not directly under the
            // title bar.
            bottomFloat += rowHeight
            top = bottomFloat

            // draw items
            var left = leftPadding
            var bottom = top + itemHeight
            for (i in 0..2) {
                canvas.drawRect(left, top, left + itemWidth, bottom, mPaint)

                canvas.drawText("loading", left, bottom + seg * 7 / 4, mPaint)
                left += segF + itemWidth
            }
            bottomFloat += itemHeight + seg
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawTopBar(canvas)

        drawDots(canvas)

        drawLoadingRows(canvas)
    }

}
