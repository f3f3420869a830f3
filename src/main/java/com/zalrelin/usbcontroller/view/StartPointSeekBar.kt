/*
 * Draws a bar for a value in minRange..maxRange and lets a drag set it. xOf and valueAt convert
 * between a value and an x position on the track that lies between the padding, less a half-thumb
 * margin at each end. onDraw uses them to place the fill and the thumb, and onTouchEvent uses them
 * to turn a drag into a value.
 */
package com.zalrelin.usbcontroller.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zalrelin.usbcontroller.R
import kotlin.math.max
import kotlin.math.min

/**
 * A horizontal seek bar over minRange..maxRange whose start point is 0: the stretch between 0 and
 * the thumb is drawn in the range colour, and the thumb is drawn pressed while it is dragged.
 */
class StartPointSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Start comes on a down, a value on the down and on each move, and stop on up or cancel; the
     * bar passed is always this view.
     */
    interface OnSeekBarChangeListener {
        fun onOnSeekBarStart(bar: StartPointSeekBar?)
        fun onOnSeekBarValueChange(bar: StartPointSeekBar?, value: Double)
        fun onOnSeekBarStop(bar: StartPointSeekBar?)
    }

    private val minRange: Double
    private val maxRange: Double
    private val trackColor: Int
    private val rangeColor: Int
    private val thumb: Drawable?
    private val thumbPressed: Drawable?

    init {
        // Unset range attributes give -100..100, and maxRange must differ from minRange because
        // both conversions divide by their difference.
        val a = context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar)
        minRange = a.getFloat(R.styleable.StartPointSeekBar_minRange, -100f).toDouble()
        maxRange = a.getFloat(R.styleable.StartPointSeekBar_maxRange, 100f).toDouble()
        trackColor = a.getColor(R.styleable.StartPointSeekBar_defaultBackgroundColor, Color.GRAY)
        rangeColor = a.getColor(R.styleable.StartPointSeekBar_defaultBackgroundRangeColor, Color.RED)
        thumb = a.getDrawable(R.styleable.StartPointSeekBar_thumbDrawable)
        thumbPressed = a.getDrawable(R.styleable.StartPointSeekBar_thumbPressedDrawable)
        a.recycle()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var value = 0.0
    private var listener: OnSeekBarChangeListener? = null

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    /** Places the thumb, kept in range, without telling the listener. */
    fun setProgress(value: Double) {
        this.value = value.coerceIn(minRange, maxRange)
        invalidate()
    }

    /**
     * Half the wider thumb drawable, or 0 with none, so that a thumb centred on either end stays
     * out of the padding.
     */
    private val edge get() = max(thumb?.intrinsicWidth ?: 0, thumbPressed?.intrinsicWidth ?: 0) / 2f
    private val trackWidth get() = width - paddingLeft - paddingRight - 2 * edge

    /**
     * Example with -100..100, no padding, no thumbs and width 200: xOf(0.0) = 0 + 0 + 100 / 200 *
     * 200 = 100, the middle.
     */
    private fun xOf(value: Double) =
        (paddingLeft + edge + (value - minRange) / (maxRange - minRange) * trackWidth).toFloat()

    /**
     * The inverse of xOf, clamped: with the same numbers, valueAt(150f) = -100 + 150 / 200 * 200 =
     * 50, and any x past either end gives -100 or 100.
     */
    private fun valueAt(x: Float) =
        (minRange + (x - paddingLeft - edge) / trackWidth * (maxRange - minRange)).coerceIn(minRange, maxRange)

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        val half = resources.displayMetrics.density * 2
        paint.color = trackColor
        canvas.drawRect(xOf(minRange), y - half, xOf(maxRange), y + half, paint)
        // 0 is clamped into the range, so with a range of 10..50 the fill starts from the end at
        // 10.
        val start = xOf(0.0.coerceIn(minRange, maxRange))
        paint.color = rangeColor
        canvas.drawRect(min(start, xOf(value)), y - half, max(start, xOf(value)), y + half, paint)
        val drawable = (if (isPressed) thumbPressed else thumb) ?: return
        val x = xOf(value).toInt()
        val w = drawable.intrinsicWidth / 2
        val h = drawable.intrinsicHeight / 2
        drawable.setBounds(x - w, y.toInt() - h, x + w, y.toInt() + h)
        drawable.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onOnSeekBarStart(this)
                // A down both starts the drag and moves the thumb, so a tap makes the thumb jump
                // to the touch point and reports that value.
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                invalidate()
                listener?.onOnSeekBarStop(this)
            }
        }
        return true
    }

    private fun moveTo(x: Float) {
        // The listener gets the clamped value that setProgress stored, not the raw position.
        setProgress(valueAt(x))
        listener?.onOnSeekBarValueChange(this, value)
    }
}
