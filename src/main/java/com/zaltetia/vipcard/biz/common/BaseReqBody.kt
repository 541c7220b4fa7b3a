/*
 * Holds fixed client identification fields that subclasses inherit for request bodies.
 */
package com.zaltetia.vipcard.biz.common

/**
 * Func:请求参数body基类
 */
open class BaseReqBody {
    val clientid = "your-client-id"
    val clientsd = "1530877342593"
    val os = "android"
    val version = "1.4.6"
}
