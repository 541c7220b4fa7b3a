// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_user_register_first.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_user_register_first

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.TextView
import com.zaltetia.campus.R

val Fragment.campusSelectView: TextView
    get() = view!!.findViewById(R.id.campusSelectView)

val Fragment.nextStep: Button
    get() = view!!.findViewById(R.id.nextStep)
