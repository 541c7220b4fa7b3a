/*
 * Routes incoming links. URIs outside the app's schemes go to the system via ACTION_VIEW, while
 * in-app links are flattened into a Bundle and passed to process(bundle), which dispatches them by
 * type. Page and broadcast types are re-emitted as an implicit VIEW intent under
 * SchemeService.PREFIX. Results are integer codes: 0 handled or ignored, -2 nothing to do, -1
 * missing path, 3 page launched, -3 no activity for it.
 */
package com.zaltetia.vipcard.biz.scheme

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.zaltetia.vipcard.util.QueryBundleParser
import com.zaltetia.vipcard.base.WebViewFragment
import com.zaltetia.vipcard.core.ui.ShellActivity
import org.jetbrains.anko.startActivity

class SchemeServiceImpl(private val mContext: Context) : SchemeService {
    override fun process(uri: Uri): Int {
        // Foreign schemes or hosts are handed to the system, and only there; the web views hand on
        // links of the app's own scheme heibaixiaoyuan, which are processed here
        if (!"heibaixiaoyuan".equals(uri.scheme, true) && !(uri.scheme != null && uri.scheme.equals(SchemeService.SCHEME, true) &&
              uri.host.equals(SchemeService.HOST, true))) {

            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = (uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                // The foreign link is still reported as handled with 0 after the toast.
                Toast.makeText(mContext, "无法打开此数据$uri", Toast.LENGTH_LONG).show()
            }
            return 0
        }
        // The raw query becomes bizparam via QueryBundleParser only when that returns non-null;
        // type is copied separately so process(bundle) can switch on it.
        var bundle = Bundle()

        var type = uri.getQueryParameter("type")
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("type", type)
        }
        (QueryBundleParser.serialBundle(uri.encodedQuery))?.let { bizBunle ->
            bundle.putBundle("bizparam", bizBunle)
        }
        return process(bundle)
    }

    override fun process(bundle: Bundle): Int {
        var type = bundle.getString("type")
        var bizBunle = bundle.getBundle("bizparam")
        // A null type with a bizparam bundle passes this check but matches no branch below, so it
        // returns 0.
        if (TextUtils.isEmpty(type) && bizBunle == null) return -2
        when (type) {
            "page", "broadcast" -> return dispathPage(bizBunle, 3)
            "upgrade" -> return 0
            "pop" -> {
            }
            "html" -> {
                (mContext as Activity).startActivity<ShellActivity>(
                        "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                        "params" to Bundle().apply {
                            putBoolean("new_page", true)
                            putString("url_key", bizBunle.getString("url"))
                        }
                )
            }
        }
        return 0
    }

    /**
     * bizResult is returned unchanged on success and negated when no activity resolves, so callers
     * pass 3 and get 3 or -3.
     */
    private fun dispathPage(bizBundle: Bundle, bizResult: Int): Int {
        var bizResult = bizResult
        val pagePath = bizBundle.getString("path")
        if (TextUtils.isEmpty(pagePath)) {
            return -1
        }
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse(SchemeService.PREFIX + pagePath!!)
            intent.putExtra("bizparam", bizBundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            bizResult = -bizResult
        }
        return bizResult
    }


}
