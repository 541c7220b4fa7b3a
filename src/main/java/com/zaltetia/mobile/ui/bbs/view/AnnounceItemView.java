/*
 * Shows an announcement card. It inflates its own layout, then updateUI fills the title, body,
 * button label and optional image from a topic. The button hands the topic's scheme URL to a
 * SchemeService, which is created once per view and reused by every click.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.emotion.widget.ZaltetiaTextView;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;

public class AnnounceItemView extends LinearLayout {
	
	private ZaltetiaTextView contentText;
	private ZaltetiaTextView  titleText;
	private Button opButton;
	private View announceContainer;
	private SchemeService schemeService;
	private SimpleDraweeView announceImage;

	public AnnounceItemView(Context context) {
		super(context);
		initView(context, null);
	}

	public AnnounceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	/**
	 * Inflating with this view as root attaches the layout's children here, which is why the
	 * findViewById calls after it can resolve them.
	 */
	private void initView(Context context, AttributeSet attrs) {
		schemeService = new SchemeServiceImpl(context);
		LayoutInflater.from(context).inflate(R.layout.announce_topic_item, this);
		announceContainer = findViewById(R.id.announceView);
		contentText = (ZaltetiaTextView) findViewById(R.id.announceTx);
		titleText = (ZaltetiaTextView) findViewById(R.id.announceTitle);
		opButton = (Button) findViewById(R.id.announceOpButton);
		 announceImage = (SimpleDraweeView) findViewById(R.id.announceImage);
	}

	public void updateUI(final TopicInfo topic) {
		announceContainer.setVisibility(VISIBLE);
		contentText.setText(topic.topic_content);
		titleText.setText(topic.topic_title);
		opButton.setText(topic.btn);
		// Each updateUI installs a new listener that replaces the old one, so a reused view always
		// acts on its latest topic. An empty scheme URL makes the click do nothing.
		opButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(topic.schemeurl)) {
					schemeService.process(Uri.parse(topic.schemeurl));
				}
			}
		});
		// An empty picture URL leaves the image view showing whatever it had before.
		if (!TextUtils.isEmpty(topic.topic_pic_m)) {
			announceImage.setImageURI(Uri.parse(topic.topic_pic_m));
		}
	}

}
