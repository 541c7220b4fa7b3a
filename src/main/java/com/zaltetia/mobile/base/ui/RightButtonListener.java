package com.zaltetia.mobile.base.ui;

import android.view.View;

//右按钮: 关闭对话框, 再调用右按钮监听
class RightButtonListener implements View.OnClickListener
{
    final AlertTask task;

    RightButtonListener(AlertTask task)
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

        if (task.rightListener != null)
        {
            task.rightListener.onClick(v);
        }
    }
}
