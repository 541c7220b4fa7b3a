/*
 * Sets up app-wide services once at startup and keeps handles on the app and its foreground
 * activity. onCreate initializes the image loader and the cookie sync manager, then stores itself
 * as the singleton that instance() returns. Finally it registers lifecycle callbacks that update
 * mTopActivity whenever an activity resumes.
 */
package com.zaltetia.vipcard.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.webkit.CookieSyncManager

import com.facebook.drawee.backends.pipeline.Fresco

class VipCardApplication : Application() {
    /**
     * Holds the last activity to resume. It is null until the first resume and is never cleared
     * when that activity pauses or is destroyed.
     */
    var mTopActivity: Activity? = null
    override fun onCreate() {
        super.onCreate()
        // frecso 图片加载工具
        Fresco.initialize(this)
        // the web pages sync their session cookie through it (WebViewFragment)
        CookieSyncManager.createInstance(this)
        appInstance = this
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

            }

            override fun onActivityDestroyed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
                mTopActivity = activity
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

        });
    }

    companion object {
        private lateinit var appInstance: VipCardApplication

        /**
         * Because appInstance is lateinit, calling this before onCreate has run throws instead of
         * returning null.
         */
        fun instance() = VipCardApplication.appInstance


    }

}
