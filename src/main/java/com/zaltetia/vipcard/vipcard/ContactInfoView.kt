/*
 * A compound view that inflates its own layout into itself and keeps handles to two text views, so
 * callers can set their text or click handling after construction.
 */
package com.zaltetia.vipcard.vipcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltetia.campus.R

class ContactInfoView:LinearLayout {

    lateinit var mContactServerView:TextView
    lateinit var mCardCloseView:TextView

    constructor(context: Context):super(context){
        initView(context,null)
    }

    constructor(context: Context, attributeSet: AttributeSet):super(context,attributeSet){
        initView(context,attributeSet)
    }

    /**
     * Both constructors go through here, and the two lateinit fields are valid only after it runs.
     * Inflating with this as the root attaches the layout's children directly to this
     * LinearLayout.
     */
    private fun initView(context: Context, attributeSet: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.contact_info_layout, this)
        mContactServerView = findViewById(R.id.contactServer)
        mCardCloseView = findViewById(R.id.cardClose)
    }


}
