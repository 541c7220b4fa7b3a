/*
 * Abstract fragment base that handles what happens when fine-location permission is granted,
 * denied or permanently denied. A subclass puts its location work in locationRequest and starts it
 * through locationRequestWithPermissionCheck. The platform permission result is forwarded to the
 * routing function in LocationPermissions.kt, which calls one of the handlers here. A plain denial
 * shows an explanation dialog whose decline paths end in the onAppLocationPermissionDenied hook. A
 * never-ask-again denial shows a second dialog, and its decline paths lead back to the first
 * dialog. In both dialogs the positive button opens the app's settings page.
 */
package com.zaltetia.vipcard

import android.Manifest
import android.annotation.SuppressLint
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.location.LocationService
import com.zaltetia.vipcard.core.ui.BaseFragment
import org.jetbrains.anko.alert
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BaseFragment2 : BaseFragment() {

    /**
     * Subclasses put the location work here; it should run only after the permission check, so
     * callers use locationRequestWithPermissionCheck rather than calling this directly.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    abstract fun locationRequest()

    /**
     * Reached when the user denies the request but may still be asked again.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationPermissionDenied() {
        showLocationRequiredDialog()
    }

    /**
     * Dismissing the dialog and pressing the negative button both lead to
     * onAppLocationPermissionDenied, so a subclass gets one callback for either choice; only the
     * positive button leaves for settings.
     */
    private fun showLocationRequiredDialog() {
        val message = resources.getString(R.string.location_is_required_tip)
        val title = resources.getString(R.string.warning)
        val btnNegative = resources.getString(R.string.deny_location_permission)
        val btnPositive = resources.getString(R.string.open_location_permission)
        activity.alert(message, title) {
            onCancelled {
                onAppLocationPermissionDenied()
            }
            negativeButton(btnNegative) {
                onAppLocationPermissionDenied()
            }
            positiveButton(btnPositive) {
                // Opens the app's system settings so the user can grant location by hand; the
                // dialog does not request the permission again.
                LocationService.startAppSettingPage(_mActivity)
            }
        }.show()
    }

    /**
     * Reached when the request is refused and the system will not show a rationale, so location
     * can now only be enabled from settings.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationPermissionNeverAsk() {
        val message = resources.getString(R.string.location_is_required)
        val title = resources.getString(R.string.warning)
        val btnNegative = resources.getString(R.string.cancel)
        val btnPositive = resources.getString(R.string.open_location_permission)
        alertNeverAsk(message, title, btnNegative, btnPositive)
    }

    /**
     * Cancelling or pressing the negative button reopens showLocationRequiredDialog, so the user
     * still reaches the first dialog and its denial callback rather than leaving silently.
     */
    private fun alertNeverAsk(message: String, title: String, btnNegative: String, btnPositive: String) {
        activity.alert(message, title) {
            // 取消时退回到位置权限说明对话框
            onCancelled {
                showLocationRequiredDialog()
            }
            negativeButton(btnNegative) {
                showLocationRequiredDialog()
            }
            positiveButton(btnPositive) {
                LocationService.startAppSettingPage(_mActivity)
            }
        }.show()
    }

    // 用户拒绝打开App位置权限时回调
    open fun onAppLocationPermissionDenied() {
    }

    open fun onDeviceLocationPermissionDenied() {
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    open override fun onDestroyView() {
        super.onDestroyView()
    }
}
