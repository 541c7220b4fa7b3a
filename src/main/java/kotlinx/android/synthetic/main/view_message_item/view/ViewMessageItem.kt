// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/view_message_item.xml:
// the views of the layout as properties of the View it was inflated into (import ...view.*).
package kotlinx.android.synthetic.main.view_message_item.view

import android.view.View
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume

val View.textView: TextViewFixTouchConsume
    get() = findViewById(R.id.textView)

val View.textView1: TextView
    get() = findViewById(R.id.textView1)

val View.textView2: TextView
    get() = findViewById(R.id.textView2)
