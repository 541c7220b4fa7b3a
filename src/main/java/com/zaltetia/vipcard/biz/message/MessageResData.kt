/*
 * Holds one page of message items along with paging numbers and a count.
 */
package com.zaltetia.vipcard.biz.message

data class MessageResData(
        val item: List<MessageItem>,
        val curPage: Int,
        val curSize: Int,
        val count: Int
)
