package com.zaltetia.mobile.exception;

import android.content.Intent;

class HeurisExceptionHandler$1
    implements Runnable
{

    final HeurisExceptionHandler handler;

    HeurisExceptionHandler$1(HeurisExceptionHandler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        Intent intent = new Intent();
        // The crash screen is named by class string rather than class literal.
        intent.setClassName(HeurisExceptionHandler.context, "com.zaltetia.mobile.crash.CrashInfoActivity_");
        // This is Intent.FLAG_ACTIVITY_NEW_TASK, which the platform requires when starting an
        // activity from a non-Activity context.
        intent.addFlags(0x10000000);
        HeurisExceptionHandler.context.startActivity(intent);
    }
}
