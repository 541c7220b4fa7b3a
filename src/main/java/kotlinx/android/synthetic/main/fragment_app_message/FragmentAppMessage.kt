// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_app_message.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_app_message

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.title.TitleBar

val Fragment.titleBar: TitleBar
    get() = view!!.findViewById(R.id.titleBar)

val Fragment.refreshLayout: BGARefreshLayout
    get() = view!!.findViewById(R.id.refreshLayout)

val Fragment.messageRecyclerView: RecyclerView
    get() = view!!.findViewById(R.id.messageRecyclerView)
