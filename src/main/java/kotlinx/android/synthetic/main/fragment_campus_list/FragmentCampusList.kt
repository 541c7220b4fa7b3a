// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_campus_list.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_campus_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.title.TitleBar

val Fragment.titleBar: TitleBar
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.schoolInput: EditText
    get() = view!!.findViewById(R.id.schoolInput)

val Fragment.campusRecyclerView: RecyclerView
    get() = view!!.findViewById(R.id.campusRecyclerView)
