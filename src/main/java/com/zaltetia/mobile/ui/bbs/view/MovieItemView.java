/*
 * Binds a movie row in a list to a MovieInfo, building on MarkableItemView. init attaches the row
 * layout to this view, lets the base init run, then binds the poster and text children. refreshUI
 * runs the base refresh and then fills the poster, title, genre, duration, country, and the
 * highlighted director and cast lines. updateAllViews adds a like handler bound to the item it was
 * given.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.ui.bbs.listener.MovieItemOperateListener;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

public class MovieItemView extends MarkableItemView<MovieInfo> {
    private SimpleDraweeView posterView;
    private TextView titleView;
    private TextView typeView;
    private TextView timeView;
    private TextView fromView;
    private TextView directorView;
    private TextView playersView;
    
    public MovieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemView(Context context) {
        super(context);
    }

    /**
     * The layout is attached before super.init, and the movie-specific children are looked up only
     * after the base init returns.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.movie_item_layout, this,true);
        
        super.init(context, attrs);
        
        posterView = (SimpleDraweeView)findViewById(R.id.moviePic);
        titleView = (TextView) findViewById(R.id.movieName);
        typeView = (TextView) findViewById(R.id.movieType);
        timeView = (TextView) findViewById(R.id.movieTime);
        fromView = (TextView) findViewById(R.id.movieFrom);
        directorView = (TextView) findViewById(R.id.movieDirector);
        playersView = (TextView) findViewById(R.id.moviePalyers);
    }

    @Override
    public void refreshUI(final MovieInfo info) {
        super.refreshUI(info);
        
        // The inherited time label shows the post time as the elapsed-time string that TimeUtil
        // builds from getTime.
        timeFlagView.setText(TimeUtil.getPassedPostTime(info.getTime()));

        // The poster is set only when a URL is present; otherwise the image is cleared.
        posterView.setImageURI(TextUtils.isEmpty(info.topic_pic) ? null : Uri.parse(info.topic_pic));
        
        titleView.setText(info.name);
        typeView.setText(info.movie_tags);
        timeView.setText(info.duration);
        fromView.setText(info.country);
        // The label prefix is three characters long, so each color span starts at index 3 and ends
        // after the value. For example, a 5-character cast string colors 3..8.
        SpannableString str = new SpannableString("导演:"+info.director);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 3,3+info.director.length() , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        directorView.setText(str);
        str = new SpannableString("主演:"+info.star);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3)), 3,3+info.star.length() , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        playersView.setText(str);
    }
    
    
    /**
     * A new MovieItemOperateListener is attached on each update, so the like view always acts on
     * the info passed here and not on an earlier item.
     */
    @Override
    protected void updateAllViews(MovieInfo info) {
        super.updateAllViews(info);
        likeView.setOnClickListener(new MovieItemOperateListener(info,this.getContext(),this));
    }
    
    
}
