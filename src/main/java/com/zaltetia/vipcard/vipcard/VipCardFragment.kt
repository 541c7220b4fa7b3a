/*
 * Shows the member card page. When the view is created, it fills the card number and the school
 * and phone line from the stored user record, then wires each tappable item. On every resume it
 * refreshes the balance and welfare figures from a JSON string cached in shared preferences. Most
 * items open ShellActivity with the target fragment's canonical class name as an extra, and the
 * wallet item also passes a bundle describing a web page. The messages, wallet, card-opening and
 * welfare items first go through isLoggedIn, which blocks navigation and shows a login prompt when
 * no user is stored.
 */
package com.zaltetia.vipcard.vipcard

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.google.gson.Gson
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.base.SharedCache
import com.zaltetia.vipcard.biz.user.vo.UserData
import com.zaltetia.vipcard.biz.user.vo.VipCardInfoResData
import com.zaltetia.vipcard.base.WebViewFragment
import com.zaltetia.vipcard.base.alertAppDialog
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.ui.ShellActivity
import com.zaltetia.vipcard.fragment.AboutVipCardFragment
import com.zaltetia.vipcard.fragment.AppSettingFragment
import com.zaltetia.vipcard.index.IndexActivity
import com.zaltetia.vipcard.message.MessageFragment
import com.zaltetia.vipcard.message.MessageViewModel
import kotlinx.android.synthetic.main.fragment_vip_card.*
import org.jetbrains.anko.support.v4.startActivity
import java.net.URLEncoder

class VipCardFragment : BaseFragment() {

    /**
     * Holds the contact dialog. Each tap on the contact item builds a new one and stores it here
     * so the buttons inside it can dismiss it.
     */
    private var dialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip_card, container, false)
    }

    /**
     * Assigned in onActivityCreated, which runs after onViewCreated, so it can only be read from
     * onResume onward.
     */
    private lateinit var viewModel: MessageViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showUserInfo()
        setupClickListeners()
    }

    private fun showUserInfo() {
        // When no user record is stored, the card and campus views keep their layout defaults.
        val userData = UserDataServiceFileImpl(_mActivity.applicationContext).userInfo
        if (userData != null) {
            // Card number is shown in two groups of four, the mobile number with its middle digits masked
            cardNumber.text = userData.cardnumber?.takeIf { it.length == 8 }?.let {
                "${it.subSequence(0, 4)}  ${it.subSequence(4, 8)}"
            }
            // For example, the mobile "01234567890" is shown as "012****7890" after the school
            // name.
            campusView.text =
                    "${userData.schoolname}  ${userData.mobile?.let {
                        "${it.subSequence(0, 3)}****${it.subSequence(7, 11)}"
                    }}"
        }
    }

    override fun onResume() {
        super.onResume()
        this.viewModel.getMessageCount().observe(this, Observer { })
        // Re-read on every resume so the figures refresh after returning from other screens. A
        // missing key falls back to an empty string, which the check below turns into null and
        // leaves both labels unchanged.
        val appData = SharedCache.mSharedPreferences.getString(APP_DATA_KEY, "")
        val vipCardInfoResData: VipCardInfoResData? = if (!TextUtils.isEmpty(appData)) {
            // Gson throws JsonSyntaxException for malformed JSON, and nothing here catches it.
            Gson().fromJson(appData, VipCardInfoResData::class.java)
        } else {
            null
        }
        if (vipCardInfoResData != null) {
            funcItemView.extraText.text = "可提现金额: ¥" + vipCardInfoResData.balance
            // A null or empty welfare_money is shown as 0, giving "已获得福利价值：¥0".
            funcItemView3.extraText.text = "已获得福利价值：¥" + if (TextUtils.isEmpty(vipCardInfoResData.welfare_money)) "0" else vipCardInfoResData.welfare_money
        }
    }

    private fun setupClickListeners() {
        // Settings and About open without a login check. ShellActivity receives the fragment's
        // canonical name under "fragment_class_name".
        imageView1.setOnClickListener {
            startActivity<ShellActivity>(
                    "fragment_class_name" to AppSettingFragment::class.java.canonicalName
            )
        }
        aboutCard.setOnClickListener {
            startActivity<ShellActivity>(
                    "fragment_class_name" to AboutVipCardFragment::class.java.canonicalName
            )
        }
        imageView.setOnClickListener {
            if (isLoggedIn()) {
                startActivity<ShellActivity>(
                        "fragment_class_name" to MessageFragment::class.java.canonicalName
                )
            }
        }

        funcItemView.setOnClickListener {
            if (isLoggedIn()) {
                val pageBundle = Bundle()
                pageBundle.putBoolean("new_page", false)
                // Joins the configured base address, the wallet path and the URL-encoded session
                // id. With no stored session, the parameter is sent empty.
                pageBundle.putString("url_key", NetworkService.readFromConfig() + "/Withdraw/myWallet?sessionid=" + URLEncoder.encode(UserDataServiceFileImpl(_mActivity.applicationContext).userInfo?.sessionid ?: ""))

                // "params" passes the page bundle to the web fragment together with the class
                // name.
                startActivity<ShellActivity>(
                        "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                        "params" to pageBundle)
            }
        }

        funcItemView2.setOnClickListener {
            if (isLoggedIn()) {
                startActivity<ShellActivity>(
                        "fragment_class_name" to OpenCardFragment::class.java.canonicalName
                )
            }
        }

        funcItemView3.setOnClickListener {
            if (isLoggedIn()) {
                startActivity<ShellActivity>(
                        "fragment_class_name" to OwnWelfareDetailFragment::class.java.canonicalName
                )
            }
        }
        // The contact dialog needs no login.
        funcItemView4.setOnClickListener {
            dialog = Dialog(_mActivity, R.style.alertDialog)
            val contactInfoView = ContactInfoView(_mActivity)
            dialog?.setContentView(contactInfoView)
            contactInfoView.mContactServerView.setOnClickListener {
                // Dismissed before dialing so the dialog is not left behind when the dialer opens.
                dialog?.dismiss()
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")))
            }
            contactInfoView.mCardCloseView.setOnClickListener() {
                dialog?.dismiss()
            }
            // Sets the width to three quarters of the screen, so a 1080 px screen gives 810 px,
            // and the height wraps its content.
            dialog?.window?.setLayout(resources.displayMetrics.widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.show()
        }
    }

    /**
     * Callers navigate only on true. On false, the user has already seen a two-button prompt whose
     * second button has no action.
     */
    private fun isLoggedIn(): Boolean {
        val userData: UserData? = UserDataServiceFileImpl(_mActivity).userInfo
        if (userData == null) {
            _mActivity.alertAppDialog(
                    "提醒",
                    "您还未登录，请前往登录",
                    "去登录",
                    {
                        // makeRestartActivityTask clears the current task and starts IndexActivity
                        // as its root, so Back does not return here.
                        startActivity(Intent.makeRestartActivityTask(ComponentName(_mActivity, IndexActivity::class.java)))
                    },
                    "再看看",
                    null)

            return false
        }

        return true
    }

    companion object {
        /**
         * onResume reads the card info JSON under this key, so whatever writes that JSON must use
         * the same key.
         */
        const val APP_DATA_KEY = "appData"

        fun newInstance(): VipCardFragment {
            return VipCardFragment()
        }
    }
}
