/*
 * Runs a splash screen that moves on after 4 seconds, or when skip is pressed. Saved user info
 * sends it to MainActivity, with a background re-login to refresh the session; without saved user
 * info it goes to IndexActivity. If a screen banner loads, it shows the ad image and replaces the
 * 4-second timer with a 3-second countdown on the skip button. Tapping the ad skips and then opens
 * the banner URL. The skip button's tag holds the remaining seconds, shared by the countdown, the
 * skip handler and onDestroy; a tag of -1 stops the countdown.
 */
package com.zaltetia.vipcard.welcome

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.account.LoginViewModel
import com.zaltetia.vipcard.application.VipCardApplication
import com.zaltetia.vipcard.base.alertAppDialog
import com.zaltetia.vipcard.biz.scheme.SchemeServiceImpl
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.index.IndexActivity
import com.zaltetia.vipcard.main.MainActivity
import kotlinx.android.synthetic.main.activity_welcome_acitivy.*
import org.jetbrains.anko.startActivity

class WelcomeActivity : AppCompatActivity() {

    private lateinit var mLoginViewModel: LoginViewModel

    private var mNextPageRunnable: NextPageRunnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_acitivy)

        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        mNextPageRunnable = NextPageRunnable()
        // This timer is the fallback when no banner arrives and skip is not pressed.
        scheduleNextPage(intent)
        jumpOverView.setOnClickListener {
            // The delayed run is cancelled so the next page opens only once, now on the next post.
            // The tag of -1 ends any running countdown at its next tick.
            jumpOverView.removeCallbacks(mNextPageRunnable)
            jumpOverView.tag = -1
            jumpOverView.post(mNextPageRunnable)
        }
        mLoginViewModel.getScreenBanner().observe(this, Observer { resource ->
            if (resource?.status == Status.SUCCESS) {
                adsView.visibility = View.VISIBLE
                // From here the countdown below, not the 4-second timer, decides when to move on.
                jumpOverView.removeCallbacks(mNextPageRunnable)
                jumpOverView.tag = 3

                splashBg.setImageURI(Uri.parse(resource.data?.banner?.imgsrc))

                // Counts the skip button down once per second; the tag holds the remaining seconds.
                jumpOverView.postDelayed(object :Runnable{
                    override fun run() {
                        // With tag 3, the ticks show 2, 1 and 0 after 1, 2 and 3 seconds. At 0 the
                        // tick clicks skip, so the page leaves after about 3 seconds.
                        var second = jumpOverView.tag as Int
                        if (second >= 0){
                            jumpOverView.text = "跳过 ( ${--second} )"
                        }
                        jumpOverView.tag = second
                        // A negative tag, set by skip or onDestroy, ends the countdown without
                        // clicking skip.
                        if (second < 0){
                            jumpOverView.removeCallbacks(this)
                        }else if (second == 0) {
                            jumpOverView.removeCallbacks(this)
                            jumpOverView.performClick()
                        }else {
                            jumpOverView.postDelayed(this,1000)
                        }
                    }

                },1000)

                splashBg.setOnClickListener {
                    // The skip click posts NextPageRunnable first, so the posted block below runs
                    // after it because posts run in order.
                    jumpOverView.performClick()
                    jumpOverView.post {
                        val schemeService = SchemeServiceImpl(this@WelcomeActivity)
                        val url = resource.data?.banner?.url
                        if (url != null) {
                            schemeService.process(Uri.parse(url))
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        // The countdown stops at its next tick, and the pending page switch is dropped, so no
        // activity starts after destroy.
        jumpOverView.tag = -1
        jumpOverView.removeCallbacks(mNextPageRunnable)
        super.onDestroy()
    }

    private fun scheduleNextPage(intent: Intent) {
        mNextPageRunnable?.setIntent(intent)
        // Removing any earlier post first keeps a single pending switch if this is called again.
        jumpOverView.removeCallbacks(mNextPageRunnable)
        jumpOverView.postDelayed(mNextPageRunnable, 4000)
    }

    private inner class NextPageRunnable : Runnable {
        private var intent: Intent? = null

        fun setIntent(intent: Intent) {
            this.intent = intent
        }

        override fun run() {
            val userDataService  = UserDataServiceFileImpl(applicationContext)
            val userData = userDataService.userInfo
            // Saved user info decides the route: present goes to MainActivity, absent goes to
            // IndexActivity.
            if (userData != null) {
                // observeForever is not tied to this activity's lifecycle, so the result still
                // arrives after finish(). On success, the new session id and tid are written into
                // the saved user info.
                mLoginViewModel.reLogin().observeForever {
                    if (it?.status == Status.SUCCESS) {
                        userData.sessionid = it.data?.sessionid ?: ""
                        userData.tid = it.data?.tid ?: ""
                        UserDataServiceFileImpl(applicationContext).saveUserInfo(userData)
                    } else if (it?.status == Status.ERROR && it.errorno == 1002) {
                        // The dialog appears on whichever activity is on top then. Confirming it
                        // clears the saved user info and restarts the task at IndexActivity.
                        val activity = VipCardApplication.instance().mTopActivity
                        if (activity != null) {
                            activity.alertAppDialog("提醒", it.message.toString(), "确定", {
                                UserDataServiceFileImpl(VipCardApplication.instance().mTopActivity?.applicationContext!!).saveUserInfo(null)
                                startActivity(Intent.makeRestartActivityTask(ComponentName(VipCardApplication.instance().mTopActivity, IndexActivity::class.java)))
                            }, null, null)
                        }
                    }
                }
                // MainActivity opens at once without waiting for the re-login result.
                startActivity<MainActivity>()
                finish()
            } else {
                startActivity<IndexActivity>()
                finish()
            }
        }
    }
}
