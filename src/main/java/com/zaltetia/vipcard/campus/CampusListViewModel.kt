/*
 * Backs a campus picker with two result streams: campuses near a one-shot device location, and
 * campuses filtered by a typed query from a locally read school list. Calling loadNearByCampus
 * starts location, and each fix lands in locationLiveData, which switchMap turns into a repository
 * load. Setting queryValueLiveData schedules a delayed background filter on the main handler.
 * initLocalData must have filled schoolList before a filter runs.
 */
package com.zaltetia.vipcard.campus

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.zaltetia.vipcard.biz.campus.CampusItem
import com.zaltetia.vipcard.biz.campus.CampusListReader
import com.zaltetia.vipcard.biz.campus.SchoolFilter
import com.zaltetia.vipcard.biz.location.repository.CampusRepository
import com.zaltetia.vipcard.biz.location.vo.CampusData
import com.zaltetia.vipcard.biz.user.vo.ErrorLoginData
import com.zaltetia.vipcard.core.vo.Resource
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CampusListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Filled on a background thread by initLocalData and read by the filter runnable.
     */
    private var schoolList: List<CampusItem>? = null
    /**
     * Most recent pending filter task, kept so that a newer query can cancel it.
     */
    private var searchRunnable: Runnable? = null
    private val locationClient = AMapLocationClient(getApplication())
    private val locationOption: AMapLocationClientOption
    private val campusRepository: CampusRepository = CampusRepository()
    private val locationLiveData: MutableLiveData<AMapLocation> = MutableLiveData()
    val nearbyCampusList: LiveData<Resource<List<CampusData>, ErrorLoginData>>
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    val queryValueLiveData: MutableLiveData<String>
    val queryCampusList: LiveData<List<CampusData>>

    init {
        locationOption = AMapLocationClientOption()
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        locationOption.isOnceLocation = true
        locationOption.isOnceLocationLatest = true
        // Milliseconds, so the location request gives up after 20 seconds.
        locationOption.httpTimeOut = 20000

        // Each new location replaces the previous repository load, so observers see results only
        // for the latest position.
        nearbyCampusList = Transformations.switchMap(locationLiveData) { location ->
            campusRepository.loadCampusList(location.longitude, location.latitude)
        }
        queryValueLiveData = MutableLiveData()
        queryCampusList = Transformations.switchMap(queryValueLiveData) { query ->
            val result: MutableLiveData<List<CampusData>> = MutableLiveData()
            val list = schoolList
            // An empty query also refreshes the nearby list, and the filter below is still
            // scheduled.
            if (TextUtils.isEmpty(query)) {
                loadNearByCampus()
            }
            // debounce: drop the pending filter before scheduling a new one
            if (searchRunnable != null) {
                mainHandler.removeCallbacks(searchRunnable)
            }
            searchRunnable = Runnable {
                doAsync {
                    val filterList = SchoolFilter.filterSchool(query, schoolList!!)
                    // Posts back to the UI thread because setValue must run on the main thread.
                    uiThread {
                         result.setValue(filterList)
                    }
                }
            }
            // Runs 300 ms later; a query that arrives within that window removes this runnable
            // first, so only the last one filters.
            mainHandler.postDelayed(searchRunnable, 300)
            return@switchMap result
        }
    }

    fun loadNearByCampus() {
        // Forwards each fix into locationLiveData, which drives nearbyCampusList.
        locationClient.setLocationListener {
            locationLiveData.setValue(it)
        }
        locationClient.setLocationOption(locationOption)
        locationClient.startLocation()
    }

    fun initLocalData() {
        doAsync {
            schoolList = CampusListReader(getApplication()).getSchoolList()
        }
    }
}
