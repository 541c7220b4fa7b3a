/*
 * Builds a group header holding a leader image, a title and description, and up to three fixed
 * recommendation rows. updateRecommentList maps list positions 0 to 2 onto the three rows, hides
 * rows that have no data, and styles each row's tag label. Each visible row gets a click listener
 * holding its item. On a click, the listener turns the item's dest_url query into a Bundle and
 * hands it to a SchemeProcessor that init creates once per view.
 */
package com.zaltetia.mobile.ui.topic.group;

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
import com.zaltetia.mobile.biz.util.QueryBundleUtil;
import com.zaltetia.mobile.model.res.topic.RecommentItem;
import com.zaltetia.mobile.scheme.SchemeProcessor;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;

import java.util.List;

public class TopRecommentListView extends LinearLayout {

	public SimpleDraweeView leaderImg;
	public TextView titleView;
	public TextView descView;
	public View headContainer;
	public View item1View;
	public View item2View;
	public View item3View;
	public TextView flagText1;
	public TextView flagText2;
	public TextView flagText3;
	public TextView item1Text;
	public TextView item2Text;
	public TextView item3Text;
	public View itemsContainer;
	
	/**
	 * It is created in init and shared by every row listener, so clicks only work after the view
	 * has been constructed.
	 */
	private SchemeProcessor schemeService;
	
	public TopRecommentListView(Context context) {
		super(context);
        init(context, null);
	}

	public TopRecommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TopRecommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.group_top_recomment_layout, this);
		schemeService = new SchemeServiceImpl(context);
		leaderImg = (SimpleDraweeView) findViewById(R.id.groupLeaderImg);
		titleView = (TextView) findViewById(R.id.groupTitle);
		descView = (TextView) findViewById(R.id.groupDesc);
		headContainer = findViewById(R.id.ptr_list_head_container);
		item1View = findViewById(R.id.recommentItem1);
		item2View = findViewById(R.id.recommentItem2);
		item3View = findViewById(R.id.recommentItem3);
		flagText1 = (TextView) findViewById(R.id.flagTx1);
		flagText2 = (TextView) findViewById(R.id.flagTx2);
		flagText3 = (TextView) findViewById(R.id.flagTx3);
		item1Text = (TextView) findViewById(R.id.recommentItem1Tx);
		item2Text = (TextView) findViewById(R.id.recommentItem2Tx);
		item3Text = (TextView) findViewById(R.id.recommentItem3Tx);
		itemsContainer = findViewById(R.id.recommentItems);
	}

	/**
	 * The list must not be null, and items after the third are ignored; with two items, for
	 * example, rows 1 and 2 are shown and row 3 is set GONE.
	 */
	public void updateRecommentList(List<RecommentItem> data) {
		if (data.size() > 0) {
			item1View.setVisibility(View.VISIBLE);
			item1Text.setText(data.get(0).text);
			applyTag(flagText1, data.get(0).tag);
			// Each call installs a new listener that replaces the old one, so a click always acts
			// on the item from the latest update.
			item1View.setOnClickListener(new RecommentClickListener(data.get(0)));
		} else {
			item1View.setVisibility(View.GONE);
		}
		if (data.size() > 1) {
			item2View.setVisibility(View.VISIBLE);
			item2Text.setText(data.get(1).text);
			applyTag(flagText2, data.get(1).tag);
			item2View.setOnClickListener(new RecommentClickListener(data.get(1)));
		} else {
			item2View.setVisibility(View.GONE);
		}
		if (data.size() > 2) {
			item3View.setVisibility(View.VISIBLE);
			item3Text.setText(data.get(2).text);
			applyTag(flagText3, data.get(2).tag);
			item3View.setOnClickListener(new RecommentClickListener(data.get(2)));
		} else {
			item3View.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only an exact match with the literal tested below gets the red-border background and its
	 * colour; any other tag, including null, gets the purple-border style.
	 */
	private void applyTag(TextView textView, String tag) {
		textView.setText(tag);
		if ("活动".equals(tag)) {
			textView.setBackgroundResource(R.drawable.red_border_rec_bg);
			textView.setTextColor(Color.parseColor("#f4896e"));
		} else {
			textView.setBackgroundResource(R.drawable.purple_border_rec_bg);
			textView.setTextColor(Color.parseColor("#988ef3"));
		}
	}
	
	/**
	 * Holds the item captured when the row was bound, so a later list update cannot change what an
	 * existing listener opens.
	 */
	private final class RecommentClickListener implements OnClickListener {
		
		RecommentItem item;
		public RecommentClickListener(RecommentItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// A click does nothing when dest_url is null or empty.
			if (!TextUtils.isEmpty(item.dest_url)) {
				final Uri uri = Uri.parse(item.dest_url);
				// Turn the destination URL's query into a scheme bundle
				Bundle schemeBundle = new Bundle();
				// The type query parameter is copied to the top-level "type" key only when it is
				// present and non-empty.
				String type = uri.getQueryParameter("type");
				if (!TextUtils.isEmpty(type)) {
					schemeBundle.putString("type", type);
				}
				// The full encoded query is serialised into a nested Bundle stored under
				// "bizparam", and is skipped when the helper returns null.
				Bundle bizParam = QueryBundleUtil.serialBundle(uri.getEncodedQuery());
				if (bizParam != null) {
					schemeBundle.putBundle("bizparam", bizParam);
				}
				// The bundle is processed even when it holds neither key.
				schemeService.process(schemeBundle);
			}
		}
		
	}
}
