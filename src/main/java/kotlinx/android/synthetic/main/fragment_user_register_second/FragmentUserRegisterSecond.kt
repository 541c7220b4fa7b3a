// Stands in for the code the kotlin-android-extensions Gradle plugin generated from layout/fragment_user_register_second.xml:
// the views of the layout as properties of the support Fragment whose view it is.
package kotlinx.android.synthetic.main.fragment_user_register_second

import android.support.v4.app.Fragment
import android.widget.Button
import com.zaltetia.campus.R
import com.zaltetia.vipcard.widget.input.InputEditText
import com.zaltetia.vipcard.widget.sms.SmsCheckCodeSendView

val Fragment.phoneNoInput: InputEditText
    get() = view!!.findViewById(R.id.phoneNoInput)

val Fragment.smsCodeInput: SmsCheckCodeSendView
    get() = view!!.findViewById(R.id.smsCodeInput)

val Fragment.finish: Button
    get() = view!!.findViewById(R.id.finish)
