/*
 * Lays out a verification-code number input beside an image, loaded through Fresco, and a refresh
 * label. The inflated children are bound to the lateinit fields in onFinishInflate, which also
 * gives the image a tap-to-retry controller. showGetterView and showCodeView toggle the label and
 * the image so that exactly one of them is visible.
 */
package com.zaltetia.vipcard.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.zaltetia.vipcard.widget.R

class VerifyCodeGetterView : LinearLayout {

    lateinit var mVerifyViewContainer: ViewGroup
    lateinit var mVerifyNumberInputView: InputEditText
    lateinit var mVerifyCodeView: SimpleDraweeView
    lateinit var mVerifyCodeRefreshView: TextView

    constructor(context: Context) : super(context) {
        init(context, null)
        // The framework calls onFinishInflate only after XML inflation, so code-only construction
        // has to call it here to bind the fields.
        onFinishInflate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        // Passing this as root attaches the inflated views as children of this layout, where
        // onFinishInflate finds them.
        LayoutInflater.from(context).inflate(R.layout.verify_code_getter_layout, this)
    }

    /**
     * Runs when this view is inflated from XML, or from the code-only constructor. Until then the lateinit fields are unset and
     * reading them throws.
     */
    override fun onFinishInflate() {
        mVerifyViewContainer = findViewById(R.id.verifyViewContainer) as ViewGroup
        mVerifyNumberInputView = findViewById(R.id.verifyNumberInputView) as InputEditText
        mVerifyCodeView = findViewById(R.id.verifyCodeView) as SimpleDraweeView
        mVerifyCodeRefreshView = findViewById(R.id.verifyCodeRefreshView) as TextView

        // Reuses the view's existing controller and lets a failed image load be retried by tapping
        // the image.
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mVerifyCodeView.controller)
                .setTapToRetryEnabled(true)
                .build()
        mVerifyCodeView.controller = controller

        super.onFinishInflate()
    }

    fun showGetterView() {
        mVerifyCodeRefreshView.visibility = View.VISIBLE
        mVerifyCodeView.visibility = View.GONE
    }

    fun showCodeView() {
        mVerifyCodeRefreshView.visibility = View.GONE
        mVerifyCodeView.visibility = View.VISIBLE
    }
}
