/*
 * Drives a fixed three-row RecyclerView for the card user page. Row 0 is a header whose buttons
 * open the purchase, card opening, wallet web, market and order screens, or a contact dialog. Rows
 * 1 and 2 each hold a titled nested RecyclerView. The goods and welfare adapters are built once in
 * the constructor and reused at every bind, so updateAdapterData only feeds them new lists. The
 * single dialog field is shared by the header's click handler: the contact button creates it, and
 * the close and call buttons inside it dismiss it.
 */
package com.zaltetia.mobile.ui.setting.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.base.BaseHoriThreeItemListAdapter;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.life.BonusHtmlWebActivity;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.hbcard.WelfareItem;
import com.zaltetia.mobile.ui.activity.ActMyOrderActivity_;
import com.zaltetia.mobile.ui.activity.CreditActivity;
import com.zaltetia.mobile.ui.activity.HBCardPurchaseActivity_;
import com.zaltetia.mobile.ui.activity.OpenCardActivity_;
import com.zaltetia.mobile.ui.activity.adapter.MainPageListAdapter;
import com.zaltetia.mobile.ui.netmovie.NetMovieListFragment;
import com.zaltetia.mobile.ui.setting.personinfo.CardGoodsListActivity_;
import com.zaltetia.mobile.ui.setting.personinfo.CardUserHeadView;
import com.zaltetia.mobile.ui.setting.personinfo.ContactInfoView;
import com.zaltetia.mobile.widget.banner.BannerTitleView;

import java.util.List;

/**
 * 我的卡片的页面
 *
 */
public class CardUserPageAdapter extends RecyclerView.Adapter{
	/**
	 * View types are passed to RecyclerView as ordinals, so TYPE_NORMAL is 0 and TYPE_HEAD is 1.
	 */
	public static enum ViewType {
		TYPE_NORMAL,TYPE_HEAD
	};
	/**
	 * Rows 1 and 2 are already bound to these same adapter instances, so they are not rebound
	 * here; only row 0 is notified afterwards.
	 */
	public void updateAdapterData(List<ActInfo> goodsList,List<WelfareItem> welfareList) {
		goodsAdapter.updateListData(null, goodsList, false);
		welfareAdapter.updateActList(welfareList, false);
		notifyItemChanged(0);
	}
	/**
	 * Assigned only in the contactView case; the close and call cases dismiss whichever dialog was
	 * created last.
	 */
	private Dialog dialog;
	private Context context;
	
	/**
	 * Kept as a field so the lists pushed by updateAdapterData reach whichever holder currently
	 * shows position 1.
	 */
	private HBCardGoodsAdapter goodsAdapter;
	/**
	 * Decorations are fields so that removeItemDecoration in onBindViewHolder matches the very
	 * object added before.
	 */
	private NetMovieListFragment.GoodsSpacingDecoration goodsSpacingDecoration;
	private MainPageListAdapter.GoodsDividerDecoration goodsDividerDecoration;
	private WelfareAdapter welfareAdapter;
	private MainPageListAdapter.WelfareSpacingDecoration welfareDecoration;
	public CardUserPageAdapter(Context context) {
		super();
		this.context = context;
		
		this.goodsAdapter = new HBCardGoodsAdapter(this.context, BaseHoriThreeItemListAdapter.ItemType.TYPE_NORMAL, false);
		this.welfareAdapter= new WelfareAdapter(this.context,false);
		this.welfareDecoration = new MainPageListAdapter.WelfareSpacingDecoration();
		goodsDividerDecoration = new MainPageListAdapter.GoodsDividerDecoration();
		// The spacing decoration is given the goods adapter it lays out.
		goodsSpacingDecoration = new NetMovieListFragment.GoodsSpacingDecoration(this.context,goodsAdapter);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Compared by ordinal because getItemViewType returns ordinals, not enum values.
		if (viewType == CardUserPageAdapter.ViewType.TYPE_HEAD.ordinal()) {
			return new HeadViewHolder(new CardUserHeadView(context));
		} else {
			return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.main_page_section_layout, parent, false));
			
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header; positions 1 and 2 share the section layout and differ
		// only in what onBindViewHolder sets on them.
		if(position==0){
			return CardUserPageAdapter.ViewType.TYPE_HEAD.ordinal();
		}else{
			return CardUserPageAdapter.ViewType.TYPE_NORMAL.ordinal();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Position 0 needs no binding, because the header's listeners are attached once in
		// HeadViewHolder's constructor.
		if(position == 1){
			//商品
			SectionViewHolder viewholder = (SectionViewHolder) holder;

			// A fresh three-column grid manager is created on every bind of this row.
			GridLayoutManager myLayoutManager = new GridLayoutManager(this.context,3);
			viewholder.recyclerView.setBackgroundColor(Color.WHITE);
			viewholder.recyclerView.setLayoutManager(myLayoutManager);
			viewholder.recyclerView.setHasFixedSize(true);
			viewholder.recyclerView.setAdapter(goodsAdapter);
			viewholder.titleView.titleText.setText("特权商品");
			// Removing before adding keeps a rebound holder from carrying two copies of the same
			// decoration and doubling its spacing.
			viewholder.recyclerView.removeItemDecoration(goodsSpacingDecoration);
			viewholder.recyclerView.addItemDecoration(goodsSpacingDecoration);
			viewholder.recyclerView.removeItemDecoration(goodsDividerDecoration);
			viewholder.recyclerView.addItemDecoration(goodsDividerDecoration);
		}else if(position == 2){
			//福利社
			SectionViewHolder viewholder = (SectionViewHolder) holder;
			LinearLayoutManager myLayoutManager = new LinearLayoutManager(this.context);
			// The welfare list is laid out as one vertical column.
			viewholder.recyclerView.setAdapter(welfareAdapter);
			myLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			viewholder.recyclerView.setLayoutManager(myLayoutManager);
			viewholder.recyclerView.setHasFixedSize(true);
			viewholder.titleView.titleText.setText("福利社");
			viewholder.recyclerView.removeItemDecoration(welfareDecoration);
			viewholder.recyclerView.addItemDecoration(welfareDecoration);
		}
	}


