// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_search_welfare.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_search_welfare

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.flashexpress.widget.flowlayout.TagFlowLayout
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.input.InputEditText

val Fragment.inputEditText: InputEditText
    get() = view!!.findViewById(R.id.inputEditText)

val Fragment.clearView: ImageView
    get() = view!!.findViewById(R.id.clearView)

val Fragment.closeView: TextView
    get() = view!!.findViewById(R.id.closeView)

val Fragment.swipeRefreshLayout: BGARefreshLayout
    get() = view!!.findViewById(R.id.swipeRefreshLayout)

val Fragment.welfareRecyclerView: RecyclerView
    get() = view!!.findViewById(R.id.welfareRecyclerView)

val Fragment.searchHistoryViews: LinearLayout
    get() = view!!.findViewById(R.id.searchHistoryViews)

val Fragment.clearHistory: TextView
    get() = view!!.findViewById(R.id.clearHistory)

val Fragment.searchHistory: TagFlowLayout
    get() = view!!.findViewById(R.id.searchHistory)
