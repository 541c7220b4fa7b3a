/*
 * Shows recommended ActInfo goods as cards, followed by one footer card that opens
 * CardGoodsListActivity_. The item count is the data size plus one, or 0 when there is no data, so
 * the footer appears only when there are goods. getItemViewType marks the last position as the
 * footer, and both onCreateViewHolder and onBindViewHolder branch on that type. updateListData
 * replaces the contents and refreshes the whole list. Tapping a goods card opens
 * ActDetailActivity_ with that item.
 */
package com.zaltetia.mobile.ui.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.ui.setting.personinfo.CardGoodsListActivity_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommentCardGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list starts empty, so nothing is shown, not even the footer, until updateListData
     * supplies goods.
     */
    private List<ActInfo> items = new ArrayList<ActInfo>();
    public RecommentCardGoodsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type other than TYPE_NORMAL, which can only be the footer, gets the footer
        // layout.
        if(viewType == CardItemType.TYPE_NORMAL.ordinal()){
            LayoutInflater inflater = LayoutInflater.from(context);
            return new RecommentCardGoodsViewHolder(
                    inflater.inflate(R.layout.card_goods_item_for_hori_layout, viewGroup, false));
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            return new RecommentFooterViewHolder(
                    inflater.inflate(R.layout.goods_last_one_item_layout, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding here, because their layout is fixed and their click target
        // is set in the holder.
        if(this.getItemViewType(position) == CardItemType.TYPE_NORMAL.ordinal()){
            RecommentCardGoodsViewHolder viewHolder = (RecommentCardGoodsViewHolder) holder;
            // Normal positions always run from 0 to size minus 1, because the footer comes after
            // all goods, so the position is also the data index.
            ActInfo item = items.get(position);
            viewHolder.titleText.setText(item.act_name);
            if(item.list_pic_m != null && item.list_pic_m.size() > 0){
                viewHolder.coverImage.setImageURI(Uri.parse(item.list_pic_m.get(0).img_url));
            } else {
                viewHolder.coverImage.setImageURI((Uri) null);
            }
            viewHolder.priceText.setText("");
            viewHolder.oriPriceText.setText("");
            if(item.payInfo != null){
                if(item.payInfo.is_varied == 2){
                    viewHolder.priceText.setText(item.payInfo.priceinfo.min_price + "-" + item.payInfo.priceinfo.max_price + "元");
                } else {
                    viewHolder.priceText.setText(item.payInfo.price + "元");
                }
                viewHolder.oriPriceText.setText(item.payInfo.oldprice + "元");
            }
        }
    }

    /**
     * The ordinals, 0 for TYPE_NORMAL and 1 for TYPE_FOOTER, are the int view types given to
     * RecyclerView.
     */
    protected enum CardItemType {
        TYPE_NORMAL,
        TYPE_FOOTER
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 goods, getItemCount is 4, so positions 0 to 2 are normal and position 3 is the
        // footer.
        return position < getItemCount() - 1 ? CardItemType.TYPE_NORMAL.ordinal() :
                CardItemType.TYPE_FOOTER.ordinal();
    }

    @Override
    public int getItemCount() {
        // An empty list returns 0 rather than 1, so the footer never shows on its own.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    /**
     * The old contents are always cleared before the new ones are added. A null argument leaves
     * the list empty, which also hides the footer. notifyDataSetChanged then rebinds every row.
     */
    public void updateListData(List<ActInfo> actInfos, boolean cleanOld) {
        this.items.clear();
        if(actInfos != null)
            this.items.addAll(actInfos);
        notifyDataSetChanged();
    }
    private final class RecommentCardGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView coverImage;
        public TextView titleText;
        public TextView priceText;
        public TextView oriPriceText;
        public RecommentCardGoodsViewHolder(View itemView) {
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
            // The adapter position can be used directly as the index, because no row comes before
            // the goods.
            intent.putExtra("bbsInfo", (Serializable) items.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }

    private final class RecommentFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RecommentFooterViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The footer opens the full goods list with no extras.
            Intent intent = new Intent(context, CardGoodsListActivity_.class);
            context.startActivity(intent);
        }
    }
}
