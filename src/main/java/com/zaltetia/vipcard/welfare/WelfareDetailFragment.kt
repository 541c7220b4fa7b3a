/*
 * Shows one welfare task: it takes a task id from the arguments, observes the view model's detail
 * load to fill the progress text, banner, title, subtitle and review text, and loads the server's
 * task page for the same id into a WebView. Before that page loads, the session id is set as a
 * cookie, WebView settings and a JavaScript bridge are installed, and a client is set that routes
 * links to the scheme service, this view or another app. File chooser results for the page return
 * through onActivityResult to the FileUploadWebChromeClient callbacks.
 */
package com.zaltetia.vipcard.welfare

import android.annotation.TargetApi
import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.banner.BannerHeadView
import com.zaltetia.vipcard.base.FileUploadWebChromeClient
import com.zaltetia.vipcard.base.WebViewFragment
import com.zaltetia.vipcard.base.alertAppDialog
import com.zaltetia.vipcard.biz.base.BannerItem
import com.zaltetia.vipcard.biz.scheme.SchemeServiceImpl
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.ui.ShellActivity
import com.zaltetia.vipcard.core.vo.Status

import java.net.URLEncoder

import org.jetbrains.anko.support.v4.indeterminateProgressDialog
import org.jetbrains.anko.support.v4.startActivity

class WelfareDetailFragment : BaseFragment() {
    /**
     * Created in onActivityCreated; the detail load is observed through it.
     */
    private lateinit var viewModel: WelfareViewModel
    /**
     * Holds the dialog shown for the last LOADING state, so that any later state can dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set from the arguments before the page URL or the bridge's apply URL is built; both append
     * it unencoded.
     */
    private lateinit var welfareTaskId: String

    companion object {
        /**
         * Argument key whose string value becomes welfareTaskId.
         */
        const val TASK_ID_KEY = "task_id"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_welfare_detail, container, false)

    /**
     * Assigned only in setupWebView, which runs only after a task id was found; onActivityResult
     * reads its callbacks.
     */
    private lateinit var fileUploadWebChromeClient: FileUploadWebChromeClient

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.viewModel = ViewModelProviders.of(this).get(WelfareViewModel::class.java)
        // Without a task id the method stops here, so nothing is observed and no page is loaded.
        val taskId = arguments?.getString(TASK_ID_KEY) ?: return
        welfareTaskId = taskId

