// Stand-in for Anko's toast extension (org.jetbrains.anko; Anko is not served on Maven Central):
// shows a short toast.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
