package com.zaltetia.mobile.base.ui;

import android.view.View;

//左按钮: 没有监听时只关闭对话框
class LeftButtonListener implements View.OnClickListener
{
    final AlertTask task;

    LeftButtonListener(AlertTask task)
    {
    this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        if (task.state.customDialog != null)
        {
            task.state.customDialog.dismiss();
        }
    }
}
