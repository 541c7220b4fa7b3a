/*
 * Second step of registration: the user enters a phone number and SMS code, requests the code
 * behind a phone-state permission check, then verifies it to produce registration parameters. The
 * send button goes through requestSmsCodeWithPermissionCheck to requestSmsCode and
 * onSendSmsResult, which reports back to the widget's ResultCallback. The finish button goes
 * through registApp and onSmsCheckResult, which writes a RegistParam into viewModel.signLiveData,
 * while onRegistResult handles whatever registLiveData emits. All three handlers share
 * progressDialog: LOADING shows it and any other status dismisses it.
 */
package com.zaltetia.vipcard.account

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.location.vo.CampusData
import com.zaltetia.vipcard.biz.sms.vo.CheckSmsResData
import com.zaltetia.vipcard.biz.user.vo.ErrorLoginData
import com.zaltetia.vipcard.biz.user.vo.UserData
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.vo.Resource
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.main.MainActivity
import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView

import kotlinx.android.synthetic.main.fragment_user_register_second.*

import org.jetbrains.anko.support.v4.indeterminateProgressDialog
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class UserRegisterSecondFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated; the button callbacks depend on that having happened before a
     * click.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * The single dialog shared by the three result handlers.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Supplies school_id for the RegistParam built after a successful code check.
     */
    private lateinit var campusData: CampusData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_register_second, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the arguments lack a CampusData under CAMPUS_DATA_ARG, so the caller must set
        // them before the fragment is attached.
        campusData = arguments?.getSerializable(CAMPUS_DATA_ARG) as CampusData

        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // Bound to the fragment's lifecycle, so results are delivered only while it is active.
        viewModel.registLiveData.observe(this, Observer<Resource<UserData, ErrorLoginData>> { this.onRegistResult(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smsCodeInput
                .setOnSendCallback(object : SmsCheckCodeSendView.SendCallback {
                    override fun onSend(resultCallback: SmsCheckCodeSendView.ResultCallback?) {
                        // Checked before any permission prompt, so an empty number never triggers
                        // the dialog.
                        if (TextUtils.isEmpty(phoneNoInput.inputedText)) {
                            toast("请填写手机号")
                            return
                        }
                        // Assumes the widget always passes a non-null callback; a null one throws
                        // here.
                        this@UserRegisterSecondFragment.requestSmsCodeWithPermissionCheck(resultCallback!!)
                    }
                })
        finish
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (TextUtils.isEmpty(phoneNoInput.inputedText)) {
                            toast("请填写手机号")
                            return
                        }
                        // Both the phone number and the code must be filled in before the code is
                        // verified.
                        if (TextUtils.isEmpty(smsCodeInput.text)) {
                            toast("请填写手机验证码")
                            return
                        }
                        registApp()
                    }
                })
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Delegate the permission handling to the dispatcher
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onRegistResult(registResult: Resource<UserData, ErrorLoginData>?) {
        // Any status other than LOADING, including a null resource, closes the dialog.
        if (registResult?.status != Status.LOADING) {
            progressDialog?.dismiss()
        }
        when (registResult?.status) {
            Status.LOADING -> {
                progressDialog = indeterminateProgressDialog("")
            }
            Status.SUCCESS -> {
                // On success the user is saved, the main screen opens and the hosting activity
                // returns RESULT_OK to its caller before finishing.
                UserDataServiceFileImpl(_mActivity.applicationContext).saveUserInfo(registResult.data)
                startActivity<MainActivity>()
                _mActivity.setResult(Activity.RESULT_OK)
                _mActivity.finish()
            }
            Status.ERROR -> {
                // Assumes an ERROR resource always carries a message.
                toast(registResult.message!!)
            }
            else -> {}
        }
    }

    /**
     * The outcome of the code check arrives in onSmsCheckResult.
     */
    fun registApp() {
        viewModel.validateSmsCode(
            phoneNoInput.inputedText,
            smsCodeInput.text
        ).observe(this,
            Observer<Resource<CheckSmsResData, Any>> { this.onSmsCheckResult(it) }
        )
    }

    /**
     * Reached only after the permission check, either directly from
     * requestSmsCodeWithPermissionCheck or through SmsPermissionRequest.grant.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun requestSmsCode(resultCallback: SmsCheckCodeSendView.ResultCallback) {
        viewModel.sendSmsCode(phoneNoInput.inputedText, 1)
            .observe(this, Observer<Resource<Any, Any>> { this.onSendSmsResult(it, resultCallback) })
    }

    private fun onSmsCheckResult(checkResult: Resource<CheckSmsResData, *>?) {
        if (checkResult?.status != Status.LOADING) {
            progressDialog?.dismiss()
        }
        when (checkResult?.status) {
            Status.LOADING -> {
                progressDialog = indeterminateProgressDialog("")
            }
            Status.SUCCESS -> {
                // When data or its sign is null, sign becomes an empty string; for example, a
                // SUCCESS result with data = null still publishes a RegistParam with sign "".
                viewModel.signLiveData.value = RegistParam(
                    phoneNoInput.inputedText,
                    smsCodeInput.text,
                    campusData.school_id,
                    checkResult.data?.sign ?: ""
                )
            }
            Status.ERROR -> {
                toast(checkResult.message!!)
            }
            else -> {}
        }
    }

    private fun onSendSmsResult(sendResult: Resource<*, *>?, resultCallback: SmsCheckCodeSendView.ResultCallback) {
        if (sendResult?.status != Status.LOADING) {
            progressDialog?.dismiss()
        }
        when (sendResult?.status) {
            Status.LOADING -> {
                progressDialog = indeterminateProgressDialog("")
            }
            Status.ERROR -> {
                toast(sendResult.message!!)
                // The widget hears onFail here or onSuccess below, so it can end its send state
                // either way.
                resultCallback.onFail()
            }
            Status.SUCCESS -> {
                toast("短信发送成功，请稍等")
                resultCallback.onSuccess()
            }
            else -> {}
        }
    }

    private fun doNothing() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from RegisterSmsPermissions when the permission is denied but may still be asked for
     * again.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun showDeniedForPhoneState() {

    }

    /**
     * Called from RegisterSmsPermissions when the user has chosen not to be asked again.
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    fun showNeverAskForPhoneState() {

    }

    companion object {

        /**
         * Key under which callers must store the CampusData argument.
         */
        const val CAMPUS_DATA_ARG = "campus_data"

        /**
         * Returns a fragment with no arguments; the caller must still add CampusData under
         * CAMPUS_DATA_ARG before onActivityCreated runs.
         */
        fun newInstance(): UserRegisterSecondFragment {
            return UserRegisterSecondFragment()
        }
    }

}
