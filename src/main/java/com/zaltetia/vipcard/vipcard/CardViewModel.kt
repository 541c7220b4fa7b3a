/*
 * Exposes the card-opening request to the UI by passing account and password straight to the
 * repository and returning its observable result.
 */
package com.zaltetia.vipcard.vipcard

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import com.zaltetia.vipcard.biz.card.repository.CardRepository
import com.zaltetia.vipcard.core.vo.Resource

class CardViewModel(application: Application):AndroidViewModel(application) {

    private val repository = CardRepository()
    // 开卡
    fun openCard(account:String, pwd:String) : LiveData<Resource<Any, Any>> = repository.openCard(account, pwd)
}
