/*
 * Each IndexedValue posted to searchParamLiveData starts a search. Its value is passed as the
 * first argument and its index as the second. switchMap forwards results from the latest search
 * only.
 */
package com.zaltetia.vipcard.main

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.zaltetia.vipcard.biz.welfare.repository.WelfareRepository
import com.zaltetia.vipcard.biz.welfare.vo.WelfareSearchResData
import com.zaltetia.vipcard.core.vo.Resource
import kotlin.collections.IndexedValue

class SearchWelfareViewModel : ViewModel() {
    private val welfareRepository = WelfareRepository()

    val searchParamLiveData = MutableLiveData<IndexedValue<String>>()

    val welfareList: LiveData<Resource<WelfareSearchResData, Any>> = Transformations.switchMap(searchParamLiveData) {
        welfareRepository.searchWelfare(it.value, it.index)
    }
}
