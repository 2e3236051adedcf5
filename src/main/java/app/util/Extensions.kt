/*
 * Small Android helpers shared across screens: fetching the call-show key with a cached shortcut,
 * hiding the keyboard, resolving theme attributes, typed click listeners and color lookup.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.ys.weather.watch.rain.util.GYMmkvUtil

import app.callshow.base.CallShowApi
import app.callshow.base.CallShowCallback

// Uses the cached call-show key if present, otherwise requests it from the call-show service
fun Activity.getAccountInfro(callback: ((String) -> Unit)?) {
    // An empty stored key counts as absent and triggers a fetch, so only a non-empty cached key
    // skips the call-show request.
    if (!GYMmkvUtil.getString("callshow_key", "").isNullOrEmpty()) {
        callback?.invoke(GYMmkvUtil.getString("callshow_key")!!)
    } else {
        CallShowApi.fetchAccountInfo("your_app_id", false, "your_app_key",
            object : CallShowCallback(){
                // Only the base error handling runs, so on failure callback is never invoked.
                override fun error() {
                    super.error()

                }

                // The fetched key is passed straight to callback; this function does not write it
                // to the cache checked above.
                override fun callshowInfro(callshowKey: String) {
                    callback?.invoke(callshowKey)
                }

            })
    }

}

fun View.hideSoftInput() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Resolves attr through references into this TypedValue; the result is 0 when the value is not a
 * resource.
 */
fun TypedValue.resourceId(@AttrRes attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    // This reads the TypedValue field of the same name, not this function, so it returns what
    // resolveAttribute wrote.
    return resourceId
}

/**
 * The cast holds because the listener is attached to this view, so the clicked view is always the
 * receiver.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: T.() -> Unit) {
    // setOnClickListener replaces any listener set earlier on this view.
    setOnClickListener { block.invoke(it as T) }
}

fun View.color(@ColorRes id: Int): Int =
    context.color(id)

/**
 * ContextCompat resolves the color against this context's theme on newer platforms; an unknown id
 * throws Resources.NotFoundException.
 */
fun Context.color(@ColorRes id: Int): Int =
    ContextCompat.getColor(this, id)
