/*
 * TopMovieView is a LinearLayout that inflates top_movie_item_layout and, through
 * populateMovieInfo, shows a MovieInfo's picture, name and score.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;

public class TopMovieView extends LinearLayout{
	
	public SimpleDraweeView movieImage;
	public TextView movieName;
	public TextView photoScore;
	
	public TopMovieView(Context context) {
		super(context);
		initViews(context, null);
	}

	public TopMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.top_movie_item_layout, this);
		this.movieImage = (SimpleDraweeView)findViewById(R.id.topMovieImage);
		this.movieName = (TextView) findViewById(R.id.topMovieName);
		this.photoScore = (TextView) findViewById(R.id.photoScore);
	}
	
	/**
	 * movieInfo must not be null. With an empty or null topic_pic the image is not touched, so
	 * whatever it showed before stays.
	 */
	public void populateMovieInfo(MovieInfo movieInfo) {
		if (!TextUtils.isEmpty(movieInfo.topic_pic)) {
			this.movieImage.setImageURI(Uri.parse(movieInfo.topic_pic));
		}
		this.movieName.setText(movieInfo.name);
		// The score is rose followed by the 分 suffix, e.g. rose 87 shows "87分".
		this.photoScore.setText(movieInfo.rose + "分");
	}



}
