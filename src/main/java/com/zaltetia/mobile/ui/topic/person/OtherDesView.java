/*
 * Shows the header of a user's profile page: avatar, nickname, sex icon, school, follow and fan
 * counts, description and a student-verification row. The header builds itself from a layout on
 * construction, and a caller then calls updateViews, which fills the fields and, when a
 * verification status is given, keeps it in authStatus for updateViewByStatus. updateViewByStatus
 * styles the verification row by that status and by whether the viewer is the shown user or is
 * verified. The view registers with the day/night switch manager only while attached, so a theme
 * change can recolor the verification text.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.authenticate.ui.AuthenticateView;
import com.zaltetia.mobile.base.ui.BaseActivity2;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.ui.setting.personinfo.PersonInfoActivity_;
import com.zaltetia.mobile.ui.topic.campus.CampusInfoActivity_;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager.AutoSwitchListener;
import com.zaltetia.mobile.widget.bwview.BWTextView;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

/**
 * The public view fields are filled by initViews and read directly by the hosting activity, which
 * attaches its own listeners to some of them.
 */
public class OtherDesView extends LinearLayout implements View.OnClickListener, AutoSwitchListener {
	public TextView schoolText;
	public TextView sexText;
	public TextView attentionText;
	public TextView admirerText;
	public TextView desText;
	public ImageView vipIcon;
	public TableView authView;
	public SimpleDraweeView headImage;
	public TextView nicknameText;

	public LinearLayout dividerLine;
	public LinearLayout msgLikeLayout;

	public ViewGroup baseInfoView;

	public ImageView arrowView;

	public BWTextView likeTaButton;

	public BWTextView msgTaButton;

	public TopicService topicService;

	private UserDataService userDataService;
	AuthenticateService authenticateService;
	/** 认证状态 */
	private AuthenticateStatusData authStatus;
	/** The shown user's school, which the school text opens. */
	private long schoolid;

	/**
	 * Each of the three constructors calls initViews, so every field below is set whichever
	 * constructor the inflater or the caller uses.
	 */
	public OtherDesView(Context context, AttributeSet attrs) {

		super(context, attrs);

		initViews();
	}

	public OtherDesView(Context context) {
		super(context);
		initViews();
	}

	public OtherDesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	/**
	 * The services must exist before any update call, because updateViewByStatus reads the locally
	 * stored user through userDataService.
	 */
	private void initViews() {
		userDataService = new UserInfoFileServiceImpl(getContext());

		authenticateService = new AuthenticateService(getContext());

		// Inflating into this view before the findViewById calls is required, since each lookup
		// below searches the inflated children.
		LayoutInflater.from(getContext()).inflate(getLayoutRes(), this); // XML转换成VIEW

		headImage = (SimpleDraweeView) findViewById(R.id.head_img);
		nicknameText = (TextView) findViewById(R.id.person_nickname);
		schoolText = (TextView) findViewById(R.id.userSexAndCampus);
		sexText = (TextView) findViewById(R.id.userSex);
		attentionText = (TextView) findViewById(R.id.otherAttention);
		admirerText = (TextView) findViewById(R.id.otheradmirer);
		desText = (TextView) findViewById(R.id.person_des);
		vipIcon = (ImageView) findViewById(R.id.vipViewR);
		authView = (TableView) findViewById(R.id.authenticatedView);
		dividerLine = (LinearLayout) findViewById(R.id.line);
		msgLikeLayout = (LinearLayout) findViewById(R.id.bt_msg_like);

		baseInfoView = (ViewGroup) findViewById(R.id.baseInfoView);
		arrowView = (ImageView) findViewById(R.id.arrowView);

		likeTaButton = (BWTextView) findViewById(R.id.bt_like_ta);
		msgTaButton = (BWTextView) findViewById(R.id.bt_msg_ta);

		// These three listeners route to onClick; callers may later replace them, as
		// updateArrowView does for baseInfoView.
		baseInfoView.setOnClickListener(this);
		schoolText.setOnClickListener(this);
		desText.setOnClickListener(this);

		autoSwitchManager = AutoSwitchManager.getInstance(getContext());
	}

	/**
	 * Subclasses can override this to inflate another layout, as long as it keeps the same view
	 * ids that initViews looks up.
	 */
	protected int getLayoutRes() {
		return R.layout.other_index_head_layout;
	}

