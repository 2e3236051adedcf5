/*
 * Clips a view to a rounded rectangle whose radius comes from XML and can be changed at run time.
 * The outline provider reads the current radius every time the outline is rebuilt. setRadius
 * therefore only stores the radius, switches clipping and asks for a new outline. isRound and
 * isExactSize are only read here and are exposed for the owning view to use.
 */
package common.library.app.module.core.widget.round

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.ys.weather.watch.rain.R

/**
 * Rounds a view's corners through its outline. rv_isRound, rv_isExactSize and rv_cornerRadius
 * come from the view's XML attributes; resetRadius goes back to rv_cornerRadius.
 */
class RoundDelegate(private val view: View, context: Context, attrs: AttributeSet?) {

    val isRound: Boolean
    val isExactSize: Boolean
    private val cornerRadius: Int
    private var radius = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundView)
        isRound = a.getBoolean(R.styleable.RoundView_rv_isRound, false)
        isExactSize = a.getBoolean(R.styleable.RoundView_rv_isExactSize, false)
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0)
        // The TypedArray is recycled only after all three values have been read out of it.
        a.recycle()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // Uses the view's size at the time the outline is built, so the shape follows
                // layout changes.
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        // Goes through setRadius so that clipping is switched on when the XML radius is positive.
        setRadius(cornerRadius)
    }

    fun setRadius(px: Int) {
        radius = px
        // A radius of zero or less turns clipping off, so the view draws without clipping.
        view.clipToOutline = px > 0
        view.invalidateOutline()
    }

    fun resetRadius() = setRadius(cornerRadius)
}
