/*
 * Implements GrantableRequest while holding the activity only weakly, so a parked request does not
 * keep it alive. Each action does nothing once the activity is gone. proceed repeats the
 * permission request with the same code, so its result also reaches onRequestPermissionsResult.
 */
package com.zaltetia.vipcard.account

import android.support.v4.app.ActivityCompat
import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class PhoneStatePermissionRequest(target: UserAccountActivity,
                                           private val resultCallback: SmsCheckCodeSendView.ResultCallback)
    : GrantableRequest {
    private val activityRef : WeakReference<UserAccountActivity> = WeakReference(target)
    override fun grant() {
        activityRef.get()?.requestSmsCode(resultCallback)
    }

    override fun cancel() {
        activityRef.get()?.showDeniedForPhoneState()
    }

    override fun proceed() {
        activityRef.get()?.let {
            ActivityCompat.requestPermissions(it, PHONE_STATE_PERMISSIONS, REQUEST_CODE_PHONE_STATE)
        }
    }
}
