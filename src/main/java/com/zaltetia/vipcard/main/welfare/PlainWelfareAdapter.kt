/*
 * Shows the welfare list as bare product rows: every position is a normal item and indexes
 * mWelfareList directly, with no banner, vip card or title row.
 */
package com.zaltetia.vipcard.main.welfare

import com.zaltetia.vipcard.biz.welfare.vo.WelfareItem

internal class PlainWelfareAdapter : WelfareAdapter() {

    override fun getItemViewType(position: Int): Int {
        return ItemType.ITEM_TYPE_NORMAL_ITEM.order
    }

    override fun getItemCount(): Int {
        return mWelfareList.size
    }

    override fun getItemData(position: Int): WelfareItem {
        return mWelfareList[position]
    }

    override fun hasBannerView(): Boolean = false
    override fun hasNormalItemView(): Boolean = true
    /**
     * The fixed answer means no stored user data is read for this adapter.
     */
    override fun isVipCardUser(): Boolean = false
}