        viewModel.loadWelfareDetail(welfareTaskId).observe(this, Observer { response ->
            if (response?.status != Status.LOADING) {
                progressDialog?.dismiss()
            }

            when (response?.status) {
                Status.LOADING -> this@WelfareDetailFragment.progressDialog =
                    this@WelfareDetailFragment.indeterminateProgressDialog("")
                Status.SUCCESS -> {
                    // Shows 100 minus the reported progress, e.g. progress 30 gives 70; a missing
                    // progress counts as 0 and gives 100.
                    requireView().findViewById<TextView>(R.id.progressText).text =
                        "剩余${100 - (response.data?.progress ?: 0)}%"

                    // The banner gets a single item with id 0 and the detail's banner_url, or an
                    // empty string when it is missing.
                    requireView().findViewById<BannerHeadView>(R.id.bannerHeadView)
                        .updateBannerData(arrayListOf(BannerItem(0, response.data?.banner_url ?: "", "")))

                    requireView().findViewById<TextView>(R.id.taskWelfareTitle).text =
                        response.data?.name

                    requireView().findViewById<TextView>(R.id.welfareSubTitle).text =
                        response.data?.subtitle
                    // The text is set first and the view is hidden only when it is null or empty;
                    // a non-empty value never makes it visible again.
                    if (TextUtils.isEmpty(response.data?.subtitle)) {
                        requireView().findViewById<TextView>(R.id.welfareSubTitle).visibility = View.GONE
                    }

                    requireView().findViewById<TextView>(R.id.failReason).text =
                        response.data?.review_option
                    if (TextUtils.isEmpty(response.data?.review_option)) {
                        requireView().findViewById<TextView>(R.id.failReason).visibility = View.GONE
                    }

                }
                Status.ERROR -> {
                    Toast.makeText(activity, response.message.toString(), Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        })

        // Cookies, settings and clients are set before loadUrl, so the first request carries the
        // session cookie and its links are already intercepted.
        syncCookies()
        configureWebSettings()
        setupWebView()
        // Built as configured base plus the task path; the session id is URL-encoded and is empty
        // when no user is stored.
        requireView().findViewById<WebView>(R.id.welfareTaskWeb).loadUrl(
            NetworkService.readFromConfig() + "/Task/index?sessionid=" +
                    URLEncoder.encode(UserDataServiceFileImpl(_mActivity.applicationContext).userInfo?.sessionid ?: "") +
                    "&task_id=" + welfareTaskId
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.data
        // The lollipop code delivers an array of URIs, the older code a single URI, and each
        // callback is cleared after use so that it fires only once.
        if (requestCode == FileUploadWebChromeClient.REQUEST_CODE_LOLLIPOP) {
            handleFileChooserResult(requestCode, resultCode, data)
        } else if (requestCode == FileUploadWebChromeClient.REQUEST_CODE_ICE_CREAM) {
            fileUploadWebChromeClient.valueCallback?.onReceiveValue(result)
            fileUploadWebChromeClient.valueCallback =
                null
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A cancelled or empty result delivers null to valueCallbacks, which is then cleared. A
        // photo from the camera comes back without data; it was written to photoPath.
        val picked = if (intent == null) fileUploadWebChromeClient.photoPath else intent.dataString
        // Only RESULT_OK with a known path gives a one-element array; any other outcome sends
        // null.
        val results = if (resultCode == Activity.RESULT_OK) picked?.let { arrayOf(Uri.parse(it)) } else null
        fileUploadWebChromeClient.valueCallbacks?.onReceiveValue(results)
        fileUploadWebChromeClient.valueCallbacks = null
    }

    private fun setupWebView() {
        fileUploadWebChromeClient = FileUploadWebChromeClient(this)
        requireView().findViewById<WebView>(R.id.welfareTaskWeb).webChromeClient = fileUploadWebChromeClient
        requireView().findViewById<WebView>(R.id.welfareTaskWeb).webViewClient = object : WebViewClient() {
            // Any SSL error cancels the load instead of proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (TextUtils.isEmpty(url)) {
                    // Returning true keeps the WebView from loading an empty URL.
                    return true
                }

                val uri = Uri.parse(url)
                // In-app scheme links are handed to the scheme service
                if ("heibaixiaoyuan".equals(uri.scheme, ignoreCase = true)) {
                    try {
                        SchemeServiceImpl(_mActivity).process(uri)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If the scheme service throws, the decision goes back to the default
                        // WebViewClient behaviour.
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }

                if ("http".equals(uri.scheme, ignoreCase = true) || "https".equals(uri.scheme, ignoreCase = true)) {
                    // Pages of the configured server stay in this view, which exposes the JavaScript bridge
                    if (isConfiguredHost(uri)) {
                        // Pages on other http or https hosts fall through to the external intent
                        // below.
                        view.loadUrl(url)
                        return true
                    }
                }

                // Any other page or scheme is opened by an external app
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                // True in every case, even when no app can handle the intent, so the WebView
                // itself never loads these URLs.
                return true
            }
        }
    }

    private fun isConfiguredHost(uri: Uri): Boolean {
        // The configured base URL is parsed on each call; if it has no host, no page counts as
        // configured.
        val configuredHost = Uri.parse(NetworkService.readFromConfig()).host
        return !TextUtils.isEmpty(configuredHost) && configuredHost.equals(uri.host, ignoreCase = true)
    }

    private fun configureWebSettings() {
        val webSettings = requireView().findViewById<WebView>(R.id.welfareTaskWeb).settings
        val cookieManager = CookieManager.getInstance()
        // On Lollipop and later third-party cookies must be allowed per WebView; older versions
        // only have the global accept switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(requireView().findViewById<WebView>(R.id.welfareTaskWeb), true)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } else {
            cookieManager.setAcceptCookie(true)
        }
        webSettings.allowFileAccess = true
        webSettings.javaScriptEnabled = true
        // Pages are always fetched from the network rather than the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setGeolocationEnabled(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.loadsImagesAutomatically = true
        webSettings.setSupportZoom(false)
        webSettings.displayZoomControls = false
        webSettings.pluginState = WebSettings.PluginState.ON
        // Bridge exposed to the task page's JavaScript
        requireView().findViewById<WebView>(R.id.welfareTaskWeb).addJavascriptInterface(
            object {
                @JavascriptInterface
                fun alertDialog(title: String, message: String) {
                    // Shows a native dialog with the page's title and message and a single confirm
                    // button.
                    this@WelfareDetailFragment.alertAppDialog(title, message, "确定", null, null, null)
                }

                @JavascriptInterface
                fun clickApplyButton() {
                    // Builds the task menu URL from the same session id and task id as the detail
                    // page.
                    val url =
                        NetworkService.readFromConfig() + "/task/menu?sessionid=" +
                                URLEncoder.encode(UserDataServiceFileImpl(_mActivity).userInfo?.sessionid ?: "") +
                                "&task_id=" + welfareTaskId

                    // Opens the menu page in a new ShellActivity, which is told to host
                    // WebViewFragment and gets the URL and new_page flag in its params bundle.
                    this@WelfareDetailFragment.startActivity<ShellActivity>(
                        "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                        "params" to Bundle().apply {
                            putBoolean("new_page", true)
                            putString("url_key", url)
                        }
                    )
                }
            },
            "zaltetiaWebApp"
        )

    }

    private fun syncCookies() {
        // With no stored user both blocks are skipped and no cookie is set.
        val user = UserDataServiceFileImpl(_mActivity.applicationContext).userInfo
        user?.apply {
            // The same bw_sessionid cookie is set on two hosts, scoped to their shared parent
            // domain.
            CookieManager.getInstance()
                .setCookie("svn.cardapp.example", "bw_sessionid=" + this.sessionid + "; domain=.cardapp.example")
        }

        user?.apply {
            CookieManager.getInstance().setCookie(
                "dev.cardapp.example",
                "bw_sessionid=" + this.sessionid + "; domain=.cardapp.example"
            )
            // Runs only after both cookies are set, so the sync covers both.
            CookieSyncManager.getInstance().sync()
        }
    }
}
