package com.zaltetia.mobile.base.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shows the dialogs and toasts of one activity. Every call is posted to the activity's UI thread,
 * so it may be made from any thread.
 */
public class DialogHelper
{
    private final DialogState state;

    public DialogHelper(Activity activity)
    {
        state = new DialogState(activity);
    }

    //自定义对话框, 无图标
    public void alert(String title, String message, String rightText, View.OnClickListener rightListener, String leftText, View.OnClickListener leftListener, Boolean cancelable)
    {
        alert(title, message, 0, rightText, rightListener, leftText, leftListener, cancelable);
    }

    //自定义对话框, iconRes为0时不显示图标
    public void alert(String title, String message, int iconRes, String rightText, View.OnClickListener rightListener, String leftText, View.OnClickListener leftListener, Boolean cancelable)
    {
        post(new AlertTask(state, title, message, iconRes, rightText, rightListener, leftText, leftListener, cancelable));
    }

    //列表对话框
    public void alertItems(String title, String[] items, DialogInterface.OnClickListener listener, boolean cancelable)
    {
        post(new AlertItemsTask(state, title, items, listener, cancelable));
    }

    public void toast(String message, int duration)
    {
        post(new ToastTask(state, message, duration));
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        post(new ProgressDialogTask(state, message, cancelable, cancelListener));
    }

    public void dismissProgressDialog()
    {
        post(new DismissDialogTask(state));
    }

    private void post(Runnable task)
    {
        if (state.activity != null)
        {
            state.activity.runOnUiThread(task);
        }
    }
}
