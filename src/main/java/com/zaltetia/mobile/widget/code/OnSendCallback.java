package com.zaltetia.mobile.widget.code;

/**
 * Asked to send an SMS code when the send button is tapped; reports back through the callback.
 */
public interface OnSendCallback {
    void onSend(SendResultCallback callback);
}
