/*
 * Turns a page number into a bill-detail request. Each value set on pageLiveData switches
 * welfareListLiveData to the repository's LiveData for that page, so observers receive only the
 * latest page's results.
 */
package com.zaltetia.vipcard.vipcard

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.zaltetia.vipcard.biz.welfare.repository.WelfareRepository
import com.zaltetia.vipcard.biz.welfare.vo.OwnWelfareResData
import com.zaltetia.vipcard.core.vo.Resource

class OwnWelfareViewModel(application: Application):AndroidViewModel(application) {

    private val welfareRepository = WelfareRepository()

    val pageLiveData = MutableLiveData<Int>()
    /**
     * Nothing loads until pageLiveData has a value and welfareListLiveData has an active observer.
     */
    val welfareListLiveData : LiveData<Resource<OwnWelfareResData, Any>> =
            Transformations.switchMap(pageLiveData) { page ->
                welfareRepository.loadBillDetail(page)
            }
}
