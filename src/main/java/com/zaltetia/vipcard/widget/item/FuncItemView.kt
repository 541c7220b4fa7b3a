/*
 * Inflates a row layout into this view and fills its icon, title, description and extra text from
 * XML attributes. Only the extra text view is kept as a field, so callers can change that one
 * label after inflation.
 */
package com.zaltetia.vipcard.widget.item

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.zaltetia.campus.R

class FuncItemView: ConstraintLayout {
    /**
     * Assigned in initView, which every constructor runs, so it is set before any caller can reach
     * it.
     */
    lateinit var extraText: TextView

    /**
     * With no attributes the styled block is skipped, so the inflated layout keeps its own default
     * icon and texts.
     */
    constructor(context: Context) : super(context) {
       initView(context, null)
    }

    constructor(context: Context, set: AttributeSet) : super(context, set)  {
        initView(context, set)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)  : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated children its descendants, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.view_fun_item, this, true)
        extraText = findViewById(R.id.extraText)
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.FuncItemView)
            try {
                val nameImgView: ImageView = findViewById(R.id.imageView)
                val nameImg = array.getResourceId(R.styleable.FuncItemView_nameIcon, 0)
                nameImgView.setImageResource(nameImg)

                val nameTextView: TextView = findViewById(R.id.textView)
                // getString returns null when the attribute is absent, which leaves the label with
                // no text.
                val nameText = array.getString(R.styleable.FuncItemView_nameText)
                nameTextView.text = nameText

                val descTextView: TextView = findViewById(R.id.textView2)
                val descText = array.getString(R.styleable.FuncItemView_nameDesc)
                descTextView.text = descText

                val extraText = array.getString(R.styleable.FuncItemView_extraText)
                this.extraText.text = extraText


            } finally {
                // Recycling in finally returns the TypedArray even if a lookup above throws.
                array.recycle()
            }
        }
    }
}
