/*
 * Header row of the floor reply screen, showing one comment with its author's avatar, name with a
 * gender icon, VIP badge, school, like count, linked content, a picture grid and a private-content
 * notice. Both constructors inflate floor_item_head_layout into this LinearLayout and cache its
 * child views in public fields. updateViewData fills those views from a CommentItemInfo and can be
 * called again to rebind the same view.
 */
package com.zaltetia.mobile.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.text.link.util.ContentLinkHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.ui.bbs.SubjectListActivity_;
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.widget.view.TextViewFixTouchConsume;

/**
 * 楼层回复头布局
 */
public class FloorItemView extends LinearLayout {
    public SimpleDraweeView authorAvatar;
    public ImageView vipBadge;
    public TextView authorName;
    public TextViewFixTouchConsume contentText;
    public TextView campusName;

    public TextView likeCountText;
    public ViewGroup likeView;

    public RecyclerView picsRecyclerView;

    /**
     * These views are looked up in initViews but never set by updateViewData; callers reach them
     * through these public fields.
     */
    public TextView headerText;
    public View refCommentsView;
    public TextView refComment1Text;
    public TextView refCommentText;
    public View headView;

    public TextView privateContentText;

    public FloorItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    public FloorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflates with this view as the parent and attaches, so the layout's children become
        // children of this LinearLayout and the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.floor_item_head_layout, this);
        authorAvatar = (SimpleDraweeView) findViewById(R.id.commentAutherImg);
        vipBadge = (ImageView) findViewById(R.id.vipViewR);
        authorName = (TextView) findViewById(R.id.commentAutherName);
        contentText = (TextViewFixTouchConsume) findViewById(R.id.commentContent);
        campusName = (TextView) findViewById(R.id.campusName);
        likeView = (ViewGroup) findViewById(R.id.likeView);
        likeCountText = (TextView) findViewById(R.id.likeViewTx);

        headerText = (TextView) findViewById(R.id.commentHeader);
        headView = findViewById(R.id.headView);
        privateContentText = (TextView) findViewById(R.id.privateCommentContent);

        picsRecyclerView = (RecyclerView) findViewById(R.id.commentPics);
        // Three-column grid; the adapter is created once here and reused later by casting
        // getAdapter() in updateViewData.
        picsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        picsRecyclerView.setAdapter(new ImageGridAdapter(getContext(), ImageGridAdapter.AdapterMode.MODE_NORMAL));

        refCommentsView = findViewById(R.id.refcomments);
        refCommentText = (TextView) findViewById(R.id.refcomment);
        refComment1Text = (TextView) findViewById(R.id.refcomment1);
    }

    /**
     * 根据回复对象更新数据
     * @param data          回复数据对象
     */
    public void updateViewData(CommentItemInfo data, String splitterText) {
        //头像
        authorAvatar.setImageURI(Uri.parse(data.cmt_user_icon));
        // Selected state marks whether the current user has already liked the comment.
        likeView.setSelected(data.cmt_liked_byuser);
        // Negative counts display as 0, so -1 shows "0" and 12 shows "12"; the empty-string prefix
        // turns the int into text.
        likeCountText.setText("" + (data.cmt_likecount > 0 ? data.cmt_likecount : 0));

        //点赞区域是否可被点击
        if (data.cmt_hidecontent) {
            // For hidden content the like area is disabled once the user has liked it, so a liked
            // hidden comment can't be toggled from this view; otherwise it stays enabled.
            likeView.setEnabled(!data.cmt_liked_byuser);
        } else {
            likeView.setEnabled(true);
        }

        // ContentLinkHelper builds the linked text. The listener reads the tapped link's tag as a
        // topic title and, when it is non-empty, opens SubjectListActivity_ with a SubjectItem
        // that has only its title set; NEW_TASK is added because getContext() need not be an
        // Activity.
        SpannableStringBuilder ssb = ContentLinkHelper.setContentLink(contentText, data.cmt_content,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String topicTitle = (String) v.getTag();
                        if (!TextUtils.isEmpty(topicTitle)) {
                            Intent intent = new Intent(getContext(), SubjectListActivity_.class);
                            SubjectItem subjectItem = new SubjectItem();
                            subjectItem.title = topicTitle;
                            intent.putExtra("subject", subjectItem);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                });

        contentText.setText(ssb);

        //回复图片展示
        if (data.cmt_pic_arr != null && data.cmt_pic_arr.size() > 0) {
            // Shown only for a non-null, non-empty picture list; otherwise the grid is GONE, so
            // images from an earlier bind stay hidden and take no space.
            picsRecyclerView.setVisibility(VISIBLE);
            ((ImageGridAdapter) picsRecyclerView.getAdapter()).updateImageList(data.cmt_pic_arr);
        } else {
            picsRecyclerView.setVisibility(GONE);
        }

        //作者性别
        Drawable drawable = getResources().getDrawable("f".equals(data.cmt_user_sex) ?
                R.drawable.icon_female : R.drawable.icon_male);
        // setCompoundDrawables needs explicit bounds, set here to the intrinsic size. Only the
        // exact value "f" selects the female icon; any other value, including null, gets the male
        // one.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        authorName.setCompoundDrawables(null, null, drawable, null);

        campusName.setText(data.cmt_user_school);
        authorName.setText(data.cmt_user_name);

        // The badge appears only for levels above 1; level 1 or below hides it.
        if (data.cmt_user_v>1){
            vipBadge.setVisibility(VISIBLE);
            vipBadge.setImageDrawable(new UserToolsView(getContext()).setVipImg(data.cmt_user_v));
        }else{
            vipBadge.setVisibility(GONE);
        }

        //是否隐私评论
        if (data.cmt_hidecontent) {
            privateContentText.setVisibility(VISIBLE);
            // Falls back to the built-in notice text when no hidecontent is supplied.
            privateContentText.setText(data.hidecontent == null ? "该内容点赞后可见" : data.hidecontent);
        } else {
            privateContentText.setVisibility(GONE);
        }

        //判断是否楼主的回复
        if (data.louzhu_cmt == 1) {
            // A louzhu_cmt value of exactly 1 uses a distinct content colour; every other value
            // gets the default colour.
            contentText.setTextColor(getResources().getColor(R.color.color_f4a));
        } else {
            contentText.setTextColor(getResources().getColor(R.color.color_3734));
        }
    }
}
