/*
 * Second step of publishing a social post: collects the wanted partner's sex, age range, height
 * range and a free-text requirement, checks them, asks for a payment type in a dialog, then
 * uploads everything together with the first step's data. The PublishSocialParams passed in the
 * intent is filled in place by the ensure click and read by addSocializeInfo. addSocializeInfo
 * runs off the UI thread and hands its result to afterAddSocializeInfo on the UI thread. The post
 * click must come before the ensure click, since the ensure branch reads the dialog, pay view and
 * spinner selections that the post branch checks and creates.
 */
package com.zaltetia.mobile.ui.friends;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.biz.socialize.res.SocialAddRes;
import com.zaltetia.mobile.entity.PublishSocialParams;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.friends.view.SocialPaySelectorView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.angmarch.views.NiceSpinner;

@EActivity(resName="publish_socail_steptwo_layout")
public class PublishSocialStepTwoActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int REQUEST_CODE = 0x111;

	@ViewById(resName = "sexMale")
	protected TextView maleView;
	@ViewById(resName = "sexFemale")
	protected TextView femaleView;
	@ViewById(resName = "await_age1")
	protected NiceSpinner ageMinSpinner;
	@ViewById(resName = "await_age2")
	protected NiceSpinner ageMaxSpinner;
	@ViewById(resName = "await_height1")
	protected NiceSpinner heightMinSpinner;
	@ViewById(resName = "await_height2")
	protected NiceSpinner heightMaxSpinner;
	@ViewById(resName = "await_require")
	protected EditText requireEditText;
	@ViewById(resName = "postSocial")
	protected Button postButton;
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	/**
	 * Carries the first step's fields in and the await* and payMoneyType fields out; afterViews
	 * finishes the activity if the intent has none.
	 */
	private PublishSocialParams pageParams;
	private SocializeService socializeService;
	
	/**
	 * Eleven labels, 18 to 28, each with a unit suffix; the selected index maps straight back into
	 * this list, and the label itself, suffix included, is sent as the age.
	 */
	private List<String> ageOptions = Arrays.asList("18岁", "19岁", "20岁", "21岁", "22岁", "23岁", "24岁", "25岁", "26岁", "27岁", "28岁");
	/**
	 * Filled in initViews with 56 labels, 145cm through 200cm, so index 0 is 145cm and index 27 is
	 * 172cm.
	 */
	private List<String> heightOptions = new ArrayList<String>();
	private List<String> weightOptions = new ArrayList<String>();
	/**
	 * Created on each post click that passes the checks and dismissed by the ensure click; each
	 * such post click replaces the previous dialog and pay view.
	 */
	private Dialog dialog;
	private SocialPaySelectorView payView;

	/**
	 * Coordinates of the last down and of the last up or cancel, compared against touchSlop in
	 * dispatchTouchEvent to tell a swipe from a tap.
	 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private float touchSlop;
	
	@AfterViews
	protected void afterViews()	{
		// The scaled slop is in pixels and depends on screen density, so the swipe threshold
		// matches the platform's own tap tolerance.
		touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
		pageParams = (PublishSocialParams) getIntent().getSerializableExtra(PAGE_PARAMS);
		if (pageParams == null) {
			toast("参数错误", Toast.LENGTH_LONG);
			// Without params nothing can be published, so the screen closes before any views are
			// set up or listeners attached.
			finish();
		} else {
			socializeService = new SocializeService(getApplicationContext());
			initViews();
			initListeners();
		}
	}
	
	/**
	 * Intent extra key under which the caller puts the Serializable PublishSocialParams read in
	 * afterViews.
	 */
	public static final String PAGE_PARAMS = "page_params";
	protected void initViews() {
		
		// Male is the default, so one of the two sex views is selected from the start; onClick
		// keeps it that way by always setting both together.
		maleView.setSelected(true);
		
		for (int i = 145; i <= 200; i++) {
			heightOptions.add(i + "cm");
		}
		
		for (int i = 40; i <= 120; i++) {
			weightOptions.add(i + "kg");
		}
		
		// Min and max spinners share one list, so comparing their indexes compares the values
		// themselves, which the range checks in onClick rely on.
		ageMinSpinner.attachDataSource(ageOptions);
		ageMaxSpinner.attachDataSource(ageOptions);
		heightMinSpinner.attachDataSource(heightOptions);
		heightMaxSpinner.attachDataSource(heightOptions);
	}

	protected void initListeners() {
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
		postButton.setOnClickListener(this);
		// All four clicks land in onClick, which tells them apart by view id; the pay dialog's
		// ensure button is hooked up later, when the dialog is built.
		titleBar.getLeftNaviView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sexMale:
			maleView.setSelected(true);
			femaleView.setSelected(false);
			break;
		case R.id.sexFemale:
			maleView.setSelected(false);
			femaleView.setSelected(true);
			break;
		case R.id.postSocial:
			
			// A negative index is treated as "nothing chosen" for every spinner here.
			if (ageMinSpinner.getSelectedIndex() < 0) {
				toast("选择最小年龄", Toast.LENGTH_LONG);
				break;
			}
			
			if (ageMaxSpinner.getSelectedIndex() < 0) {
				toast("选择最大年龄", Toast.LENGTH_LONG);
				break;
			}
			
			// Equal indexes pass, so a single-value range such as 20 to 20 is allowed.
			if (ageMaxSpinner.getSelectedIndex() < ageMinSpinner.getSelectedIndex()) {
				toast("选择的最大年龄范围有误", Toast.LENGTH_LONG);
				break;
			}
			
			if (heightMinSpinner.getSelectedIndex() < 0) {
				toast("选择最小身高", Toast.LENGTH_LONG);
				break;
			}

			if (heightMaxSpinner.getSelectedIndex() < 0) {
				toast("选择最大身高", Toast.LENGTH_LONG);
				break;
			}
			
			if (heightMaxSpinner.getSelectedIndex() < heightMinSpinner.getSelectedIndex()) {
				toast("选择的身高年龄范围有误", Toast.LENGTH_LONG);
				break;
			}
			
			// TextUtils.isEmpty only checks for null or zero length, so whitespace-only text
			// passes.
			if (TextUtils.isEmpty(requireEditText.getText())) {
				toast("填写对对方的要求", Toast.LENGTH_LONG);
				break;
			}
			
			// Reaching here means every spinner has a non-negative, ordered selection, which the
			// ensure branch relies on when it indexes the option lists.
			dialog = new Dialog(this, R.style.alertDialog);
			payView = new SocialPaySelectorView(this);
			dialog.setContentView(payView);
			// Routes the confirm button back to this onClick as the R.id.ensure case.
			payView.ensureButton.setOnClickListener(this);
			// the dialog takes three quarters of the screen width
			dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		case R.id.ensure:
			// The selection state kept by the sex clicks decides the code: m when male is
			// selected, otherwise f.
			pageParams.awaitSex = maleView.isSelected() ? "m" : "f";
			pageParams.awaitMinAge = ageOptions.get(ageMinSpinner.getSelectedIndex());
			pageParams.awaitMaxAge = ageOptions.get(ageMaxSpinner.getSelectedIndex());
			
			String minHeightLabel = heightOptions.get(heightMinSpinner.getSelectedIndex());
			// Drops the two-character unit, so 172cm becomes 172; heights are sent as bare numbers
			// while ages keep their label.
			pageParams.awaitMinHeight = minHeightLabel.substring(0, minHeightLabel.length() - 2);
			
			String maxHeightLabel = heightOptions.get(heightMaxSpinner.getSelectedIndex());
			pageParams.awaitMaxHeight = maxHeightLabel.substring(0, maxHeightLabel.length() - 2);
			
			// Concatenating with an empty string turns the Editable into a plain String.
			pageParams.awaitRequire = "" + requireEditText.getText();
			pageParams.payMoneyType = payView.getPayMoneyType();
			// The pay dialog closes and a progress dialog opens before the upload starts;
			// afterAddSocializeInfo dismisses that progress dialog on every outcome.
			dialog.dismiss();
			showProgressDialog("");
			addSocializeInfo();
			break;
		case R.id.left_navi_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// The down position is kept so that the matching up or cancel can measure how far the
		// finger travelled.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Example with a slop of 16 px: a press at x=100 lifted at x=130 moves 30 px and
			// counts as a swipe; lifted at x=110 it counts as a tap and is dispatched normally.
			upX = ev.getX();
			upY = ev.getY();
			// a swipe beyond the touch slop hides the keyboard and consumes the event
			if (Math.abs(upX - downX) > touchSlop || Math.abs(upY - downY) > touchSlop) {
				KeyboardUtil.hideKeyboard(requireEditText);
				// The views get a cancel in place of the up, so a drag ending on a button does
				// not click it, while pressed states and drags still end.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Background
	protected void addSocializeInfo() {
		try {
			// Each picture path becomes a JPEG part named by its position, pic0.jpg, pic1.jpg and
			// so on, in the order of picPaths.
			List<FilePart> files = new ArrayList<FilePart>();
			List<String> picPaths = pageParams.picPaths;
			for (int i = 0; i < picPaths.size(); i++) {
				files.add(new FilePart("pic" + i + ".jpg", "image/jpeg", new File(picPaths.get(i))));
			}
			
			// One blocking network call carries the first step's fields, the await* fields set in
			// onClick and the pay type converted to a string.
			SocialAddRes res = socializeService.socializeAdd(pageParams.title, pageParams.age, pageParams.weight, pageParams.height, pageParams.desc, pageParams.starSign, 
					pageParams.schoolId, pageParams.major, pageParams.awaitSex, pageParams.awaitMinAge, pageParams.awaitMaxAge, pageParams.awaitMinHeight, pageParams.awaitMaxHeight, pageParams.awaitRequire, 
					pageParams.wechat, pageParams.qq, pageParams.phone, pageParams.payMoneyType + "", files);
			afterAddSocializeInfo(res);
		} catch (ServiceException e) {
			// Passes null so the progress dialog is closed and the failure is shown.
			afterAddSocializeInfo(null);
		}
	}

	@UiThread
	protected void afterAddSocializeInfo(SocialAddRes res) {
		dismissProgressDialog();
		if (res != null) {
			// errno 0 means success; any other value shows the server's errmsg and leaves the user
			// on this screen to try again.
			if (res.errno == 0) {
				toast("发布成功", Toast.LENGTH_LONG);
				// CLEAR_TOP with SINGLE_TOP reuses a FriendsListActivity_ already in the task, if
				// there is one, and finishes the activities above it.
				Intent intent = new Intent(this, FriendsListActivity_.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		} else {
			toast("发布失败", Toast.LENGTH_LONG);
		}
	}
	
}
