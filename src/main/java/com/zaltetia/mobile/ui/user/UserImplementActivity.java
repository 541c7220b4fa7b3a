/*
 * Collects a nickname, a sex and an avatar for a new account after phone verification, then
 * submits the registration. afterViews builds the services and reads the school, sign, SMS code
 * and phone from the launching intent, and finishes at once if the school or the phone is missing.
 * The avatar path comes back from EditAvatarActivity_ into iconPath through onActivityResult.
 * Tapping register uploads that file in postUserIcon, which hands the upload result to
 * registNewUser, and afterRegistUser then saves the user and opens MainActivity_. The @Background
 * and @UiThread hops take effect only when the activity runs as UserImplementActivity_, which
 * overrides those methods.
 */
package com.zaltetia.mobile.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;
import com.zaltetia.mobile.widget.SizeChangeListener;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.loading.LoadingAnimator;
import com.zaltetia.mobile.widget.loading.SerialAnimationDrawable;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "userinfo_implement")
public class UserImplementActivity extends BaseActivity implements OnClickListener {

	/**
	 * Created in afterViews, as are postFileService and registService, so all three are null until
	 * the views are bound.
	 */
	protected UserDataService userDataService;

	private RegistService registService;

	@ViewById(resName = "userNickInput")
	protected InputEditText nickInput;

	@ViewById(resName = "titleView")
	protected TitleBar titleBar;

	@ViewById(resName = "headSelector")
	protected SimpleDraweeView headView;

	protected PostFileService postFileService;

	// selected sends "f", otherwise "m"
	@ViewById(resName = "userSexSelector")
	protected ImageView sexSelector;

	@ViewById(resName = "registNewUser")
	protected Button registButton;

	@ViewById(resName = "loadingImage")
	protected ImageView loadingView;

	@ViewById(resName = "resizeView")
	protected InputMethodResizeLinearLayout resizeView;

	@ViewById(resName = "container")
	protected ScrollView scrollContainer;

	/**
	 * Local path of the chosen avatar, set in onActivityResult. Register refuses to proceed while
	 * this is empty or the file no longer exists.
	 */
	protected String iconPath;

	private BaseHelper nickCheckWatcher;

