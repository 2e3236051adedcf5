/*
 * Base for item providers: createViewHolder calls the subclass's onCreateView and wraps the result
 * in a BaseViewHolder. The four slot getters are then asked for views inside that holder, so each
 * one looks up a view of the layout that onCreateView inflated.
 */
package app.ui.base.common.shared.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * An item layout with four slot views: a subclass inflates the layout (onCreateView) and tells
 * which view of a holder fills each slot.
 */
abstract class SlotItemProvider {

    abstract fun onCreateView(parent: ViewGroup): View

    abstract fun getPrimaryView(holder: BaseViewHolder): View

    abstract fun getSecondaryView(holder: BaseViewHolder): View

    abstract fun getTertiaryView(holder: BaseViewHolder): View

    abstract fun getQuaternaryView(holder: BaseViewHolder): View

    fun createViewHolder(parent: ViewGroup): BaseViewHolder = BaseViewHolder(onCreateView(parent))
}
