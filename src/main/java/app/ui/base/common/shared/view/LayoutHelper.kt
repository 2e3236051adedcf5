/*
 * Inflation helper for list rows: the view comes back unattached because the RecyclerView adds
 * item views itself.
 */
package app.ui.base.common.shared.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object LayoutHelper {
    /** Inflates layoutRes with parent's layout params, not attached to it. */
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}
