/*
 * Builds a RecyclerView list of task welfare entries: an optional banner, a VIP card row for users
 * who are not VIP card users, an applied section and a general welfare section, each section led
 * by a header image. getItemViewType and getItemCount derive every position from the same stacked
 * offsets, and onBindViewHolder subtracts those offsets to index into appliedItems or
 * mWelfareList. updateListViewData refreshes appliedItems before handing the welfare and banner
 * data to the base class. Banner taps and item taps both check for a logged-in user; without one,
 * a dialog offers to restart the task at IndexActivity.
 */
package com.zaltetia.vipcard.welfare.task

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daimajia.numberprogressbar.NumberProgressBar
import com.facebook.drawee.view.SimpleDraweeView
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.banner.BannerHeadView
import com.zaltetia.vipcard.banner.adapter.BannerPagerAdapter
import com.zaltetia.vipcard.base.alertAppDialog
import com.zaltetia.vipcard.biz.base.BannerItem
import com.zaltetia.vipcard.biz.welfare.vo.TaskWelfareItem
import com.zaltetia.vipcard.core.ui.ShellActivity
import com.zaltetia.vipcard.index.IndexActivity
import com.zaltetia.vipcard.main.welfare.VipCardListAdapter
import com.zaltetia.vipcard.welfare.WelfareDetailFragment
import org.jetbrains.anko.startActivity

class TaskWelfareAdapter : VipCardListAdapter<TaskWelfareItem>() {
    /**
     * Rows of the applied section; rebuilt on non-append updates and kept unchanged across
     * appends.
     */
    private var appliedItems = listOf<TaskWelfareItem>()

    /**
     * Codes for this adapter's own rows; they are matched in the same when blocks as the base
     * ItemType codes, so a shared code would send a row to whichever branch comes first.
     */
    enum class ItemViewType(val order: Int) {
        ITEM_TYPE_HEADER_1(273), ITEM_TYPE_HEADER_2(274), ITEM_TYPE_APPLY_ITEM(275), ITEM_TYPE_NORMAL_ITEM(276)
    }

    // Order: banner, VIP card, applied header and items, welfare header and items
    override fun getItemViewType(position: Int): Int {
        val bannerOffset = if (hasBannerView()) 1 else 0
        val vipCardOffset = if (isVipCardUser()) 0 else 1
        // Counts the header plus its items, so 3 applied items give 4, while an empty list gives 0
        // and drops the header too.
        val applyItemOffset = if (appliedItems.isEmpty()) 0 else appliedItems.count() + 1

        return if (position == 0 && hasBannerView()) {
            ItemType.ITEM_TYPE_BANNER.order
        } else if (!isVipCardUser() && position == bannerOffset) {
            ItemType.ITEM_TYPE_VIP_CARD.order
        } else if (hasAppliedItems() && position == bannerOffset + vipCardOffset) {
            ItemViewType.ITEM_TYPE_HEADER_1.order
        } else if (hasAppliedItems() && position < bannerOffset + vipCardOffset + applyItemOffset) {
            ItemViewType.ITEM_TYPE_APPLY_ITEM.order
        } else if (hasNormalItemView() && position == bannerOffset + vipCardOffset + applyItemOffset) {
            ItemViewType.ITEM_TYPE_HEADER_2.order
        } else {
            ItemViewType.ITEM_TYPE_NORMAL_ITEM.order
        }
    }

    /**
     * Must produce the same row layout that getItemViewType assumes, or the last positions index
     * past the lists.
     */
    override fun getItemCount(): Int {
        val applyItemCount = if (hasAppliedItems()) (appliedItems.count() + 1) else 0
        return (if (hasBannerView()) 1 else 0) +
                (if (isVipCardUser()) 0 else 1) +
                applyItemCount +
                (if (hasNormalItemView()) (mWelfareList.count() + 1) else 0)
    }

