/*
 * Header view for a drama detail screen: initView inflates the layout and caches its child views,
 * and updateViews fills them from a DramaDetailHeadData. Labelled lines are built as
 * SpannableStrings whose first three characters are drawn in a muted color, and the intro area
 * gets a fold icon when the intro is long. Clicks on the description container go to a
 * DescClickListener that is given this view.
 */
package com.zaltetia.mobile.ui.netmovie.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.DramaDetailHeadData;

public class NetMovieDetailHeadView extends LinearLayout {
    public SimpleDraweeView coverImage;
    public TextView markScoreText;
    public TextView nameText;
    public TextView infoText;
    public ImageView markIcon;
    public TextView directorText;
    public TextView actorsText;
    public TextView introText;
    public ImageView foldIcon;
    public ViewGroup descContainer;

    public NetMovieDetailHeadView(Context context) {
        super(context);
        initView(context, null);
    }

    public NetMovieDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.net_movie_detail_head_layout, this);
        coverImage = (SimpleDraweeView) findViewById(R.id.netDramaPic);
        markIcon = (ImageView) findViewById(R.id.markView);
        markScoreText = (TextView) findViewById(R.id.markScoreView);
        nameText = (TextView) findViewById(R.id.netDramaName);
        infoText = (TextView) findViewById(R.id.netDramaInfos);
        directorText = (TextView) findViewById(R.id.netDramaDirector);
        actorsText = (TextView) findViewById(R.id.netDramaActors);
        descContainer = (ViewGroup) findViewById(R.id.netDramaDesc);
        introText = (TextView) findViewById(R.id.introView);
        foldIcon = (ImageView) findViewById(R.id.movieFoldView);
        descContainer.setOnClickListener(new DescClickListener(this));
    }

    public void updateViews(DramaDetailHeadData data) {
        // An empty picture URL leaves whatever image was set before, so a reused view may keep its
        // previous cover.
        if (!TextUtils.isEmpty(data.titlepic)) coverImage.setImageURI(data.titlepic);
        markScoreText.setText(data.rose);
        nameText.setText(data.name);
        infoText.setText(data.tags_str);
        // An empty intro is replaced by a fixed placeholder text.
        String desc = TextUtils.isEmpty(data.movie_intro) ? "暂无简介信息" : data.movie_intro;
        SpannableString spannableString = new SpannableString("介绍:" + desc);
        // The span covers indices 0 to 3, exactly the three-character label prefix.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_aaa1)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        introText.setText(spannableString);
        // Each update resets the fold icon to unselected and shows it only for a real intro of 30
        // or more characters, so the placeholder never gets it.
        foldIcon.setSelected(false);
        foldIcon.setVisibility(!TextUtils.isEmpty(data.movie_intro) && data.movie_intro.length() >= 30 ? View.VISIBLE : View.GONE);

        spannableString = new SpannableString("导演: " + data.director);
        // Here the label plus a space is four characters, so the span 0 to 3 colors the label and
        // colon but not the space.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_aaa1)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        directorText.setText(spannableString);

        spannableString = new SpannableString("主演: " + data.star);
        // Same three-character label coloring as the director line.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_aaa1)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actorsText.setText(spannableString);
    }
}
