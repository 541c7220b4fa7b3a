/*
 * Backs a RecyclerView whose rows come in this order: an optional banner, a vip card entry shown
 * only to users without a card number, a title row, then one row per welfare item. getItemViewType
 * and getItemCount work out that layout from mBannerList, mWelfareList and isVipCardUser, so a
 * subclass that overrides one must keep the others consistent. updateViewData replaces or appends
 * the lists, then refreshes everything. Only the banner is bound here; the vip card row reacts to
 * taps by login state.
 */
package com.zaltetia.vipcard.main.welfare

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.flashexpress.express.user.UserDataServiceFileImpl
import com.zaltetia.campus.R
import com.zaltetia.vipcard.application.VipCardApplication
import com.zaltetia.vipcard.banner.BannerHeadView
import com.zaltetia.vipcard.base.WebViewFragment
import com.zaltetia.vipcard.base.alertAppDialog
import com.zaltetia.vipcard.biz.base.BannerItem
import com.zaltetia.vipcard.core.net.NetworkService
import com.zaltetia.vipcard.core.ui.ShellActivity
import com.zaltetia.vipcard.index.IndexActivity
import org.jetbrains.anko.startActivity

open class VipCardListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The order values are the view type ids given to RecyclerView, not positions.
     */
    enum class ItemType(val order: Int) {
        ITEM_TYPE_BANNER(0x101),
        ITEM_TYPE_VIP_CARD(0x102),
        ITEM_TYPE_ITEM_TITLE(0x103),
        ITEM_TYPE_NORMAL_ITEM(0x104),
        ITEM_TYPE_EMPTY_PAGE(0x105)
    }

    protected var mBannerList: List<BannerItem> = emptyList()
    protected var mWelfareList: List<T> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ItemType.ITEM_TYPE_BANNER.order) {
            viewHolder = BannerViewHolder(BannerHeadView(parent.context))
        } else if (viewType == ItemType.ITEM_TYPE_VIP_CARD.order) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_vipcard_item, parent, false)
            viewHolder = VipCardViewHolder(view)
        } else if (viewType == ItemType.ITEM_TYPE_ITEM_TITLE.order) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_search_list_title, parent, false)
            viewHolder = TitleViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_hot_search_list_item, parent, false)
            viewHolder = ItemViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds a BannerViewHolder for the banner type;
        // other rows are left to subclasses.
        if (ItemType.ITEM_TYPE_BANNER.order == getItemViewType(position)) {
            ((holder as VipCardListAdapter<*>.BannerViewHolder).itemView as BannerHeadView).updateBannerData(mBannerList)
        }
    }

    /**
     * Example: with banners, no card number and three items, position 0 is the banner, 1 the vip
     * card, 2 the title and 3 to 5 are items. A card holder with no banners gets the title at 0
     * and items from 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && hasBannerView()) {
            ItemType.ITEM_TYPE_BANNER.order
        } else if (!isVipCardUser() && position == if (hasBannerView()) 1 else 0) {
            ItemType.ITEM_TYPE_VIP_CARD.order
        } else if (hasNormalItemView() && position == (if (hasBannerView()) 1 else 0) + (if (!isVipCardUser()) 1 else 0)) {
            ItemType.ITEM_TYPE_ITEM_TITLE.order
        } else
            ItemType.ITEM_TYPE_NORMAL_ITEM.order
    }

    protected open fun hasBannerView(): Boolean = !mBannerList.isEmpty()

    protected open fun hasNormalItemView(): Boolean = !mWelfareList.isEmpty()

    /**
     * A null user info or card number counts as empty, so logged-out users are treated as
     * non-holders and see the vip card row.
     */
    protected open fun isVipCardUser(): Boolean {
        val userDataService = UserDataServiceFileImpl(VipCardApplication.instance())
        return !TextUtils.isEmpty(userDataService.userInfo?.cardnumber)
    }

    /**
     * Must match getItemViewType: one row for banners, one for the vip card, and the title plus
     * one per item when items exist, e.g. 1 + 1 + (3 + 1) = 6.
     */
    override fun getItemCount(): Int {
        var count = if (mBannerList.isEmpty()) 0 else 1
        count += if (isVipCardUser()) 0 else 1
        count += if (mWelfareList.isEmpty()) 0 else mWelfareList.size + 1
        return count
    }

    /**
     * With append false, both lists are cleared and the banners replaced. With append true, the
     * banners are kept and only items are added. A null list adds nothing.
     */
    fun updateViewData(welfareList: List<T>?, bannerList: List<BannerItem>?, append: Boolean) {
        if (!append) {
            // The minus operator on a read-only List returns a new empty list, which is reassigned
            // to the var.
            mBannerList -= mBannerList
            mWelfareList -= mWelfareList
            if (bannerList != null)
                mBannerList += bannerList
        }
        if (welfareList != null)
            mWelfareList += welfareList
        // A full refresh is used because the header rows can appear or vanish as the data changes.
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class VipCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                val userDataService = UserDataServiceFileImpl(itemView.context)
                // With no stored user info, a dialog offers login. Otherwise a card-selection web
                // page opens. The view's context must be an Activity, or the cast below throws.
                if (null == userDataService.userInfo) {
                    (itemView.context as Activity).alertAppDialog("提醒",
                            "您还未登录，请前往登录",
                            "去登录",
                            {
                                // makeRestartActivityTask clears the current task, so
                                // IndexActivity starts as its new root.
                                val intent = Intent.makeRestartActivityTask(
                                        ComponentName(itemView.context, IndexActivity::class.java))
                                itemView.context.startActivity(intent)
                            }, "再看看", null)
                } else {
                    // ShellActivity receives the fragment class name and a params bundle whose URL
                    // is the origin from NetworkService plus a fixed path.
                    itemView.context.startActivity<ShellActivity>(
                            "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                            "params" to Bundle().apply {
                                putBoolean("new_page", false)
                                putString("url_key", NetworkService.readOriginUrl() + "/openapi/hbcard/weixin?act=SelectCard")
                            })
                }
            }
        }
    }

    inner class BannerViewHolder(itemView: BannerHeadView) : RecyclerView.ViewHolder(itemView)

}
