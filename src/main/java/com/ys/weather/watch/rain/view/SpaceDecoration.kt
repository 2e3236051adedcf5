/*
 * Gives every item the same pixel offset on all four sides.
 */
package com.ys.weather.watch.rain.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the given space (px) around every item.
 */
class SpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items each add their own offset, so the gap between two items is twice
        // space, while the list edges get space once.
        outRect.set(space, space, space, space)
    }
}
