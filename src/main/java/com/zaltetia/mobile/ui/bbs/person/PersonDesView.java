/*
 * Profile header view for a person page. It shows the avatar, VIP badge, name with a sex icon,
 * campus, and a description that expands when tapped, and it styles a student-verification row in
 * a TableView supplied by the host. updateViews fills the profile fields and, when a status is
 * given, stores it and calls updateViewByStatus. That method styles the row by verify_status and
 * by whether the profile belongs to the stored user, then calls showEditLink to adjust the row's
 * right-hand text. Taps on the row or its right text start AsyncTask requests through
 * AuthenticateService, whose results open the verification page, a dialog, a private chat or a
 * toast. setAuthenticatedView must be called before any status is applied.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zaltetia.mobile.ui.authenticate.AuthenticateView;
import com.zaltetia.mobile.ui.authenticate.LBSAuthenticateActivity_;
import com.zaltetia.mobile.ui.bbs.campus.CampusInfoActivity_;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.user.UserToolsView;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;

public class PersonDesView extends LinearLayout implements View.OnClickListener {

    public SimpleDraweeView headImage;
    public TextView nameSexText;
    public TextView descText;
    public TextView campusText;
    public ImageView vipIcon;

    public TableView authenticatedTable;
    
    public TopicService topicService;
    
    private UserDataService userDataService;
    private AuthenticateService authenticateService;
    /**
     * Last non-null status passed to updateViews; updateViewByStatus and showEditLink both read
     * it.
     */
    private AuthenticateStatusData authStatus;

    public PersonDesView(Context context) {
        super(context);
        initViews();
    }

    public PersonDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Both services are created before inflation. getLayoutRes is called from the constructor
        // path, so an override runs before any subclass field initialisers.
        userDataService = new UserInfoFileServiceImpl(getContext());
        authenticateService = new AuthenticateService(getContext());
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        headImage = (SimpleDraweeView) findViewById(R.id.head_img);
        nameSexText = (TextView) findViewById(R.id.userNameSex);
        descText = (TextView) findViewById(R.id.person_des);
        campusText = (TextView) findViewById(R.id.userCampus);
        vipIcon = (ImageView) findViewById(R.id.vipViewR);

        descText.setOnClickListener(new OnClickListener() {
            // Per-listener flag: the first tap removes the ellipsis and allows several lines,
            // later taps do nothing, so the text never collapses again.
            Boolean isEllipsing = true;

            @Override
            public void onClick(View v) {
                if (isEllipsing) {
                    isEllipsing = false;
                    descText.setEllipsize(null); // 展开
                    descText.setSingleLine(false);
                }
            }
        });
    }

    /**
     * Stores the host's verification row; updateViewByStatus uses it without a null check, so this
     * must be called before any status is applied.
     */
    public void setAuthenticatedView(TableView view) {
        authenticatedTable = view;
    }

    // 可以被覆写
    protected int getLayoutRes() {
        return R.layout.person_index_head_layout;
    }

    public void updateViews(final PersonUserInfo userInfo, AuthenticateStatusData authStatus, int rightLowType) {
        if (!TextUtils.isEmpty(userInfo.user_icon)) {
            headImage.setImageURI(Uri.parse(userInfo.user_icon));
        }

        // The badge shows only when user_v is 2 or more; the drawable comes from
        // UserToolsView.setVipImg for that level.
        if(userInfo.user_v > 1) {
            vipIcon.setVisibility(View.VISIBLE);
            UserToolsView toolsView = new UserToolsView(getContext());
            vipIcon.setImageDrawable(toolsView.setVipImg(userInfo.user_v));
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        
        // Only the value "f" selects the female icon; any other value, including null, shows the
        // male icon.
        Drawable logo_sex = getResources().getDrawable(("f".equals(userInfo.user_sex) ? R.drawable.icon_female : R.drawable.icon_male));
        nameSexText.setCompoundDrawablesWithIntrinsicBounds(null, null, logo_sex, null);
        nameSexText.setText(userInfo.user_name);
        // An empty school or icon leaves the previous text or image in place, while an empty desc
        // hides the description.
        if (!TextUtils.isEmpty(userInfo.school)) {
            campusText.setText(userInfo.school);
        }
        if (!TextUtils.isEmpty(userInfo.desc)) {
            descText.setText(userInfo.desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        // With a null status the verification row is not touched and keeps its earlier state.
        if (authStatus != null) {
            this.authStatus = authStatus;
            updateViewByStatus(userInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userCampus:
                // The campus screen gets the campus text currently shown and the schoolid of the
                // user stored on this device, not of the profile being viewed.
                Intent intent = new Intent(getContext(), CampusInfoActivity_.class);
                intent.putExtra("campusname", campusText.getText() + "");
                intent.putExtra("topic_schoolid", userDataService.getUserInfo().schoolid + "");
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * isMe is true only when the viewed profile has a non-empty user_id equal to the stored user's
     * userid; isAuthenticatedMe is true when the stored user's own status is 1. Example: a viewer
     * whose own status is 1, opening someone else's status-0 profile, gets a gray, disabled row
     * with no click action; a viewer with any other own status gets a clickable row.
     */
    public void updateViewByStatus(PersonUserInfo personUserInfo) {
    	final TextView authenticatedBtn = this.authenticatedTable.getLeftTextView();
        boolean isMe;
        boolean isAuthenticatedMe;
        // The dimension comes back in pixels and is truncated to int; it becomes the left and
        // right padding of the left label.
        int padding = (int) getResources().getDimension(R.dimen.view_margin_padding);
        int verifyStatus = this.authStatus.verify_status;

        UserInfo userInfo = userDataService.getUserInfo();

        isMe = personUserInfo != null && !TextUtils.isEmpty(personUserInfo.user_id) && personUserInfo.user_id.equals(userInfo.userid);
        isAuthenticatedMe = userInfo.user_status != null && userInfo.user_status.verify_status == 1;
        // Status 0: gray label and disabled row. The owner sees the review message on the right;
        // other viewers who are not verified themselves get the row re-enabled.
        switch (verifyStatus) {
            case 0:
                applyUnverifiedStyle(authenticatedBtn, padding);
                this.authenticatedTable.setEnabled(false);
                if(isMe) {
                    configureRightText();
                    this.authenticatedTable.getRightTextView().setText("认证审核中...");
                } else if(!isAuthenticatedMe){
                    enableVerifyClick();
                }
                break;
            // Status 1: the green label, badge icon and grade/major second line are applied for
            // every viewer; only the right-hand handling depends on who is looking.
            case 1:
                if(isMe) { // 是自己
                    configureRightText();
                    this.authenticatedTable.getRightTextView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOfficialChat();
                        }
                    });
                    this.authenticatedTable.setEnabled(false);
                } else if(!isAuthenticatedMe){
                    enableVerifyClick();
                }
                authenticatedTable.setLeftText("已认证学生");
                authenticatedBtn.setTextColor(Color.WHITE);
                authenticatedBtn.setBackgroundResource(R.drawable.green_button_bg);
                authenticatedBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                Drawable renzheng = getResources().getDrawable(R.drawable.icon_renzheng);
                // setCompoundDrawables needs explicit bounds, so they are set to the drawable's
                // intrinsic size first.
                renzheng.setBounds(0, 0, renzheng.getIntrinsicWidth(), renzheng.getIntrinsicHeight());
                authenticatedBtn.setCompoundDrawables(null, null, renzheng, null);
                authenticatedBtn.setPadding(padding, 0, padding, 0);
                // Joins grade and major with the year and major suffixes into the second line of
                // the row.
                authenticatedTable.setLeftText2(authStatus.grade + "级" + authStatus.major + "专业");
                authenticatedTable.getLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                break;
            // Status 2: gray label. The row is clickable for the owner, and for other viewers only
            // when the viewer is not verified.
            case 2:
                applyUnverifiedStyle(authenticatedBtn, padding);
                // 我看别人也可以认证，别人看我也可以认证
                if(isMe) { // 是自己
                    enableVerifyClick();
                } else if(!isAuthenticatedMe){
                    enableVerifyClick();
                }
                break;
            // Any other status leaves the row as it was, though showEditLink still runs
            // afterwards.
            default:
                break;
        }
        // Runs for every status, so the right text is always grayed and, for status 1, turned into
        // the edit link.
        showEditLink();
    }

    /**
     * Shows a progress dialog, fetches the official account off the main thread, and on errno 0
     * opens a private chat with it. The account's icon, id and nickname go into a MsgInfo passed
     * as the chat_person extra.
     */
    private void openOfficialChat() {
        new AsyncTask<String, String, OfficalInfoRes>() {
            /**
             * 主线程代码 一般放在异步任务的执行之前
             */
            @Override
            protected void onPreExecute() {
                if (getDialogHelper() != null) {
                    getDialogHelper().showProgressDialog("", false, null);
                }
            }

            /**
             * 子线程代码 执行异步任务
             *
             * @param params
             * @return
             */
            @Override
            protected OfficalInfoRes doInBackground(String... params) {
                return this.loadOfficalInfo(params);
            }

            /**
             * UI线程 异步任务执行完毕后的调用
             *
             * @param result
             */
            @Override
            protected void onPostExecute(OfficalInfoRes result) {
                this.handleOfficalInfo(result);
            }

            /**
             * 异步加载官方账号信息
             *
             * @param params
             */
            protected OfficalInfoRes loadOfficalInfo(String... params) {
                try {
                    return authenticateService.getOfficalInfo();
                } catch (ServiceException e) {
                    // A ServiceException becomes null, which handleOfficalInfo treats as a silent
                    // failure after closing the dialog.
                    return null;
                }
            }

            /**
             * 处理获取官方账号信息的结果，成功时打开与其的私信
             */
            protected void handleOfficalInfo(final OfficalInfoRes officalRes) {
                if (getDialogHelper() != null) {
                    getDialogHelper().dismissProgressDialog();
                }

                if (officalRes == null) {
                    return;
                }

                if (officalRes.errno == 0) {
                    Intent intent = new Intent(getContext(), PrivateMsgDetailActivity_.class);
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.usericon = officalRes.data.icon_s;
                    msgInfo.userid = officalRes.data.userid;
                    msgInfo.username = officalRes.data.nickname;
                    intent.putExtra("chat_person", msgInfo);
                    getContext().startActivity(intent);
                } else if (getDialogHelper() != null) {
                    // A non-zero errno shows the server's errmsg as a long toast, provided a
                    // dialog helper exists.
                    getDialogHelper().toast(officalRes.errmsg, Toast.LENGTH_LONG);
                }
            }
        }.execute("");
    }

    /**
     * Enables the row, shows its arrow and makes each tap ask the server for the current status
     * instead of acting on the stored authStatus.
     */
    private void enableVerifyClick() {
        authenticatedTable.setEnabled(true);
        authenticatedTable.setArrowImageVisibility(true);
        authenticatedTable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyStatus();
            }
        });
    }

    /**
     * Progress dialogs and toasts need a host implementing ActivityCallbacks; otherwise this
     * returns null and every caller skips them.
     */
    private DialogHelper getDialogHelper() {
        return getContext() instanceof ActivityCallbacks ? ((ActivityCallbacks) getContext()).getDialogHelper() : null;
    }

    /**
     * 获取当前学校的认证状态返回的结果
     */
    protected void getVerifyStatus() {
        // Follows the same progress-dialog pattern as openOfficialChat, but the result chooses
        // between the verification page, a dialog and a toast.
        new AsyncTask<String, String, AuthenticateStatusRes>() {
            @Override
            protected void onPreExecute() {
                if (getDialogHelper() != null) {
                    getDialogHelper().showProgressDialog("", false, null);
                }
            }

            @Override
            protected AuthenticateStatusRes doInBackground(String... params) {
                return this.loadVerifyStatus(params);
            }

            @Override
            protected void onPostExecute(AuthenticateStatusRes result) {
                this.handleVerifyStatus(result);
            }

            /**
             * 异步加载认证状态
             */
            protected AuthenticateStatusRes loadVerifyStatus(String... params) {
                try {
                    return authenticateService.getVerifyStatus("3");
                } catch (ServiceException e) {
                    return null;
                }
            }

            /**
             * 处理获取认证状态的结果：2 进入认证页，0 弹出提示，其余提示已认证
             *
             * @param result
             */
            protected void handleVerifyStatus(AuthenticateStatusRes result) {
                if (getDialogHelper() != null) {
                    getDialogHelper().dismissProgressDialog();
                }

                if (result == null) {
                    return;
                }

                if (result.errno == 0) {
                    if (result.data.verify_status == 2) {
                        Intent intent = new Intent(getContext(), LBSAuthenticateActivity_.class);
                        getContext().startActivity(intent);
                    } else if (result.data.verify_status == 0) {
                        // Type 1 makes the confirm button only dismiss the dialog; only type 0
                        // would open the verification page.
                        showAuthDialog(result.data.msg, "好的", 1);
                    } else if (getDialogHelper() != null) {
                        getDialogHelper().toast("已经认证成功", Toast.LENGTH_LONG);
                    }
                } else if (getDialogHelper() != null) {
                    getDialogHelper().toast(result.errmsg, Toast.LENGTH_LONG);
                }
                super.onPostExecute(result);
            }
        }.execute("");
    }

    private void showAuthDialog(String message, String okText, final int type) {
        // Wraps an AuthenticateView in a dialog using the alertDialog style; both buttons dismiss
        // it, and a touch outside cancels it.
        final Dialog dialog = new Dialog(getContext(), R.style.alertDialog);
        AuthenticateView authenticateView = new AuthenticateView(getContext());
        authenticateView.updateData(message, okText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    Intent intent = new Intent(getContext(), LBSAuthenticateActivity_.class);
                    getContext().startActivity(intent);
                }
                dialog.dismiss();
            }
        }, null, false);
        dialog.setContentView(authenticateView);
        // Sizing the window to wrap content after setContentView makes the dialog fit the
        // AuthenticateView.
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showEditLink() {
        // Without a stored status nothing changes. Otherwise the right text is grayed, and for
        // status 1 its text becomes a blue edit label whose tap opens the verification page.
        if(this.authStatus != null) {
            authenticatedTable.getRightTextView().setTextColor(getResources().getColor(R.color.color_ddd));
            if(this.authStatus.verify_status == 1) {
                authenticatedTable.getRightTextView().setText(Html.fromHtml("<font color='#74c2f3'>修改</font>"));
                authenticatedTable.getRightTextView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LBSAuthenticateActivity_.class);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Prepares the right text for a status message: multi-line, visible, 12dip, arrow hidden and
     * right margin set to zero. The cast assumes the right text sits in a RelativeLayout.
     */
    private void configureRightText() {
        authenticatedTable.getRightTextView().setSingleLine(false);
        authenticatedTable.getRightTextView().setVisibility(VISIBLE);
        authenticatedTable.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        authenticatedTable.getArrowImageView().setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) authenticatedTable.getRightTextView().getLayoutParams();
        layoutParams.rightMargin = 0;
        authenticatedTable.getRightTextView().setLayoutParams(layoutParams);
    }

    /**
     * Shared gray styling for statuses 0 and 2: 9dip text, gray background, the given side padding
     * and the unverified label.
     */
    private void applyUnverifiedStyle(TextView authenticatedBtn, int padding) {
        authenticatedBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        authenticatedBtn.setBackgroundResource(R.drawable.gray_button_bg);
        authenticatedBtn.setPadding(padding, 0, padding, 0);
        authenticatedBtn.setText("未认证学生");
        authenticatedBtn.setTextColor(getResources().getColor(R.color.color_b9b9));
    }
}
