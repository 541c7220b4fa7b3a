package com.flashexpress.widget.flowlayout

import android.view.View

/**
 * TagFlowLayout 的数据：每条数据由 getView 生成一个标签 View。
 */
abstract class TagAdapter<T>(private val tagDatas: List<T>) {

    val count: Int
        get() = tagDatas.size

    abstract fun getView(parent: FlowLayout, position: Int, t: T): View

    internal fun createView(parent: FlowLayout, position: Int): View = getView(parent, position, tagDatas[position])
}
