/*
 * Collects text pieces in one SpannableStringBuilder and colours a piece from its start offset to
 * the current end.
 */
package com.ys.weather.watch.rain.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text piece by piece: a style call applies to the piece appended last.
 */
object GYSpanUtils {
    fun with(textView: TextView): Builder = Builder()

    class Builder {
        private val builder = SpannableStringBuilder()
        // Holds the start offset of the most recently appended piece; setForegroundColor colours
        // from here to the end.
        private var start = 0

        fun append(text: CharSequence): Builder {
            start = builder.length
            builder.append(text)
            return this
        }

        fun setForegroundColor(color: Int): Builder {
            // The span is exclusive on both sides, so later appends stay uncoloured. For example,
            // append("12"), then setForegroundColor, then append("°") colours offsets 0–2 only.
            builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        // Returns the builder itself, so a later append on this Builder changes the returned text.
        fun create(): SpannableStringBuilder = builder
    }
}
