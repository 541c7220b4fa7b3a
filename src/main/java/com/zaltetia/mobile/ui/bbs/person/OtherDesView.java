/*
 * Builds and fills the profile header shown for another user: it inflates a layout, copies a
 * PersonUserInfo into its child views and drives a verification badge row in a TableView.
 * updateViews fills the basic fields and stores the school id for the school link. When status
 * data is passed, it stores that data and calls updateViewByStatus, which compares the shown user
 * with the logged-in user from UserDataService to pick the badge style and the row's tap action.
 * Those actions run AsyncTasks against AuthenticateService and show progress and toasts through
 * the host's DialogHelper. That happens only when the context implements ActivityCallbacks.
 * updateViewByStatus reads verifyStatusData, which only updateViews sets, so it needs a prior
 * updateViews call with non-null status data.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.authenticate.res.OfficalInfoRes;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.authenticate.AuthenticateActivity_;
import com.zaltetia.mobile.ui.authenticate.AuthenticateView;
import com.zaltetia.mobile.ui.bbs.campus.CampusInfoActivity_;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.ui.setting.personinfo.PersonInfoActivity_;
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;

/**
 * Handles taps itself for the base info block, the school text and the description, which
 * initViews registers; the badge row and its right text get their own anonymous listeners.
 */
public class OtherDesView extends LinearLayout implements OnClickListener {

    public SimpleDraweeView headImage;
    public TextView nicknameView, schoolView, sexView, descView;
    public ImageView vipView;
    public TextView attentionView;
    public TextView admirerView;
    public ImageView arrowView;
    public ViewGroup baseInfoView;
    public TopicService topicService;
    public TableView authenticatedView;
    private UserDataService userDataService;
    /**
     * Verification status of the shown user, set only when updateViews receives non-null data;
     * updateViewByStatus switches on it and updateRightTextColor checks it for null.
     */
    private AuthenticateStatusData verifyStatusData;
    /** The shown user's school, which the school text opens. */
    private long schoolid;
    private AuthenticateService authenticateService;
    public LinearLayout lineLayout;
    public LinearLayout msgLikeLayout;
    public HasMaxLengthTextView msgTaView;
    public HasMaxLengthTextView likeTaView;


    public OtherDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OtherDesView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The services are created before inflation, and the layout is inflated with this view as its
     * attached root. A subclass that overrides getLayoutRes must still provide every id looked up
     * here: findViewById returns null for a missing id, and the three listener registrations at
     * the end would then throw.
     */
    private void initViews() {
        userDataService = new UserInfoFileServiceImpl(getContext());
        authenticateService = new AuthenticateService(getContext());
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        headImage = (SimpleDraweeView) findViewById(R.id.head_img);
        nicknameView = (TextView) findViewById(R.id.person_nickname);
        schoolView = (TextView) findViewById(R.id.userSexAndCampus);
        sexView = (TextView) findViewById(R.id.userSex);
        attentionView = (TextView) findViewById(R.id.otherAttention);
        admirerView = (TextView) findViewById(R.id.otheradmirer);
        descView = (TextView) findViewById(R.id.person_des);
        vipView = (ImageView) findViewById(R.id.vipViewR);
        authenticatedView = (TableView) findViewById(R.id.authenticatedView);
        lineLayout = (LinearLayout)findViewById(R.id.line);
        msgLikeLayout = (LinearLayout) findViewById(R.id.bt_msg_like);
        baseInfoView = (ViewGroup) findViewById(R.id.baseInfoView);
        arrowView = (ImageView) findViewById(R.id.arrowView);
        likeTaView = (HasMaxLengthTextView)findViewById(R.id.bt_like_ta);
        msgTaView = (HasMaxLengthTextView)findViewById(R.id.bt_msg_ta);
        baseInfoView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        descView.setOnClickListener(this);
    }

    /**
     * Override point for subclasses that need another header layout with the same ids.
     */
    protected int getLayoutRes() {
        return R.layout.other_index_head_layout;
    }

    /**
     * INVISIBLE keeps the arrow's space so the row does not shift, and clearing the listener stops
     * the base info block from opening PersonInfoActivity_.
     */
    public void updateArrowView() {
        arrowView.setVisibility(INVISIBLE);
        baseInfoView.setOnClickListener(null);
    }

