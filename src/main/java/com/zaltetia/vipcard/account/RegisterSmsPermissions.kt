/*
 * Sends an SMS code only when the READ_PHONE_STATE runtime permission is held, and asks the system
 * for it otherwise. If the permission is missing, requestSmsCodeWithPermissionCheck parks a
 * SmsPermissionRequest in pendingRequest. The fragment's permission callback then hands control to
 * onRequestPermissionsResult here, which either grants that request or picks a denial handler. So
 * a request must be started before its result arrives.
 */
package com.zaltetia.vipcard.account

import android.Manifest

import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Links the system permission result back to this flow; results carrying any other code fall
 * through the when below untouched.
 */
internal const val REQUEST_SMS_PERMISSION = 2

internal val PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

/**
 * Carries the widget's result callback across the permission dialog; it is reset after every
 * REQUEST_SMS_PERMISSION result, granted or not.
 */
private var pendingRequest: GrantableRequest? = null

fun UserRegisterSecondFragment.requestSmsCodeWithPermissionCheck(
    resultCallback: SmsCheckCodeSendView.ResultCallback
) {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS)) {
        requestSmsCode(resultCallback)
    } else {
        pendingRequest = SmsPermissionRequest(this, resultCallback)
        requestPermissions(PERMISSIONS, REQUEST_SMS_PERMISSION)
    }
}

fun UserRegisterSecondFragment.onRequestPermissionsResult(
    requestCode: Int, grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_SMS_PERMISSION -> {
            // True only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // Permission has been granted, continue with the pending request
                pendingRequest?.grant()
            } else {
                // Permission is denied
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the never-ask handler runs.
                    showNeverAskForPhoneState()
                } else {
                    showDeniedForPhoneState()
                }
            }

            // Always clear the pending request
            pendingRequest = null
        }
    }
}
