/*
 * Compose screen for a new post. It settles a channel first, from the intent, from saved state or
 * from a channel picker, and may also settle a subject. Then it lets the user type text, insert
 * emotions and attach images before it queues a PostTopicTask. The channel and subject pickers are
 * chained through startActivityForResult, and onActivityResult writes their answers back into
 * channelAttr, channelName, subject and the editor text. Selected images live in the shared
 * SelectedPathManager singleton: the picker fills it, and onResume and the adapter's delete
 * callback re-read it. A text watcher keeps #...# tags coloured and a character counter current.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.baidu.location.BDLocation;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.task.core.data.PublishTaskData;
import com.zaltetia.mobile.task.core.data.TaskData;
import com.zaltetia.mobile.task.core.data.TaskDataCollector;
import com.zaltetia.mobile.task.PostTopicTask;
import com.zaltetia.mobile.task.TaskManager;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.adapter.PostImageAdapter;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.ui.bbs.ChooseSubjectActivity_;
import com.zaltetia.mobile.ui.channel.PostChannelListActivity;
import com.zaltetia.mobile.ui.channel.PostChannelListActivity_;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.ImgTextView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "post_topic_layout")
public class PostTopicActivity extends BaseActivity implements View.OnClickListener, EmotionSelectView.EmotionItemClickListener {


	/**
	 * Log tag for the keyboard visibility listener.
	 */
	private final String tag = PostTopicActivity.class.getSimpleName();
	private TabConfigUtils tabConfigUtils;

	protected
	@ViewById(resName = "titlebar")
	TitleBar titleBar;
	protected
	@ViewById(resName = "post_content")
	EditText postContent;// 输入框
	protected
	@ViewById(resName = "inputNumTip")
	TextView inputNumTip;// 字数统计
	protected
	@ViewById(resName = "insertSubject")
	ImageView insertSubjectButton;// 插入话题
	protected
	@ViewById(resName = "insertTopicImg")
	ImageView insertTopicButton;// 插入图片
	protected
	@ViewById(resName = "actImageList")
	RecyclerView actImageList;// 插图列表
	protected
	@ViewById(resName = "addListImg")
	ImgTextView addImageButton;// 添加插图
	protected
	@ViewById(resName = "selectedImageContainer")
	View selectedImageContainer;
	protected
	@ViewById(resName = "emotionView")
	EmotionSelectView emotionView;
	protected
	@ViewById(resName = "panel_root")
	KPSwitchPanelLinearLayout panelRoot;
	@ViewById(resName = "post_act")
	protected View postAct;
	protected
	@ViewById(resName = "faceSwitchView")
	ImageView faceSwitchButton;// 表情按钮

	/**
	 * Watches the editor and enables the title bar's right button from its content; created in
	 * initView.
	 */
	private BaseHelper inputChecker;
	private SubjectItem subject;
	/**
	 * Set only when the chosen subject has a non-empty id, and publishTopic sends it only then.
	 */
	private String subjectId;
	private TabItem tabItem;
	private PostImageAdapter imageAdapter;
	private PostFileService postFileService;
	/**
	 * Channel code from the intent, saved state or picker; posting compares it with "19", "12",
	 * "2" and "7" to pick extra checks.
	 */
	private String channelAttr;
	private String channelName;
	private boolean pendingFlag = false;
	private int channelRequestCode = 1;// 选择频道的请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabConfigUtils = new TabConfigUtils(this.getApplicationContext());
		postFileService = new PostFileService(this.getApplicationContext());
		// Optional subject from the caller; when present, initView prefills the editor with it
		// wrapped in # marks.
		subject = (SubjectItem) getIntent().getSerializableExtra("subject");
		if (subject != null && !TextUtils.isEmpty(subject.id)) {
			subjectId = subject.id;
		}
		channelAttr = getIntent().getStringExtra("channelAttr");
		channelName = getIntent().getStringExtra("channelName");

		//当未传递频道信息时也认为是调起选择频道的
		if (TextUtils.isEmpty(channelAttr)) {
			// A recreated screen takes back the channel saved by onSaveInstanceState, so the
			// picker is not reopened after a configuration change.
			if (savedInstanceState != null) {
				channelAttr = savedInstanceState.getString("channelAttr");
				channelName = savedInstanceState.getString("channelName");
			}
			if (TextUtils.isEmpty(channelAttr)) {
				// With no channel from any source the picker opens; cancelling it makes
				// onActivityResult finish this screen.
				startActivityForResult(new Intent(this, PostChannelListActivity_.class), channelRequestCode);
			}
		}

		if ("19".equalsIgnoreCase(channelAttr) && null == subject) {
			// A post to the opinion box names its subject: it is chosen first (result 4370).
			startActivityForResult(new Intent(this, ChooseSubjectActivity_.class), ChooseSubjectActivity.REQUEST_CODE_SUBJECT);
		}
	}

	/**
	 * Stores a channel picked through the picker; onCreate reads these keys back only when the
	 * intent carries none.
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
		inputChecker = new BaseHelper();
		// The same checker is both the text watcher and the holder of the checked and enabled
		// views, so each edit re-evaluates whether sending is allowed.
		postContent.addTextChangedListener(inputChecker);
		inputChecker.addNeedCheckView(postContent);
		inputChecker.addNeedEnabledView(titleBar.getRightNaviView());// 发送按钮随输入内容启用

		// The title shows the channel only when its name is known; a channel picked later sets it
		// in onActivityResult.
		if (!TextUtils.isEmpty(channelName)) {
			titleBar.getTitleTextView().setText("发到" + channelName);
		}
		postContent.setTextColor(getResources().getColor(R.color.color_5C));
		postContent.setHintTextColor(getResources().getColor(R.color.color_cfcf));

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		actImageList.setLayoutManager(layoutManager);
		// The delete callback ignores the position and count and rebuilds the strip and the add
		// button from the shared list.
		imageAdapter = new PostImageAdapter(this, new DeleteListener() {
			@Override
			public void onDelete(int deletePosition, int deleteCount) {
				updateSelectedImages(SelectedPathManager.getInstance().getSelectedPathList());
			}
		});
		actImageList.setAdapter(imageAdapter);

		//监听编辑文本框
		postContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher detaches itself while it rewrites spans and restores the cursor, so
				// those edits cannot re-enter it, and it re-attaches at the end.
				postContent.removeTextChangedListener(this);
				int selectionStart = postContent.getSelectionStart();
				// The full-width mark becomes "#" only in this copy used for matching; both are
				// one char, so match offsets line up with s and the text itself keeps its original
				// mark.
				String replaceS = s.toString().replace("＃", "#");
				//处理话题蓝显色
				ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
				// Every earlier colour span is dropped first, so a tag that loses one of its #
				// marks stops being coloured.
				if (spans != null) {
					for (ForegroundColorSpan span : spans) {
						s.removeSpan(span);
					}
				}
				//设置话题的正则
				Pattern p = Pattern.compile("#[^#]+#");
				// Pairs are matched left to right without overlap: in "#a#b#" only "#a#" is
				// coloured, because the scan resumes after the second mark.
				Matcher m = p.matcher(replaceS);
				while (m.find()) {
					//设置话题颜色蓝色
					int start = m.start();
					int end = m.end();
					ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_74c2f3));
					// With exclusive bounds, text typed right at either edge starts uncoloured;
					// the next pass recomputes all spans anyway.
					s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				postContent.setSelection(selectionStart);
				postContent.addTextChangedListener(this);

				// Runs after the span pass on every edit, the prefill included.
				updateCounter(s);
			}

			//校验edittext输入情况
			private void updateCounter(Editable s) {
				// Shown only past 990 chars. left is 1000 minus the length, so 995 chars shows
				// "5字" in white and 1005 shows "-5字" in red.
				inputNumTip.setVisibility(s.length() > 990 ? View.VISIBLE : View.GONE);
				int left = 1000 - s.length();
				inputNumTip.setTextColor(left >= 0 ? Color.WHITE : Color.RED);
				inputNumTip.setText(left + "字");
			}
		});
		// The prefill runs after both watchers are attached, so the tag is coloured and counted at
		// once. The cursor lands after it: title "abc" gives "#abc#" and selection 3 + 2 = 5.
		if (subject != null) {
			postContent.setText("#" + subject.title + "#");
			postContent.setSelection(subject.title.length() + 2);
		}
	}

	@Override
	protected void onResume() {
		//刷新图片
		List<String> selectedPathList = SelectedPathManager.getInstance().getSelectedPathList();
		// Runs on every return, including from the image picker (request 275), so the strip shows
		// what the picker left in the shared list.
		updateSelectedImages(selectedPathList);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// While the emotion panel is up, back only hides the panel and keyboard and clears the
		// switch state; a further press is needed to leave.
		if (panelRoot.getVisibility() == View.VISIBLE) {
			KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
			faceSwitchButton.setSelected(false);
		} else {
			// Leaves at once only when the editor is empty and no image is selected; otherwise a
			// dialog asks, and finish runs only on confirm.
			if (TextUtils.isEmpty(this.postContent.getText()) && SelectedPathManager.getInstance().getSelectedPathList().size() <= 0) {
				super.onBackPressed();
			} else
				alert("", "返回后当前内容将被清除,确定要返回吗?", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "取消", null);
		}
	}


	private void bindListeners() {
		insertSubjectButton.setOnClickListener(this);
		faceSwitchButton.setOnClickListener(this);
		titleBar.setLeftNaviViewListener(this);
		titleBar.setRightNaviViewListener(this);
		insertTopicButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		emotionView.setOnEmotionItemClick(this);
		// The face switch ends up selected only while the keyboard is hidden and the panel is
		// visible. Keyboard shown gives false, hidden with the panel gone gives false, and hidden
		// with the panel up gives true.
		KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
			@Override
			public void onKeyboardShowing(boolean isShowing) {
				Log.d(tag, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
				if (isShowing == false && panelRoot.getVisibility() == View.GONE) {
					faceSwitchButton.setSelected(false);
				} else {
					faceSwitchButton.setSelected(!isShowing);
				}
			}
		});

		// Switching to the panel drops the editor's focus and switching back requests it again.
		KPSwitchConflictUtil.attach(panelRoot, faceSwitchButton, postContent, new KPSwitchConflictUtil.SwitchClickListener() {
			@Override
			public void onClickSwitch(boolean switchToPanel) {
				if (switchToPanel) {
					postContent.clearFocus();
				} else {
					postContent.requestFocus();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.right_navi_img:
				// Concatenating "" turns the Editable into a String; trimming makes
				// whitespace-only text count as empty.
				String content = postContent.getText() + "";
				content = content.trim();
				// Empty text and text over 1000 chars are ignored without a message; the counter
				// is the only visible hint.
				if (TextUtils.isEmpty(content) || content.length() > 1000) {
					return;
				}
				//12、2、7类频道必须至少上传一张图片
				if (("12".equals(channelAttr) || "2".equals(channelAttr) || "7".equals(channelAttr)) && imageAdapter.getItemCount() == 0) {
					Toast toast = Toast.makeText(this, "该频道必须至少选择一张照片", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Without a subject, the opinion box asks for one again, as when it opened.
				if ("19".equals(channelAttr) && null == subject) {
					startActivityForResult(new Intent(this, ChooseSubjectActivity_.class), ChooseSubjectActivity.REQUEST_CODE_SUBJECT);
					return;
				}
				// subject is non-null here because of the check above. The content must contain
				// the title. The hint wraps the title in # unless it already starts with one, so
				// "abc" shows as "#abc#".
				if ("19".equals(channelAttr) && !content.contains(subject.title)) {
					String instruction = subject.title.substring(0, 1).equals("#") ? subject.title : "#" + subject.title + "#";
					toast("必须包含话题：" + instruction, Toast.LENGTH_LONG);
					return;
				}

				// Reached only after every check passes; publishTopic also leaves this screen.
				publishTopic();
				break;
			case R.id.left_navi_img:
				onBackPressed();
				break;
			// The chosen title is inserted at the cursor in onActivityResult, and the analytics
			// agent records the "chahuati" event.
			case R.id.insertSubject:// 添加话题
				Intent intent = new Intent(this, ChooseSubjectActivity_.class);
				startActivityForResult(intent, ChooseSubjectActivity.REQUEST_CODE_SUBJECT);
				MobclickAgent.onEvent(getApplicationContext(), "chahuati");
				break;
			// Both image buttons open the same picker with request 275; onActivityResult then
			// leaves the refresh to onResume.
			case R.id.addListImg:
				Intent pickerIntent = new Intent(this, MultiPictureSelectorActivity_.class);
				startActivityForResult(pickerIntent, 275);// 添加图片
				break;
			case R.id.insertTopicImg:
				pickerIntent = new Intent(this.getApplicationContext(), MultiPictureSelectorActivity_.class);
				startActivityForResult(pickerIntent, 275);// 添加图片
				break;
		}
	}

	/**
	 * Builds the task, leaves this screen, then queues the task and hides the keyboard. The
	 * collector is an anonymous class, so it reads the editor, the channel fields, the shared
	 * image list and the cached location each time getTaskData runs, not when it is set.
	 */
	private void publishTopic() {
		final PostTopicTask task = new PostTopicTask();
		task.setTaskDataCollector(new TaskDataCollector() {
			@Override
			public TaskData getTaskData() {
				PublishTaskData data = new PublishTaskData();
				// Cleared before copying, so only the current selection is sent.
				data.pathList.clear();
				List<String> selectedPathList = SelectedPathManager.getInstance().getSelectedPathList();
				if (selectedPathList.size() > 0) {
					data.pathList.addAll(selectedPathList);
				}
				data.content = postContent.getText().toString();
				data.channelAttr = channelAttr;
				data.channelName = channelName;
				// Seconds, not milliseconds: 1500 ms divided by 1000 gives 1.
				data.timestamp = System.currentTimeMillis() / 1000;
				data.taskId = task.getTaskId();
				if (!TextUtils.isEmpty(subjectId)) {
					data.subjectId = subjectId;
				}
				// Coordinates come from the service's cached fix and become strings by
				// concatenation.
				LocationService locationService = LocationService.getInstance(getApplicationContext());
				BDLocation location = locationService.getCachedLocation();
				data.latitude = location.getLatitude() + "";
				data.longitude = location.getLongitude() + "";
				return data;
			}
		});
		// Callers that pass "fromGroup" as true are simply returned to; other callers get
		// MainActivity on the "subjecttopics" tab with filter "all".
		boolean fromGroup = getIntent().getBooleanExtra("fromGroup", false);
		if (fromGroup) {
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity_.class);
			Bundle params = new Bundle();
			params.putString("type", "tab");
			Bundle tabParam = new Bundle();
			tabParam.putString("path", "subjecttopics");
			tabParam.putString("filter", "all");
			params.putBundle("bizparam", tabParam);
			intent.putExtra("params", params);
			// SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes the activities
			// above it, this one included.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Queued after navigation starts; the collector still refers to this activity's editor.
		TaskManager.getInstance().addOpTask(task);
		closeInputMethodPanel(postContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The subject picker answers here whether it was opened from insertSubject, from onCreate
		// or from the send check for channel "19".
		if (requestCode == ChooseSubjectActivity.REQUEST_CODE_SUBJECT && resultCode == ChooseSubjectActivity.RESULT_CODE_SUBJECT) {// 选择话题返回
			this.subject = (SubjectItem) data.getSerializableExtra("subject");
			if (subject != null && !TextUtils.isEmpty(subject.id)) {
				this.subjectId = subject.id;
			}
			// getSelectionStart gives -1 when the editor has no selection, so the value is clamped
			// to 0 and the title goes at the front. The title is inserted as stored, with no #
			// marks added.
			int start = postContent.getSelectionStart();
			if (start <= 0) {
				start = 0;
			}
			postContent.getText().insert(start, subject.title);
			// The keyboard is reopened so typing continues after the pick.
			showInputMethodPannel(postContent);
		} else if (resultCode == PostChannelListActivity.RESULT_CHANNEL_SELECTED && requestCode == channelRequestCode) {
			// A picked channel replaces both fields. For channel "19" without a subject, the
			// subject picker follows at once, as in onCreate.
			channelAttr = data.getStringExtra("channelAttr");
			channelName = data.getStringExtra("channelName");
			if (!TextUtils.isEmpty(channelName)) {
				titleBar.getTitleTextView().setText("发到" + channelName);
			}
			if ("19".equalsIgnoreCase(channelAttr) && null == subject) {
				startActivityForResult(new Intent(this, ChooseSubjectActivity_.class), ChooseSubjectActivity.REQUEST_CODE_SUBJECT);
			}
		} else if (requestCode == 275 && resultCode == 276) {
			//图片在onResume中刷新
		} else if (resultCode == RESULT_CANCELED && requestCode == channelRequestCode) {
			// Only onCreate uses this request code, so cancelling the channel picker leaves no
			// channel and closes the screen.
			finish();
		} else if (resultCode == 8888) {
			// Result 8888 closes the screen whatever the request was.
			finish();
		}

		// super runs last, for every request.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null list and an empty list both hide the add button and the strip; the adapter is
	 * refreshed only for a non-empty list. With 3 paths the label reads "已选3/共可选6" and the add
	 * button stays; at 6 it is hidden.
	 */
	private void updateSelectedImages(List<String> selectedPathList) {
		if (selectedPathList != null) {
			if (selectedPathList.size() == 0) {
				addImageButton.setVisibility(View.GONE);
				selectedImageContainer.setVisibility(View.GONE);
			} else {
				addImageButton.setTextContent("已选" + selectedPathList.size() + "/共可选6");
				addImageButton.setVisibility(selectedPathList.size() == 6 ? View.GONE : View.VISIBLE);
				selectedImageContainer.setVisibility(View.VISIBLE);
				imageAdapter.updateData(selectedPathList);
			}
		} else {
			addImageButton.setVisibility(View.GONE);
			selectedImageContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEmotionItemClick(EmotionItem item, int groupIndex, int itemIndex) {
		// A backwards selection gives start after end, hence the min/max below. With no selection
		// the two are equal and the emotion text is inserted at the cursor.
		int start = postContent.getSelectionStart();
		int end = postContent.getSelectionEnd();

		String emotionText = item.getEmotion();
		// The delete item sends a DEL down and up pair, so the editor removes text as a backspace
		// key would.
		if ("[:删除]".equals(emotionText)) {
			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
			postContent.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
			postContent.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
		} else {
			postContent.getText().replace(Math.min(start, end), Math.max(start, end), emotionText);
		}
	}

	/**
	 * PostImageAdapter calls this after an image is removed; this activity's listener ignores both
	 * arguments.
	 */
	public interface DeleteListener {
		void onDelete(int deletePosition, int deleteCount);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selected-path list is a shared singleton. It is cleared when this screen is
		// destroyed, so the next post starts with no images. A screen recreated for a configuration
		// change keeps them.
		if (!isChangingConfigurations()) {
			SelectedPathManager.getInstance().clearSelectedPathList();
		}
	}
}