    /**
     * When show is 1, the divider and the message/like buttons are hidden; any other value leaves
     * their visibility as it was and does not show them again. An empty icon or school keeps
     * whatever the views already display, but schoolid is always overwritten. For example,
     * total_attention 12 becomes "关注(12)". A null personAuthentInfo leaves the earlier badge and
     * stored status untouched.
     */
    public void updateViews(PersonUserInfo personInfo, AuthenticateStatusData personAuthentInfo, int show) {
        if (show == 1) {
            lineLayout.setVisibility(GONE);
            msgLikeLayout.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(personInfo.user_icon)) {
            headImage.setImageURI(Uri.parse(personInfo.user_icon));
        }
        nicknameView.setText(personInfo.user_name);
        attentionView.setText("关注(" + personInfo.total_attention + ")");
        admirerView.setText("粉丝(" + personInfo.total_attention_me + ")");
        // A user_v of 0 or 1 hides the VIP icon; only values above 1 get an image from
        // UserToolsView.
        if (personInfo.user_v > 1) {
            vipView.setVisibility(View.VISIBLE);
            vipView.setImageDrawable(new UserToolsView(getContext()).setVipImg(personInfo.user_v));
        } else {
            vipView.setVisibility(View.GONE);
        }
        Drawable drawable = null;
        // Only the exact value "f" picks the female icon; null or any other value falls through to
        // the male icon.
        if ("f".equals(personInfo.user_sex)) {
            drawable = getResources().getDrawable(R.drawable.icon_female);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_male);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without setting them to
        // the intrinsic size the icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        sexView.setCompoundDrawables(drawable, null, null, null);
        if (!TextUtils.isEmpty(personInfo.school)) {
            schoolView.setText(personInfo.school);
        }
        schoolid = personInfo.schoolid;
        if (!TextUtils.isEmpty(personInfo.desc)) {
            descView.setText(personInfo.desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        if (personAuthentInfo != null) {
            verifyStatusData = personAuthentInfo;
            updateViewByStatus(personInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseInfoView:
                Intent intent = new Intent(getContext(), PersonInfoActivity_.class);
                // NEW_TASK lets the start succeed even when getContext() is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            case R.id.userSexAndCampus:
                Intent campusIntent = new Intent(getContext(), CampusInfoActivity_.class);
                // Prefixing with "" turns the CharSequence into a String extra. The school id is
                // the shown user's, like the name.
                campusIntent.putExtra("campusname", "" + schoolView.getText());
                campusIntent.putExtra("topic_schoolid", "" + schoolid);
                getContext().startActivity(campusIntent);
                break;
            case R.id.person_des:
                descView.setEllipsize(null);
                descView.setSingleLine(false);
                break;
        }
    }

    /**
     * isSelf is true when the shown user_id equals the logged-in userid, and hasAuthent is true
     * when the logged-in user's own verify_status is 1. The shown user's status then picks the
     * style: 1 gets the green "已认证学生" badge with a grade/major line, while 0 and 2 get the gray
     * unverified badge. On your own profile, a verified status turns the right text into a link to
     * the official chat, a status of 0 shows a review notice, and a status of 2 opens the
     * verification entry. On someone else's profile, only a viewer who is not verified gets the
     * entry. Any other status value changes nothing but the right text color.
     */
    public void updateViewByStatus(final PersonUserInfo personInfo) {
        TextView authenticateTextView = authenticatedView.getLeftTextView();
        int leftPaddingLR = (int) getResources().getDimension(R.dimen.view_margin_padding);
        UserInfo currentUserInfo = userDataService.getUserInfo();
        boolean isSelf = false;
        boolean hasAuthent = false;
        // 判断是否在查看自己信息
        if (personInfo != null && !TextUtils.isEmpty(personInfo.user_id) && personInfo.user_id.equals(currentUserInfo.userid)) {
            isSelf = true;
        }
        // 判断当前用户是否已经认证
        if (currentUserInfo.user_status != null && currentUserInfo.user_status.verify_status == 1) {
            hasAuthent = true;
        }
        switch (verifyStatusData.verify_status) {
            case 1:
                if (isSelf) {
                    styleRightTextView();
                    authenticatedView.getRightTextView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOfficialChat();
                        }
                    });
                    // Disabling the row itself leaves the right text as the only tap target for
                    // opening the chat.
                    authenticatedView.setEnabled(false);
                } else if (!hasAuthent) {
                    enableVerifyEntry();
                }
                // 样式
                authenticatedView.setLeftText("已认证学生");
                authenticateTextView.setTextColor(Color.WHITE);
                authenticateTextView.setBackgroundResource(R.drawable.green_button_bg);
                authenticateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_renzheng);
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                authenticateTextView.setCompoundDrawables(null, null, rightDrawable, null);
                authenticateTextView.setPadding(leftPaddingLR, 0, leftPaddingLR, 0);
                // 认证信息
                authenticatedView.setLeftText2(verifyStatusData.grade + "级" + verifyStatusData.major + "专业");
                authenticatedView.getLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                break;
            case 0:
                setUnverifiedStyle(authenticateTextView, leftPaddingLR);
                authenticatedView.setEnabled(false);
                if (isSelf) {
                    styleRightTextView();
                    authenticatedView.getRightTextView().setText("认证审核中...");
                } else if (!hasAuthent) {
                    enableVerifyEntry();
                }
                break;
            case 2:
                setUnverifiedStyle(authenticateTextView, leftPaddingLR);
                if (isSelf) {
                    enableVerifyEntry();
                } else if (!hasAuthent) {
                    enableVerifyEntry();
                }
                break;
        }
        // Runs after the switch so its color wins over anything the branches set, in every case
        // where status data is stored.
        updateRightTextColor();
    }

    /**
     * Shows a progress dialog, loads the official account in the background, then dismisses the
     * dialog on the UI thread. On errno 0 it opens a private chat with that account, built as a
     * MsgInfo from its id, nickname and small icon. A nonzero errno shows errmsg as a toast. A
     * null result, from a ServiceException, only dismisses the dialog.
     */
    private void openOfficialChat() {
        new AsyncTask<String, Void, OfficalInfoRes>() {
            @Override
            protected void onPreExecute() {
                // getDialogHelper returns null when the context is not ActivityCallbacks; then the
                // load runs without a progress dialog.
                if (getDialogHelper() != null) {
                    getDialogHelper().showProgressDialog("", false, null);
                }
            }

            @Override
            protected OfficalInfoRes doInBackground(String... params) {
                return fetchOfficalInfo(params);
            }

            @Override
            protected void onPostExecute(OfficalInfoRes result) {
                onOfficalInfoLoaded(result);
            }


            // A ServiceException gives null, which onOfficalInfoLoaded treats as a failed load.
            protected OfficalInfoRes fetchOfficalInfo(String... params) {
                try {
                    return authenticateService.getOfficalInfo();
                } catch (ServiceException e) {
                    return null;
                }
            }

            protected void onOfficalInfoLoaded(OfficalInfoRes result) {
                if (getDialogHelper() != null) {
                    getDialogHelper().dismissProgressDialog();
                }
                if (result != null) {
                    if (result.errno == 0) {
                        Intent intent = new Intent(getContext(), PrivateMsgDetailActivity_.class);
                        MsgInfo msg = new MsgInfo();
                        msg.usericon = result.data.icon_s;
                        msg.userid = result.data.userid;
                        msg.username = result.data.nickname;
                        // This putExtra overload only compiles because MsgInfo is Serializable or
                        // Parcelable.
                        intent.putExtra("chat_person", msg);
                        getContext().startActivity(intent);
                    } else {
                        if (getDialogHelper() != null) {
                            getDialogHelper().toast(result.errmsg, Toast.LENGTH_LONG);
                        }
                    }
                }
            }
        }.execute("");
    }

    /**
     * Each call replaces the row's click listener, so repeated calls still leave exactly one
     * handler. A tap asks the server for fresh status instead of reusing verifyStatusData.
     */
    private void enableVerifyEntry() {
        authenticatedView.setEnabled(true);
        authenticatedView.setArrowImageVisibility(true);
        authenticatedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyStatus();
            }
        });
    }

    /**
     * Each caller checks this for null before showing dialogs or toasts.
     */
    private DialogHelper getDialogHelper() {
        return getContext() instanceof ActivityCallbacks ? ((ActivityCallbacks) getContext()).getDialogHelper() : null;
    }


    /**
     * A status of 2 opens a dialog whose "立即认证" button (type 0) leads to AuthenticateActivity_. A
     * status of 0 opens a dialog whose "好的" button (type 1) only closes it. Any other status value
     * toasts that verification already succeeded. A nonzero errno toasts errmsg. A
     * ServiceException yields null, and that only dismisses the progress dialog.
     */
    protected void getVerifyStatus() {
        new AsyncTask<String, Void, AuthenticateStatusRes>() {
            @Override
            protected void onPreExecute() {
                if (getDialogHelper() != null) {
                    getDialogHelper().showProgressDialog("", false, null);
                }
            }

            @Override
            protected AuthenticateStatusRes doInBackground(String... params) {
                return fetchVerifyStatus(params);
            }

            @Override
            protected void onPostExecute(AuthenticateStatusRes result) {
                onVerifyStatusLoaded(result);
            }


            protected AuthenticateStatusRes fetchVerifyStatus(String... params) {
                try {
                    return authenticateService.getVerifyStatus("3");
                } catch (ServiceException e) {
                    return null;
                }
            }

            protected void onVerifyStatusLoaded(final AuthenticateStatusRes result) {
                if (getDialogHelper() != null) {
                    getDialogHelper().dismissProgressDialog();
                }
                if (result != null) {
                    if (result.errno == 0) {
                        if (result.data.verify_status == 2) {
                            showAuthenticateDialog(result.data.msg, "立即认证", 0);
                        } else if (result.data.verify_status == 0) {
                            showAuthenticateDialog(result.data.msg, "好的", 1);
                        } else if (getDialogHelper() != null) {
                            getDialogHelper().toast("已经认证成功", Toast.LENGTH_LONG);
                        }
                    } else {
                        if (getDialogHelper() != null) {
                            getDialogHelper().toast(result.errmsg, Toast.LENGTH_LONG);
                        }
                    }
                    super.onPostExecute(result);
                }
            }
        }.execute("");
    }

    /**
     * type 0 starts AuthenticateActivity_ before dismissing; any other type just dismisses, as
     * does the first listener.
     */
    private void showAuthenticateDialog(String msg, String buttonMsg, final int type) {
        final Dialog dialog = new Dialog(getContext(), R.style.alertDialog);
        AuthenticateView authenticateView = new AuthenticateView(getContext());
        authenticateView.updateData(msg, buttonMsg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    Intent intent = new Intent(getContext(), AuthenticateActivity_.class);
                    getContext().startActivity(intent);
                }
                dialog.dismiss();
            }
        }, null, false);
        dialog.setContentView(authenticateView);
        // WRAP_CONTENT sizes the dialog window to the AuthenticateView instead of the theme's
        // default width; this is set after setContentView, once the window has its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Without stored status data, the right text keeps the color it already had.
     */
    private void updateRightTextColor() {
        if (verifyStatusData != null)
            authenticatedView.getRightTextView().setTextColor(getResources().getColor(R.color.color_ddd));
    }

    /**
     * Makes the right text a visible, multi-line label in place of the arrow: the arrow is hidden
     * and the right margin reserved for it is set to 0. The cast requires the right text's parent
     * in TableView to be a RelativeLayout, or it throws ClassCastException.
     */
    private void styleRightTextView() {
        authenticatedView.getRightTextView().setSingleLine(false);
        authenticatedView.getRightTextView().setVisibility(View.VISIBLE);
        authenticatedView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        authenticatedView.getArrowImageView().setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) authenticatedView.getRightTextView().getLayoutParams();
        lp.rightMargin = 0;
        authenticatedView.getRightTextView().setLayoutParams(lp);
    }

    /**
     * Shared by statuses 0 and 2. It writes the text straight into the left TextView rather than
     * through setLeftText, and it sets a gray background, gray text color and the same 9dp size as
     * the verified badge.
     */
    private void setUnverifiedStyle(TextView authenticateTextView, int leftPaddingLR) {
        authenticateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        authenticateTextView.setBackgroundResource(R.drawable.gray_button_bg);
        authenticateTextView.setPadding(leftPaddingLR, 0, leftPaddingLR, 0);
        authenticateTextView.setText("未认证学生");
        authenticateTextView.setTextColor(getResources().getColor(R.color.color_b9b9));
    }
}
