/*
 * Base for feed list items built from a BBS item. refreshUI sets the "from" source label, the
 * comment count and an optional coloured tag badge. Views are looked up in init, which both
 * constructors call, so a subclass's init override runs during construction. The source label is
 * clickable and opens a section screen chosen from the tab configuration this view holds.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;
import com.zaltetia.mobile.ui.channel.GroupDetailActivity;
import com.zaltetia.mobile.ui.movie.MovieListActivity_;
import com.zaltetia.mobile.ui.opinion.OpinionListActivity_;
import com.zaltetia.mobile.widget.OneLineItemLinearLayout;
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

public abstract class BaseItemView<T extends BBSItemInfo> extends LinearLayout  {
	

	public TextView attrView;
	public TextView timeFlagView;
	public TextView commentView;
	public TextView likeView;
    public TextView flagView;
    
    public OneLineItemLinearLayout likeUserLayout;
    
	/**
	 * Created once in init and shared by every source-label click.
	 */
	private TabConfigUtils tabConfig;

	public BaseItemView(Context context) {
		super(context);
		init(context, null);
	}
	
	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		tabConfig = new TabConfigUtils(context);
		attrView = (TextView) findViewById(R.id.topic_attr);
		timeFlagView = (TextView) findViewById(R.id.topicTimeFlag);
		commentView = (TextView) findViewById(R.id.commentView);
		likeView = (TextView) findViewById(R.id.likeView);
		flagView = (TextView) findViewById(R.id.flagview);
		likeUserLayout = (OneLineItemLinearLayout)findViewById(R.id.likeUserLayout);
	}

	public void refreshUI(T info) {
		updateAttrView(info.getAttrName(), info.getAttr());
		// Counts over 1000 show thousands with one truncated decimal: 2567/100 = 25, then 25/10.0
		// = 2.5, giving "2.5k". Zero or less clears the text.
		if (info.getCommentCount() > 0) {
			String quantity;
			if (info.getCommentCount() > 1000) {
				quantity = (float) (info.getCommentCount()/100/10.0)+"k";
			} else {
				quantity = info.getCommentCount()+"";
			}
			commentView.setText(quantity);
		} else {
			commentView.setText("");
		}
		
		if (info.hasTag()) {
			flagView.setVisibility(View.VISIBLE);
			flagView.setText(info.getTagZi());
			GradientDrawable gd = new GradientDrawable();
			// The colour string must be hex digits without the leading '#', which is added here;
			// Color.parseColor throws IllegalArgumentException on anything it cannot parse.
			gd.setColor(Color.parseColor("#"+info.getTagsColor())); 
			// The corner radius is in pixels, so it is not scaled with screen density.
			gd.setCornerRadius(4);
			flagView.setBackgroundDrawable(gd);
		} else {
			flagView.setVisibility(View.GONE);
		}
	}
	
	
	private void updateAttrView(String attr_name, final String attr) {
		if (TextUtils.isEmpty(attr_name)) {
			attrView.setVisibility(View.GONE);
		} else {
			// Made visible again here, so a recycled view that was hidden for an item with no
			// source shows the label once more.
			attrView.setVisibility(View.VISIBLE);
			SpannableString spannableString = new SpannableString("来自"+attr_name);
			// Both spans start at 2 to skip the two-character prefix. The click looks up the tab
			// by attr: "18" and "19" open the movie and opinion lists, any other value opens the
			// group detail screen, and an unknown attr does nothing.
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View v) {
					//首页点击来自之后跳转到main分板块进去
					TabItem tabItem = tabConfig.findTabItemByAttr(attr);
					if (tabItem != null) {
						Intent intent = null;
						if ("18".equals(tabItem.attr)) {
							intent = new Intent(getContext(), MovieListActivity_.class);
						} else if ("19".equals(tabItem.attr)) {
							intent = new Intent(getContext(), OpinionListActivity_.class);
						} else {
							intent = new Intent(getContext(), GroupDetailActivity.class);
						}
						intent.putExtra("tabItem", tabItem);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
				}
			}, 2, 2+attr_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 2, 2+attr_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			attrView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			attrView.setText(spannableString);
		}
	}
	

}
