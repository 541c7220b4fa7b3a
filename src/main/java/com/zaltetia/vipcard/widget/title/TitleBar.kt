/*
 * Builds a title bar by inflating a fixed layout into this frame and applying XML attributes for
 * the back, title and right-side text, colours, image and visibility. Every constructor ends in
 * the three-argument one, which calls init once: it finds the child views, reads the attributes,
 * then applies them. Getters expose the child views for later changes, and setOnclick attaches a
 * listener to the back view.
 */
package com.zaltetia.vipcard.widget.title

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltetia.vipcard.widget.R

class TitleBar  : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, so init runs exactly once whichever constructor is
     * used.
     */
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    //左按钮文本
    private var backText: String? = null
    // 右侧文本
    private var rightText: String? = null
    // 右侧图片
    var rightImageRefrence = -1

    private var titleText: String? = null

    private var rightColorText: Int = 0

    private var rightImageVisible: Boolean = false

    private var rightVisible: Boolean = false

    private var backVisible: Boolean = false

    /**
     * The lateinit views are assigned in init during construction, so the getters below can rely
     * on them being set.
     */
    private lateinit var mTvTitle: TextView

    private lateinit var mTvRight: TextView

    private var titleTextColor: Int = 0

    private lateinit var mBack: TextView

    private lateinit var mImageRight: ImageView

    /**
     * 标题文字bar
     */
    val tvTitle: TextView get() = mTvTitle

    val back: TextView get() = mBack

    val tvRight: TextView get() = mTvRight

    val imageRight: ImageView get() = mImageRight


    private fun init(context: Context, attrs: AttributeSet?) {
        // The layout is attached to this frame, which makes its children findable by findViewById
        // on the next lines.
        LayoutInflater.from(context).inflate(R.layout.app_titlebar, this, true)
        mTvTitle = findViewById(R.id.tv_title)
        mTvRight = findViewById(R.id.tv_right)
        mBack = findViewById(R.id.iv_back)
        mImageRight = findViewById(R.id.iv_right)
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        if (array != null) {
            try {
                titleText = array.getString(R.styleable.TitleBar_titleText)
                backText = array.getString(R.styleable.TitleBar_backText)
                rightText = array.getString(R.styleable.TitleBar_rightText)
                rightVisible = array.getBoolean(R.styleable.TitleBar_rightVisibility, false)
                backVisible = array.getBoolean(R.styleable.TitleBar_backVisibility, false)
                rightColorText = array.getColor(R.styleable.TitleBar_rightTextColor, context.resources.getColor(R.color.color_3130))
                titleTextColor = array.getColor(R.styleable.TitleBar_titleTextColor, context.resources.getColor(R.color.color_3130))
                rightImageRefrence = array.getResourceId(R.styleable.TitleBar_rightImage, -1)
                rightImageVisible = array.getBoolean(R.styleable.TitleBar_rightImageVisibility, false)
            } finally {
                // Recycling in finally returns the array even if reading an attribute throws.
                array.recycle()
            }
        }

        mBack.text = backText
        mTvTitle.text = titleText
        mTvTitle.setTextColor(titleTextColor)
        mTvRight.text = rightText
        mTvRight.setTextColor(rightColorText)
        mTvRight.visibility = if (rightVisible) View.VISIBLE else View.GONE
        mBack.visibility = if (backVisible) View.VISIBLE else View.GONE
        // The image is shown only when the flag is true and a resource was given. For example,
        // rightImageVisibility true without rightImage leaves -1, so the image is hidden.
        if (rightImageVisible)
            if (rightImageRefrence != -1) {
                mImageRight.setImageResource(rightImageRefrence)
                mImageRight.visibility = View.VISIBLE
            } else mImageRight.visibility = View.GONE
        else mImageRight.visibility = View.GONE
    }


    /**
     * A null listener is ignored, so any earlier listener on the back view stays in place.
     */
    fun setOnclick(onclickListener: View.OnClickListener?) {
        if (onclickListener != null) {
            mBack.setOnClickListener(onclickListener)
        }

    }


}
