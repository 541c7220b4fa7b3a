/*
 * Shows a web page in a WebView inside a fragment, with a title bar for going back and reloading.
 * onViewCreated first copies the user's session id into WebView cookies, then sets the WebView
 * options and clients, and only then loads the URL from the arguments, so the first request
 * already goes through them. The WebViewClient decides where each link goes: the app's own scheme
 * is handled in-app, http(s) either opens a new page or loads in place, and anything else is
 * handed to the system. Page script reaches the app through the zaltetiaWebApp bridge, whose image
 * save runs through the storage permission flow in ImageSavePermissions. File chooser results come
 * back through onActivityResult to the callbacks held by the chrome client.
 */
package com.zaltetia.vipcard.base

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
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
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.scheme.SchemeServiceImpl
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.ui.ShellActivity

import kotlinx.android.synthetic.main.fragment_webview.*

import org.jetbrains.anko.internals.AnkoInternals

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The image save from the bridge goes through the extension functions in ImageSavePermissions,
 * which the onRequestPermissionsResult override below calls.
 */
@RuntimePermissions
class WebViewFragment : BaseFragment() {
    /**
     * Assigned in setUpWebClients during onViewCreated; onActivityResult reads its pending
     * callbacks, so it is only valid once the view has been created.
     */
    private lateinit var fileUploadWebChromeClient: FileUploadWebChromeClient

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        syncSessionCookies()
        configureWebSettings()
        setUpWebClients()

