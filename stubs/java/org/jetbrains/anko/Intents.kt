// Stand-in for Anko's startActivity helper (Anko is not served here): the one function the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Intent

/**
 * Takes no extras, unlike Anko's version, which accepts vararg key-value pairs.
 */
inline fun <reified T : Activity> Activity.startActivity() = startActivity(Intent(this, T::class.java))
