/*
 * Shows a campus picker whose list is fed by a view model from two sources, a typed query and a
 * nearby search, and returns the tapped campus to the host activity. onViewCreated installs the
 * adapter and the input listener before onActivityCreated obtains the view model and attaches
 * observers, so the adapter casts inside the observers find an adapter already set. Both streams
 * call updateCampusData, which replaces the whole list, so whichever result arrives last is the
 * one shown. Picking an item ends the activity with RESULT_CODE_CAMPUS_SELECTED and the chosen
 * item stored under EXTRA_CAMPUS_ITEM_DATA.
 */
package com.zaltetia.vipcard.campus

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zaltetia.campus.R
import com.zaltetia.vipcard.BaseFragment2
import com.zaltetia.vipcard.locationRequestWithPermissionCheck
import com.zaltetia.vipcard.campus.adapter.CampusRecyclerAdapter
import com.zaltetia.vipcard.core.vo.Status
import kotlinx.android.synthetic.main.fragment_campus_list.*

class CampusListFragment : BaseFragment2() {
    companion object {
        const val RESULT_CODE_CAMPUS_SELECTED = 274
        const val REQUEST_CODE_CAMPUS = 273
        const val EXTRA_CAMPUS_ITEM_DATA = "campus_item_data"

        fun newInstance() = CampusListFragment()
    }

    // Assigned only in onActivityCreated, but the text watcher set up in onViewCreated reads it,
    // so text changes must not reach the watcher before that point.
    private lateinit var mCampusListViewModel: CampusListViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mCampusListViewModel = ViewModelProviders.of(this).get(CampusListViewModel::class.java)
        mCampusListViewModel.initLocalData()

        // 加载 query 数据
        mCampusListViewModel.queryCampusList.observe(this, Observer {
            (campusRecyclerView.adapter as CampusRecyclerAdapter).updateCampusData(it, CampusRecyclerAdapter.DataType.TYPE_QUERY)
        })

        // The nearby observer is attached only in locationRequest, which is reached through this
        // permission check.
        locationRequestWithPermissionCheck()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_campus_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 加载 recycleView
        val campusRecyclerAdapter = CampusRecyclerAdapter()
        // Runs with the tapped CampusData; the result is set before finish so that it is delivered
        // to the calling activity.
        campusRecyclerAdapter.setItemCallback {
            val intent = Intent()
            intent.putExtra(EXTRA_CAMPUS_ITEM_DATA, it)
            _mActivity.setResult(RESULT_CODE_CAMPUS_SELECTED, intent)
            _mActivity.finish()
        }
        campusRecyclerView.adapter = campusRecyclerAdapter
        val dividerItemDecoration = DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL)
        campusRecyclerView.addItemDecoration(dividerItemDecoration)

        schoolInput.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Each edit pushes the whole current text, including an empty string once the
                // field is cleared.
                mCampusListViewModel.queryValueLiveData.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        titleBar.back.setOnClickListener {
            pop()
        }
    }


    override fun locationRequest() {
        // 加载 nearbyList
        // Statuses other than SUCCESS and ERROR are ignored, so the header's progress bar stays
        // visible until a non-null list arrives.
        mCampusListViewModel.nearbyCampusList.observe(this, Observer {
            // A null resource has a null status and so falls through to the empty branch.
            when (it?.status) {
                Status.SUCCESS -> {
                    (campusRecyclerView.adapter as CampusRecyclerAdapter).updateCampusData(it.data, CampusRecyclerAdapter.DataType.TYPE_NEARBY)
                }

                Status.ERROR -> {
                    Toast.makeText(activity, it.errorData.toString(), Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        })
        // Starts the nearby load only after the observer above is in place.
        mCampusListViewModel.loadNearByCampus()


    }
}