        arguments?.getString(ARG_URL)?.let {
            webView.loadUrl(it)
        }
        // getBoolean gives false when the key is missing, so the back arrow stays hidden unless
        // the caller set ARG_NEW_PAGE to true.
        arguments?.getBoolean(ARG_NEW_PAGE)?.let {
            if (it) {
                titleBar.back.visibility = View.VISIBLE
            }
        }
        arguments?.getString(ARG_TITLE)?.let {
            titleBar.tvTitle.text = it
            // Kept so that onPageFinished shows this title until the page reports its own one
            // through onReceivedTitle.
            pageTitle = it
        }
        // Back walks the WebView history first and finishes the host activity only once there is
        // no page left to return to.
        titleBar.back.setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                _mActivity.finish()
            }
        }

        titleBar.imageRight.setOnClickListener {
            webView.reload()
        }

        // Each method marked @JavascriptInterface can be called from page script as
        // zaltetiaWebApp.<name>.
        webView.addJavascriptInterface(object : Any() {

            @Suppress("unused")
            @JavascriptInterface
            fun zaltetia_saveImages(imagepath: String) {
                // Only http and https images: any page can call this, and it may not copy the
                // app's own files to shared storage.
                if (URLUtil.isNetworkUrl(imagepath)) {
                    saveImageToAlbumWithPermissionCheck(imagepath)
                }
            }

            @Suppress("unused")
            @JavascriptInterface
            fun alertDialog(title: String, message: String) {
                // Shows the page's title and message with a single OK button and no callbacks.
                alertAppDialog(title, message, "确定", null, null, null)
            }

            @Suppress("unused")
            @JavascriptInterface
            fun taskSuccess() {
                // The OK button's callback finishes the host activity; the text says the task was
                // claimed.
                alertAppDialog("提醒", "任务领取成功", "确定", { _mActivity.finish() }, null, null)
            }

            @Suppress("unused")
            @JavascriptInterface
            fun taskFailed() {
                // Same dialog as taskSuccess, but the text says claiming the task failed and the
                // activity stays open.
                alertAppDialog("提醒", "任务领取失败", "确定", null, null, null)
            }

        }, "zaltetiaWebApp")
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the two-argument extension in ImageSavePermissions; the permissions array is
        // not needed there, since that function only looks at the request code and the grant
        // results.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showDeniedForStorage() {
        // The text says images cannot be saved without storage access.
        Toast.makeText(activity, "未授权外部存储权限将无法保存图片", Toast.LENGTH_LONG).show()
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showNeverAskForStorage() {
        // Shown after the user chose never to be asked again; the text sends them to the system
        // settings.
        Toast.makeText(activity, "请在设置中打开外部存储权限", Toast.LENGTH_LONG).show()
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveImageToAlbum(imagepath: String) {
        // Reached directly when the permission is already held, or through
        // ImageSavePermissionRequest.grant after the prompt; the bridge lets only http and https
        // URLs through.
        ImageDownloader(_mActivity.applicationContext).saveBitmap(_mActivity, imagepath)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView's own work, such as timers and animations, while the fragment is not
        // visible.
        webView.onPause()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        webView.onResume()
        super.onResume()

        // Before Lollipop, cookies are persisted by CookieSyncManager; from Lollipop on, flush
        // writes them to storage straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync()
        } else {
            CookieManager.getInstance().flush()
        }
    }

    private fun configureWebSettings() {
        val webSettings = webView.settings
        val cookieManager = CookieManager.getInstance()

        // From Lollipop on, third-party cookies are off by default and must be turned on per
        // WebView; mixed content compatibility lets https pages load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } else {
            cookieManager.setAcceptCookie(true)
        }

        webSettings.allowFileAccess = true
        webSettings.javaScriptEnabled = true
        // Every load goes to the network instead of using the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setGeolocationEnabled(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // With wide viewport and overview mode together, the page's viewport meta tag is honoured
        // and wide pages are zoomed out to fit the screen width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.loadsImagesAutomatically = true
        webSettings.setSupportZoom(false)
        webSettings.displayZoomControls = false
        webSettings.pluginState = WebSettings.PluginState.ON
    }

    private fun syncSessionCookies() {
        // When no user is stored, no cookie is set and pages load without a session.
        val userInfo = UserDataServiceFileImpl(_mActivity.applicationContext).userInfo
        userInfo?.let {
            // The same session id is set for two hosts, and its domain attribute covers the parent
            // domain, so every subdomain of it receives the cookie.
            CookieManager.getInstance().setCookie("svn.webapp.example", "bw_sessionid=" + userInfo.sessionid + "; domain=.webapp.example")
            CookieManager.getInstance().setCookie("dev.webapp.example", "bw_sessionid=" + userInfo.sessionid + "; domain=.webapp.example")
            CookieSyncManager.getInstance().sync()
        }
    }

    /**
     * Returns a file chooser result to the page through whichever callback
     * FileUploadWebChromeClient set, chosen by its two request codes; any other request code is
     * ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        val result = intent?.data
        if (requestCode == FileUploadWebChromeClient.REQUEST_CODE_LOLLIPOP) {
            handleFileChooserResult(requestCode, resultCode, intent)
        } else if (requestCode == FileUploadWebChromeClient.REQUEST_CODE_ICE_CREAM) {

            fileUploadWebChromeClient.valueCallback?.onReceiveValue(result)
            // Cleared after delivery so the same callback is not answered twice.
            fileUploadWebChromeClient.valueCallback = null
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A photo from the camera comes back without data; it was written to photoPath.
        val picked = if (intent == null) fileUploadWebChromeClient.photoPath else intent.dataString
        val results = if (resultCode == Activity.RESULT_OK) picked?.let { arrayOf(Uri.parse(it)) } else null
        fileUploadWebChromeClient.valueCallbacks?.onReceiveValue(results)
        fileUploadWebChromeClient.valueCallbacks = null
    }

    /**
     * Title put in the title bar when a page finishes loading: it starts as the ARG_TITLE argument
     * and is replaced by each title the page reports.
     */
    private var pageTitle: String? = ""

    private fun setUpWebClients() {
        fileUploadWebChromeClient = object : FileUploadWebChromeClient(this@WebViewFragment) {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                pageTitle = title
            }

            // Asks the user once for each prompt; the last argument, false, means the answer is
            // not kept, so the origin asks again next time. Cancelling the dialog also denies, so
            // the callback is always answered.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                AlertDialog.Builder(_mActivity)
                        .setMessage("$origin 请求获取您的位置")
                        .setPositiveButton("确定") { _, _ -> callback.invoke(origin, true, false) }
                        .setNegativeButton("取消") { _, _ -> callback.invoke(origin, false, false) }
                        .setOnCancelListener { callback.invoke(origin, false, false) }
                        .show()
            }

            // Cancelling the result and returning true means no alert dialog is shown and the
            // page's alert call returns at once.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                result?.cancel()
                if (_mActivity.isFinishing) {
                    return true
                }

                return true
            }

            // While the activity is finishing, the confirm is answered as cancelled, so script
            // sees false and no dialog is opened; otherwise the default handling applies.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (_mActivity.isFinishing) {
                    result?.cancel()
                    return true
                }

                return super.onJsConfirm(view, url, message, result)
            }
        }

        webView.webChromeClient = fileUploadWebChromeClient
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The title is set only while the host activity is still alive.
                if (_mActivity != null && !_mActivity.isFinishing) {
                    titleBar.tvTitle.text = pageTitle
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error stops the load; the page is not shown.
                handler?.cancel()
            }

            // Returning true means the WebView does not load the URL itself; every branch below
            // either loads it by hand or sends it elsewhere.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // An empty URL is consumed and nothing loads.
                if (TextUtils.isEmpty(url)) {
                    return true
                }

                val uri = Uri.parse(url)

                // Links with the app's own scheme are handled in-app
                if ("heibaixiaoyuan".equals(uri.scheme, true)) {
                    try {
                        SchemeServiceImpl(_mActivity).process(uri)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The default returns false, so the WebView tries to load the link itself.
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }

                if ("http".equals(uri.scheme, true) || "https".equals(uri.scheme, true)) {
                    // !! throws when the fragment has no arguments; with arguments but no
                    // ARG_NEW_PAGE key, getBoolean gives false and the link loads in this WebView.
                    val newPage = arguments?.getBoolean(ARG_NEW_PAGE)!!
                    if (newPage) {
                        // Opens the link in a new ShellActivity hosting another WebViewFragment
                        // with ARG_NEW_PAGE false, so links clicked there load in place instead of
                        // opening yet another page.
                        AnkoInternals.internalStartActivity(activity!!, ShellActivity::class.java, arrayOf<Pair<String, Any?>>(
                                "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                                "params" to Bundle().apply {
                                    putBoolean(ARG_NEW_PAGE, false)
                                    putString(ARG_URL, url)
                                }))
                    } else {
                        url.let {
                            // For this one payment host, the request adds a Referer header taken
                            // from NetworkService.readOriginUrl; every other host loads without
                            // extra headers.
                            if (Uri.parse(url).host=="wx.tenpay.com"){
                                view.loadUrl(it, hashMapOf(Pair("Referer", NetworkService.readOriginUrl())))
                            }else{
                                view.loadUrl(it)
                            }

                        }
                    }
                    return true
                }

                // Other schemes are handed to the system
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    // If no app handles the scheme, the link is dropped; true is still returned,
                    // so the WebView never tries to load it.
                    e.printStackTrace()
                }

                return true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Keys of the arguments Bundle, read in onViewCreated and shouldOverrideUrlLoading, and
         * written when a link opens a new page.
         */
        const val ARG_URL = "url_key"
        const val ARG_NEW_PAGE = "new_page"
        const val ARG_TITLE: String = "title_key"
    }
}
