/*
 * Holds one message's content, its publish time as a string, and an integer isread value.
 */
package com.zaltetia.vipcard.biz.message

data class MessageItem(
        val content: String,
        val publish_time: String,
        val isread: Int
)
