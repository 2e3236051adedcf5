/*
 * Holds the sub-column reply: return code, description and columns, each column carrying a
 * selection flag that defaults off.
 */
package com.ys.weather.watch.rain.ui.ring

/** The ring API's sub-columns of a column. */
class ColumnSutBean(var data: Data? = null, var retcode: String? = null, var retdesc: String? = null) {
    class Data(var cols: List<Col>? = null) {
        class Col(var id: String? = null, var name: String? = null, var isSelected: Boolean = false)
    }
}
