/*
 * Hosts three tab fragments in one container and switches between them by showing one and hiding
 * the other two. Each tab button's listener sets the selection state of all three buttons and then
 * calls showHideFragment on the lazily resolved fragment. Back presses go through a confirm
 * dialog. Each time the activity resumes, it loads card info from MainViewModel and, on success,
 * caches it and copies the card number into the saved user info.
 */
package com.zaltetia.vipcard.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.base.AlertDialogBuilder
import com.zaltetia.vipcard.biz.base.SharedCache
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.vipcard.VipCardFragment
import com.zaltetia.vipcard.welfare.WelfareFragment
import com.zaltetia.mobile.widget.view.TabButton
import me.yokeyword.fragmentation.SupportActivity

/**
 * 主要的activity
 */
class MainActivity : SupportActivity() {

    /**
     * Set in onCreate before anything reads it; onResume depends on this because onResume always
     * runs after onCreate.
     */
    private lateinit var viewModel: MainViewModel

    /**
     * The three fragments are created once per activity instance, or are the ones restored with a
     * recreated activity. loadMultipleRootFragment and the tab listeners must refer to these same
     * objects for showHideFragment to switch between them.
     */
    private val homeFragment by lazy { findFragment(MainFragment::class.java) ?: MainFragment.newInstance() }
    private val welfareFragment by lazy { findFragment(WelfareFragment::class.java) ?: WelfareFragment.newInstance() }
    private val cardFragment by lazy { findFragment(VipCardFragment::class.java) ?: VipCardFragment.newInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        setupTabs()

        // The click runs the home listener, so the home tab is marked selected when the activity
        // starts. This matches position 0 passed to loadMultipleRootFragment.
        findViewById<TabButton>(R.id.homeTabButton).performClick()
        // Position 0 makes homeFragment the one shown; the other two are added but hidden. A
        // recreated activity already holds them.
        if (savedInstanceState == null) loadMultipleRootFragment(
            R.id.fragmentContainer,
            0,
            homeFragment,
            welfareFragment,
            cardFragment
        )
    }

    /**
     * Each listener selects its own button and deselects the other two, so at most one tab looks
     * selected after a click.
     */
    private fun setupTabs() {
        findViewById<TabButton>(R.id.homeTabButton).setOnClickListener {
            findViewById<TabButton>(R.id.homeTabButton).isSelected = true
            findViewById<TabButton>(R.id.homeTabButton1).isSelected = false
            findViewById<TabButton>(R.id.homeTabButton2).isSelected = false

            showHideFragment(homeFragment)
        }
        findViewById<TabButton>(R.id.homeTabButton1).setOnClickListener {
            findViewById<TabButton>(R.id.homeTabButton).isSelected = false
            findViewById<TabButton>(R.id.homeTabButton1).isSelected = true
            findViewById<TabButton>(R.id.homeTabButton2).isSelected = false

            showHideFragment(welfareFragment)
        }
        findViewById<TabButton>(R.id.homeTabButton2).setOnClickListener {
            findViewById<TabButton>(R.id.homeTabButton).isSelected = false
            findViewById<TabButton>(R.id.homeTabButton1).isSelected = false
            findViewById<TabButton>(R.id.homeTabButton2).isSelected = true

            showHideFragment(cardFragment)
        }
    }

    /**
     * The activity exits only through the "退出" button, whose listener calls the default back
     * handling. "再看看" has no listener, so choosing it just closes the dialog.
     */
    override fun onBackPressedSupport() {
        AlertDialogBuilder(this).alert(null, "确定要退出晴川吗？",
            R.drawable.exit_app, "退出", View.OnClickListener {
                super.onBackPressedSupport()
            }, "再看看", null, false
        )
    }

    override fun onResume() {
        super.onResume()
        // A new LiveData is observed on each resume, bound to this activity's lifecycle, so the
        // card info is refreshed every time the screen returns.
        viewModel.loadAppCardInfo().observe(this, Observer {
            // A null value or any status other than SUCCESS is ignored, so the cache and the user
            // info stay unchanged.
            if (it != null && it.status === Status.SUCCESS) {
                // 将卡片信息保存到shared cache，并且同步用户的卡号
                SharedCache.saveObject("appData", it.data)
                // User info is read from storage each time. If none has been saved, the card
                // number is cached under "appData" only and is not written to any user record.
                val userInfo = UserDataServiceFileImpl(this).userInfo
                if (userInfo != null) {
                    userInfo.cardnumber = it.data?.cardNumber
                    UserDataServiceFileImpl(this).saveUserInfo(userInfo)
                }
            }
        })
    }
}
