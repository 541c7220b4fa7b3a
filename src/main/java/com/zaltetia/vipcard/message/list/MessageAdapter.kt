/*
 * Holds the message items and binds each one to a row: the content with its links made clickable,
 * the publish time, and a read or unread label coloured by the isread flag. The list changes only
 * through updateMessageData, which either clears it first or appends to it, then redraws every
 * row.
 */
package com.zaltetia.vipcard.message.list

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.message.MessageItem
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume

import kotlinx.android.synthetic.main.view_message_item.view.*

class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<MessageItem> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_message_item, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Sets a link movement method so taps reach the ClickableSpans that UrlLinkifier adds to
        // the content.
        holder.itemView.textView
                .movementMethod = TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance()

        holder.itemView.textView.text = UrlLinkifier.updateUrlLink(item.content, true)
        holder.itemView.textView1.text = item.publish_time
        holder.itemView.textView2.let {
            // Only isread == 0 counts as unread; any other value shows as read.
            it.text = if (item.isread == 0) "未读" else "已读"
            it.setTextColor(it.resources.getColor(if (item.isread == 0) R.color.color_ff34 else R.color.color_9296))
        }
    }

    fun updateMessageData(messageDataList: List<MessageItem>?, append: Boolean = false) {
        if (!append) {
            // Subtracting the list from itself leaves it empty, so a null messageDataList with
            // append false just clears the rows.
            items = items.minus(items)
        }

        messageDataList?.run {
            items = items.plus(this)
        }

        notifyDataSetChanged()
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
