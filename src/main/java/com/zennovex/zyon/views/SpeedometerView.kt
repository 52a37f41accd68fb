/*
 * Draws a half-circle gauge: a faint track, a progress arc covering currentValue/maxValue of it, a
 * needle from the centre to the arc's end, and a hub dot. onSizeChanged must fill arcBounds first,
 * since onDraw draws nothing while they are empty. setValue may raise maxValue to keep headroom,
 * and the scale only grows until reset restores 0 of 200.
 */
package com.zennovex.zyon.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.zennovex.zyon.R

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class SpeedometerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val arcBounds = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = resources.getDimension(R.dimen.speedometer_track_width)
        color = ContextCompat.getColor(context, R.color.speedometer_track)
        alpha = 120
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = resources.getDimension(R.dimen.speedometer_progress_width)
        color = ContextCompat.getColor(context, R.color.speedometer_progress)
    }

    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.speedometer_needle_width)
        color = ContextCompat.getColor(context, R.color.speedometer_needle)
    }

    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.speedometer_needle)
    }

    private var currentValue = 0f
    private var maxValue = 200f

    private val scaleSteps = floatArrayOf(25f, 50f, 100f, 200f, 300f, 500f, 1000f)

    /**
     * The first step at least the value wins, so 180 gives 200 and 260 gives 300; past 1000 it
     * rounds up to a hundred, so 1250 gives 1300 and 1200 stays 1200.
     */
    private fun roundUpToScale(value: Float): Float {
        for (step in scaleSteps) {
            if (value <= step) return step
        }
        // For values beyond the largest step, round up to next hundred
        return max(100f, (ceil(value / 100f) * 100f))
    }

    fun reset() {
        currentValue = 0f
        maxValue = 200f
        invalidate()
    }

    /**
     * Negative input is drawn as zero. With maxValue 200 the threshold is 190: 195 rescales to
     * 200, unchanged, while 250 rescales to 300. Nothing here lowers maxValue, so a falling value
     * keeps the larger scale.
     */
    fun setValue(value: Double) {
        val clamped = value.toFloat().coerceAtLeast(0f)
        // Auto-scale: when value exceeds 95% of max, increase max to next round number
        if (clamped > maxValue * 0.95f) {
            maxValue = roundUpToScale(clamped)
        }
        currentValue = clamped
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (arcBounds.isEmpty) return

        // Android angles run clockwise from 3 o'clock, so 180° starts at 9 o'clock and a 180°
        // sweep passes over the top to 3 o'clock.
        canvas.drawArc(arcBounds, 180f, 180f, false, trackPaint)
        // E.g. 100 of 200 sweeps 90°, putting the needle at 270°, straight up; coerceIn keeps it
        // inside the half circle.
        val sweep = 180f * (currentValue / maxValue).coerceIn(0f, 1f)
        canvas.drawArc(arcBounds, 180f, sweep, false, progressPaint)

        val angleRad = Math.toRadians((180f + sweep).toDouble())
        val radius = arcBounds.width() / 2f
        val centerX = arcBounds.centerX()
        val centerY = arcBounds.centerY()
        val lineLength = radius * 0.82f

        // At 270° cos is 0 and sin is -1, so the tip lands lineLength above the centre, as screen
        // y grows downward.
        val stopX = centerX + lineLength * cos(angleRad)
        val stopY = centerY + lineLength * sin(angleRad)
        canvas.drawLine(centerX, centerY, stopX.toFloat(), stopY.toFloat(), needlePaint)

        canvas.drawCircle(centerX, centerY, radius * 0.06f, centerPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The allowance is the wider stroke plus one more track width, taken off each side. E.g.
        // w=400, h=300 and an allowance of 20 give diameter 260 and bounds from (70, 20) to (330,
        // 280).
        val strokeAllowance = maxOf(
            trackPaint.strokeWidth,
            progressPaint.strokeWidth
        ) + resources.getDimension(R.dimen.speedometer_track_width)
        val diameter = min(
            w.toFloat() - (strokeAllowance * 2f),
            h.toFloat() - (strokeAllowance * 2f)
        ).coerceAtLeast(0f)
        val left = (w - diameter) / 2f
        val top = (h - diameter) / 2f
        arcBounds.set(left, top, left + diameter, top + diameter)
    }
}