	private AutoSwitchManager autoSwitchManager;// 日夜间模式切换
	/**
	 * Set only between attach and detach, so the listener is added once per attachment and
	 * autoSwitch ignores calls after detach.
	 */
	private boolean autoSwitchRegistered;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag stops a second registration if the view is attached again before being
		// detached.
		if (!autoSwitchRegistered && autoSwitchManager != null) {
			autoSwitchRegistered = true;
			autoSwitchManager.addAutoSwitchListener(this);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoSwitchRegistered && autoSwitchManager != null) {
			autoSwitchManager.removeAutoSwitchListener(this);
			autoSwitchRegistered = false;
		}
	}

	// 隐藏右箭头并取消点击跳转
	public void updateArrowView() {
		// INVISIBLE rather than GONE keeps the arrow's space in the layout.
		arrowView.setVisibility(View.INVISIBLE);
		baseInfoView.setOnClickListener(null);
	}

	/*
	 * hideMode为1时隐藏关注和私信按钮
	 */
	public void updateViews(PersonUserInfo info, AuthenticateStatusData status,
							int hideMode) {
		// 隐藏关注和私信按钮
		if (hideMode == 1) {
			dividerLine.setVisibility(View.GONE);
			msgLikeLayout.setVisibility(View.GONE);
		}
		// An empty icon URL leaves whatever image the header already showed.
		if (!TextUtils.isEmpty(info.user_icon)) {
			headImage.setImageURI(Uri.parse(info.user_icon));
		}

		nicknameText.setText(info.user_name);

		attentionText.setText("关注(" + info.total_attention + ")");
		admirerText.setText("粉丝(" + info.total_attention_me + ")");

		// Only user_v equal to 2 shows the badge; every other value hides it.
		vipIcon.setVisibility(info.user_v == 2 ? View.VISIBLE : View.GONE);

		// Any user_sex other than "f", including null, gets the male icon.
		Drawable drawable = getResources().getDrawable(
				"f".equals(info.user_sex) ? R.drawable.icon_female
						: R.drawable.icon_male);

		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		sexText.setCompoundDrawables(drawable, null, null, null);

		// 有学校信息
		if (!TextUtils.isEmpty(info.school)) {
			schoolText.setText(info.school);
		}
		// Stored even when the school name is empty, so a click on the school text still sends the
		// last id given.
		schoolid = info.schoolid;

		if (!TextUtils.isEmpty(info.desc)) {
			desText.setText(info.desc);
		} else {
			// Once hidden for an empty description, the text stays GONE on later calls with a
			// description, because no branch makes it visible again.
			desText.setVisibility(View.GONE);
		}

		// A null status leaves authStatus and the verification row unchanged; updateViewByStatus
		// relies on authStatus being non-null.
		if (status != null) {
			authStatus = status;

			updateViewByStatus(info);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.userSexAndCampus:// 跳转到校园主页
			Intent intent = new Intent(getContext(), CampusInfoActivity_.class);
			intent.putExtra("campusname", schoolText.getText() + "");
			// The school id is the shown user's, like the displayed name.
			intent.putExtra("topic_schoolid", schoolid + "");
			getContext().startActivity(intent);
			break;

		// 设置全部显示

		case R.id.person_des:
			// Removing the ellipsis and single-line limit shows the whole description; nothing
			// here collapses it again.
			desText.setEllipsize(null); // 展开
			desText.setSingleLine(false);
			break;

		case R.id.baseInfoView:
			Intent infoIntent = new Intent(getContext(),
					PersonInfoActivity_.class);
			// Needed for starting an activity when getContext() is not an Activity.
			infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(infoIntent);

			break;
		}

	}

	/**
	 * 根据认证状态更新认证相关UI
	 */
	public void updateViewByStatus(PersonUserInfo info) {
		// Requires authStatus to be set, as updateViews does before calling this.
		TextView textView = authView.getLeftTextView();
		int horizontalpadding = (int) getResources().getDimension(
				R.dimen.view_margin_padding);

		UserInfo userInfo = userDataService.getUserInfo();

		// The viewer is the shown user only when info has a non-empty user_id equal to the stored
		// user's id; a null info always counts as someone else.
		boolean isOnesSelf = false;
		if (info != null && !TextUtils.isEmpty(info.user_id)
				&& info.user_id.equals(userInfo.userid)) {
			isOnesSelf = true;
		}
		boolean hasVerified = false;

		if (userInfo.user_status != null
				&& userInfo.user_status.verify_status == 1) {
			hasVerified = true;// 当前用户已认证
		}

		// Status 0 is pending, 1 verified and 2 unverified; any other value styles nothing and
		// only recolors the right text below.
		switch (authStatus.verify_status) {
		case 0: // 正在认证中(需要显示当前状态)
			styleUnverifiedLeft(textView, horizontalpadding);
			authView.setEnabled(false);
			if (isOnesSelf) {
				styleRightTextForPending();

				// 设置文本为 "认证审核中"
				authView.getRightTextView().setText("认证审核中...");

			} else { // 非本人查看
				// The verify button is offered to a viewer who is not yet verified, prompting them
				// to verify themselves.
				if (!hasVerified) // 当前用户未认证
					enableVerifyButton();
			}
			break;
		case 1: // 成功
			if (isOnesSelf) {
				styleRightTextForPending();
				authView.getRightTextView().setOnClickListener(
						new AuthenticatedClickListener2(this));
				// Disabling the row after attaching a listener to the right text keeps the row
				// itself from reacting while that text stays clickable.
				authView.setEnabled(false);
			} else {
				if (!hasVerified) {
					enableVerifyButton();
				}
			}

			authView.setLeftText("已认证学生");
			textView.setTextColor(Color.WHITE);

			textView.setBackgroundResource(R.drawable.green_button_bg);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_renzheng);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
			textView.setPadding(horizontalpadding, 0, horizontalpadding, 0);

			// With grade 3 and major M this shows "3级M专业".
			authView.setLeftText2(authStatus.grade + "级" + authStatus.major
					+ "专业");
			authView.getLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			break;
		case 2:
			styleUnverifiedLeft(textView, horizontalpadding);

			if (isOnesSelf) {
				enableVerifyButton();

			} else {
				if (!hasVerified) {
					enableVerifyButton();
				}
			}

			break;
		}
		// Runs after every branch so the right text matches the current day or night theme.
		updateRightTextColor();

	}

	/** 获取加载认证状态 AsyncTask */
	final void loadAuthStatus() {
		// The task receives this view; what it loads and updates is decided inside
		// AuthStatusLoadTask.
		new AuthStatusLoadTask(this).execute("");
	}

	private void enableVerifyButton() {
		authView.setEnabled(true);
		authView.setArrowImageVisibility(true);
		// A new listener object is attached on each call, replacing any earlier one.
		authView.setOnClickListener(new VerifyButtonListener(this));
	}

	/**
	 * Returns null when the view is hosted by anything other than a BaseActivity2, so callers must
	 * check before use.
	 */
	final DialogHelper getDialogHelper() {
		if (getContext() instanceof BaseActivity2) {
			return ((BaseActivity2) getContext()).getDialogHelper();
		} else {
			return null;
		}
	}

	protected void getVerifyStatus() {
		new VerifyStatusTask(this).execute("");
	}

	/**
	 * 显示认证对话框
	 *
	 */
	final void showAuthenticateDialog(String message, String okText,
			final int type) {

		// Both listeners receive the dialog, and the submit listener also receives type, so the
		// dialog's buttons act on this view and this dialog instance.
		final Dialog alertDialog = new Dialog(getContext(),
				R.style.alertDialog);
		AuthenticateView dialogView = new AuthenticateView(getContext());

		OnClickListener confirmListener = new AuthDialogConfirmListener(this,
				alertDialog);

		OnClickListener submitListener = new AuthDialogSubmitListener(this,
				type, alertDialog);

		dialogView.updateData(message, okText, confirmListener,
				submitListener, null, false);
		alertDialog.setContentView(dialogView);

		Window window = alertDialog.getWindow();
		// Sizing the window to its content keeps the dialog from taking the theme's default width.
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	private void updateRightTextColor() {
		// Skips recoloring before any status has been received, so a theme switch before
		// updateViews does nothing.
		if (authStatus != null) {
			boolean isWhite = ThemeManager.getInstance(getContext())
					.isWhite();
			authView.getRightTextView().setTextColor(
					getResources().getColor(
							isWhite ? R.color.color_ddd : R.color.color_4949));
		}
	}

	private void styleRightTextForPending() {
		authView.getRightTextView().setSingleLine(false);
		authView.getRightTextView().setVisibility(View.VISIBLE);
		authView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10); // 10sp
		authView.getArrowImageView().setVisibility(View.GONE); // 隐藏箭头
		// Assumes the right text sits in a RelativeLayout; the zero right margin fills the space
		// left by the hidden arrow.
		RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) authView.getRightTextView()
				.getLayoutParams();
		lpParams.rightMargin = 0;
		authView.getRightTextView().setLayoutParams(lpParams);
	}

	private void styleUnverifiedLeft(final TextView textView,
			int horizontalpadding) {
		// Shared by pending and unverified statuses, which both show the gray "未认证学生" badge.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		textView.setBackgroundResource(R.drawable.gray_button_bg);
		textView.setPadding(horizontalpadding, 0, horizontalpadding, 0);
		textView.setText("未认证学生");
		textView.setTextColor(getResources().getColor(R.color.color_b9b9));

	}

	@Override
	public boolean autoSwitch() {
		// A switch event arriving while not registered is ignored.
		if (autoSwitchRegistered)
			updateRightTextColor();
		return false;
	}
}
