/*
 * Fixed screen with a back button and one TextView of HTML-formatted steps. It loads no data and
 * uses no annotations, so ClubActivity starts it directly.
 */
package com.zaltetia.mobile.ui.club;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

public class ClubInfoActivity extends BaseActivity {
	
	private TextView createView;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.club_info_layout);

	        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
	        titleBar.getLeftNaviView().setOnClickListener(new ClubInfoBackListener(this));
	        
	        createView = (TextView)findViewById(R.id.clubCreateView);
	        // Html.fromHtml renders the font color and br tags as styled text with line breaks.
	        createView.setText(Html.fromHtml(
	        		"1.请用电脑访问<font color='#74c2f3'>club.rainbow.example</font> <br>2.创建属于自己的Club<br>3.开始享受福利吧！"));
	 }
}
