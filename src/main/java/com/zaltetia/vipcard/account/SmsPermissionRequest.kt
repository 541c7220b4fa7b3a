package com.zaltetia.vipcard.account

import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

/**
 * Request object used to continue or abort the phone state permission request
 * started for sending an SMS code.
 */
internal class SmsPermissionRequest(
    target: UserRegisterSecondFragment,
    private val resultCallback: SmsCheckCodeSendView.ResultCallback
) : GrantableRequest {
    /**
     * Held weakly so the stored pending request does not keep a destroyed fragment alive. Once it
     * is collected, every call does nothing.
     */
    private val target: WeakReference<UserRegisterSecondFragment> = WeakReference(target)

    /**
     * This re-asks with the same request code, so the result returns through the same handler.
     */
    override fun proceed() {
        target.get()?.requestPermissions(
            PERMISSIONS,
            REQUEST_SMS_PERMISSION
        )
    }

    override fun cancel() {
        target.get()?.showDeniedForPhoneState()
    }

    override fun grant() {
        target.get()?.requestSmsCode(resultCallback)
    }

}
