package com.zaltetia.mobile.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.like.LikeOperations;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.ui.comment.FloorItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a detail page (topic, opinion, activity, movie ...): the hot comments first, then all
 * comments. Each row shows the comment, its first replies and a link to the floor page
 * (floorDetailClass) when it has more. A like is shown at once and sent off the UI thread through
 * the page's service.
 *
 * @param <T> type of the post the comments belong to
 */
public class CommentAdapter<T> extends BaseAdapter {

    /**
     * Replies shown under a comment; the rest are on the floor page.
     */
    protected static final int MAX_SHOWN_FLOORS = 3;

    protected Context context;
    /**
     * Id of the post the comments belong to.
     */
    public String topicId;
    protected LikeOperations<? extends BaseResModel> likeService;
    protected Class<?> floorDetailClass;

    protected List<CommentItemInfo> hotComments = new ArrayList<CommentItemInfo>();
    protected List<CommentItemInfo> comments = new ArrayList<CommentItemInfo>();
    protected int commentCount;

    public CommentAdapter(Context context, String topicId, LikeOperations<? extends BaseResModel> likeService,
            Class<?> floorDetailClass) {
        this.context = context;
        this.topicId = topicId;
        this.likeService = likeService;
        this.floorDetailClass = floorDetailClass;
    }

    /**
     * For subclasses that send likes through their own service.
     */
    protected CommentAdapter(Context context, String topicId, Class<?> floorDetailClass) {
        this(context, topicId, null, floorDetailClass);
    }

    /**
     * append adds a page (or a new comment) after the rows; otherwise both lists are replaced. A
     * null list leaves its part as it is when appending and empties it when replacing.
     */
    public void updateData(List<CommentItemInfo> commentList, List<CommentItemInfo> hotList, int count,
            boolean append) {
        if (!append) {
            comments.clear();
            hotComments.clear();
        }
        if (commentList != null) {
            comments.addAll(commentList);
        }
        if (hotList != null) {
            hotComments.addAll(hotList);
        }
        commentCount = count;
        notifyDataSetChanged();
    }

    public void deleteItem(CommentItemInfo item) {
        // A hot comment also stands in the full list; it goes from both.
        if (comments.remove(item)) {
            commentCount = commentCount > 0 ? commentCount - 1 : 0;
        }
        hotComments.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotComments.size() + comments.size();
    }

    @Override
    public CommentItemInfo getItem(int position) {
        if (position < hotComments.size()) {
            return hotComments.get(position);
        }
        return comments.get(position - hotComments.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentItemInfo item = getItem(position);
        holder.boundItem = item;
        holder.headView.updateViewData(item, topicId);

        // The first row of each part carries its title.
        if (position == 0 && hotComments.size() > 0) {
            holder.headView.headerText.setVisibility(View.VISIBLE);
            holder.headView.headerText.setText("热门评论");
        } else if (position == hotComments.size()) {
            holder.headView.headerText.setVisibility(View.VISIBLE);
            holder.headView.headerText.setText("全部评论(" + commentCount + ")");
        } else {
            holder.headView.headerText.setVisibility(View.GONE);
        }

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClick(holder, item);
            }
        });

        bindFloors(holder, item);
        return convertView;
    }

    private void bindFloors(ViewHolder holder, final CommentItemInfo item) {
        holder.floorsLayout.removeAllViews();
        int shown = 0;
        if (item.cmt_floor_list != null) {
            for (CmtFloorItem floor : item.cmt_floor_list) {
                if (shown == MAX_SHOWN_FLOORS) {
                    break;
                }
                TextView floorText = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.comment_floor_text, holder.floorsLayout, false);
                // A reply to another reply names the one it answers, e.g. "A 回复 B: text".
                String who = floor.cmt_to_name == null || floor.cmt_to_id == null || floor.cmt_to_id.equals(item.cmt_id)
                        ? floor.cmt_user_name : floor.cmt_user_name + " 回复 " + floor.cmt_to_name;
                floorText.setText(who + ": " + floor.cmt_content);
                holder.floorsLayout.addView(floorText);
                shown++;
            }
        }
        holder.floorsLayout.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        int floorCount = Math.max(item.cmt_floor_length, shown);
        if (floorCount > shown) {
            holder.moreCommentView.setVisibility(View.VISIBLE);
            holder.moreCommentView.setText("查看全部" + floorCount + "条回复");
            holder.moreCommentView.setTag(item);
            holder.moreCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toFloorDetail(item);
                }
            });
        } else {
            holder.moreCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the floor page of a comment with the extras it reads ("commentItem", "commentforid").
     */
    protected void toFloorDetail(CommentItemInfo item) {
        Intent intent = new Intent(context, floorDetailClass);
        intent.putExtra("commentItem", item);
        intent.putExtra("commentforid", topicId);
        // The context may be the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the new like state at once (the count never drops below 0) and sends it.
     */
    protected void onLikeClick(ViewHolder holder, CommentItemInfo item) {
        boolean liked = item.cmt_liked_byuser;
        item.cmt_likecount = Math.max(0, item.cmt_likecount + (liked ? -1 : 1));
        item.cmt_liked_byuser = !liked;
        holder.likeButton.setSelected(item.cmt_liked_byuser);
        holder.likeCountText.setText("" + item.cmt_likecount);
        postCommentLike(holder, item, liked);
    }

    /**
     * Sends the like (or, for a comment liked before the tap, the unlike) off the UI thread. After
     * a like the server may send the hidden text of the comment, which is then shown.
     */
    protected void postCommentLike(final ViewHolder holder, final CommentItemInfo item, final boolean liked) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResModel res = liked ? postUnlike(topicId, item.cmt_id) : postLike(topicId, item.cmt_id, "");
                if (!liked && res instanceof TopicLikeRes && res.errno == 0 && ((TopicLikeRes) res).data != null) {
                    final String hidecontent = ((TopicLikeRes) res).data.hidecontent;
                    holder.likeButton.post(new Runnable() {
                        @Override
                        public void run() {
                            item.hidecontent = hidecontent;
                            // The row may show another comment by now.
                            if (holder.boundItem == item) {
                                holder.hideContentText.setText(hidecontent);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Likes one comment of the post; called off the UI thread.
     */
    public BaseResModel postLike(String topicId, String commentId, String rose) {
        return likeService.postLike(topicId, commentId, rose);
    }

    /**
     * Takes back the like of one comment; called off the UI thread.
     */
    public BaseResModel postUnlike(String topicId, String commentId) {
        return likeService.postUnlike(topicId, commentId);
    }

    /**
     * Views of one comment row. The comment itself is drawn by a FloorItemView.
     */
    public static class ViewHolder {
        public FloorItemView headView;
        public View likeButton;
        public TextView likeCountText;
        public TextView hideContentText;
        public LinearLayout floorsLayout;
        public TextView moreCommentView;
        /**
         * Comment the row shows now.
         */
        public CommentItemInfo boundItem;

        public ViewHolder(View itemView) {
            headView = (FloorItemView) itemView.findViewById(R.id.commentItemHead);
            likeButton = headView.likeView;
            likeCountText = headView.likeCountText;
            hideContentText = headView.privateContentText;
            floorsLayout = (LinearLayout) itemView.findViewById(R.id.commentFloors);
            moreCommentView = (TextView) itemView.findViewById(R.id.morecomment);
        }
    }
}
