/*
 * Turns each page number written into pageLiveData into a notice-list load from MessageRepository,
 * and passes the repository's notice-count load straight through.
 */
package com.zaltetia.vipcard.message

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

import com.zaltetia.vipcard.biz.message.MessageCountResData
import com.zaltetia.vipcard.biz.message.MessageResData
import com.zaltetia.vipcard.biz.message.repository.MessageRepository
import com.zaltetia.vipcard.core.vo.Resource

class MessageViewModel(application: Application) : AndroidViewModel(application)  {
    private val repository = MessageRepository()

    val pageLiveData = MutableLiveData<Int>()

    val messageLiveData : LiveData<Resource<MessageResData, Any>>
    init {
        // switchMap follows only the LiveData for the newest page; writing the same number again,
        // as pull-to-refresh does with 1, still starts a new load.
        messageLiveData = Transformations.switchMap(pageLiveData) {
            repository.loadNoticeList(it)
        }
    }

    fun getMessageCount() : LiveData<Resource<MessageCountResData, Any>> {
        return repository.loadNoticeCount()
    }
}
