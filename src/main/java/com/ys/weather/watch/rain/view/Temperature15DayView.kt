/*
 * Draws one day's high and low temperatures as points on a vertical scale shared by all rows. Each
 * of the four setters triggers a redraw. pointY maps a temperature linearly between the top and
 * bottom margins. onDraw places the day label above its point and the night label below its point.
 */
package com.ys.weather.watch.rain.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Temperature column of one 15-day row: the day point (orange) and the night point (blue) with
 * their values, placed between maxTemp (top) and minTemp (bottom) of the whole forecast.
 */
class Temperature15DayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var temperatureDay = 0
        set(value) { field = value; invalidate() }
    var temperatureNight = 0
        set(value) { field = value; invalidate() }
    var maxTemp = 0
        set(value) { field = value; invalidate() }
    var minTemp = 0
        set(value) { field = value; invalidate() }

    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val textSize = 12 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@Temperature15DayView.textSize
        textAlign = Paint.Align.CENTER
    }

    /** Y of a temperature: maxTemp at the top, minTemp at the bottom, room left for the labels. */
    fun pointY(temp: Int): Float {
        // The top margin leaves room for one line of text plus a dot diameter, so the day label
        // drawn above the highest point stays inside the view.
        val top = paddingTop + textSize + radius * 2
        // The bottom margin mirrors the top one and leaves room for the night label under the
        // lowest point.
        val bottom = height - paddingBottom - textSize - radius * 2
        val range = maxTemp - minTemp
        // When max equals min, both points sit at mid-height, which avoids dividing by zero. With
        // max 30 and min 20, a temperature of 25 gives a ratio of 0.5. A temperature of 32 gives
        // -0.2, which lies above the top margin.
        val ratio = if (range == 0) 0.5f else (maxTemp - temp).toFloat() / range
        return top + (bottom - top) * ratio
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val dayY = pointY(temperatureDay)
        val nightY = pointY(temperatureNight)
        // The day point and label are orange, the night point and label blue; the colour is set on
        // the shared paint before each pair is drawn.
        paint.color = Color.rgb(0xFF, 0x98, 0x00)
        canvas.drawCircle(x, dayY, radius, paint)
        // The text baseline sits two radii above the dot's centre, which keeps the label clear of
        // the dot.
        canvas.drawText("$temperatureDay°", x, dayY - radius * 2, paint)
        paint.color = Color.rgb(0x21, 0x96, 0xF3)
        canvas.drawCircle(x, nightY, radius, paint)
        // Adding textSize moves the baseline a full line down, so the label hangs under the night
        // dot.
        canvas.drawText("$temperatureNight°", x, nightY + radius * 2 + textSize, paint)
    }
}
