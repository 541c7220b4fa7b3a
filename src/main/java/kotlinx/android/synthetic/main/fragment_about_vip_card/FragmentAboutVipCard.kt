// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_about_vip_card.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_about_vip_card

import android.support.v4.app.Fragment
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.title.TitleBar

val Fragment.titlebar: TitleBar
    get() = view!!.findViewById(R.id.titlebar)

val Fragment.aboutVipCardTx: TextView
    get() = view!!.findViewById(R.id.aboutVipCardTx)
