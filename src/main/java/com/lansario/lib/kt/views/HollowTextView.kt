/*
 * Draws a rounded rectangle in the background color with the text cut out of it, so whatever lies
 * behind the view shows through the letters. Text, color, size and radius come from XML attributes
 * or the setters. Each setter calls updatePaint, which rebuilds the paint and baseline, recomputes
 * the size through updateSize and requests layout and a redraw. The view sizes itself exactly to
 * the measured text plus padding, and onDraw works in coordinates centered on the view.
 */
package com.lansario.lib.kt.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import com.lansario.lib.remotecontrol.R
import kotlin.math.roundToInt

class HollowTextView : AppCompatTextView {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HollowView)
            if (typedArray.hasValue(R.styleable.HollowView_name)) text =
                typedArray.getString(R.styleable.HollowView_name).toString()
            if (typedArray.hasValue(R.styleable.HollowView_bgColor)) bgColor =
                typedArray.getColor(R.styleable.HollowView_bgColor, bgColor)
            if (typedArray.hasValue(R.styleable.HollowView_textSize)) textSize =
                typedArray.getDimension(R.styleable.HollowView_textSize, textSize)
            // Radius is read even when the attribute is absent, and then keeps its current value
            // of 0.
            radius = typedArray.getDimension(R.styleable.HollowView_radius, radius)
            typedArray.recycle()
        }
        mPaint = Paint()
        mPaint.textSize = textSize
        mPaint.isAntiAlias = true
        mPaint.color = bgColor
        val fontMetrics = mPaint.fontMetrics
        // The baseline is measured from the vertical center. With top -20 and bottom 5 it is 10 -
        // 2.5 = 7.5, so the glyph box spans -12.5 to 12.5 around y 0.
        baseline = 0f - fontMetrics.top / 2 - fontMetrics.bottom / 2

    }

    private var text: String = ""
    private var bgColor: Int = 0
    private var textSize: Float = 0f
    private var radius: Float = 0f
    private lateinit var mPaint: Paint
    private var baseline: Float = 0f
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f
    private lateinit var rectF: RectF

    fun updatePaint() {
        if (mPaint == null) mPaint = Paint()
        mPaint.textSize = textSize
        mPaint.isAntiAlias = true
        mPaint.color = bgColor
        val fontMetrics = mPaint.fontMetrics
        baseline = 0f - fontMetrics.top / 2 - fontMetrics.bottom / 2
        updateSize()
        requestLayout()
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(21)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.run {
            if (rectF != null) {
                translate(viewWidth / 2, viewHeight / 2)//将原点移到视图中心
                // The separate layer limits DST_OUT to the rectangle just drawn, so the text
                // erases only that fill and not the canvas content beneath the layer.
                val check = saveLayer(rectF, mPaint)
                drawRoundRect(rectF, radius, radius, mPaint)
                // DST_OUT clears the layer wherever text pixels land, which produces the hollow
                // letters. The xfermode is reset afterwards so that the next rectangle fill draws
                // normally.
                mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                drawText(text, -textWidth / 2, baseline, mPaint)
                mPaint.xfermode = null
                restoreToCount(check)
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored, and updateSize calls setMeasuredDimension
        // itself.
        updateSize()
    }

    fun updateSize() {
        textWidth = mPaint.measureText(text)
        val fontMetrics = mPaint.fontMetrics
        textHeight = fontMetrics.bottom - fontMetrics.top
        viewWidth = textWidth + paddingLeft + paddingRight
        viewHeight = textHeight + paddingTop + paddingBottom
        rectF = RectF(-viewWidth / 2, -viewHeight / 2, viewWidth / 2, viewHeight / 2)
        setMeasuredDimension(viewWidth.roundToInt(), viewHeight.roundToInt())
    }

    fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
        updatePaint()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        updatePaint()
    }

    fun setSize(size: Float) {
        this.textSize = size
        updatePaint()
    }

    fun setText(text: String) {
        this.text = text
        updatePaint()
    }
}
