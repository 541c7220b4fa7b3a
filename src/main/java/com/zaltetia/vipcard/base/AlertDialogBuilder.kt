package com.zaltetia.vipcard.base

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 带图标的提示框：图标在上，标题（可为空）和内容在下，下方两个按钮。
 * 点按钮先关闭对话框，再回调该按钮的监听（可为空）。
 */
class AlertDialogBuilder(private val activity: Activity) {

    fun alert(title: String?, message: String, iconRes: Int,
              positiveText: String, onPositive: View.OnClickListener?,
              negativeText: String, onNegative: View.OnClickListener?,
              cancelable: Boolean) {
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, 0)
            addView(ImageView(activity).apply { setImageResource(iconRes) })
            if (title != null) {
                addView(TextView(activity).apply { text = title })
            }
            addView(TextView(activity).apply {
                text = message
                setPadding(0, padding / 2, 0, 0)
            })
        }
        val dialog = AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            dialog.dismiss()
            onPositive?.onClick(it)
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
            dialog.dismiss()
            onNegative?.onClick(it)
        }
    }
}
