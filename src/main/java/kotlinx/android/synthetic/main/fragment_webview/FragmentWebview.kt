// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_webview.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_webview

import android.support.v4.app.Fragment
import android.webkit.WebView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.title.TitleBar

val Fragment.titleBar: TitleBar
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.webView: WebView
    get() = view!!.findViewById(R.id.webView)
