/*
 * Gives the welfare screens their data from one WelfareRepository: a detail load for a task id,
 * and a list that is reloaded through switchMap each time a page number is set on pageLiveData.
 */
package com.zaltetia.vipcard.welfare

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.zaltetia.vipcard.biz.welfare.repository.WelfareRepository
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareDetailResData
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareResData
import com.zaltetia.vipcard.core.vo.Resource

class WelfareViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = WelfareRepository()

    /**
     * Setting a page here makes welfareListLiveData switch to that page's load; observers then see
     * only the newest page's source.
     */
    val pageLiveData: MutableLiveData<Int> = MutableLiveData()

    fun loadWelfareDetail(task_id: String): LiveData<Resource<TaskWelfareDetailResData, Any>> =
        repository.loadTaskWelfareDetail(task_id)

    // Reloads the welfare list whenever a new page number is posted
    val welfareListLiveData: LiveData<Resource<TaskWelfareResData, Any>> = Transformations.switchMap(pageLiveData) { page ->
        repository.loadTaskWelfareList(page)
    }
}
