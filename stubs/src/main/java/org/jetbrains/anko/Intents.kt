// Stand-in for Anko's Context/Activity intent extensions (org.jetbrains.anko; Anko is not served
// on Maven Central): start an activity of type T with the given extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, params)
