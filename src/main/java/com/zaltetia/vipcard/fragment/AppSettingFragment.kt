/*
 * Builds the settings screen, with all behaviour wired in onViewCreated: a back button, a logout
 * that wipes stored user info and restarts at the index screen, two entries that open web pages,
 * and a version label. The web entries launch ShellActivity with the WebViewFragment class name
 * plus a params bundle. The page URL in that bundle is built from the origin that
 * NetworkService.readOriginUrl() returns.
 */
package com.zaltetia.vipcard.fragment

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.WebViewFragment
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.ui.ShellActivity
import com.zaltetia.vipcard.core.utils.DeviceUtils
import com.zaltetia.vipcard.index.IndexActivity
import kotlinx.android.synthetic.main.fragment_app_setting.*
import org.jetbrains.anko.support.v4.startActivity

class AppSettingFragment : BaseFragment() {
    companion object {
        fun newInstance(): AppSettingFragment {
            return AppSettingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar.back.setOnClickListener {
            // Finishes the host activity rather than popping a fragment, so the whole settings
            // activity closes.
            _mActivity.finish()
        }

        logoutApp.setOnClickListener {
            // clear user info
            val userService = UserDataServiceFileImpl(_mActivity.applicationContext)
            // Passing null is how the stored user info is cleared, and this must happen before the
            // restart below.
            userService.saveUserInfo(null)
            // 重启到首页
            val restartIntent = Intent.makeRestartActivityTask(
                ComponentName(
                    _mActivity,
                    IndexActivity::class.java
                )
            )
            startActivity(restartIntent)
        }

        textView10.setOnClickListener {
            // ShellActivity receives the fragment to host by its canonical class name, plus that
            // fragment's arguments under "params".
            startActivity<ShellActivity>(
                "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                "params" to Bundle().apply {
                    putBoolean("new_page", false)
                    // Opens the agreement page. The help entry below differs only in its act
                    // value.
                    putString("url_key", "${NetworkService.readOriginUrl()}/openapi/page/index?act=agree")
                }
            )
        }
        textView11.setOnClickListener {
            startActivity<ShellActivity>(
                "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                "params" to Bundle().apply {
                    putBoolean("new_page", false)
                    // The path is appended directly to the origin, and the origin is read on each
                    // tap.
                    putString("url_key", "${NetworkService.readOriginUrl()}/openapi/page/index?act=help")
                }
            )
        }

        // The label shows the fixed app-name prefix, then "V", then DeviceUtils.version.
        textView9.text = "黑白校园 V" + DeviceUtils.version
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
