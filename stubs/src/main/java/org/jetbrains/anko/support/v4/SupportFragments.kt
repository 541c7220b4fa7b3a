// Stand-in for Anko's support-Fragment extensions (org.jetbrains.anko.support.v4; Anko is not
// served on Maven Central): the Context ones, run on the fragment's activity.
package org.jetbrains.anko.support.v4

import android.app.ProgressDialog
import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast

inline fun <reified T : android.app.Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(AnkoInternals.createIntent(activity!!, T::class.java, params))

fun Fragment.toast(message: CharSequence): Toast = activity!!.toast(message)

fun Fragment.indeterminateProgressDialog(message: CharSequence): ProgressDialog =
        activity!!.indeterminateProgressDialog(message)

fun Fragment.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
