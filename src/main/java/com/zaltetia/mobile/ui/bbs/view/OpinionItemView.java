/*
 * Inflates the opinion item layout into a RelativeLayout and exposes its children as public
 * fields, so callers fill and wire them directly. Each of the three constructors runs the same
 * inflation, so the fields are set whichever way the view is created.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.bbs.group.OpinionVoteView;

public class OpinionItemView extends RelativeLayout {
    
    /**
     * These fields are set once in inflateLayout; any field whose id is absent from the layout
     * stays null, because findViewById returns null then.
     */
    public View clickView;
    public SimpleDraweeView backgroundView;
    public TextView nameView;
    public TextView detailsView;
    public TextView topicView;
    public TextView timeView;
    public OpinionVoteView voteView;
    
    
    public OpinionItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public OpinionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public OpinionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Inflation attaches the layout to this view, so the lookups below search its new children.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.opinion_item_layout, this,true);
        
        clickView = findViewById(R.id.opinion_OnClick);
        backgroundView = (SimpleDraweeView) findViewById(R.id.opinion_Bg);
        nameView = (TextView) findViewById(R.id.opinion_Name);
        detailsView = (TextView) findViewById(R.id.opinion_Details);
        topicView = (TextView) findViewById(R.id.opinion_Topic);
        timeView = (TextView) findViewById(R.id.opinion_Time);
        voteView = (OpinionVoteView) findViewById(R.id.opinion_vote_view);
    }
    
}
