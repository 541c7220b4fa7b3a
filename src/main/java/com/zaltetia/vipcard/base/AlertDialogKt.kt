/*
 * Shows a modal dialog built from a custom layout with a title, a message and up to two buttons.
 * The Activity version inflates the view, fills in the texts, shows it through Anko's alert and
 * then wires each button. The BaseFragment version forwards to its host activity.
 */
package com.zaltetia.vipcard.base

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.core.ui.BaseFragment
import org.jetbrains.anko.alert

/**
 * show custom app alert dialog
 */
fun Activity.alertAppDialog(title: String, message: String,
                            confirmText: String? = "确定", onConfirm: ((View) -> Unit)?,
                            cancelText: String? = "取消", onCancel: ((View) -> Unit)?) {
    val dialogView = LayoutInflater.from(this).inflate(R.layout.view_apply_success, null)
    (dialogView.findViewById(R.id.textView5) as TextView).text = title
    (dialogView.findViewById(R.id.textView6) as TextView).text = message
    // show() returns the dialog, and outside-touch cancelling is turned off so tapping outside
    // does not dismiss it.
    val dialog = this.alert {
        customView = dialogView
    }.show()
    (dialog as? Dialog)?.setCanceledOnTouchOutside(false)
    (dialogView.findViewById(R.id.cancelButton) as TextView).visibility = if (cancelText == null) View.GONE else View.VISIBLE
    (dialogView.findViewById(R.id.cancelButton) as TextView).text = cancelText
    (dialogView.findViewById(R.id.cancelButton) as TextView).setOnClickListener {
        // the dialog only closes itself when no callback is given
        onCancel?.invoke(dialogView) ?: dialog.dismiss()
    }
    (dialogView.findViewById(R.id.confirmButton) as TextView).visibility = if (confirmText == null) View.GONE else View.VISIBLE
    (dialogView.findViewById(R.id.confirmButton) as TextView).text = confirmText
    (dialogView.findViewById(R.id.confirmButton) as TextView).setOnClickListener {
        // Callbacks receive the dialog's content view, not the dialog itself.
        onConfirm?.invoke(dialogView) ?: dialog.dismiss()
    }
}

fun BaseFragment.alertAppDialog(title: String, message: String,
                                confirmText: String? = "确定", onConfirm: ((View) -> Unit)?,
                                cancelText: String? = "取消", onCancel: ((View) -> Unit)?) {
    // If the fragment has no activity, nothing is shown and no callback runs.
    this.activity?.alertAppDialog(title, message, confirmText, onConfirm, cancelText, onCancel)
}
