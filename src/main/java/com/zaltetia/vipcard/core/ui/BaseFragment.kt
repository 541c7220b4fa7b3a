/*
 * Base fragment on the Fragmentation library that adds helpers to show or hide the soft keyboard
 * through the host activity's InputMethodManager.
 */
package com.zaltetia.vipcard.core.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import me.yokeyword.fragmentation.SupportFragment

open class BaseFragment : SupportFragment() {

    fun showInputMethod(view: View) {
        val imm = _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    fun closeInputMethod(view: View) {
        val imm = _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding is keyed by the view's window token, not by the view itself.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