	/**
	 * Registration inputs read from the launching intent in afterViews. Only selectedSchool and
	 * phoneNumber are checked, and registSign and smsCode are passed on as read, even if null.
	 */
	private SchoolModel selectedSchool;
	private String phoneNumber;
	private String registSign;
	private String smsCode;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to the confirmation dialog, so the activity only finishes
		// once the user confirms.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	protected void cancel() {
		// The message warns that phone verification is done and that going back starts over. Only
		// the confirm button closes the keyboard, returns RESULT_CANCELED and finishes; the cancel
		// button is given no listener.
		alert("", "手机验证已完成，返回后将重新开始，确定返回？", "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInputMethodPanel(nickInput.getEtContent());
				setResult(RESULT_CANCELED);
				finish();
			}
		}, "取消", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);
	}

	@AfterViews
	void afterViews() {
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		postFileService = new PostFileService(getApplicationContext());
		registService = new RegistService(this);

		// The key is read exactly as "selected_shool". A launcher that uses any other key leaves
		// this null, and the check below then finishes the activity.
		selectedSchool = (SchoolModel) getIntent().getSerializableExtra("selected_shool");
		registSign = getIntent().getStringExtra("regist_sign");
		smsCode = getIntent().getStringExtra("regist_smscode");
		phoneNumber = getIntent().getStringExtra("phone_for_sms");

		// Returns before any listener is attached, so an activity finishing here never reacts to
		// taps.
		if (selectedSchool == null || TextUtils.isEmpty(phoneNumber)) {
			toast("请确认是否正确选择学校并输入手机号", Toast.LENGTH_LONG);
			finish();
			return;
		}

		// Starts unselected, so a user who never taps the selector is registered as "m".
		sexSelector.setSelected(false);

		initNickCheckWatcher();
		initViewListeners();
		initListeners();
	}

	private void initNickCheckWatcher() {
		nickCheckWatcher = new BaseHelper();
		nickCheckWatcher.setCheckResultCallback(new BaseHelper.CheckResultCallback() {
			@Override
			public void onCheck(boolean check) {
				// A true check hides the register button and a false one shows it.
				registButton.setVisibility(check ? View.GONE : View.VISIBLE);
			}
		});
		nickInput.addTextChangedListener(nickCheckWatcher);
		nickCheckWatcher.addNeedCheckView(nickInput.getEtContent());
	}

	protected void initViewListeners() {
		resizeView.setOnSizeChangedListener(new SizeChangeListener() {
			@Override
			public void onSizeChange(int w, int h, int oldw, int oldh) {
				// keyboard shown: scroll to the bottom of the form
				if (oldh > h) {
					// Only a drop of more than 150 px counts: 1200 to 700 (500) scrolls, but 1200
					// to 1100 (100) does not. The scroll is posted so that it runs after layout at
					// the new height.
					if (oldh - h > 150) {
						scrollContainer.post(new Runnable() {
							@Override
							public void run() {
								scrollContainer.scrollTo(0, resizeView.getBottom());
							}
						});
					}
				}
			}
		});

		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
		sexSelector.setOnClickListener(this);
		headView.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	@UiThread
	protected void afterRegistUser(RegistRes res) {
		// The progress dialog is dismissed first on every path. A null response stops there with
		// no message.
		dismissProgressDialog();
		if (res != null) {
			// Failure means an errno other than 0 or a missing data body, and the server's errmsg
			// is shown.
			if (res.data == null || res.errno != 0) {
				toast(res.errmsg, Toast.LENGTH_LONG);
			} else {
				PreferenceStore instance_ = PreferenceStore.getInstance(
						getApplicationContext());
				// Sets the stored "p" and "m" integers to 0 before saving the new user.
				instance_.saveInt("p", 0);
				instance_.saveInt("m", 0);
				userDataService.saveUserInfo(res.data);
				userDataService.setMobileBindFlag(res.data.userid, true);
				closeInputMethodPanel(nickInput);
				// Releases the lock, then starts MainActivity_ and sends the login broadcast
				// locally. This activity is not finished here.
				LoginManager.getInstance().releaseLock(true);
				startActivity(new Intent(this, MainActivity_.class));
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.login.SUCCESS"));
			}
		}
	}

	/**
	 * Runs on postUserIcon's thread with the upload result. A null or failed upload dismisses the
	 * dialog and stops; otherwise the registration call is made synchronously and its result goes
	 * to afterRegistUser.
	 */
	protected void registNewUser(UploadImageOrVideoRes res) {
		if (res == null) {
			dismissProgressDialog();
			return;
		}
		if (!ResponseUtils.isResponseSucess(res)) {
			dismissProgressDialog();
			toast(res.errmsg, Toast.LENGTH_LONG);
			return;
		}

		try {
			// The nickname loses every ASCII space, so " Li Ming " is sent as "LiMing". The sex is
			// "f" or "m" from the selector state, and the avatar is referenced by the uploaded
			// object_key.
			RegistRes regToUser = registService.newUserReg(selectedSchool.school_id, registSign,
					smsCode, phoneNumber, res.data.object_key,
					sexSelector.isSelected() ? "f" : "m", nickInput.getInputedText().replaceAll(" ", ""));
			afterRegistUser(regToUser);
		} catch (ServiceException e) {
			dismissProgressDialog();
			// Rethrown after dismissing the dialog, so postUserIcon's catch logs it.
			throw e;
		}
	}

	@Background
	protected void postUserIcon(String iconPath) {
		try {
			FilePart filePart = new FilePart("android.jpg", "image/jpeg", new File(iconPath));
			UploadImageOrVideoRes res = postFileService.postIcon(filePart);
			registNewUser(res);
		} catch (ServiceException e) {
			dismissProgressDialog();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The title bar's back arrow uses the same confirmation as the back key.
			case R.id.left_navi_img:
				cancel();
				break;
			case R.id.userSexSelector:
				sexSelector.setSelected(!sexSelector.isSelected());
				break;
			case R.id.registNewUser:
				// The nickname is checked before the avatar, and both must pass before the
				// progress dialog shows and the upload starts.
				if (!checkNick()) {
					toast("请输入昵称", Toast.LENGTH_LONG);
					break;
				}
				// The stored path must still point to a file on disk, not merely be set.
				if (TextUtils.isEmpty(iconPath) || !new File(this.iconPath).exists()) {
					toast("请选择头像", Toast.LENGTH_LONG);
				} else {
					showProgressDialog("");
					postUserIcon( this.iconPath);
				}
				break;
			case R.id.headSelector:
				// Bottom sheet with three choices. The first two start EditAvatarActivity_ with
				// request code 0 and extra_input 275 or 276, and the third only closes the sheet.
				final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				ImageSelectLayout layout = new ImageSelectLayout(this);
				layout.initData(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserImplementActivity.this, EditAvatarActivity_.class);
						intent.putExtra("extra_input", 275);
						startActivityForResult(intent, 0);
						dialog.dismiss();
					}
				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second choice needs mounted external storage; without it, a toast
						// shows and nothing starts. The dialog closes either way.
						if (Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(UserImplementActivity.this, EditAvatarActivity_.class);
							intent.putExtra("extra_input", 276);
							startActivityForResult(intent, 0);
						} else {
							toast(getString(R.string.sd_card_unavailable), Toast.LENGTH_LONG);
						}

						dialog.dismiss();
					}
				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.setContentView(layout);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
                break;
            default:
                break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 0, the code both avatar choices use, updates the
		// avatar. super runs for every result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
					iconPath = data.getStringExtra("new_icon_location");
					Uri uri = Uri.fromFile(new File(iconPath));
					updateHeadView(uri);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void updateHeadView(Uri uri) {

		// Evicting the URI from Fresco's memory cache makes an image at an already-cached path
		// load again rather than come from memory.
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.evictFromMemoryCache(uri);

		// A dark overlay covers the head view until the loading end animation finishes.
		headView.getHierarchy().setControllerOverlay(
				getResources().getDrawable(R.drawable.image_layer_dark));
		headView.setImageURI(uri);

		LoadingAnimator loadingAnimator = new LoadingAnimator(getApplicationContext(), loadingView);
		loadingAnimator.stopAnimation(R.drawable.loading_circle_end_ani, new SerialAnimationDrawable.OnFinishListener() {
			@Override
			public void onFinish() {
				// When the animation ends, the form scrolls to y 300 and both the loading image
				// and the overlay become a transparent drawable.
				scrollContainer.scrollTo(0, 300);
				loadingView.clearAnimation();
				loadingView.setImageDrawable(getResources().getDrawable(R.drawable.transparent_drawable));
				headView.getHierarchy().setControllerOverlay(getResources().getDrawable(R.drawable.transparent_drawable));
				scrollContainer.requestLayout();
			}
		});
	}

	protected boolean checkNick() {
		// Returns false for empty text or text made only of spaces, such as "   ".
		if (TextUtils.isEmpty(nickInput.getInputedText().replaceAll(" ", ""))) {
			return false;
		}
		return true;
	}

}
