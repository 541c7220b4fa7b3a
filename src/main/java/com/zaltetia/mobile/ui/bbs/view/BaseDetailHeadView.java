/*
 * Fills the header of a post detail screen from a markable item. It shows the post time, a
 * clickable "from" source label and the comment count, then either the rating block or the like
 * count, and finally a row of liker avatars. updateHeadView drives all of it. The avatar row is
 * filled only after a layout pass, through a one-shot global layout listener, and its child views
 * are built once and reused on later updates. Subclasses supply the layout and may extend init or
 * override the click on the like total.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.bbs.MarkableBBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;
import com.zaltetia.mobile.ui.bbs.like.TopicLikeListActivity_;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.channel.GroupDetailActivity;
import com.zaltetia.mobile.ui.movie.MovieListActivity_;
import com.zaltetia.mobile.ui.opinion.OpinionListActivity_;
import com.zaltetia.mobile.widget.OneLineItemLinearLayout;
import com.zaltetia.mobile.widget.OperateItemView;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;
import com.zaltetia.mobile.widget.image.BWMarkImageView;
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

import java.util.List;

public abstract class BaseDetailHeadView<T extends MarkableBBSItemInfo> extends FrameLayout {

	public OperateItemView likeView;
	public OperateItemView shareView;
	public OperateItemView commentView;
	public OneLineItemLinearLayout likeUserLayout;
	public TextView attrView;
	
	public TextView timeFlagView;
	public RelativeLayout markView;
	public TextView markQuantityView;
	public BWMarkImageView markImageView;

	public BaseDetailHeadView(Context context) {
		super(context);
		init(context, null);
	}

	public BaseDetailHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Only looks up views already present in this view's hierarchy; subclasses can override it to
	 * bind more, calling super first.
	 */
	protected void init(Context context, AttributeSet attrs) {
		shareView = (OperateItemView) findViewById(R.id.shareView);
		likeView = (OperateItemView) findViewById(R.id.likeView);
		commentView = (OperateItemView) findViewById(R.id.commentView);
		likeUserLayout = (OneLineItemLinearLayout) findViewById(R.id.likeUserLayout);
		attrView = (TextView) findViewById(R.id.topic_attr);
		
		timeFlagView = (TextView) findViewById(R.id.topicTimeFlag);
		
		markView = (RelativeLayout) findViewById(R.id.markView);
		markQuantityView = (TextView) findViewById(R.id.markQuantity);
		markImageView = (BWMarkImageView) findViewById(R.id.topicMarkView);
	}

	public void updateHeadView(final T info) {//更新界面
		timeFlagView.setText(TimeUtil.getPassedPostTime(info.time));
		updateAttrView(info);
		
		// Counts over 1000 are shown in thousands, with one decimal cut off by integer division.
		// For example, 1234/100 = 12, then 12/10.0 = 1.2, giving "1.2k". Exactly 1000 still prints
		// "1000", and zero or less clears the text.
		if (info.getCommentCount() > 0) {
			String quantity;
			if (info.getCommentCount() > 1000) {
				quantity = (float) (info.getCommentCount()/100/10.0)+"k";
			} else {
				quantity = info.getCommentCount()+"";
			}
			commentView.imageView.setText(quantity);
		} else {
			commentView.imageView.setText("");
		}
		
		updateLikeList(info);
	}

	private void updateLikeUsers(final T info){
		int maxLength = likeUserLayout.measureCanLayoutSize();//点赞头像部分 显示头像宽度的容器大小
		// A negative size skips the whole avatar update and leaves the row as it was.
		if (maxLength >= 0) {
			// Slots are built only on the first call: maxLength minus one avatar containers, then
			// one total-count container in last place. Later calls reuse that fixed set even if
			// the measured size changes.
			if (likeUserLayout.getChildCount() == 0) {
				for (int i=0; i<maxLength; i++){
					if (i < maxLength -1){
						addLikeUserView();//添加显示头像的view
					} else {
						addMoreLikeView();//添加点赞人数汇总的view
					}
				}
			}

			List<LikeUserInfo> like_list = info.getLikeList();//获取点赞列表
			if (like_list != null) {
				for (int i=0; i <likeUserLayout.getChildCount(); i++) {//循环点赞头像container中的view
					View childView = likeUserLayout.getChildAt(i);
					// INVISIBLE keeps each slot's space so the row doesn't shift. With 5 slots and
					// 3 likers, slots 0-2 show avatars and slots 3-4 are hidden, including the
					// total count. So the count slot appears only when the like list has at least
					// as many entries as there are slots.
					childView.setVisibility((i >= like_list.size())?View.INVISIBLE:View.VISIBLE);
					if (i < like_list.size()) {
						final LikeUserInfo likeUser = like_list.get(i);
						// The cast below relies on the build order: avatar views at every index
						// but the last, the count view at the last index.
						if (i < likeUserLayout.getChildCount() -1){
							SimpleDraweeView avatarView = (SimpleDraweeView) childView.getTag();
							avatarView.setImageURI(Uri.parse(likeUser.img_url));//设置点赞用户头像
							avatarView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(), OtherIndexActivity_.class);
									intent.putExtra("userid", likeUser.like_uid);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getContext().startActivity(intent);
								}
							});
						} else {
							TextView countView = (TextView) childView.getTag();
							countView.setText(info.getLikeCount()+"");//设置总点赞数
							countView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onMoreLikeViewClick(info);//设置点击查看点赞用户列表
								}
							});
						}

					}
				}	
			}
		}
		
	}
	
	/**
	 * Opens the full liker list for this item, sending the item id as a string together with the
	 * item's attr; subclasses can override it to go elsewhere.
	 */
	protected void onMoreLikeViewClick(T info){
		Intent intent = new Intent(getContext(),TopicLikeListActivity_.class);
		intent.putExtra("topicid", ""+info.getForItemId());
		intent.putExtra("attr", info.attr);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
	
	public void updateLikeList(final T info){//更新点赞头像列表
		if (info.isMarkable()) {//是否显示分数
			likeView.textView.setText("评分");
			likeView.imageView.setBackgroundResource(R.drawable.icon_dafen_selector);
			markView.setVisibility(View.VISIBLE);
			markQuantityView.setText(info.getScoreNumber() + "人已打分");
			markImageView.setMarkData("" + info.getScore());//设置图片为显示分数样式
		} else {
			markView.setVisibility(View.GONE);
			likeView.imageView.setBackgroundResource(R.drawable.icon_like_selector);//显示点赞样式
			likeView.imageView.setText(info.getLikeCount() == 0 ? "" : info.getLikeCount() + "");
			likeView.textView.setText("点赞");
		}
		// The selected state follows isMarked in both the rating style and the like style.
		likeView.setSelected(info.isMarked()); 
		// The avatar row is hidden when the like list is null or empty, but the deferred update
		// below is still registered and runs.
		likeUserLayout.setVisibility(info.getLikeList() != null && info.getLikeList().size()>0?View.VISIBLE:View.GONE);
		// Each call registers a listener that removes itself on its first callback, so
		// updateLikeUsers runs once per call, after the next layout pass.
		likeUserLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				likeUserLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				updateLikeUsers(info);//更新点赞列表
			}
		});
					
	}
	
	private void addMoreLikeView(){//添加点赞的人数汇总的view
		ViewGroup moreContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.more_like_view,null);
		// The inner count TextView is stored as the container's tag so updateLikeUsers can reach
		// it with getTag() instead of searching the view again.
		moreContainer.setTag((TextView)moreContainer.findViewById(R.id.totalCount));//设置tag，里面设置点赞人数信息
		likeUserLayout.addView(moreContainer);//将设置好的container添加到点赞头像container
	}
	
	private void addLikeUserView(){
		ViewGroup likeUserContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.like_user_view,null);
		// The avatar view is kept as the tag for the same direct lookup in updateLikeUsers.
		likeUserContainer.setTag((SimpleDraweeView)likeUserContainer.findViewById(R.id.likeUserImg));//设置tag，里面设置点赞头像信息
		likeUserLayout.addView(likeUserContainer);//将设置好的container添加到点赞头像container
	}
	
	private void updateAttrView(final T info) {//头部，显示贴子来源
		if (TextUtils.isEmpty(info.attr_name)) {
			attrView.setVisibility(View.GONE);
		} else {
			// The prefix is two characters long, which is why both spans start at offset 2 and end
			// at 2 plus the name length, covering only the name.
			SpannableString spannableString = new SpannableString("来自"+info.attr_name);
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View v) {
					//话题详情页点击"来自XX"跳转到对应分板块
					TabConfigUtils tabConfig = new TabConfigUtils(getContext().getApplicationContext());
					// If no tab item is found, the click does nothing. Tab attr "18" opens the
					// movie list, "19" the opinion list, and any other value the group detail
					// screen; each gets the TabItem as an extra.
					TabItem tabItem = tabConfig.findTabItemByAttr(info.attr);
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
			}, 2, 2+info.attr_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 2, 2+info.attr_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A ClickableSpan only receives taps when its TextView has a link-handling movement
			// method, hence this call.
			attrView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			attrView.setText(spannableString);
			attrView.setVisibility(View.VISIBLE);
		}
	}

}
