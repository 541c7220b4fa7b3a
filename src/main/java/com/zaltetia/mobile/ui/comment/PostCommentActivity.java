/*
 * Screen for writing a comment on the item carried in the "bbsInfo" extra: a text body, an
 * optional hidden part revealed by a tap, and pictures shown in a horizontal list. Image paths
 * arrive through onActivityResult and are pushed into the adapter. Tapping the right title-bar
 * button calls addOneComment, which builds the picture parts and sends everything through
 * NetDramaService. afterAddFloorComment then dismisses the dialog and, on errno 0, clears the
 * shared selected-path list and finishes with RESULT_OK.
 */
package com.zaltetia.mobile.ui.comment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 发表评论
 */
@EActivity(resName = "post_comment_layout")
public class PostCommentActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "commentPicRecyclerView")
	protected RecyclerView picRecyclerView;
	@ViewById(resName = "addHiddenContent")
	protected ViewGroup addHiddenContainer;
	@ViewById(resName = "commentContent")
	protected EditText contentEdit;
	@ViewById(resName = "hiddenContentView")
	protected EditText hiddenContentEdit;
	@ViewById(resName = "addHiddenView")
	protected TextView addHiddenText;

	public static final int REQUEST_CODE = 10011;
	private LinearLayoutManager layoutManager;
	private ImageGridAdapter imageAdapter;
	protected BBSItemInfo bbsItemInfo;

	@AfterViews
	protected void afterViews() {
		SpannableString spannableString = new SpannableString("添加隐藏内容 (点赞后才可见)");
		// The span starts at index 7, the opening parenthesis, so the bracketed note after the
		// space takes color_aaa1 while the leading label keeps the default color.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_aaa1)), 7,
				spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		addHiddenText.setText(spannableString);
		// The extra must be present, because addOneComment reads the item id from bbsItemInfo when
		// posting.
		bbsItemInfo = (BBSItemInfo) getIntent().getSerializableExtra("bbsInfo");
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		picRecyclerView.setLayoutManager(layoutManager);
		imageAdapter = new ImageGridAdapter(this, ImageGridAdapter.AdapterMode.MODE_ADD);
		picRecyclerView.setAdapter(imageAdapter);
		initListeners();
	}

	protected void initListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
		addHiddenContainer.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_navi_img://返回
				// With both fields empty the screen finishes at once; otherwise a confirm dialog
				// appears, and its cancel button has no listener.
				if (TextUtils.isEmpty(contentEdit.getText()) && TextUtils.isEmpty(hiddenContentEdit.getText())) {
					finish();
				} else {
					alert("", "返回后当前输入的文字将被清除,确定要返回吗?", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//关闭键盘
							closeInputMethodPanel(contentEdit);
							finish();
						}
					}, "取消", null);
				}
				break;
			case R.id.right_navi_img:
				//网络请求之前增加显示菊花
				showProgressDialog("");
				addOneComment();
				break;
			case R.id.addHiddenContent:
				// The hidden-text field is shown and its trigger is hidden, so this branch can run
				// once per screen; the keyboard opens on the new field.
				hiddenContentEdit.setVisibility(View.VISIBLE);
				addHiddenContainer.setVisibility(View.GONE);
				showInputMethodPannel(hiddenContentEdit);
				break;
		}
	}

	@Background
	protected void addOneComment() {
		try {
			List<FilePart> fileParts = new ArrayList<FilePart>();
			List<String> imgList = imageAdapter.getImageListData();
			// 最多 6 张图片
			for (int i = 0; i < Math.min(imgList.size(), 6); i++) {
				FilePart filePart = new FilePart("pic" + i + ".jpg", "image/jpeg", new File(imgList.get(i)));
				fileParts.add(filePart);
			}
			// The drama's comment with its hidden part (seen after a like) and the pictures.
			afterAddFloorComment(new NetDramaService(getApplicationContext()).addComment(bbsItemInfo.getForItemId(),
					contentEdit.getText().toString(), "", hiddenContentEdit.getText().toString(), fileParts));
		} catch (ServiceException e) {
			// A null response dismisses the progress dialog before the exception is logged.
			afterAddFloorComment(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterAddFloorComment(PostCommentRes res) {
		dismissProgressDialog();
		// A null res, from the ServiceException path, only dismisses the dialog and leaves the
		// screen open with its input; a non-zero errno shows errmsg as a long toast.
		if (res != null) {
			//评论成功
			if (res.errno == 0) {
				SelectedPathManager.getInstance().clearSelectedPathList();
				setResult(RESULT_OK);
				finish();
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Image paths are read only when the request code is 275 and the result code is 276; the
		// "scanPathList" extra is passed to updateImageList.
		if (requestCode == 275 && resultCode == 276) {
			ArrayList<String> pathList = data.getStringArrayListExtra("scanPathList");
			imageAdapter.updateImageList(pathList);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The shared SelectedPathManager list is emptied after the parent's teardown, so picked
		// paths don't carry over to the next use of the singleton.
		SelectedPathManager.getInstance().getSelectedPathList().clear();
	}
}
