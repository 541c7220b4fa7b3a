/*
 * Renders a user's profile header and an authentication badge row. initViews inflates the layout
 * and looks up the child views. updateViews fills in the profile fields and, when it gets a
 * status, stores it and calls updateViewByStatus, which styles the externally supplied TableView
 * by verify_status and then refreshes the modify link. The view registers with AutoSwitchManager
 * only while attached to a window, so autoSwitch can recolour the link. setAuthenticatedView must
 * be called before updateViews is given a non-null status, because the badge code uses
 * authenticateTable without a null check.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zaltetia.mobile.ui.topic.campus.CampusInfoActivity_;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bwview.BWImageView;
import com.zaltetia.mobile.widget.bwview.BWTextView;
import com.zaltetia.mobile.widget.bwview.BWTopDownTextView;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager.AutoSwitchListener;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

public class PersonDesView extends LinearLayout implements View.OnClickListener, AutoSwitchListener {

    public SimpleDraweeView headImageView;


    public TextView nicknameView;


    public ImageView sexIconView;


    public TextView schoolView;


    public TextView descView;


    public ImageView vipIconView;


    public BWTextView likeTaView;


    public BWTextView msgTaView;


    public LinearLayout likeLayout;


    public ViewGroup baseInfoView;


    public BWTopDownTextView myTopicView;


    public BWImageView horizontalLinesView;


    public BWTopDownTextView myPostActView;


    public BWTopDownTextView myAttentionView;


    public TableView authenticateTable;

    public TopicService topicService;

    /**
     * 当前登录人信息
     */
    private UserDataService userDataService;

    /**
     * Tracks whether this view is registered with autoSwitchManager. It prevents a second
     * registration and makes autoSwitch ignore callbacks that arrive after detach.
     */
    private boolean autoSwitchAttached;

    private AutoSwitchManager autoSwitchManager;

    /**
     * Created in initViews and not read elsewhere in this class.
     */
    AuthenticateService authenticateService;

    /**
     * 认证状态数据
     */
    private AuthenticateStatusData authenticateStatus;


    public PersonDesView(Context context) {
        super(context);
        initViews();
    }

    public PersonDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PersonDesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The services are created before inflation, and the listeners are wired only after every
     * lookup. If a layout from getLayoutRes lacks one of these ids, the lookup returns null and
     * the setOnClickListener on baseInfoView or descView throws.
     */
    private void initViews() {
        userDataService = new UserInfoFileServiceImpl(getContext());
        authenticateService = new AuthenticateService(getContext());
        LayoutInflater.from((getContext())).inflate(getLayoutRes(), this);
        headImageView = (SimpleDraweeView) findViewById(R.id.head_img);
        nicknameView = (TextView) findViewById(R.id.person_nickname);
        sexIconView = (ImageView) findViewById(R.id.person_sex);
        schoolView = (TextView) findViewById(R.id.userSex);
        descView = (TextView) findViewById(R.id.person_des);
        vipIconView = (ImageView) findViewById(R.id.vipViewR);
        likeLayout = (LinearLayout) findViewById(R.id.bt_msg_like);
        baseInfoView = (ViewGroup) findViewById(R.id.baseInfoView);
        likeTaView = (BWTextView) findViewById(R.id.bt_like_ta);
        msgTaView = (BWTextView) findViewById(R.id.bt_msg_ta);
        myTopicView = (BWTopDownTextView) findViewById(R.id.myTopicViews);
        horizontalLinesView = (BWImageView) findViewById(R.id.horizontalLines);
        myPostActView = (BWTopDownTextView) findViewById(R.id.myPostActViews);
        myAttentionView = (BWTopDownTextView) findViewById(R.id.myAttentionViews);
        baseInfoView.setOnClickListener(this);
        descView.setOnClickListener(new DescClickListener(this));
        // Only the manager is fetched here. Registering as a listener waits for
        // onAttachedToWindow, so a view that is never attached is never called back.
        autoSwitchManager = AutoSwitchManager.getInstance(getContext());
    }

    /**
     * Required before any badge update, since updateViewByStatus, prepareRightTextView and
     * updateModifyLink all dereference authenticateTable.
     */
    public void setAuthenticatedView(TableView authenticateTable) {
        this.authenticateTable = authenticateTable;
    }

    /**
     * Subclasses may return another layout, but it must define every id looked up in initViews.
     */
    protected int getLayoutRes() {
        return R.layout.person_index_head_layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps a repeated attach without a detach from adding this listener twice.
        if (!autoSwitchAttached && autoSwitchManager != null) {
            autoSwitchAttached = true;
            autoSwitchManager.addAutoSwitchListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoSwitchAttached && autoSwitchManager != null) {
            autoSwitchManager.removeAutoSwitchListener(this);
            autoSwitchAttached = false;
        }
    }

    /**
     * Clears the header's click listener, so taps on baseInfoView stop reaching onClick.
     */
    public void updateArrowView() {
        baseInfoView.setOnClickListener(null);
    }

    /**
     * A visitType of 1 hides the like and message buttons, and any other value leaves their
     * visibility as it was. An empty icon URL or school leaves the previous image or text in
     * place. user_v equal to 2 shows the VIP icon. A user_sex of "f" picks the female icon, and
     * any other value, including null, picks the male one.
     */
    public void updateViews(PersonUserInfo personUserInfo, AuthenticateStatusData authenticateStatus,
            int visitType) {

        if (visitType == 1) {
            likeLayout.setVisibility(View.GONE);
        }
        // 头像
        if (!TextUtils.isEmpty(personUserInfo.user_icon)) {
            headImageView.setImageURI(Uri.parse(personUserInfo.user_icon));
        }
        nicknameView.setText(personUserInfo.user_name);
        vipIconView.setVisibility(personUserInfo.user_v == 2 ? View.VISIBLE : View.GONE);

        // 性别
        Drawable drawable = getResources().getDrawable(
                ("f".equals(personUserInfo.user_sex) ? R.drawable.icon_female
                        : R.drawable.icon_male));
        sexIconView.setBackgroundDrawable(drawable);

        // 校区
        if (!TextUtils.isEmpty(personUserInfo.school)) {
            schoolView.setText(personUserInfo.school);
        }
        // An empty description hides the view instead of leaving stale text visible.
        if (!TextUtils.isEmpty(personUserInfo.desc)) {
            descView.setText(personUserInfo.desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        // With a null status the stored status and the badge keep their earlier state.
        if (authenticateStatus != null) {
            this.authenticateStatus = authenticateStatus;
            updateViewByStatus(personUserInfo);
        }
    }

    /**
     * Only the userCampus id is handled. The campus name comes from the displayed school text, but
     * the school id comes from the logged-in user, not the viewed profile. String concatenation
     * turns a null schoolid into "null".
     */
    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.userCampus:
                Intent intent = new Intent(getContext(), CampusInfoActivity_.class);
                intent.putExtra("campusname", schoolView.getText() + "");
                intent.putExtra("topic_schoolid", userDataService.getUserInfo().schoolid + "");
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * isMe is true when the viewed user's id equals the logged-in user's id. isCommunityVerified
     * reads the logged-in user's own verify_status. Statuses 0 and 2 share the gray unverified
     * style, and 1 gets the green verified badge. Any other value skips the switch and only
     * updateModifyLink runs. Example: a verified profile (status 1) seen by a viewer whose own
     * verify_status is 0 goes through enableAuthenticateClick, so the row becomes clickable.
     */
    public void updateViewByStatus(PersonUserInfo personUserInfo) {
        TextView leftView = authenticateTable.getLeftTextView();
        int leftPadding = (int) getResources().getDimension(R.dimen.view_margin_padding);
        UserInfo userInfo = userDataService.getUserInfo();
        boolean isMe = personUserInfo != null && !TextUtils.isEmpty(personUserInfo.user_id)
                && personUserInfo.user_id.equals(userInfo.userid);
        boolean isCommunityVerified = userInfo.user_status != null
                && userInfo.user_status.verify_status == 1;
        switch (authenticateStatus.verify_status) {

            // The row is disabled first. For a non-owner viewer who is not verified,
            // enableAuthenticateClick then turns it back on, so the order of these calls decides
            // the final enabled state.
            case 0:
                styleUnverifiedText(leftView, leftPadding);
                authenticateTable.setEnabled(false);

                if (isMe) {
                    prepareRightTextView();
                    authenticateTable.getRightTextView().setText("认证审核中...");
                } else if (!isCommunityVerified) {
                    enableAuthenticateClick();
                }
                break;
            // updateModifyLink at the end of this method sets a ModifyClickListener on the same
            // right text view when the status is 1. That replaces the AuthenticatedClickListener
            // set here for the owner.
            case 1:
                if (isMe) {
                    prepareRightTextView();
                    authenticateTable.getRightTextView()
                            .setOnClickListener(new AuthenticatedClickListener(this));
                    authenticateTable.setEnabled(false);
                } else if (!isCommunityVerified) {
                    enableAuthenticateClick();
                }
                authenticateTable.setLeftText("已认证学生");
                leftView.setTextColor(Color.WHITE);
                leftView.setBackgroundResource(R.drawable.green_button_bg);
                leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_renzheng);
                // setCompoundDrawables draws nothing until the drawable has bounds, so the bounds
                // are set to its intrinsic size first.
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                        rightDrawable.getIntrinsicHeight());
                leftView.setCompoundDrawables(null, null, rightDrawable, null);
                leftView.setPadding(leftPadding, 0, leftPadding, 0);
                // Builds the grade and major line. For example, grade "15" and major "X" give
                // "15级X专业".
                authenticateTable.setLeftText2(authenticateStatus.grade + "级" + authenticateStatus.major
                        + "专业");
                authenticateTable.getLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

                break;
            // The click is enabled for the owner and for a viewer who is not verified. A verified
            // viewer looking at someone else gets no click handling.
            case 2:

                styleUnverifiedText(leftView, leftPadding);
                if (isMe) {
                    enableAuthenticateClick();
                } else if (!isCommunityVerified) {
                    enableAuthenticateClick();
                }
                break;
        }
        // Runs for every status value, so the right text colour always follows the current theme.
        updateModifyLink();
    }

    /**
     * Hands this view to RequestVerifyTask and starts it, returning without waiting for it to
     * finish.
     */
    final void requestVerifyStatus() {
        new RequestVerifyTask(this).execute("");
    }


    /**
     * Each call makes a new listener instance that replaces the table's previous click listener.
     */
    private void enableAuthenticateClick() {

        authenticateTable.setEnabled(true);
        authenticateTable.setArrowImageVisibility(true);
        authenticateTable.setOnClickListener(new EnableAuthenticateListener(this));
    }

    /**
     * Returns null unless the context is a BaseActivity2, so callers must check for null.
     */
    final DialogHelper getDialogHelper() {
        return getContext() instanceof BaseActivity2 ? ((BaseActivity2) getContext())
                .getDialogHelper()
                : null;
    }

    protected void getVerifyStatus() {
        new FetchVerifyStatusTask(this).execute("");
    }

    /**
     * Both dialog listeners receive the dialog, and the submit listener also gets type. The window
     * size is set after setContentView, and a touch outside the dialog cancels it.
     */
    final void showAuthenticateDialog(String message, String okText, final int type) {
        final Dialog dialog = new Dialog(getContext(), R.style.alertDialog);
        AuthenticateView authenticateView = new AuthenticateView(getContext());
        authenticateView.updateData(message, okText, new DialogOkListener(this, dialog),
                new DialogSubmitListener(this, type, dialog), null, false);
        dialog.setContentView(authenticateView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Does nothing until a status has been stored. For any status the right text is tinted by the
     * theme. Only status 1 also gets the HTML "修改" text and a ModifyClickListener, which makes the
     * theme-dependent link colour follow a theme switch through autoSwitch.
     */
    private void updateModifyLink() {
        if (authenticateStatus != null) {
            boolean isWhite = ThemeManager.getInstance(getContext()).isWhite();
            authenticateTable.getRightTextView().setTextColor(
                    getResources().getColor(isWhite ? R.color.color_ddd : R.color.color_4949));
            if (authenticateStatus.verify_status == 1) {

                // The font colour in the HTML span overrides the view text colour set just above
                // for this text.
                authenticateTable.getRightTextView()
                        .setText(Html.fromHtml(
                                "<font color='"
                                        + (isWhite ? "#74c2f3" : "#485a7e")
                                        + "'>修改</font>"));
                authenticateTable.getRightTextView().setOnClickListener(
                        new ModifyClickListener(this));
            }
        }
    }

    /**
     * Switches the right text view to a visible, multi-line, 12dip label with no arrow and no
     * right margin. The cast requires its parent to give it RelativeLayout.LayoutParams, otherwise
     * it throws ClassCastException.
     */
    private void prepareRightTextView() {
        authenticateTable.getRightTextView().setSingleLine(false);
        authenticateTable.getRightTextView().setVisibility(View.VISIBLE);
        authenticateTable.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        authenticateTable.getArrowImageView().setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) authenticateTable
                .getRightTextView().getLayoutParams();
        param.rightMargin = 0;
        // The params are assigned back so that the margin change triggers a new layout.
        authenticateTable.getRightTextView().setLayoutParams(param);
    }

    /**
     * Shared by statuses 0 and 2: the gray background, 9dip text, symmetric horizontal padding and
     * the unverified label.
     */
    private void styleUnverifiedText(TextView leftView, int leftPadding) {
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        leftView.setBackgroundResource(R.drawable.gray_button_bg);
        leftView.setPadding(leftPadding, 0, leftPadding, 0);
        leftView.setText("未认证学生");
        leftView.setTextColor(getResources().getColor(R.color.color_b9b9));
    }

    /**
     * Always returns false, and refreshes the link only while this view is registered.
     */
    @Override
    public boolean autoSwitch() {
        if (autoSwitchAttached) {
            updateModifyLink();
        }
        return false;
    }
}
