/*
 * Login screen that collects a phone number and an SMS code, then signs in through LoginViewModel.
 * Sending a code first checks that the phone field is filled. It then goes through a
 * READ_PHONE_STATE permission check before requestSmsCode asks for the code and reports back to
 * the SMS view. The login button checks both fields before calling loginApp. On success, loginApp
 * saves the user data, opens MainActivity and finishes with RESULT_OK. Both flows share one
 * progressDialog field: a LOADING status shows a dialog and any other status dismisses it.
 */
package com.zaltetia.vipcard.account

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Button
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.user.vo.ErrorLoginData
import com.zaltetia.vipcard.biz.user.vo.UserData
import com.zaltetia.vipcard.core.vo.Resource
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.main.MainActivity
import com.zaltetia.vipcard.widget.input.InputEditText
import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class UserAccountActivity : AppCompatActivity() {

    /**
     * Set in onCreate before bindViews, so the click listeners can use it.
     */
    private lateinit var viewModel: LoginViewModel
    /**
     * Shared by the SMS and login observers; each LOADING status replaces the reference with a new
     * dialog.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_account)

        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        bindViews()
    }

    private fun bindViews() {
        // The SMS view calls onSend when the user taps send and expects onSuccess or onFail on the
        // callback it passes in.
        findViewById<SmsCheckCodeSendView>(R.id.smsCodeInput).setOnSendCallback(object : SmsCheckCodeSendView.SendCallback {
            override fun onSend(resultCallback: SmsCheckCodeSendView.ResultCallback?) {
                if (TextUtils.isEmpty(findViewById<InputEditText>(R.id.phoneNoInput).inputedText)) {
                    toast("请填写手机号")
                } else {
                    // Goes through the permission-check wrapper for requestSmsCode; the non-null
                    // assertion throws if the view passes a null callback.
                    requestSmsCodeWithPermissionCheck(resultCallback!!)
                }
            }
        })

        // The checks run in order, so an empty phone number is reported before an empty code, and
        // loginApp runs only when both are filled.
        findViewById<Button>(R.id.loginBtn).setOnClickListener { view ->
            if (TextUtils.isEmpty(findViewById<InputEditText>(R.id.phoneNoInput).inputedText)) {
                toast("请填写手机号")
            } else if (TextUtils.isEmpty(findViewById<SmsCheckCodeSendView>(R.id.smsCodeInput).text)) {
                toast("请填写手机验证码")
            } else {
                loginApp()
            }
        }
    }


    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun requestSmsCode(resultCallback: SmsCheckCodeSendView.ResultCallback) {

        // Each call makes a new LiveData tied to this activity's lifecycle, so each tap observes
        // its own request.
        viewModel.sendSmsCode(findViewById<InputEditText>(R.id.phoneNoInput).inputedText, 2)
                .observe(this, Observer<Resource<Any, Any>> {
                    val status = it?.status

                    // Any status other than LOADING closes the dialog; for example, a null
                    // resource gives a null status, which still dismisses the dialog and then
                    // falls to the empty else branch.
                    if (status != Status.LOADING) {
                        progressDialog?.dismiss()
                    }
                    when (status) {
                        Status.LOADING -> {
                            progressDialog = this@UserAccountActivity.indeterminateProgressDialog("")
                        }
                        Status.ERROR -> {
                            // Needs both the resource and its message to be non-null; the view is
                            // then told the send failed, so it can allow another attempt.
                            toast(it!!.message!!)
                            resultCallback.onFail()
                        }
                        Status.SUCCESS -> {
                            toast("短信发送成功，请稍等")
                            resultCallback.onSuccess()
                        }
                        else -> {}
                    }
                })
    }

    private fun ignorePhoneStateRationale() {

    }

    /**
     * Passes the result to the two-argument overload, which PermissionsDispatcher uses to call
     * requestSmsCode or the denial handlers below.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Empty, so on denial the SMS view gets neither onSuccess nor onFail for that send.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun showDeniedForPhoneState() {
    }

    /**
     * Empty as well; a permanent denial gives the user no prompt.
     */
    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    fun showNeverAskForPhoneState() {
    }


    //执行登陆 拿到数据 然后存储到本地并启动
    fun loginApp() {

        // Reads both fields when the button is clicked and starts a new login request each time.
        viewModel.login(findViewById<InputEditText>(R.id.phoneNoInput).inputedText, findViewById<SmsCheckCodeSendView>(R.id.smsCodeInput).text)
                .observe(this, Observer<Resource<UserData, ErrorLoginData>> {
                    val status = it?.status

                    if (status != Status.LOADING) {
                        progressDialog?.dismiss()
                    }
                    when (status) {
                        Status.LOADING -> {
                            progressDialog = this@UserAccountActivity.indeterminateProgressDialog("")
                        }
                        Status.ERROR -> {
                            toast(it!!.message!!)
                        }
                        Status.SUCCESS -> {
                            // The user data is saved before MainActivity starts. RESULT_OK and
                            // finish then close the login screen and tell any caller that started
                            // it for a result that login succeeded.
                            UserDataServiceFileImpl(applicationContext).saveUserInfo(it!!.data)
                            startActivity<MainActivity>()
                            setResult(RESULT_OK)
                            finish()
                        }
                        else -> {}
                    }
                })
    }

}
