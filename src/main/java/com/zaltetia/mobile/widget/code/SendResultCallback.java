package com.zaltetia.mobile.widget.code;

/**
 * Told whether the SMS code request started by OnSendCallback.onSend went through.
 */
public interface SendResultCallback {
    void onSuccess();

    void onFail();
}
