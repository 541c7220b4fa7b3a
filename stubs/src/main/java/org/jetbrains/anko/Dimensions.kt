// Stand-in for Anko's dip extension (org.jetbrains.anko; Anko is not served on Maven Central):
// converts dp to pixels with the display density.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