    /**
     * Both headers inflate the same layout and differ only in the background set during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.ITEM_TYPE_BANNER.order -> {
                val bannerView = BannerHeadView(parent.context)
                bannerView.updateBannerPager(WelfareBannerClickHandler())
                BannerViewHolder(bannerView)
            }
            ItemViewType.ITEM_TYPE_HEADER_1.order -> TitleViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_search_list_title, parent, false)
            )
            ItemViewType.ITEM_TYPE_HEADER_2.order -> TitleViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_search_list_title, parent, false)
            )
            ItemViewType.ITEM_TYPE_APPLY_ITEM.order, ItemViewType.ITEM_TYPE_NORMAL_ITEM.order -> WelfareItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.view_task_welfare_list_item, parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bannerOffset = if (hasBannerView()) 1 else 0
        // Unlike getItemViewType, this offset counts only the applied header row, as 0 or 1.
        val applyItemOffset = if (hasAppliedItems()) 1 else 0
        val vipCardOffset = if (isVipCardUser()) 0 else 1
        val normalItemOffset = if (hasNormalItemView()) 1 else 0

        when (getItemViewType(position)) {
            ItemViewType.ITEM_TYPE_HEADER_1.order -> {
                ((holder as VipCardListAdapter<*>.TitleViewHolder).itemView as ImageView).setBackgroundResource(R.drawable.apply_header_bg)
            }
            ItemViewType.ITEM_TYPE_HEADER_2.order -> {
                ((holder as VipCardListAdapter<*>.TitleViewHolder).itemView as ImageView).setBackgroundResource(R.drawable.welfare_title_bg)
            }
            ItemViewType.ITEM_TYPE_APPLY_ITEM.order -> {
                // With a banner, a non-VIP user and applied items, position 3 gives 3 - 1 - 1 - 1
                // = 0, the first applied item.
                val item = appliedItems[position - bannerOffset - vipCardOffset - applyItemOffset]
                (holder as WelfareItemViewHolder).inflateViews(item)
            }
            ItemViewType.ITEM_TYPE_NORMAL_ITEM.order -> {
                val applyItemCount = if (hasAppliedItems()) (appliedItems.count() + 1) else 0
                // With a banner, a non-VIP user, 2 applied items and the welfare header, position
                // 6 gives 6 - 1 - 1 - 3 - 1 = 0.
                val item = mWelfareList[position - bannerOffset - vipCardOffset - applyItemCount - normalItemOffset]
                (holder as WelfareItemViewHolder).inflateViews(item)
            }
            ItemType.ITEM_TYPE_BANNER.order -> {
                ((holder as VipCardListAdapter<*>.BannerViewHolder).itemView as BannerHeadView).updateBannerData(mBannerList)
            }
            else -> {
                // The VIP card row and any other base-class type are bound by the base adapter.
                super.onBindViewHolder(holder, position)
            }
        }
    }

    fun updateListViewData(acceptWelfareList: List<TaskWelfareItem>?, welfareList: List<TaskWelfareItem>?, bannerList: List<BannerItem>?,
                           append: Boolean) {
        // On a fresh load, a null acceptWelfareList leaves the applied section empty; when
        // appending, acceptWelfareList is ignored.
        if (!append) {
            appliedItems = listOf()

            if (acceptWelfareList != null) {
                appliedItems += acceptWelfareList
            }
        }
        super.updateViewData(welfareList, bannerList, append)
    }

    private fun hasAppliedItems(): Boolean {
        return !appliedItems.isEmpty()
    }

    /**
     * Adds a login check in front of the base banner click handling.
     */
    class WelfareBannerClickHandler : BannerPagerAdapter() {
        override fun onItemViewClick(context: Context, bannerItem: BannerItem) {
            val userInfo = UserDataServiceFileImpl(context).userInfo
            if (userInfo == null) {
                (context as Activity).alertAppDialog("提醒", "您还未登录，请前往登录", "去登录", {
                    context.startActivity(Intent.makeRestartActivityTask(ComponentName(context,
                            IndexActivity::class.java)))
                }, "再看看", null)
            } else {
                super.onItemViewClick(context, bannerItem)
            }
        }
    }

    inner class WelfareItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun inflateViews(itemData: TaskWelfareItem) {
            val welfareIcon = itemView.findViewById<SimpleDraweeView>(com.zaltetia.vipcard.R.id.welfareIcon)
            welfareIcon.setImageURI(itemData.list_url)

            val welfareTitle = itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.welfareTitle)
            welfareTitle.text = itemData.name

            val welfarePrice = itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.welfarePrice)
            welfarePrice.text = itemData.subtitle

            val welfareProcess = itemView.findViewById<NumberProgressBar>(com.zaltetia.vipcard.R.id.welfareProcess)
            welfareProcess.progress = itemData.progress

            val progressText = itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.progressText)
            // Shows the remaining share, e.g. progress 35 gives 65 in the text.
            progressText.text = "剩余" + (100 - welfareProcess.progress) + "%"

            val welfareStatus = itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.welfareStatus)
            // The status label is the same fixed text for every item.
            welfareStatus.text = "领取"

            // The listener is replaced on each bind, so a recycled holder opens the item it
            // currently shows.
            itemView.setOnClickListener({
                val userInfo = UserDataServiceFileImpl(itemView.context).userInfo
                if (userInfo == null) {
                    (itemView.context as Activity).alertAppDialog("提醒", "您还未登录，请前往登录", "去登录", {
                        itemView.context.startActivity(Intent.makeRestartActivityTask(ComponentName(itemView.context,
                                IndexActivity::class.java)))
                    }, "再看看", null)
                } else {
                    // ShellActivity receives the fragment class to show and a bundle carrying this
                    // item's task_id.
                    val params = Bundle()
                    params.putString("task_id", itemData.task_id)
                    itemView.context.startActivity<ShellActivity>("fragment_class_name"
                            to WelfareDetailFragment::class.java.canonicalName, "params" to params)
                }
            })
        }
    }
}
