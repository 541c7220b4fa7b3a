/*
 * Inflates a layout of four square image-and-text pairs into a LinearLayout and exposes them as
 * public fields for callers to fill. Both constructors run initViews, so the fields are bound
 * whichever way the view is created. Nothing here sets their content or listeners.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.image.SquareImageView;
import com.zaltetia.mobile.widget.textview.SquareTextView;

public class TopicIndexItemView extends LinearLayout{
    private LayoutInflater inflater;
    /**
     * The fields come in pairs by position: firstImage goes with firstText, and so on through
     * fourth.
     */
    public SquareImageView firstImage;
    public SquareTextView firstText;
    public SquareImageView secondImage;
    public SquareTextView secondText;
    public SquareImageView thirdImage;
    public SquareTextView thirdText;
    public SquareImageView fourthImage;
    public SquareTextView fourthText;
    
    public TopicIndexItemView(Context context) {
        super(context);
        initViews(context);
    }

    public TopicIndexItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    private void initViews(Context context){
        // The inflater is obtained from the Context itself, so this view can be built
        // with any Context.
        inflater = LayoutInflater.from(context);
        // The two-argument inflate with a root attaches the layout to this view, so the lookups
        // below find its children.
        inflater.inflate(R.layout.person_index_item_layout, this);
        firstImage = (SquareImageView) findViewById(R.id.square_img_frist);
        firstText = (SquareTextView) findViewById(R.id.square_tv_frist);
        
        secondImage = (SquareImageView) findViewById(R.id.square_img_second);
        secondText = (SquareTextView) findViewById(R.id.square_tv_second);
        
        thirdImage = (SquareImageView) findViewById(R.id.square_img_third);
        thirdText = (SquareTextView) findViewById(R.id.square_tv_third);
        
        fourthImage = (SquareImageView) findViewById(R.id.square_img_fourth);
        fourthText = (SquareTextView) findViewById(R.id.square_tv_fourth);
    }
}
