// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_welfare.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_welfare

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.zaltetia.campus.R

val Fragment.swipeRefreshLayout: BGARefreshLayout
    get() = view!!.findViewById(R.id.swipeRefreshLayout)

val Fragment.contentRecyclerView: RecyclerView
    get() = view!!.findViewById(R.id.contentRecyclerView)

val Fragment.toPageTop: ImageView
    get() = view!!.findViewById(R.id.toPageTop)
