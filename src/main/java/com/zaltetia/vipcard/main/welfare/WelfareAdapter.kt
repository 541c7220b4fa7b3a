/*
 * Binds welfare product rows on top of the VipCardListAdapter layout: image, title, a two-part
 * price line, sales count and a button that opens the coupon link. Rows of any other type fall
 * back to the parent's binding. getItemData turns an adapter position into a list index by
 * subtracting the header rows the parent puts before the items.
 */
package com.zaltetia.vipcard.main.welfare

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.biz.welfare.vo.WelfareItem

open class WelfareAdapter : VipCardListAdapter<WelfareItem>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (ItemType.ITEM_TYPE_NORMAL_ITEM.order == getItemViewType(position)) {
            val itemData = getItemData(position)
            val itemView = (holder as VipCardListAdapter<*>.ItemViewHolder).itemView
            itemView.findViewById<SimpleDraweeView>(com.zaltetia.vipcard.R.id.welfareIcon).setImageURI(itemData.pict_url)
            itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.welfareTitle).text = itemData.title
            val priceTextView = itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.welfarePrice)
            // Example: vip_price 9.9 and zk_final_price 19.9 give "会员价¥9.9 ¥19.9".
            val fullYouhuiPrice = "会员价¥" + itemData.vip_price + " ¥" + itemData.zk_final_price
            val spannableString = SpannableString(fullYouhuiPrice)
            // Both spans cover the trailing "¥" plus final price, the last 5 characters in the
            // example, which strikes through and greys the original price.
            spannableString.setSpan(StrikethroughSpan(), spannableString.length - "¥${itemData.zk_final_price}".length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(itemView.resources.getColor(R.color.color_9296)),
                    spannableString.length - "¥${itemData.zk_final_price}".length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceTextView.text = spannableString
            itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.welfareAmount).text = "已售" + itemData.volume + "件"
            itemView.findViewById<TextView>(com.zaltetia.vipcard.R.id.getWelfare).setOnClickListener {
                try {
                    // When no app can handle the coupon URL, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(itemData.coupon_click_url)
                    holder.itemView.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(holder.itemView.context, "此功能需要先下载安装手机淘宝", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /** Maps an adapter position to a list index by skipping the banner, vip card and title rows. */
    open fun getItemData(position: Int): WelfareItem {
        // Example: with banners, no card number and items present, position 3 gives 3 - 1 - 1 - 1
        // = 0, the first welfare item.
        val index = position - (if (hasBannerView()) 1 else 0) - (if (isVipCardUser()) 0 else 1) - if (hasNormalItemView()) 1 else 0
        return mWelfareList[index]
    }

}
