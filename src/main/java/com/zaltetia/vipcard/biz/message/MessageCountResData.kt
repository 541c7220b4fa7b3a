/*
 * Holds a single integer count parsed from a message-count response.
 */
package com.zaltetia.vipcard.biz.message

data class MessageCountResData(val count: Int)
