// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_app_setting.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_app_setting

import android.support.v4.app.Fragment
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.title.TitleBar

val Fragment.titleBar: TitleBar
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.textView9: TextView
    get() = view!!.findViewById(R.id.textView9)

val Fragment.textView10: TextView
    get() = view!!.findViewById(R.id.textView10)

val Fragment.textView11: TextView
    get() = view!!.findViewById(R.id.textView11)

val Fragment.logoutApp: TextView
    get() = view!!.findViewById(R.id.logoutApp)
