/*
 * A ConstraintLayout that passes rounding to a RoundDelegate built from its XML attributes. After
 * each layout it sets the radius to half the height, or resets it. While measuring, it can force a
 * square size.
 */
package com.ys.weather.watch.rain.view.roundview

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.math.max

import common.library.app.module.core.widget.round.RoundDelegate

class RoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val delegate = RoundDelegate(this, context, attrs)

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRound) {
            delegate.setRadius(height / 2)
        } else {
            delegate.resetRadius()
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (delegate.isExactSize && width > 0 && height > 0) {
            // This uses the size from the previous layout, so the first pass, when the size is
            // still zero, falls through to the normal branch. A 120x80 view becomes 120x120,
            // whatever the parent asked for.
            val size: Int = max(width, height)
            val measureSpec =
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(measureSpec, measureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
