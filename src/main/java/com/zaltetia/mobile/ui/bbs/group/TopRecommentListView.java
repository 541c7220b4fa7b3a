/*
 * TopRecommentListView inflates group_top_recomment_layout, which holds a header (leader image,
 * title, description) and three fixed recommendation rows, each with a text and a tag label.
 * updateRecommentList binds up to three RecommentItems to the rows, styles each tag through
 * bindTag and attaches a RecommendClickListener. A click turns the item's dest_url into a Bundle
 * holding the "type" query parameter and a "bizparam" bundle built from the encoded query. That
 * Bundle goes to the SchemeService created when the view is inflated. The header fields are public
 * and are not filled by this class.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.util.AppHelper;
import com.zaltetia.mobile.model.res.bbs.RecommentItem;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;

import java.util.List;

public class TopRecommentListView extends LinearLayout{

	public SimpleDraweeView leaderImg;
	public TextView groupTitle;
	public TextView groupDesc;
	public View headContainer;
	public View item1;
	public View item2;
	public View item3;
	public TextView tag1;
	public TextView tag2;
	public TextView tag3;
	public TextView item1Text;
	public TextView item2Text;
	public TextView item3Text;
	public View itemsContainer;
	
	/**
	 * One SchemeServiceImpl per view, built from the view's context in initView and shared by all
	 * row listeners.
	 */
	private SchemeService schemeService;
	
	public TopRecommentListView(Context context) {
		super(context);
		initView(context, null);
	}

	public TopRecommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public TopRecommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.group_top_recomment_layout, this);
		// Created before any row can be clicked, because listeners are attached only later, in
		// updateRecommentList.
		schemeService = new SchemeServiceImpl(context);
		leaderImg = (SimpleDraweeView) findViewById(R.id.groupLeaderImg);
		groupTitle = (TextView) findViewById(R.id.groupTitle);
		groupDesc = (TextView) findViewById(R.id.groupDesc);
		headContainer = (View) findViewById(R.id.ptr_list_head_container);
		item1 = (View) findViewById(R.id.recommentItem1);
		item2 = (View) findViewById(R.id.recommentItem2);
		item3 = (View) findViewById(R.id.recommentItem3);
		tag1 = (TextView) findViewById(R.id.flagTx1);
		tag2 = (TextView) findViewById(R.id.flagTx2);
		tag3 = (TextView) findViewById(R.id.flagTx3);
		item1Text = (TextView) findViewById(R.id.recommentItem1Tx);
		item2Text = (TextView) findViewById(R.id.recommentItem2Tx);
		item3Text = (TextView) findViewById(R.id.recommentItem3Tx);
		itemsContainer = (View) findViewById(R.id.recommentItems);
	}


	
	/**
	 * recommends must not be null. Items after the third are ignored, and rows without an item are
	 * set GONE. Rows that have an item are made visible again, so a later, longer list shows them.
	 */
	public void updateRecommentList(List<RecommentItem> recommends) {

		// e.g. a list of two items shows rows 1 and 2 and sets row 3 GONE; a fourth item would be
		// ignored.
		if (recommends.size() > 0 ) {
			this.item1Text.setText(recommends.get(0).text);
			bindTag(tag1, recommends.get(0).tag);
			// The new listener replaces the row's previous one, so a click always acts on the item
			// bound most recently.
			item1.setOnClickListener(new RecommendClickListener(recommends.get(0)));
			item1.setVisibility(View.VISIBLE);
		}else{
			item1.setVisibility(View.GONE);
		}
		if (recommends.size() > 1) {
			this.item2Text.setText(recommends.get(1).text);
			bindTag(tag2, recommends.get(1).tag);
			item2.setOnClickListener(new RecommendClickListener(recommends.get(1)));
			item2.setVisibility(View.VISIBLE);
		}else{
			item2.setVisibility(View.GONE);
		}
		if (recommends.size() > 2) {
			this.item3Text.setText(recommends.get(2).text);
			bindTag(tag3, recommends.get(2).tag);
			item3.setOnClickListener(new RecommendClickListener(recommends.get(2)));
			item3.setVisibility(View.VISIBLE);
		}else{
			item3.setVisibility(View.GONE);
		}

	}
	/**
	 * Only a tag exactly equal to "活动" gets the red_border background and its text color; any
	 * other tag, null included, gets the purple_border style.
	 */
	private void bindTag(TextView tagView, String tag){
		tagView.setText(tag);
		if("活动".equals(tag)){
			tagView.setBackgroundResource(R.drawable.red_border_rec_bg);
			tagView.setTextColor(Color.parseColor("#f4896e"));
		}else{
			tagView.setBackgroundResource(R.drawable.purple_border_rec_bg);
			tagView.setTextColor(Color.parseColor("#988ef3"));
		}
	}
	
	
	private final class RecommendClickListener implements OnClickListener{
		
		/**
		 * Captured at bind time, so a click uses this item even after the row has been rebound.
		 */
		RecommentItem item;
		
		public RecommendClickListener(RecommentItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// An empty or null dest_url makes the click do nothing.
			if (!TextUtils.isEmpty(item.dest_url)) {
				Uri uri = Uri.parse(item.dest_url);
				Bundle bundle = new Bundle();
				// e.g. a query of type=group&id=5 puts "group" under "type"; bizparam is built
				// from the whole encoded query, type included.
				String type = uri.getQueryParameter("type");
				if (!TextUtils.isEmpty(type)) {
					bundle.putString("type", type);
				}
				// The query is passed still percent-encoded, and a null result from serialBundle
				// just leaves bizparam out.
				Bundle bizparam = AppHelper.serialBundle(uri.getEncodedQuery());
				if (bizparam != null) {
					bundle.putBundle("bizparam", bizparam);
				}
				// process runs even when neither key was added, as long as dest_url was non-empty.
				schemeService.process(bundle);
			}
		}
		
	}
	
	

}
