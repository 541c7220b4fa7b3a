package com.zaltetia.mobile.exception;

import android.widget.Toast;

class HeurisExceptionHandler$2
    implements Runnable
{

    final HeurisExceptionHandler handler;
    final String message;

    HeurisExceptionHandler$2(HeurisExceptionHandler handler, String message)
    {
        this.handler = handler;
        this.message = message;
    }

    public void run()
    {
        // Duration 1 is Toast.LENGTH_LONG. Toast.makeText needs a thread with a Looper, so this
        // must run on one.
        Toast.makeText(HeurisExceptionHandler.context, message, 1).show();
    }
}
