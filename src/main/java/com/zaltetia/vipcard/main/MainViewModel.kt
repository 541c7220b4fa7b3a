/*
 * Exposes welfare list pages and card info to the main screen. Posting a page number to
 * pageLiveData starts a load of that page through switchMap. Card info is fetched on demand.
 */
package com.zaltetia.vipcard.main

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.zaltetia.vipcard.biz.user.repository.AppRepository
import com.zaltetia.vipcard.biz.user.vo.VipCardInfoResData
import com.zaltetia.vipcard.biz.welfare.repository.WelfareRepository
import com.zaltetia.vipcard.biz.welfare.vo.WelfareResData
import com.zaltetia.vipcard.core.vo.Resource

class MainViewModel : ViewModel() {

    private val welfareRepository = WelfareRepository()
    private val appRepository = AppRepository()

    val pageLiveData = MutableLiveData<Int>()
    /**
     * switchMap follows only the latest page's load. Results from an earlier page stop being
     * forwarded once a new page number is set.
     */
    val welfareListLiveData: LiveData<Resource<WelfareResData, Any>> = Transformations.switchMap(pageLiveData) {
        welfareRepository.loadWelfareList(it)
    }

    fun loadAppCardInfo(): LiveData<Resource<VipCardInfoResData, Any>> {
        // Each call returns whatever the repository hands back, so every caller observes its own
        // load.
        return appRepository.loadCardInfo()
    }

}
