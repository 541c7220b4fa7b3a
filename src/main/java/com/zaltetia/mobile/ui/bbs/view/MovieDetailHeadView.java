/*
 * Fills a movie topic's detail header from a MovieInfo: poster, title, genre, duration, country, a
 * colored tag badge, and label-plus-value lines for director, cast and release date. init inflates
 * the layout, binds the children, hands over to the base init, and wires the intro so a tap
 * toggles between three lines and unlimited lines. updateHeadView runs the base update first and
 * then overwrites these views, resetting the intro to collapsed each time. onMoreLikeViewClick, an
 * override of the base hook, opens the like list for the movie's item id.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.ui.bbs.like.MovieTopicLikeListActivity_;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

public class MovieDetailHeadView extends BaseDetailHeadView<MovieInfo> {
    private SimpleDraweeView posterView;
    private TextView nameView;
    private TextView typeView;
    private TextView timeView;
    private TextView fromView;
    private TextView directorView;
    private TextView playersView;
    private TextView openTimeView;
    private TextView introView;
    /**
     * Its selected state is the only record of whether the intro is expanded: selected means
     * unlimited lines, unselected means three.
     */
    private ImageView foldButton;
    public TextView tagView;
    
    public MovieDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailHeadView(Context context) {
        super(context);
    }
    
    @Override
    protected void init(Context context, AttributeSet attrs ) {
        LayoutInflater.from(context).inflate(R.layout.movie_detail_head_layout, this);
        
        posterView = (SimpleDraweeView)findViewById(R.id.moviePic);
        nameView = (TextView)findViewById(R.id.movieName);
        typeView = (TextView)findViewById(R.id.movieType);
        timeView = (TextView)findViewById(R.id.movieTime);
        fromView = (TextView)findViewById(R.id.movieFrom);
        directorView = (TextView)findViewById(R.id.movieDirector);
        playersView = (TextView)findViewById(R.id.moviePalyers);
        openTimeView = (TextView)findViewById(R.id.movieOpenTime);
        tagView = (TextView)findViewById(R.id.flagview);
        introView = (TextView)findViewById(R.id.movieIntroView);
        foldButton = (ImageView)findViewById(R.id.movieFoldView);
        
        // The base init runs only after the layout is inflated and the children are bound.
        super.init(context, attrs);
        
        // Each tap flips the fold button's state and sets the line limit from it. For example,
        // collapsed at 3 lines becomes selected with Integer.MAX_VALUE lines, and a second tap
        // returns it to 3.
        introView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                foldButton.setSelected(!foldButton.isSelected());
                introView.setMaxLines(foldButton.isSelected()?Integer.MAX_VALUE:3);
            }
        });
    }
    
    
    /**
     * Every call rebuilds the spans and resets the fold state, so it can be called again with a
     * different info.
     */
    @Override
    public void updateHeadView(final MovieInfo info) {
        super.updateHeadView(info);
        // With a tag, the badge shows getTagZi on a rounded background built fresh on each call;
        // without one the badge is GONE and takes no space.
        if(info.hasTag()){
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(info.getTagZi());

            GradientDrawable background = new GradientDrawable();
            // getTagsColor must return bare hex digits: for example, "ff9800" becomes "#ff9800".
            // Color.parseColor throws IllegalArgumentException on any other format.
            background.setColor(Color.parseColor("#"+info.getTagsColor()));
            // GradientDrawable takes the corner radius in pixels.
            background.setCornerRadius(4); 
            tagView.setBackgroundDrawable(background);
        }else{
            tagView.setVisibility(View.GONE);
        }
        
        timeFlagView.setText(TimeUtil.getPassedPostTime(info.getTime()));
        
        // The poster is replaced only when a URL is present; with an empty topic_pic the view
        // keeps whatever image it already had.
        if(!TextUtils.isEmpty(info.topic_pic))posterView.setImageURI(Uri.parse(info.topic_pic));
        
        nameView.setText(info.name);
        typeView.setText(info.movie_tags);
        timeView.setText(info.duration);
        fromView.setText(info.country);
        // An empty or null intro shows a fixed placeholder text instead.
        introView.setText(TextUtils.isEmpty(info.movie_intro)?"暂无简介信息":info.movie_intro);
        // The intro resets to collapsed on every update, so a newly shown movie never starts
        // expanded from an earlier tap.
        foldButton.setSelected(false);
        introView.setMaxLines(3);
        // The fold button appears only for an intro of at least 30 characters: 29 characters hides
        // it and 30 shows it.
        foldButton.setVisibility(!TextUtils.isEmpty(info.movie_intro)&&info.movie_intro.length()>=30?View.VISIBLE:View.GONE);
        // The prefix is three characters (two label characters and a colon), so the highlight runs
        // from index 3 to 3 plus the value's length. For example, a 7-character director name
        // colors 3..10 of a 10-character string; the cast and release lines below use the same
        // offsets.
        SpannableString str = new SpannableString("导演:"+info.director);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 3,3+info.director.length() , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        directorView.setText(str);
        str = new SpannableString("主演:"+info.star);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 3,3+info.star.length() , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        playersView.setText(str);
        str = new SpannableString("上映:"+info.open_time);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 3,3+info.open_time.length() , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        openTimeView.setText(str);
    }

    /**
     * Opens the movie like list, passing the item id as a string extra under "topicid".
     */
    @Override
    protected void onMoreLikeViewClick(MovieInfo info) {
        Intent intent = new Intent(getContext(),MovieTopicLikeListActivity_.class);
        intent.putExtra("topicid", ""+info.getForItemId());
        // NEW_TASK lets startActivity succeed when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
