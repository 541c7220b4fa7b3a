// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_vip_card.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_vip_card

import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.item.FuncItemView

val Fragment.imageView1: ImageView
    get() = view!!.findViewById(R.id.imageView1)

val Fragment.imageView: ImageView
    get() = view!!.findViewById(R.id.imageView)

val Fragment.cardNumber: TextView
    get() = view!!.findViewById(R.id.cardNumber)

val Fragment.campusView: TextView
    get() = view!!.findViewById(R.id.campusView)

val Fragment.aboutCard: TextView
    get() = view!!.findViewById(R.id.aboutCard)

val Fragment.funcItemView: FuncItemView
    get() = view!!.findViewById(R.id.funcItemView)

val Fragment.funcItemView2: FuncItemView
    get() = view!!.findViewById(R.id.funcItemView2)

val Fragment.funcItemView3: FuncItemView
    get() = view!!.findViewById(R.id.funcItemView3)

val Fragment.funcItemView4: FuncItemView
    get() = view!!.findViewById(R.id.funcItemView4)
