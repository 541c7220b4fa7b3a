/*
 * Adds a typed data payload to the inherited errno and errmsg; errno 0 means success.
 */
package com.zaltetia.vipcard.core.repository

const val CODE_SUCCESS = 0

open class RequestTypeData<T>(val data: T) : BaseRequestType()
