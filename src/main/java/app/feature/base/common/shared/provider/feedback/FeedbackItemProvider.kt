/*
 * Supplies the feedback list row: it inflates item_feedback through LayoutHelper and answers
 * SlotItemProvider's four slot lookups with views found by id in each holder.
 */
package app.feature.base.common.shared.provider.feedback

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R

import app.ui.base.common.shared.adapter.SlotItemProvider
import app.ui.base.common.shared.view.LayoutHelper

/**
 * The four getters map the primary to quaternary slots onto the matching ids in item_feedback, so
 * renaming an id there requires changing its getter here.
 */
class FeedbackItemProvider : SlotItemProvider() {

    /**
     * Called by createViewHolder for every new holder, so each inflated row gets its own slot
     * views.
     */
    override fun onCreateView(parent: ViewGroup): View =
        LayoutHelper.inflate(parent, R.layout.item_feedback)

    override fun getPrimaryView(holder: BaseViewHolder): View =
        holder.getView(R.id.item_feedback_primary)

    override fun getSecondaryView(holder: BaseViewHolder): View =
        holder.getView(R.id.item_feedback_secondary)

    override fun getTertiaryView(holder: BaseViewHolder): View =
        holder.getView(R.id.item_feedback_tertiary)

    override fun getQuaternaryView(holder: BaseViewHolder): View =
        holder.getView(R.id.item_feedback_quaternary)
}
