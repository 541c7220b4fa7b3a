/*
 * Pull-to-refresh list of the topics filed under one subject, with a header that shows the subject
 * in # marks on a randomly chosen background. The subject comes from the "subject" extra or from
 * the "bizparam" bundle, and the screen closes when neither gives it. The title-bar and empty-list
 * buttons open PostTopicActivity_ with the subject filled in. Users with no status, or new users
 * with verify status 2 or 0, are sent to authentication first.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.subject.SubjectService;
import com.zaltetia.mobile.model.res.topic.TopicListRes;

import java.util.Random;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "ptr_list_layout")
public class SubjectListActivity extends BasePtrListActivity {
	
	/**
	 * Request and result codes for callers; back sets RESULT_BACK on the way out.
	 */
	public static final int REQUEST_POST_TOPIC = 273;
	public static final int RESULT_BACK = 274;
	
	protected SubjectService subjectService;
	private String subjectName;
	
	
	@Override
	protected void afterViews() {
		// Called before the base class's afterViews runs.
		extractArray(R.array.subject_bg_array);
		super.afterViews();
		subjectService = new SubjectService(getApplicationContext());
		subjectName = getIntent().getStringExtra("subject");
		if (TextUtils.isEmpty(subjectName)) {
			Bundle bundle = getIntent().getBundleExtra("bizparam");
			if (bundle == null) {
				toast("参数错误", Toast.LENGTH_SHORT);
				finish();
				return;
			}
			subjectName = bundle.getString("subject");
			if (TextUtils.isEmpty(subjectName)) {
				toast("参数错误", Toast.LENGTH_SHORT);
				finish();
				return;
			}
		}
		
		// Wraps a bare name in # marks, so "abc" becomes "#abc#"; a name that already starts with
		// # is left as it is.
		if(!subjectName.startsWith("#")){
			subjectName = "#" + subjectName + "#";
		}
		
		headView.headText.setText(subjectName);
		headView.logoView.setImageResource(R.drawable.subject_logo);
		
		if (resIds != null && resIds.length > 0) {
			// Picks one of the first three entries at random for the header background.
			headView.headContainer.setBackgroundResource(resIds[new Random().nextInt(3)]);
		}
		
		
	}

	@Override
	protected void updateEmptyViewTx(TextView tipTextView, ImageView imageView, Button jumpBtn) {
		tipTextView.setText("什么？！这么精彩的话题还没人讨论？赶紧发一条，让小伙伴们都到＃里来！");
		imageView.setBackgroundResource(R.drawable.icon_empty_subject);
	}

	
	@Override
	protected void initListeners() {
		super.initListeners();
		titleBar.getRightNaviView().setOnClickListener(this);
	}

	// 初始化数据
	@Override
	protected void refreshTopicList() {
		// Reloads from the top with empty from and to ids and isAppend false.
		refreshMessageList("", "", false);
	}

	@Override
	public void onBackPressed() {
		// Always finishes with RESULT_BACK instead of the default result.
		setResult(RESULT_BACK);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_navi_img || v.getId()==R.id.jumpBtn) {
			AuthenticateStatusData status  = userDataService.getUserInfo().user_status;
			// No status, or a new user with verify status 2 or 0: authenticate first
			if (status == null
					|| (status.is_new && (status.verify_status == 2 || status.verify_status == 0))) {
				authenticateUser(status, false, null);
			} else {
				openPostTopic();
			}
		}else {
			super.onClick(v);
		}

	}
	
	private void openPostTopic(){
		Intent intent = new Intent(this, PostTopicActivity_.class);
		if(!TextUtils.isEmpty(subjectName)){
			intent.putExtra("subject", subjectName);
		}
		startActivity(intent);
	}

	@Override
	protected TopicListRes getTopicList(String fromId, String toId, boolean isAppend) {		
		// Drops the first and last characters to undo the # wrapping; "#abc#" gives the keyword
		// "abc".
		String subjectKeyword = subjectName.substring(1,subjectName.length()-1);
		return subjectService.getOneSubjectTopicList(fromId, toId,subjectKeyword);
	}
	
}
