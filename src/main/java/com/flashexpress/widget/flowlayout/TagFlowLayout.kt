package com.flashexpress.widget.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 由 TagAdapter 填充标签的流式布局，点标签回调 (标签 View, 位置, 本布局)。
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs) {

    private var onTagClickListener: ((View, Int, FlowLayout) -> Unit)? = null

    fun setAdapter(adapter: TagAdapter<*>?) {
        removeAllViews()
        if (adapter == null) {
            return
        }
        for (position in 0 until adapter.count) {
            val tagView = adapter.createView(this, position)
            tagView.setOnClickListener { onTagClickListener?.invoke(it, position, this) }
            addView(tagView)
        }
    }

    fun setOnTagClickListener(listener: (View, Int, FlowLayout) -> Unit) {
        onTagClickListener = listener
    }
}