	@Override
	public int getItemCount() {
		// The count is fixed at the three positions handled above and does not depend on the sizes
		// of the goods or welfare lists.
		return 3;
	}
	/**
	 * One listener serves both the header buttons and the buttons inside the contact dialog,
	 * choosing the action by view id.
	 */
	private final class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


		public HeadViewHolder(View itemView) {
			super(itemView);
			CardUserHeadView headView = (CardUserHeadView) itemView;
			headView.buyCardView.setOnClickListener(this);
			headView.openCardView.setOnClickListener(this);
			headView.contactView.setOnClickListener(this);
			headView.myMoneyView.setOnClickListener(this);
			headView.moneyMarketView.setOnClickListener(this);
			headView.myOrderView.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The cardClose and contactServer ids belong to the ContactInfoView views
				// registered in the contactView case, so these two cases rely on that case having
				// run first.
				case R.id.cardClose:
					dialog.dismiss();
					break;
				case R.id.contactServer: {
					dialog.dismiss();
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
					context.startActivity(intent);
				}
				break;
				case R.id.buyCardView: {
					Intent intent = new Intent(context, HBCardPurchaseActivity_.class);
					context.startActivity(intent);
				}
				break;
				case R.id.openCardView: {
					Intent intent = new Intent(context, OpenCardActivity_.class);
					context.startActivity(intent);
				}
				break;
				case R.id.contactView:
					// Every tap builds a new Dialog and replaces the field.
					dialog = new Dialog(context, R.style.alertDialog);
					ContactInfoView contactView = new ContactInfoView(context);
					dialog.setContentView(contactView);
					contactView.closeView.setOnClickListener(this);
					contactView.contactServerView.setOnClickListener(this);
					// The width is three quarters of the screen, so a screen 1080 px wide gives
					// 810 px. The height wraps the content.
					dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					break;
				case R.id.myMoneyView: {
					// The web page's options travel inside a Bundle under "bizparam", whereas the
					// market case puts "url" directly on the intent.
					Bundle bundle = new Bundle();
					Intent intent = new Intent(context, HtmlWebActivity.class);
					bundle.putString("url", HBCardLinks.getTaelUrl());
					bundle.putBoolean("canShare", false);
					bundle.putBoolean("canRefresh", false);
					intent.putExtra("bizparam", bundle);
					context.startActivity(intent);
				}
				break;
				case R.id.moneyMarketView: {
					Intent intent = new Intent();
					intent.setClass(context, CreditActivity.class);
					intent.putExtra("url", HBCardLinks.getMarket());
					context.startActivity(intent);
				}
				break;
				case R.id.myOrderView: {
					Intent intent = new Intent(context, ActMyOrderActivity_.class);
					context.startActivity(intent);
				}
				break;
				default:
				break;
			}
		}
	}
	/**
	 * The title bar shows bold text and a "more >" label; tapping it opens the full list for its
	 * row.
	 */
	private final class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public BannerTitleView titleView;
		public RecyclerView recyclerView;
		public SectionViewHolder(View itemView){
			super(itemView);
			titleView = (BannerTitleView) itemView.findViewById(R.id.itemTitleView);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.itemRecyclerView);
			titleView.titleText.getPaint().setFakeBoldText(true);
			titleView.moreText.setVisibility(View.VISIBLE);
			titleView.moreText.setText("more >");
			titleView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The destination is chosen by the holder's position at click time. Position 1 opens
			// the goods list and position 2 opens the welfare web page. Any other value, such as
			// -1 for an unbound holder, does nothing.
			if(v.getId() == R.id.itemTitleView){
				switch (getAdapterPosition()) {
					case 1:{
						Intent intent = new Intent(context, CardGoodsListActivity_.class);
						context.startActivity(intent);
					}
						break;
					case 2:{
						Bundle bundle = new Bundle();
						Intent intent = new Intent(context, BonusHtmlWebActivity.class);
						// Unlike the wallet page, this page allows sharing and refreshing.
						bundle.putString("url",HBCardLinks.getHBcardInterest());
						bundle.putBoolean("canShare",true);
						bundle.putBoolean("canRefresh",true);
						intent.putExtra("bizparam",bundle);
						context.startActivity( intent);
					}
						break;
				}
			}
		}
	}
}
