package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.listener.ActCardViewListener;

/**
 * Card of one activity shown in a dialog: the activity as in the list, its poster, time and place,
 * its heat with up and down buttons, and like, comment, sign-up and share buttons. The clicks go
 * to the host's listener with the ActInfo as the view's tag; the heat buttons go to the
 * ActCardViewListener; share opens the host's share dialog.
 */
public class ActCardView extends LinearLayout implements View.OnClickListener {
    public ActItemView itemView;
    public View closeView;
    public View userViews;
    public SimpleDraweeView userIconView;
    public TextView userNameView;
    public View detailView;
    public TextView timeView;
    public TextView addrView;
    public TextView hotView;
    public View increaseHotView;
    public View decreaseHotView;
    public TextView likeView;
    public TextView commentView;
    public TextView signView;
    public View shareView;

    private ActInfo info;
    private ShareData shareData;
    private ActCardViewListener viewListener;

    public ActCardView(Context context) {
        super(context);
        initViews(context);
    }

    public ActCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.act_card_view, this, true);
        itemView = (ActItemView) findViewById(R.id.actCardItem);
        closeView = findViewById(R.id.cardClose);
        userViews = findViewById(R.id.userViews);
        userIconView = (SimpleDraweeView) findViewById(R.id.actCardUserIcon);
        userNameView = (TextView) findViewById(R.id.actCardUserName);
        detailView = findViewById(R.id.cardDetailView);
        timeView = (TextView) findViewById(R.id.actCardTime);
        addrView = (TextView) findViewById(R.id.actCardAddr);
        hotView = (TextView) findViewById(R.id.actCardHot);
        increaseHotView = findViewById(R.id.actIncreaseHotView);
        decreaseHotView = findViewById(R.id.actDecreaseHotView);
        likeView = (TextView) findViewById(R.id.actCardLike);
        commentView = (TextView) findViewById(R.id.actCardComment);
        signView = (TextView) findViewById(R.id.actCardSign);
        shareView = findViewById(R.id.actCardShare);
    }

    /**
     * Shows info; clickListener hears close, user, detail, like, comment and sign-up clicks.
     */
    public void updateData(ActInfo info, View.OnClickListener clickListener, ShareData shareData) {
        this.info = info;
        this.shareData = shareData;

        itemView.updateViews(info);
        // A club activity shows the club instead of the user who posted it.
        if (info.club_info != null) {
            userNameView.setText(info.club_info.club_name);
            setImage(userIconView, info.club_info.club_logo);
        } else {
            userNameView.setText(info.user_name);
            setImage(userIconView, info.user_icon);
        }
        timeView.setText(info.act_time);
        addrView.setText(info.act_addr);
        hotView.setText(info.hot + "℃");

        likeView.setText("感兴趣(" + info.interest_count + ")");
        likeView.setEnabled(!"Y".equals(info.islike));
        commentView.setText("评论(" + info.comment_count + ")");
        // sign: 0 not signed up, 1 signed up but unpaid, 2 signed up and paid.
        signView.setText((info.sign != 0 ? "已报名(" : "报名(") + info.sign_count + ")");
        signView.setEnabled(info.sign == 0);

        View[] hostViews = { closeView, userViews, detailView, likeView, commentView, signView };
        for (View view : hostViews) {
            view.setTag(info);
            view.setOnClickListener(clickListener);
        }
        increaseHotView.setOnClickListener(this);
        decreaseHotView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    public void setViewListener(ActCardViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public void onClick(View v) {
        if (v == shareView) {
            if (shareData != null && getContext() instanceof ActivityCallbacks) {
                ((ActivityCallbacks) getContext()).openShareDialogNew(shareData);
            }
        } else if (viewListener != null && info != null) {
            viewListener.onHotViewClick(info.act_id, v, itemView, info);
        }
    }

    private static void setImage(SimpleDraweeView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }
}
