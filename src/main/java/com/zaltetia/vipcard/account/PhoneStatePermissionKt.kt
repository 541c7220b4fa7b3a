/*
 * Sends an SMS code only once the READ_PHONE_STATE runtime permission is held. If it is missing, a
 * PhoneStatePermissionRequest is parked and the system dialog is shown. The activity must forward
 * its permission result to onRequestPermissionsResult, which grants the parked request or shows
 * the never-ask or denied message, then clears it.
 */
package com.zaltetia.vipcard.account

import android.support.v4.app.ActivityCompat
import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val REQUEST_CODE_PHONE_STATE = 1
internal val PHONE_STATE_PERMISSIONS = arrayOf("android.permission.READ_PHONE_STATE")

fun UserAccountActivity.requestSmsCodeWithPermissionCheck(
        resultCallback: SmsCheckCodeSendView.ResultCallback) {
    if (PermissionUtils.hasSelfPermissions(this, *PHONE_STATE_PERMISSIONS)) {
        this.requestSmsCode(resultCallback)
        return
    }

    pendingCallback = PhoneStatePermissionRequest(this, resultCallback)
    ActivityCompat.requestPermissions(this, PHONE_STATE_PERMISSIONS, REQUEST_CODE_PHONE_STATE)
}

/**
 * Holds at most one request for the whole process, so a second request made before the result
 * arrives replaces the first.
 */
private var pendingCallback: GrantableRequest? = null

fun UserAccountActivity.onRequestPermissionsResult(requestCode: Int,
                                                   grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CODE_PHONE_STATE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingCallback?.grant()
            } else {
                // NEVER ASK SELECTED
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PHONE_STATE_PERMISSIONS)) {
                    this.showNeverAskForPhoneState()
                } else {
                    this.showDeniedForPhoneState()
                }
            }

            pendingCallback = null
        }
    }
}
