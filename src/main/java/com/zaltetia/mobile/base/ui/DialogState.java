package com.zaltetia.mobile.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

//对话框状态: 所属Activity和当前显示的对话框
class DialogState
{
    final Activity activity;
    // The list or progress dialog last shown.
    AlertDialog dialog;
    // The custom alert dialog last shown.
    Dialog customDialog;

    DialogState(Activity activity)
    {
    this.activity = activity;
    }
}
