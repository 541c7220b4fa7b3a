/*
 * Screen for student verification: the user picks an entry year, types a major and a number, takes
 * up to two photos, and submits them. Photos are written by the camera app into the external cache
 * directory under fixed names. The same files feed the Fresco previews and the multipart upload.
 * The hasPhoto flags, the field texts and the measured width are saved and restored across
 * recreation. Submitting shows a progress dialog, and authenticateStudent runs the service call.
 * afterAuthenticate then dismisses the dialog, stores the new status locally on success and offers
 * a jump back to the main screen.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.TableInputView;

import java.io.File;

import net.simonvt.numberpicker.NumberPicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * 类描述：认证Activity
 */

@EActivity(resName = "authenticate_layout")
public class AuthenticateActivity extends BaseActivity implements
		OnClickListener {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "enterYearView")
	protected TableView enterYearView;
	@ViewById(resName = "majorInputView")
	protected TableInputView majorInputView;
	@ViewById(resName = "numberInputView")
	protected TableInputView numberInputView;
	@ViewById(resName = "campusInputView")
	protected TableInputView campusInputView;
	@ViewById(resName = "authen_photo1")
	protected SimpleDraweeView photo1View;
	@ViewById(resName = "authen_photo2")
	protected SimpleDraweeView photo2View;
	@ViewById(resName = "authenticateBtn")
	protected Button authenticateButton;

	/**
	 * Request codes for the two camera captures, matched in onActivityResult to decide which photo
	 * slot was filled.
	 */
	private static final int PHOTO1_REQUEST_CODE = 0x111;
	private static final int PHOTO2_REQUEST_CODE = 0x112;
	public static final int CAPTURE_REQUEST_1 = 0x111;

	/**
	 * Fixed cache file names, so each new capture overwrites the previous one and preview, upload
	 * and capture all refer to the same file.
	 */
	private static final String photo1FileName = "_student_card_1";
	private static final String photo2FileName = "_student_card_2";

	/**
	 * Set only when the camera returns RESULT_OK, and restored from saved state; together with the
	 * file existing, they decide whether a photo is uploaded.
	 */
	private boolean hasPhoto1;
	private boolean hasPhoto2;

	private UserDataService userDataService;

	private AuthenticateService authenticateService;
	private int viewWidth;

	@AfterViews
	protected void afterViews() {
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		authenticateService = new AuthenticateService(
				getApplicationContext());
		// The campus field is display-only; it is filled from the stored user's school name in
		// loadUserSchool.
		campusInputView.contentInput.setEnabled(false);
		enterYearView.updateTextSize(12);
		loadUserSchool();
		bindClickListeners();
		// Shows a one-button notice on every entry to the screen; its click handler does nothing
		// itself.
		alert("", "星屿承诺:\r\n不以任何形式向任何人泄露用户信息!\n上传照片时可遮挡姓名和头像!", "确定",
				new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}, null, null);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys match those written in onSaveInstanceState; empty strings are skipped so the
		// layout's defaults stay in place.
		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString("year"))) {
				enterYearView.setLeftText(savedInstanceState.getString("year"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("major"))) {
				majorInputView.contentInput.setText(savedInstanceState
						.getString("major"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("number"))) {
				numberInputView.contentInput.setText(savedInstanceState
						.getString("number"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("campus"))) {
				campusInputView.contentInput.setText(savedInstanceState
						.getString("campus"));
			}
			hasPhoto1 = savedInstanceState.getBoolean("path1", false);
			// The second photo slot is revealed only once a first photo exists, mirroring what
			// onActivityResult does after the first capture.
			if (hasPhoto1) {
				loadPhotoPreview(photo1View, photo1FileName);
				photo2View.setVisibility(View.VISIBLE);
				photo2View.setBackgroundResource(R.drawable.open_camera_bg);
			}
			hasPhoto2 = savedInstanceState.getBoolean("path2", false);
			if (hasPhoto2) {
				loadPhotoPreview(photo2View, photo2FileName);
			}
			viewWidth = savedInstanceState.getInt("viewWidth");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("year", enterYearView.getLeftTextView().getText()
				.toString());
		outState.putString("major", majorInputView.contentInput.getText()
				.toString());
		outState.putString("number", numberInputView.contentInput.getText()
				.toString());
		outState.putString("campus", campusInputView.contentInput.getText()
				.toString());

		// Measured width is 0 if the view was never laid out.
		outState.putInt("viewWidth", photo1View.getMeasuredWidth());
		outState.putBoolean("path1", hasPhoto1);
		outState.putBoolean("path2", hasPhoto2);
		super.onSaveInstanceState(outState);
	}

	private void bindClickListeners() {
		enterYearView.setOnClickListener(this);
		photo1View.setOnClickListener(this);
		photo2View.setOnClickListener(this);
		authenticateButton.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);
	}

	private void loadUserSchool() {
		UserInfo user = userDataService.getUserInfo();
		campusInputView.contentInput.setText(user.schoolname);
		campusInputView.contentInput.setTextColor(getResources().getColor(
				R.color.color_ddd));
	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id; the title bar's left navigation view is expected to carry the
		// left_navi_img id to close the screen.
		switch (v.getId()) {
		case R.id.authenticateBtn:
			// The progress dialog shown here is dismissed in afterAuthenticate, which runs both on
			// a result and on a ServiceException.
			showProgressDialog("");
			authenticateStudent();
			break;
		case R.id.enterYearView:
			showYearPicker();
			break;
		case R.id.authen_photo1: {
			// EXTRA_OUTPUT makes the camera write the full image to the cache file, which
			// onActivityResult then previews by the same name.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(getExternalCacheDir(),
							photo1FileName)));
			startActivityForResult(intent, PHOTO1_REQUEST_CODE);
		}
			break;
		case R.id.authen_photo2: {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(getExternalCacheDir(),
							photo2FileName)));
			startActivityForResult(intent, PHOTO2_REQUEST_CODE);
		}
			break;
		case R.id.left_navi_img:
			finish();
			break;
		default:
			break;
		}
	}

	private void showYearPicker() {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.year_picker, null);
		final NumberPicker picker = (NumberPicker) viewGroup
				.findViewById(R.id.numberPicker);
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		// The picker offers the last sixteen years ending at the current year in that time zone,
		// for example Y-15 through Y, with Y preselected.
		picker.setMinValue(time.year - 15);
		picker.setMaxValue(time.year);
		picker.setValue(time.year);
		picker.setFocusable(true);
		picker.setFocusableInTouchMode(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(viewGroup);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen year is stored as the view's left text, which is what gets submitted
				// as the grade and saved locally.
				enterYearView.setLeftText(picker.getValue() + "");
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Background
	protected void authenticateStudent() {
		FilePart file1 = null;
		FilePart file2 = null;
		// A photo is attached only if it was captured and the file is still on disk; otherwise an
		// empty string is passed in its place.
		if (hasPhoto1 && new File(getExternalCacheDir(), photo1FileName).exists()) {
			file1 = new FilePart(
					"pic1.jpg", "image/jpeg", new File(getExternalCacheDir(),
							photo1FileName));
		}
		if (hasPhoto2 && new File(getExternalCacheDir(), photo2FileName).exists()) {
			file2 = new FilePart(
					"pic2.jpg", "image/jpeg", new File(getExternalCacheDir(),
							photo2FileName));
		}
		try {
			AuthenticateRes res = authenticateService
					.studentVerify(enterYearView.getLeftTextView().getText()
							+ "", majorInputView.contentInput.getText() + "",
							numberInputView.contentInput.getText() + "",
							file1 == null ? "" : file1,
							file2 == null ? "" : file2);
			// The result is always routed through afterAuthenticate so the progress dialog is
			// dismissed on every path that returns normally.
			afterAuthenticate(res);
		} catch (ServiceException e) {
			// Dismisses the progress dialog and logs the exception. A null result skips
			// every success and error message.
			afterAuthenticate(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterAuthenticate(AuthenticateRes res) {
		// Dismissing first ensures the dialog closes even when res is null after a service
		// failure.
		dismissProgressDialog();
		if (res != null) {
			// On errno 0 the local user record gets the submitted grade and major with
			// verify_status 0 and is saved before the confirmation dialog appears.
			if (res.errno == 0) {
				UserInfo userInfo = userDataService.getUserInfo();
				AuthenticateStatusData userStatus = new AuthenticateStatusData();
				userStatus.grade = enterYearView.getLeftTextView().getText()
						+ "";
				userStatus.major = majorInputView.contentInput.getText() + "";
				userStatus.verify_status = 0;
				userInfo.user_status = userStatus;
				userDataService.saveUserInfo(userInfo);
				alert(null, res.data.msg, "好的", new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AuthenticateActivity.this,
								MainActivity_.class);
						// Together with CLEAR_TOP, SINGLE_TOP reuses an existing main activity
						// instance in the task and finishes the activities above it, including
						// this screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
				}, null, null, false);
			} else {
				// Any nonzero errno shows the server's error message and leaves the form as filled
				// in.
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture leaves the flags and previews unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO1_REQUEST_CODE) {
				hasPhoto1 = true;
				loadPhotoPreview(photo1View, photo1FileName);
				photo2View.setVisibility(View.VISIBLE);
				photo2View.setBackgroundResource(R.drawable.open_camera_bg);
			} else if (requestCode == PHOTO2_REQUEST_CODE) {
				hasPhoto2 = true;
				loadPhotoPreview(photo2View, photo2FileName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back only leaves the screen after the user confirms with the positive button; the
		// negative button has no handler.
		alert("", "您还未提交认证，是否确认退出？", "是", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "否", null);
	}

	private void loadPhotoPreview(SimpleDraweeView photoView, String fileName) {
		photoView.setVisibility(View.VISIBLE);
		int width = photoView.getMeasuredWidth();
		// Before layout the measured width is 0, so a third of the screen width is used instead,
		// e.g. 1080 px wide gives a 360×360 resize.
		if(width <=0){
			width =getResources().getDisplayMetrics().widthPixels/3;
		}
		Uri imageUri = Uri.fromFile(new File(getExternalCacheDir(), fileName));
		// The same URI is reused for every capture, so the memory cache entry is evicted;
		// otherwise a previous photo could be shown again.
		Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(imageUri)
				.setResizeOptions(new ResizeOptions(width,width))
				.setAutoRotateEnabled(true).build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(photoView.getController()).build();
		photoView.setController(controller);
		
	}
}
