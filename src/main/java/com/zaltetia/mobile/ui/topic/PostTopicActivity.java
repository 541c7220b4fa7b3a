/*
 * Composes a new topic post and queues it for sending: the text can hold inserted subjects and
 * emojis, and up to six images are kept in the shared SelectedImageManager list. onCreate reads
 * the subject and channel from the intent; if no channel was passed, it takes the channel from
 * saved state or opens the channel picker for a result. initView then wires the listeners and
 * watchers once the views are bound. The right title-bar button checks the text and the
 * per-channel image rule, and publishTopic hands a PostTopicTask to LocalTaskManager and leaves
 * the screen. Results from the subject, channel and picture screens come back through
 * onActivityResult.
 */
package com.zaltetia.mobile.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.emotion.Emotion;
import com.zaltetia.mobile.framework.watcher.ButtonEnableWatcher;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.task.LocalTaskManager;
import com.zaltetia.mobile.task.PostTopicTask;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.channel.PostChannelListActivity;
import com.zaltetia.mobile.ui.channel.PostChannelListActivity_;
import com.zaltetia.mobile.ui.topic.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.topic.camera.manager.SelectedImageManager;
import com.zaltetia.mobile.ui.topic.view.adapter.PostImageAdapter;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.ImgTextView;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "post_topic_layout")
public class PostTopicActivity extends BaseActivity implements View.OnClickListener, EmotionSelectView.OnEmotionItemClickListener {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "post_content")
	protected EditText postContent;
	@ViewById(resName = "inputNumTip")
	protected TextView inputNumTip;
	@ViewById(resName = "insertSubject")
	protected ImageView insertSubject;
	@ViewById(resName = "insertTopicImg")
	protected ImageView insertTopicImg;
	@ViewById(resName = "actImageList")
	protected HListView actImageList;
	@ViewById(resName = "addListImg")
	protected ImgTextView addListImg;
	@ViewById(resName = "selectedImageContainer")
	protected View selectedImageContainer;
	@ViewById(resName = "emotionView")
	protected EmotionSelectView emotionView;
	@ViewById(resName = "input_layout")
	protected InputMethodResizeLayout inputLayout;
	@ViewById(resName = "post_act")
	protected View postAct;
	@ViewById(resName = "faceSwitchView")
	protected ImageView faceSwitchView;

	/**
	 * Has postContent registered as the view it checks and the title bar's right button as the
	 * view it enables, both set in initView.
	 */
	private ButtonEnableWatcher textWatcher;
	private String subject;
	private PostImageAdapter imageAdapter;
	private TabConfigUtils tabConfigUtils;
	private TabItem tabItem;
	private PostFileService postFileService;
	/**
	 * Channel key sent with the post and checked for the image rule; it comes from the intent,
	 * saved state or the channel picker, in that order.
	 */
	String channelAttr;
	String channelName;
	private final String tag = PostTopicActivity.class.getSimpleName();
	/**
	 * Read by the face switch to choose between swapping the keyboard for the emoji panel and
	 * swapping the panel back to the keyboard.
	 */
	boolean keyboardShown = false;
	/**
	 * Request code for the channel picker, so onActivityResult can tell its result apart from
	 * those of the subject and picture screens.
	 */
	private int channelRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabConfigUtils = new TabConfigUtils(getApplicationContext());
		postFileService = new PostFileService(getApplicationContext());
		subject = getIntent().getStringExtra("subject");
		channelAttr = getIntent().getStringExtra("channelAttr");
		channelName = getIntent().getStringExtra("channelName");
		// Without a channel, the screen either restores the one kept by onSaveInstanceState or
		// makes the user pick one first. A cancelled pick finishes this screen in
		// onActivityResult.
		if(TextUtils.isEmpty(channelAttr)){
			if(savedInstanceState!=null){
				channelAttr = savedInstanceState.getString("channelAttr");
				channelName = savedInstanceState.getString("channelName");
			}else{
				startActivityForResult(new Intent(this, PostChannelListActivity_.class),channelRequestCode);
			}
		}
	}

	/**
	 * Keeps the chosen channel so that a recreated screen does not open the channel picker again,
	 * since the intent never held it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("channelAttr", channelAttr);
		outState.putString("channelName", channelName);
	}

	@AfterViews
	protected void initView() {
		bindListeners();
		textWatcher = new ButtonEnableWatcher();
		postContent.addTextChangedListener(textWatcher);
		textWatcher.addNeedCheckView(postContent);
		textWatcher.addNeedEnabledView(titleBar.getRightNaviView());
		// Shows the channel name in the title when one is known at this point; a channel picked
		// later updates the title in onActivityResult.
		if(!TextUtils.isEmpty(channelName)){
			titleBar.getTitleTextView().setText("发到"+channelName);
		}
		boolean isWhite = ThemeManager.getInstance(this).isWhite();
		postContent.setTextColor(getResources().getColor(isWhite ? R.color.color_5C : R.color.color_7272));
		postContent.setHintTextColor(getResources().getColor(isWhite ? R.color.color_cfcf : R.color.color_4949));

		imageAdapter = new PostImageAdapter(getApplicationContext(), new ImageActionListener(this));
		actImageList.setAdapter(imageAdapter);
		actImageList.setOnItemClickListener(new ActImageItemClickListener(this));
		// Added before the pre-filled subject is set below, so that the subject text also passes
		// through this watcher.
		postContent.addTextChangedListener(new SubjectTextWatcher(this, isWhite));
		if (!TextUtils.isEmpty(subject)) {
			postContent.setText(subject);
			// Puts the cursor after the subject so typing continues from there.
			postContent.setSelection(subject.length());
		}

	}

	@Override
	protected void onResume() {
		// Re-reads the shared selection each time the screen comes to the front, so any change
		// made while another screen was on top is shown.
		showSelectedImages(SelectedImageManager.getInstance().getSelectedPathList());
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel; only after that does it ask to discard unsent
		// text or images, or leave at once when there is nothing to lose.
		if (emotionView.getVisibility() == View.VISIBLE) {
			emotionView.setVisibility(View.GONE);
			faceSwitchView.setSelected(false);
		} else {
			if (!TextUtils.isEmpty(postContent.getText()) || SelectedImageManager.getInstance().getSelectedPathList().size() > 0) {
				alert("", "返回后当前内容将被清除,确定要返回吗?", "确定", new AlertConfirmListener(this), "取消", null);
			} else {
				super.onBackPressed();
			}
		}

	}

	private void bindListeners() {
		insertSubject.setOnClickListener(this);
		faceSwitchView.setOnClickListener(this);
		titleBar.setLeftNaviViewListener(this);
		titleBar.setRightNaviViewListener(this);
		insertTopicImg.setOnClickListener(this);
		addListImg.setOnClickListener(this);
		emotionView.setOnEmotionItemClick(this);
		postContent.setOnTouchListener(new EditTouchListener(this));
		inputLayout.setOnSizeChangedListener(new InputResizeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_navi_img:
			// Concatenating with an empty string turns the Editable into a String. Trimming means
			// text made only of spaces counts as empty; for example, "  hi  " becomes "hi", length
			// 2, and passes. Text over 1000 characters after trimming does nothing.
			String content = postContent.getText()+"";
			content = content.trim();
			if (!TextUtils.isEmpty(content)&&content.length()<=1000) {
				 // These channels require at least one picture
				 if ((("12").equals(channelAttr)||("2").equals(channelAttr)||("7").equals(channelAttr))) {
					// Counts the images through the adapter's rows rather than the shared
					// selection list.
					if(imageAdapter.getCount()==0){
						Toast toast = Toast.makeText(this, "该频道必须至少选择一张照片", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						publishTopic();
					}
				 }else{
					 publishTopic();
				 }
			}
			break;
		case R.id.left_navi_img:
			onBackPressed();
			break;
		case R.id.insertTopicImg:
			startActivityForResult(new Intent(getApplicationContext(), MultiPictureSelectorActivity_.class), 275);
			break;
		case R.id.addListImg:
			startActivityForResult(new Intent(this, MultiPictureSelectorActivity_.class), 275);
			break;
		case R.id.faceSwitchView:
			// Three cases. With the keyboard up, it is closed and the emoji panel opens. With only
			// the panel open, the panel closes and the keyboard returns. With neither open, the
			// panel opens. The selected state of the switch follows the panel.
			if (keyboardShown || emotionView.getVisibility() == View.VISIBLE) {
				if (keyboardShown) {
					closeInputMethodPannel(postContent);
					emotionView.showEmotionView();
					faceSwitchView.setSelected(true);
				} else {
					emotionView.setVisibility(View.GONE);
					showInputImmidiatelly(postContent);
					faceSwitchView.setSelected(false);
				}
			} else {
				emotionView.showEmotionView();
				faceSwitchView.setSelected(true);
			}
			break;
		case R.id.insertSubject:
			Intent intent = new Intent(this, ChooseSubjectActivity_.class);
			startActivityForResult(intent, ChooseSubjectActivity.REQUEST_SUBJECT);
			MobclickAgent.onEvent(getApplicationContext(), "chahuati");
			break;
		}
	}

	/**
	 * Builds the task and attaches a collector made from this screen and the task. It then either
	 * finishes, when opened from a group, or brings MainActivity_ to the front on its
	 * subject-topics tab. The task is queued only after that.
	 */
	private void publishTopic() {
		PostTopicTask task = new PostTopicTask();
		task.setTaskDataCollector(new TaskCollectorListener(this, task));
		// finish() does not stop this method, so the task below is still queued on this path.
		if(getIntent().getBooleanExtra("fromGroup", false)){
			finish();
		}else{
			Intent intent = new Intent(this, MainActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "tab");
			Bundle param = new Bundle();
			param.putString("path", "subjecttopics");
			param.putString("filter", "all");
			bundle.putBundle("bizparam", param);
			intent.putExtra("params", bundle);
			// SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity_ and removes the
			// screens above it instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		LocalTaskManager.getInstance().addOpTask(task);
		closeInputMethodPannel(postContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ChooseSubjectActivity.REQUEST_SUBJECT && resultCode == ChooseSubjectActivity.RESULT_SUBJECT) {
			String subject = data.getStringExtra("subject");
			// getSelectionStart returns -1 when the field has no cursor; the clamp maps that to 0,
			// so the subject is then inserted at the start.
			int insertAt = postContent.getSelectionStart();
			insertAt = insertAt > 0 ? insertAt : 0;
			Editable text = postContent.getText();
			text.insert(insertAt, subject);
			showInputMethodPannel(postContent);
		} else if (resultCode == PostChannelListActivity.RESULT_CHANNEL_SELECTED&&requestCode==channelRequestCode) {
			channelAttr = data.getStringExtra("channelAttr");
			channelName = data.getStringExtra("channelName");
			if(!TextUtils.isEmpty(channelName)){
				titleBar.getTitleTextView().setText("发到"+channelName);
			}
		}else if((requestCode == 275 && resultCode == 276)){
		}else if(resultCode==RESULT_CANCELED&&requestCode==channelRequestCode){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null or empty list hides the add button and the strip. Otherwise the label shows the count
	 * out of 6, and the add button hides once the count reaches 6. For example, 3 paths show the
	 * button labelled 3 of 6, while 6 paths hide it.
	 */
	private void showSelectedImages(List<String> data) {
		if (data != null) {
			if (data.size() == 0) {
				addListImg.setVisibility(View.GONE);
				selectedImageContainer.setVisibility(View.GONE);
			} else {
				addListImg.setTextContent("已选" + data.size() + "/共可选6");
				addListImg.setVisibility(data.size() == 6 ? View.GONE : View.VISIBLE);
				selectedImageContainer.setVisibility(View.VISIBLE);
				imageAdapter.updateData(data);
			}
		} else {
			addListImg.setVisibility(View.GONE);
			selectedImageContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Callback that takes an action type and a list position.
	 */
	public static interface ActionCallback {
		void execute(int type, int position);
	}

	@Override
	public void onEmotionItemClick(Emotion item, int index, final int position) {
		int start = postContent.getSelectionStart();
		int end = postContent.getSelectionEnd();
		String code = item.getEmotion();
		// The delete emoji sends a DEL key down and up pair, so the field removes text as a
		// keyboard backspace would, instead of inserting the code.
		if("[:删除]".equals(code)){
			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
			postContent.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
			postContent.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
		}else{
			// min and max cover a selection dragged backwards. For example, start 5 and end 2
			// replace characters 2 to 5 with the emoji code; an empty selection just inserts it at
			// the cursor.
			postContent.getText().replace(Math.min(start, end), Math.max(start, end), code);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared selection so the next composer starts with no images. A screen
		// recreated for a configuration change keeps them.
		if (!isChangingConfigurations()) {
			SelectedImageManager.getInstance().clearSelectedPathList();
		}
	}

}
