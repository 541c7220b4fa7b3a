/*
 * Header for the opinion list: inflates its layout into itself, exposes the child views as public
 * fields so the activity can update them, and fills them from an OpinionData, with an intro that
 * folds to 3 lines.
 */
package com.zaltetia.mobile.ui.opinion;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.opinion.OpinionData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 观点详情head View
 */
public class OpinionDetailHeadView extends RelativeLayout {

   
	public TextView nameView;

	public TextView timeView;
	/**
	 * 观点详情 已参与文本
	 */
	public TextView partakeView;
	public SimpleDraweeView bgView;
	public TextView introView;
	public ImageView foldView;
	public View detailsView;

	public OpinionDetailHeadView(Context context) {
		super(context);
		init(context);
	}

	public OpinionDetailHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OpinionDetailHeadView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		// Inflating with this as root makes the layout's views children of this RelativeLayout, so
		// the lookups right after find them; every constructor goes through here.
		LayoutInflater.from(context).inflate(
				R.layout.detail_head_view_layou, this);
		nameView = (TextView) findViewById(R.id.opinion_Details_Name);
		partakeView = (TextView) findViewById(R.id.opinion_Details_Partake);
		timeView = (TextView) findViewById(R.id.opinion_Details_Time);
		bgView = (SimpleDraweeView) findViewById(R.id.opinion_Details_Bg);
		introView = (TextView) findViewById(R.id.opinion_Details_Intro);
		foldView = (ImageView) findViewById(R.id.opinion_Details_FoldView);
		detailsView = findViewById(R.id.detailsView);
		detailsView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// foldView's selected state doubles as the expanded flag: selected shows all
				// lines, unselected limits the intro to 3.
				foldView.setSelected(!foldView.isSelected());
				introView.setMaxLines(foldView.isSelected() ? Integer.MAX_VALUE
						: 3);
			}
		});
	}

	public void setDetailHeadView(OpinionData opinion ) {
		if (opinion != null) {
			nameView.setText(opinion.title);
			// subject_num 3 and join_num 10 give "3话题帖   10参与"; subject_num 0 gives just "10参与".
			partakeView.setText((opinion.subject_num > 0) ? opinion.subject_num
					+ "话题帖   " + opinion.join_num + "参与" : opinion.join_num + "参与");
			timeView.setText(formatTime(opinion.add_time));
			bgView.setImageURI(Uri.parse(opinion.pic));
			introView.setText(Html.fromHtml(opinion.text));
			// The fold toggle shows only when the intro, after the HTML is parsed, has 80 or more
			// characters.
			foldView.setVisibility((introView.getText().length() >= 80)? View.VISIBLE : View.GONE);
		}
	}
	
	private String formatTime(long ltime){
		// add_time is in seconds and Date takes milliseconds, so 1500 becomes 1500000; formatting
		// uses the device's default time zone.
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(ltime * 1000));
	}

}
