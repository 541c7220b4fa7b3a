/*
 * Runnable that inflates a custom two-button dialog into state.customDialog, where
 * DismissDialogTask can later close it. Title, message, icon and each button are optional: an
 * empty text or a zero icon hides the matching view or leaves it as the layout defines it. Nothing
 * is built when the activity is absent or finishing.
 */
package com.zaltetia.mobile.base.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.lib.base.R;
import com.zaltetia.mobile.log.AppLogger;

//自定义对话框
class AlertTask implements Runnable
{
    final DialogState state;
    final String title;
    final int iconRes;
    final String message;
    final String rightText;
    final String leftText;
    final View.OnClickListener leftListener;
    final View.OnClickListener rightListener;
    final Boolean cancelable;

    AlertTask(DialogState state, String title, String message, int iconRes, String rightText, View.OnClickListener rightListener, String leftText, View.OnClickListener leftListener, Boolean cancelable)
    {
    this.state = state;
    this.title = title;
    this.message = message;
    this.iconRes = iconRes;
    this.rightText = rightText;
    this.rightListener = rightListener;
    this.leftText = leftText;
    this.leftListener = leftListener;
    this.cancelable = cancelable;
    }

    @Override
    public void run()
    {
        if (state.activity == null || state.activity.isFinishing())
        {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(state.activity);
        View v = inflater.inflate(R.layout.common_dialog_layout, null);

        state.customDialog = new Dialog(state.activity, R.style.alertDialog);

        DisplayMetrics dm = state.activity.getResources().getDisplayMetrics();
        // The dialog is 3/5 of the screen width. The multiplication runs first, so 1080 px gives
        // 3240 / 5 = 648 px, whereas 3/5 on its own would be integer 0. Height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels * 3/5, FrameLayout.LayoutParams.WRAP_CONTENT);
        state.customDialog.setContentView(v, params);

        ImageView dialogTitleImg = (ImageView) v.findViewById(R.id.dialogTitleImg);
        TextView dialogTitle = (TextView) v.findViewById(R.id.dialogTitle);
        TextView dialogMsg = (TextView) v.findViewById(R.id.dialogMsg);
        Button leftBtn = (Button) v.findViewById(R.id.leftBtn);
        Button rightBtn = (Button) v.findViewById(R.id.rightBtn);

        if (!TextUtils.isEmpty(title))
        {
            dialogTitle.setText(title);
        }
        else
        {
            dialogTitle.setVisibility(View.GONE);
        }

        // An empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message))
        {
            dialogMsg.setText(message);
        }

        // Zero marks "no icon", since Android never assigns 0 as a resource id.
        if (iconRes != 0)
        {
            dialogTitleImg.setVisibility(View.VISIBLE);
            dialogTitleImg.setBackgroundResource(iconRes);
        }
        else
        {
            dialogTitleImg.setVisibility(View.GONE);
        }

        // The right button appears only when it has text; its clicks go to a RightButtonListener
        // built around this task.
        if (!TextUtils.isEmpty(rightText))
        {
            rightBtn.setText(rightText);
            rightBtn.setOnClickListener(new RightButtonListener(this));
        }
        else
        {
            rightBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(leftText))
        {
            leftBtn.setText(leftText);
            if (leftListener != null)
            {
                // Copied to a final local so the click dismisses this particular dialog even if
                // state.customDialog is later replaced by another alert.
                final Dialog dialog = state.customDialog;
                leftBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        leftListener.onClick(view);
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                leftBtn.setOnClickListener(new LeftButtonListener(this));
            }  
        }
        else
        {
        	// With no left button the right one stands alone, so its left margin is zeroed; the
        	// cast requires its parent in common_dialog_layout to be a LinearLayout.
        	leftBtn.setVisibility(View.GONE);
        	((LinearLayout.LayoutParams)rightBtn.getLayoutParams()).leftMargin = 0;
        }

        // cancelable is a Boolean unboxed here, so a null value throws inside this try, is logged,
        // and the dialog stays unshown.
        try
        {
            state.customDialog.setCancelable(cancelable); 
            state.customDialog.setCanceledOnTouchOutside(cancelable);
            state.customDialog.show();
        }
        catch (Exception e)
        {
            AppLogger.w("DialogHelper", "DialogHelper.alert(): exception=" + e);
            state.dialog = null;
        }
    }
}
