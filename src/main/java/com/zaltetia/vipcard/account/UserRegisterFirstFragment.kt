/*
 * Runs the first registration step. The user picks a campus on a list screen opened for result,
 * and onActivityResult stores the chosen CampusData in this fragment. The next-step button shows a
 * toast while nothing is chosen. Otherwise it starts UserRegisterSecondFragment with the
 * CampusData in its arguments under "campus_data".
 */
package com.zaltetia.vipcard.account

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.location.vo.CampusData
import com.zaltetia.vipcard.campus.CampusListFragment
import com.zaltetia.vipcard.core.ui.BaseFragment
import com.zaltetia.vipcard.core.ui.ShellActivity
import kotlinx.android.synthetic.main.fragment_user_register_first.*
import org.jetbrains.anko.internals.AnkoInternals

class UserRegisterFirstFragment : BaseFragment() {

    companion object {
        fun newInstance() : UserRegisterFirstFragment {
            return UserRegisterFirstFragment()
        }
    }

    private lateinit var viewModel: UserRegisterViewModel
    /**
     * Stays null until a valid list result arrives. This class never writes it to a saved-state
     * bundle.
     */
    private var campusData : CampusData? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment's own store.
        viewModel = ViewModelProviders.of(this).get(UserRegisterViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_register_first, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        campusSelectView.setOnClickListener {
            // The list fragment's class name is passed as the "fragment_class_name" extra. The
            // answer comes back to onActivityResult under REQUEST_CODE_CAMPUS.
            startActivityForResult(
                    AnkoInternals.createIntent(activity, ShellActivity::class.java,
                            arrayOf("fragment_class_name" to CampusListFragment::class.java.canonicalName)),
                    CampusListFragment.REQUEST_CODE_CAMPUS
            )
        }

        nextStep.setOnClickListener {
            if (campusData == null) {
                Toast.makeText(activity, "请选择学校", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val f = UserRegisterSecondFragment.newInstance()

            val bundle = Bundle()
            // The key must match the one the second step reads back, and CampusData must be
            // Serializable for this call.
            bundle.putSerializable("campus_data", campusData)
            f.arguments = bundle
            start(f)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CampusListFragment.REQUEST_CODE_CAMPUS && resultCode == CampusListFragment.RESULT_CODE_CAMPUS_SELECTED) {
            val serialData = data?.getSerializableExtra("campus_item_data")
            // The safe cast leaves campusData null if the extra is missing or of another type.
            // That empties the label and keeps the next step blocked.
            campusData = serialData as? CampusData
            campusSelectView.text = campusData?.school_name
            // The text turns white even when the cast produced null.
            campusSelectView.setTextColor(
                    Color.WHITE
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
