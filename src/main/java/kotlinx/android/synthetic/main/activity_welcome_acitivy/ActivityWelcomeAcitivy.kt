// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/activity_welcome_acitivy.xml:
// the views of the layout as properties of the Activity that shows it.
package kotlinx.android.synthetic.main.activity_welcome_acitivy

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zaltetia.campus.R

val Activity.adsView: FrameLayout
    get() = findViewById(R.id.adsView)

val Activity.splashBg: SimpleDraweeView
    get() = findViewById(R.id.splashBg)

val Activity.jumpOverView: TextView
    get() = findViewById(R.id.jumpOverView)
