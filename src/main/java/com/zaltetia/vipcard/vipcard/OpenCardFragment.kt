/*
 * A screen for opening a card. The title bar's right action checks that the card number and
 * password are non-empty, hides the keyboard, and asks CardViewModel for the openCard LiveData.
 * The fragment observes that LiveData: it shows a progress dialog while loading, a toast on error,
 * and closes the host activity on success. The view model is set in onActivityCreated, so a submit
 * click relies on that having already run.
 */
package com.zaltetia.vipcard.vipcard

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zaltetia.campus.R
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.vo.Status
import com.zaltetia.vipcard.widget.input.InputEditText
import com.zaltetia.vipcard.widget.title.TitleBar
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.toast

class OpenCardFragment : BaseFragment() {

    private lateinit var viewModel: CardViewModel
    /**
     * Holds the dialog shown during LOADING so that a later status can dismiss it. It is null
     * until the first LOADING status arrives.
     */
    private var progressDialog: ProgressDialog? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_open_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TitleBar>(R.id.titlebar).back.setOnClickListener {
            _mActivity.finish()
        }

        view.findViewById<TitleBar>(R.id.titlebar).tvRight.setOnClickListener {
            // The card number is checked before the password. Each empty field stops the submit
            // with its own toast.
            if (TextUtils.isEmpty(requireView().findViewById<InputEditText>(R.id.cardContent).inputedText)) {
                activity?.toast("请输入卡号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<InputEditText>(R.id.cardPwd).inputedText)) {
                activity?.toast("请输入卡密")
                return@setOnClickListener
            }
            val editText = requireView().findViewById<InputEditText>(R.id.cardContent)
            closeInputMethod(editText)
            submitOpenCard()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CardViewModel::class.java)
    }

    /**
     * Reads both fields again at submit time instead of reusing the values checked in the click
     * handler. The fragment itself is the lifecycle owner of the observation.
     */
    private fun submitOpenCard() {
        viewModel.openCard(requireView().findViewById<InputEditText>(R.id.cardContent).inputedText,
                requireView().findViewById<InputEditText>(R.id.cardPwd).inputedText)
                .observe(this, Observer {
                    // Any status other than LOADING, including a null resource, dismisses the
                    // dialog before the status is handled. This way a finished request does not
                    // leave the spinner on screen.
                    if (it?.status != Status.LOADING) {
                        progressDialog?.dismiss()
                    }
                    when (it?.status) {
                        Status.LOADING -> {
                            // The dialog has an empty message, so it shows only a spinner.
                            progressDialog = activity?.indeterminateProgressDialog("")
                        }
                        Status.ERROR -> {
                            activity?.toast(it?.message!!)
                        }
                        Status.SUCCESS -> {
                            Toast.makeText(activity, "开卡成功", Toast.LENGTH_LONG).show()
                            // Success closes the whole host activity, not just this fragment.
                            _mActivity.finish()
                        }
                        else -> {}
                    }
                })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
