/*
 * Default values errno 0 and errmsg "ok" describe a successful response.
 */
package com.zaltetia.vipcard.core.repository

open class BaseRequestType{
    var errno = 0
    var errmsg = "ok"
}
