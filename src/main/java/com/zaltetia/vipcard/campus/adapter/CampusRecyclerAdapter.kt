/*
 * Binds a list of CampusData to a RecyclerView as one header row at position 0 followed by one
 * text row per campus, so a list index is always the adapter position minus one. The header
 * reflects dataType: a progress bar shows while it is still TYPE_INIT, and the title differs for
 * query and nearby results. updateCampusData swaps the list and dataType together and rebinds
 * every row, and item rows report taps through the callback given to setItemCallback.
 */
package com.zaltetia.vipcard.campus.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.location.vo.CampusData

class CampusRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemCallback: ((CampusData) -> Unit)? = null
    private var campusRecyclerData: List<CampusData> = emptyList()
    /**
     * Starts as TYPE_INIT and leaves it on the first non-null update, after which the header's
     * progress bar stays hidden.
     */
    private var dataType: DataType = DataType.TYPE_INIT

    enum class ItemType {
        ITEM_TYPE_NORMAL,
        ITEM_TYPE_HEADER
    }

    enum class DataType {
        TYPE_INIT,
        TYPE_NEARBY,
        TYPE_QUERY
    }

    override fun getItemViewType(position: Int) =
            if (position == 0) {
                ItemType.ITEM_TYPE_HEADER.ordinal
            } else {
                ItemType.ITEM_TYPE_NORMAL.ordinal
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal) {
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_campus_list_header, parent, false))
        } else {
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the header, so an empty list still shows it, and 3 campuses give a
        // count of 4.
        return campusRecyclerData.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemType.ITEM_TYPE_HEADER.ordinal) {
            val headerHolder = holder as HeaderViewHolder
            headerHolder.progressBarView.visibility = if (dataType != DataType.TYPE_INIT) View.GONE else View.VISIBLE
            headerHolder.headerTextView.text = if (dataType == DataType.TYPE_QUERY) "查询到的学校" else "附近的学校(定位你附近的校园)"
        } else {
            val itemHolder = holder as ItemViewHolder
            // Position 2 maps to campusRecyclerData[1], the second campus.
            itemHolder.normalTextView.text = campusRecyclerData[position - 1].school_name
        }
    }

    fun setItemCallback(itemCallback: (CampusData) -> Unit) {
        this.mItemCallback = itemCallback
    }

    fun updateCampusData(newList: List<CampusData>?, dataType: DataType) {
        // A null list changes nothing, leaving both the rows and the header state as they were.
        if (newList != null) {
            // Subtracting the list from itself empties it, and the plus below then builds a new
            // list holding newList's items.
            campusRecyclerData = campusRecyclerData.minus(campusRecyclerData)
            this.dataType = dataType
            campusRecyclerData = campusRecyclerData.plus(newList)
            notifyDataSetChanged()
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var normalTextView: TextView = itemView.findViewById(android.R.id.text1)

        init {
            itemView.setOnClickListener {
                // Taps do nothing until a callback is set; the minus one matches the header shift
                // in onBindViewHolder.
                mItemCallback?.invoke(campusRecyclerData[adapterPosition - 1])
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerTextView: TextView = itemView.findViewById(R.id.textView)
        val progressBarView: ProgressBar = itemView.findViewById(R.id.progressBar)
    }
}
