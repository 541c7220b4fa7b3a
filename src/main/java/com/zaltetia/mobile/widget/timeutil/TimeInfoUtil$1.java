package com.zaltetia.mobile.widget.timeutil;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class TimeInfoUtil$1 implements Runnable {
    final TimeInfoUtil provider;

    TimeInfoUtil$1(TimeInfoUtil provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // The intent carries only the action "timeswitchmsg", so receivers must register for that
        // exact string.
        LocalBroadcastManager.getInstance(provider.context).sendBroadcast(new Intent("timeswitchmsg"));
    }
}
