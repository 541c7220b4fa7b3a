/*
 * Supplies the view holder for normal goods rows in a BaseHoriThreeItemListAdapter of ActInfo.
 * Each row shows a cover image, a title, a price and a struck-through original price. All other
 * view types are created and bound by the base class. Binding maps the adapter position through
 * getRealPosition before getItem. A tap opens ActDetailActivity_ with the tapped item, sent as a
 * Serializable under "bbsInfo".
 */
package com.zaltetia.mobile.ui.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.base.BaseHoriThreeItemListAdapter;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;

import java.io.Serializable;

public class HBCardGoodsAdapter extends BaseHoriThreeItemListAdapter<ActInfo> {
    public HBCardGoodsAdapter(Context context) {
        super(context);
    }

    public HBCardGoodsAdapter(Context context, HeaderMode headerMode) {
        super(context, headerMode);
    }

    public HBCardGoodsAdapter(Context context, HeaderMode headerMode, boolean hideFooter) {
        super(context, headerMode, hideFooter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only TYPE_NORMAL gets this holder. The same test in onBindViewHolder keeps the cast
        // there matched to the holder made here.
        if(viewType == ViewType.TYPE_NORMAL.ordinal()){
            LayoutInflater inflater = LayoutInflater.from(context);
            return new HBCardGoodsViewHolder(
                    inflater.inflate(R.layout.card_goods_item_layout, viewGroup, false));
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(this.getItemViewType(position) == ViewType.TYPE_NORMAL.ordinal()){
            HBCardGoodsViewHolder viewHolder = (HBCardGoodsViewHolder) holder;
            // getRealPosition turns the adapter position into a data index before the item is
            // read.
            ActInfo item = getItem(getRealPosition(position));
            viewHolder.titleText.setText(item.act_name);
            // Only the first picture is used. A missing or empty list sets a null Uri, which
            // clears any image a recycled holder still shows.
            if(item.list_pic_m != null && item.list_pic_m.size() > 0){
                String imgUrl = item.list_pic_m.get(0).img_url;
                // A URL ending in "@!topic-m2" is rewritten to end in "@!topic-m0". For example,
                // "x.jpg@!topic-m2" becomes "x.jpg@!topic-m0".
                if(!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith("@!topic-m2")){
                    imgUrl = imgUrl.replace("@!topic-m2", "@!topic-m0");
                }
                viewHolder.coverImage.setImageURI(Uri.parse(imgUrl));
            } else {
                viewHolder.coverImage.setImageURI((Uri) null);
            }
            // Both prices are cleared first, so a recycled row for an item with no payInfo shows
            // blank prices instead of the last item's.
            viewHolder.priceText.setText("");
            viewHolder.oriPriceText.setText("");
            if(item.payInfo != null){
                // When is_varied equals 2 the row shows a range, for example min 10 and max 20
                // give "10-20元". Any other value shows the single price.
                if(item.payInfo.is_varied == 2){
                    viewHolder.priceText.setText(item.payInfo.priceinfo.min_price + "-" + item.payInfo.priceinfo.max_price + "元");
                } else {
                    viewHolder.priceText.setText(item.payInfo.price + "元");
                }
                viewHolder.oriPriceText.setText(item.payInfo.oldprice + "元");
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private final class HBCardGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView coverImage;
        public TextView titleText;
        public TextView priceText;
        public TextView oriPriceText;
        public HBCardGoodsViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cardGoodImage);
            titleText = (TextView) itemView.findViewById(R.id.cardGoodsTitle);
            priceText = (TextView) itemView.findViewById(R.id.cardGoodsPrice);
            oriPriceText = (TextView) itemView.findViewById(R.id.cardGoodsOriPrice);
            // setFlags replaces the paint's whole flag set with only the strike-through flag.
            oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ActDetailActivity_.class);
            // The tapped item is read from the base class's secondaryItems list at the holder's
            // current adapter position.
            intent.putExtra("bbsInfo", (Serializable) secondaryItems.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
