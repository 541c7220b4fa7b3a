/*
 * Shows a list of OwnWelfareItem rows followed by one footer row. updateViewData replaces or
 * extends the list and redraws it, getItemViewType marks the last position as the footer,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills text only in data
 * rows.
 */
package com.zaltetia.vipcard.vipcard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zaltetia.campus.R
import com.zaltetia.vipcard.R.id as Id
import com.zaltetia.vipcard.biz.welfare.vo.OwnWelfareItem

class OwnWelfareDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<OwnWelfareItem> = listOf()

    // The last position is always the bottom footer item.
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            ItemType.TYPE_BOTTOM.ordinal
        } else {
            ItemType.TYPE_NORMAL_ITEM.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ItemType.TYPE_BOTTOM.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_bottom_item, parent, false)
            return BottomViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_welfare_detail_item, parent, false)
            return DetailViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // One extra slot holds the footer, so an empty list still shows one footer row; 3 items
        // give a count of 4, with the footer at position 3.
        return items.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no per-row data, and this check keeps items[position] from reading index
        // items.size.
        if (getItemViewType(position) == ItemType.TYPE_NORMAL_ITEM.ordinal) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(Id.welfareTitle).text = item.name
            holder.itemView.findViewById<TextView>(Id.welfareTime).text = item.time
            holder.itemView.findViewById<TextView>(Id.welfarePrice).text = "¥${item.money}"
            holder.itemView.findViewById<TextView>(Id.welfareStatus).text = item.status
        }
    }

    fun updateViewData(ownWelfareList: List<OwnWelfareItem>?, append: Boolean) {
        if (!append) {
            // Removing every element of the list from itself leaves it empty, so a call with
            // append false replaces the content.
            items -= items
        }
        // A null list adds nothing; together with append false it leaves only the footer.
        if (ownWelfareList != null) {
            items += ownWelfareList
        }
        // Every row is redrawn because the footer position moves whenever the list length changes.
        notifyDataSetChanged()
    }

    enum class ItemType { TYPE_NORMAL_ITEM, TYPE_BOTTOM }

    inner class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
