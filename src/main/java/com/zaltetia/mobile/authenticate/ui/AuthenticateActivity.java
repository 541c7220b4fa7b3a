/*
 * Collects a student's entry year, major, number and up to two student-card photos, then uploads
 * them for verification. The campus field is filled from stored user info and locked. Photos come
 * from the camera app, which writes each shot to a fixed file in the external cache dir, and the
 * hasPhoto flags record which of those files hold a capture. The submit button runs
 * authenticateStudent off the main thread, and its outcome returns through afterAuthenticate on
 * the UI thread, which saves the new status locally on success. Form text and photo flags survive
 * recreation through the saved-state bundle.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.bwview.TableInputView;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

import java.io.File;

import net.simonvt.numberpicker.NumberPicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "authenticate_layout")
public class AuthenticateActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewById(resName = "campusInputView")
	protected TableInputView	campusInputView;
	@ViewById(resName = "titlebar")
    protected TitleBar titleBar;
	
	@ViewById(resName = "majorInputView")
	protected TableInputView majorInputView;
	
	@ViewById(resName = "numberInputView")
	protected TableInputView numberInputView;
	
	@ViewById(resName = "enterYearView")
	protected TableView enterYearView;
	
	@ViewById(resName = "authen_photo1")
    protected SimpleDraweeView photoView1;
	
	@ViewById(resName = "authen_photo2")
	protected SimpleDraweeView photoView2;
	
	@ViewById(resName = "authenticateBtn")
	protected Button authenticateBtn;
	
	/**
	 * Set only when the camera returns RESULT_OK for the matching request; authenticateStudent
	 * attaches a photo only if this flag is set and its file exists.
	 */
	private boolean hasPhoto1;
	private boolean hasPhoto2;
    
	private int savedViewWidth;
	public static final int REQUEST_PHOTO_1 = 273;
	/**
	 * onActivityResult tells the two camera shots apart by these request codes, so they must stay
	 * distinct.
	 */
	private static final int CAMERA_REQUEST_1 = 273;
	private static final int CAMERA_REQUEST_2 = 274;
	/**
	 * File names inside getExternalCacheDir(); each retake overwrites the same file, so the URI
	 * for a slot never changes.
	 */
	private static final String STUDENT_CARD_1_FILE = "_student_card_1";
	private static final String STUDENT_CARD_2_FILE = "_student_card_2";
	
	private UserDataService userDataService;
	private AuthenticateService authenticateService;
	
	@AfterViews
	protected void afterViews(){
		// Both services are built here rather than in field initializers because they need the
		// application context, which is only available once the activity is running.
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		authenticateService = new AuthenticateService(getApplicationContext());
		// Campus comes from stored user info and is not editable; only its text is set, by
		// loadUserInfo.
		campusInputView.inputView.setEnabled(false);
		enterYearView.updateTextSize(12);
		loadUserInfo();	
		bindListeners();	
		alert("", "示例承诺:\r\n不以任何形式向任何人泄露用户信息!\n上传照片时可遮挡姓名和头像!",  
				"确定", new AlertOkListener(this), null, null);
	}
	
	/**
	 * Android calls this after onCreate, so afterViews has already run and any restored campus
	 * text replaces the value loadUserInfo set.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (null != savedInstanceState){
			if (!TextUtils.isEmpty(savedInstanceState.getString("year"))) {
				enterYearView.setLeftText(savedInstanceState.getString("year"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("major"))) {
				majorInputView.inputView.setText(savedInstanceState.getString("major"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("number"))) {
				numberInputView.inputView.setText(savedInstanceState.getString("number"));
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("campus"))) {
				campusInputView.inputView.setText(savedInstanceState.getString("campus"));
			}
			// The "path1"/"path2" keys carry the photo flags, not paths; the image itself is
			// reloaded from its fixed cache file.
			hasPhoto1 = savedInstanceState.getBoolean("path1",false);
			if (hasPhoto1){
				loadPhoto(photoView1, STUDENT_CARD_1_FILE);
				// A first photo reveals the second slot as the next capture target, matching what
				// onActivityResult does after a fresh first shot.
				photoView2.setVisibility(View.VISIBLE);
				photoView2.setBackgroundResource(R.drawable.open_camera_bg);
			}
			hasPhoto2 = savedInstanceState.getBoolean("path2",false);
			if (hasPhoto2){
				loadPhoto(photoView2, STUDENT_CARD_2_FILE);
			}
			savedViewWidth = savedInstanceState.getInt("viewWidth");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("year", enterYearView.getLeftTextView().getText().toString());
		outState.putString("major", majorInputView.inputView.getText().toString());
		outState.putString("number", numberInputView.inputView.getText().toString());
		outState.putString("campus", campusInputView.inputView.getText().toString());
		// Records the photo view's current measured width; onRestoreInstanceState reads it back
		// into savedViewWidth.
		outState.putInt("viewWidth", photoView1.getMeasuredWidth());
		outState.putBoolean("path1", hasPhoto1);
		outState.putBoolean("path2", hasPhoto2);
		super.onSaveInstanceState(outState);
	}
	
	private void bindListeners() {
        enterYearView.setOnClickListener(this);
        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        authenticateBtn.setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);
    }
	
	private void loadUserInfo(){
		UserInfo userInfo = userDataService.getUserInfo();
		campusInputView.inputView.setText( userInfo.schoolname);
		boolean default_theme = ThemeManager.getInstance(getApplicationContext()).isWhite();
        int color = default_theme ? R.color.color_ddd : R.color.color_4949 ;
        campusInputView.inputView.setTextColor(getResources().getColor(color));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enterYearView:
			showYearPicker();
			break;
		case R.id.authen_photo1:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full-size image straight to this cache file instead of
			// returning a thumbnail in the result intent.
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(),STUDENT_CARD_1_FILE)));
			startActivityForResult(intent1, CAMERA_REQUEST_1);
			break;
		case R.id.authen_photo2:
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(),STUDENT_CARD_2_FILE)));
			startActivityForResult(intent2, CAMERA_REQUEST_2);
			break;
		case R.id.authenticateBtn:
			// The dialog is shown here on the UI thread; it is dismissed only in
			// afterAuthenticate, so every path out of authenticateStudent must reach that call.
			showProgressDialog("");
			authenticateStudent();
			break;
		// Matches the view returned by titleBar.getLeftNaviView(), which bindListeners wires to
		// this listener.
		case R.id.left_navi_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void showYearPicker() {
		ViewGroup dateView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.year_picker, null);

		final NumberPicker yearPicker = (NumberPicker) dateView.findViewById(R.id.numberPicker);
				 
		// current date
		Time time = new Time("Asia/Shanghai");
		time.setToNow();

		// init 
		yearPicker.setMinValue(time.year - 15);
		yearPicker.setMaxValue(time.year);
		yearPicker.setValue(time.year);
		
		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dateView);
		builder.setPositiveButton("确定", new YearPickConfirmListener(this, yearPicker));

		AlertDialog dlg = builder.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	@Background
    protected void authenticateStudent(){
    	FilePart file1 = null;
		if (hasPhoto1 && new File(getExternalCacheDir(),STUDENT_CARD_1_FILE).exists())
			file1 = new FilePart("pic1.jpg", "image/jpeg", new File(getExternalCacheDir(),STUDENT_CARD_1_FILE));
        FilePart file2 = null;
        if (hasPhoto2 && new File(getExternalCacheDir(),STUDENT_CARD_2_FILE).exists())
			file2 = new FilePart("pic2.jpg", "image/jpeg", new File(getExternalCacheDir(),STUDENT_CARD_2_FILE));
        // Prefixing "" turns each CharSequence into a String and yields "" for empty fields.
        String grade = "" + enterYearView.getLeftTextView().getText();
        String major = "" + majorInputView.inputView.getText();
        // Despite the variable name, this value is the number field's text.
        String name = "" + numberInputView.inputView.getText();
        AuthenticateRes result = null;
        try {
        	result = authenticateService.studentVerify(grade,major,name,file1 == null ? "" : file1, file2 == null ? "" : file2);
        	afterAuthenticate(result);
        }catch (ServiceException e){
        	// On ServiceException result is still null, so afterAuthenticate only closes the
        	// progress dialog and shows no message.
        	afterAuthenticate(result);
        	e.printStackTrace();
        }
	}
	
	@UiThread
	protected void afterAuthenticate(final AuthenticateRes result){
		dismissProgressDialog();
		if (result != null){
			// errno 0 marks success: grade and major are copied into a fresh status with
			// verify_status 0, attached to the stored user info and saved before the server's
			// message is shown.
			if (result.errno == 0) {
				UserInfo userInfo = userDataService.getUserInfo();
				AuthenticateStatusData user_status = new AuthenticateStatusData();
				user_status.grade = "" + enterYearView.getLeftTextView().getText();
				user_status.major = "" + majorInputView.inputView.getText();
				user_status.verify_status = 0;
				userInfo.user_status = user_status;
				userDataService.saveUserInfo(userInfo);

				alert(null, result.data.msg, "好的",
					new AuthenticateSuccessListener(this), null,
					null, false);
			} 
			else 
            {
				toast(result.errmsg, Toast.LENGTH_LONG);
            }
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing at once; "否" has no listener and only
		// dismisses the dialog.
		alert("", "您还未提交认证，是否确认退出？", "是", new ExitConfirmListener(this), "否", null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed captures leave the flags and views untouched, so an earlier photo in
		// that slot stays in use.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case CAMERA_REQUEST_1:
				hasPhoto1 = true;
				loadPhoto(photoView1, STUDENT_CARD_1_FILE);
				photoView2.setVisibility(View.VISIBLE);
				photoView2.setBackgroundResource(R.drawable.open_camera_bg);
				break;
			case CAMERA_REQUEST_2:
				hasPhoto2 = true;
				loadPhoto(photoView2, STUDENT_CARD_2_FILE);
				break;
			default:
				break;
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void loadPhoto(SimpleDraweeView photoView, String filename){
		photoView.setVisibility(View.VISIBLE);
		// Before layout the measured width is 0, so a third of the screen width is used instead,
		// e.g. a 1080-pixel-wide screen gives 360; the image is decoded to a square of that size.
		int width = photoView.getMeasuredWidth();
		if (width <= 0) {
			width = getResources().getDisplayMetrics().widthPixels/3;
		}
		Uri uri = Uri.fromFile( new File(getExternalCacheDir(),filename));
		// Because each retake reuses the same file URI, the cached bitmap is evicted first;
		// otherwise the previous shot would be shown again.
		Fresco.getImagePipeline().evictFromMemoryCache(uri);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
		.setResizeOptions(new ResizeOptions(width, width)).setAutoRotateEnabled(true).build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
    			.setImageRequest(request)
    			.setOldController(photoView.getController())
    			.build();
		photoView.setController(controller);
	}

}
