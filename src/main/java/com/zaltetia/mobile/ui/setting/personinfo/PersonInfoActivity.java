/*
 * Shows the signed-in user's profile and sends each edit either to another screen or to a server
 * call. The cached UserInfo is read from UserDataService in onCreate and again in every onStart,
 * and it fills the rows. Gender and school changes first ask the server whether they are allowed,
 * and that check runs in the background. Avatar and school updates come back through
 * onActivityResult, are uploaded in the background, and are written into userInfo and saved once
 * the server reports success. A progress dialog covers each round trip and is dismissed on every
 * path.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.event.AppEventIds;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyIconRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifySchoolRes;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.regist.ui.ChooseSchoolActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.user.EditAvatarActivity_;
import com.zaltetia.mobile.ui.user.ImageSelectLayout;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的资料页面
 */
@EActivity(R.layout.person_info_layout)
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = PersonInfoActivity.class.getSimpleName();

    @ViewById(R.id.personIndexTitle)
    protected TitleBar titleBar;

    @ViewById(R.id.head_img_layout)
    protected View headImgLayout;

    @ViewById(R.id.nick_name_row)
    protected TableView nickNameRow;

    @ViewById(R.id.sex_row)
    protected TableView sexRow;

    @ViewById(R.id.school_row)
    protected TableView schoolRow;

    @ViewById(R.id.person_des_row)
    protected TableView personDesRow;

    @ViewById(R.id.person_head_img)
    protected SimpleDraweeView personHeadImg;

    @ViewById(R.id.modify_phone_row)
    protected TableView modifyPhoneRow;

    /**
     * Local copy of the profile. Successful edits change it and then save it through
     * userDataService, and onStart replaces it with the saved copy.
     */
    private UserInfo userInfo;

    private UserDataService userDataService;

    /**
     * Set in onActivityResult and then read by postUserIcon on a background thread.
     */
    private String iconPath;

    private PostFileService postFileService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data service and userInfo have to exist before any view callback runs, because
        // afterInflat reads userInfo right after the layout is set.
        userDataService = new UserInfoFileServiceImpl(this);
        this.userInfo = userDataService.getUserInfo();
        postFileService = new PostFileService(getApplicationContext());
    }

    /**
     * 绑定修改手机操作
     */
    private void bindPhoneRowAction() {
        // The listener goes on the row's second right-hand text rather than on the row. initView
        // calls this on every onStart, and each call replaces the previous listener.
        modifyPhoneRow.getRight2TextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInfoActivity.this, ModifyPhoneNumActivity_.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up changes saved by the nickname, description, sex and phone
        // screens once the user returns from them.
        this.userInfo = userDataService.getUserInfo();
        initView();
    }

    protected void initView() {
        //获取用户信息 填入
        if (this.userInfo != null) {
            nickNameRow.setRightText(userInfo.nickname);
            // Only the exact value "f" shows female; any other value, null included, shows male.
            sexRow.setRightText("f".equals(userInfo.sex) ? getString(R.string.female) : getString(R.string.male));
            // The description is limited to one line about ten ems wide.
            personDesRow.getRightTextView().setMaxLines(1);
            personDesRow.getRightTextView().setMaxEms(10);
            personDesRow.setRightText(userInfo.desc);
            // A null or empty mobile number counts as unbound, so the row offers to bind a number
            // instead of changing it.
            if (!TextUtils.isEmpty(userInfo.mobile)) {
                modifyPhoneRow.setRightText(userInfo.mobile);
                modifyPhoneRow.setRight2Text("修改");
            } else {
                modifyPhoneRow.setRightText("暂无绑定手机");
                modifyPhoneRow.setRight2Text("绑定");
            }
            bindPhoneRowAction();
        }
    }

    @AfterViews
    protected void afterInflat() {
        // Runs once the views are bound and after onCreate has loaded userInfo. The avatar is
        // loaded only when icon_s is non-empty.
        bindClickListeners();

        //头像
        if (!TextUtils.isEmpty(userInfo.icon_s)) {
            personHeadImg.setImageURI(Uri.parse(userInfo.icon_s));
        }

        //学校
        schoolRow.setRightText(userInfo.schoolname);
    }

    private void bindClickListeners() {
        titleBar.setLeftNaviViewListener(this);
        nickNameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        schoolRow.setOnClickListener(this);
        personDesRow.setOnClickListener(this);
        headImgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The title bar's left navigation listener is this activity; a click on a view with that
        // id closes the screen.
        if (vId == R.id.left_navi_img) {
            finish();
        } else if (vId == R.id.head_img_layout) {
            showAvatarDialog();
            MobclickAgent.onEvent(this, AppEventIds.USERPROFILE_AVATAR);
        } else if (vId == R.id.nick_name_row) {
            openNickNameEditor();
            MobclickAgent.onEvent(this, AppEventIds.USERPROFILE_NICKNAME);
        } else if (vId == R.id.sex_row) {
            // Does not open the editor directly. It starts the background permission check, and
            // the result handler decides what happens next.
            canModifySex();
            MobclickAgent.onEvent(this, AppEventIds.USERPROFILE_GENDER);
        } else if (vId == R.id.school_row) {
            canModifySchool();
            MobclickAgent.onEvent(this, AppEventIds.USERPROFILE_SCHOOL);
        } else if (vId == R.id.person_des_row) {
            openPersonDesEditor();
            MobclickAgent.onEvent(this, AppEventIds.USERPROFILE_DESC);
        } else if (vId == R.id.modify_phone_row) {
            openPhoneModify();
        }
    }

    /**
     * 打开个人介绍编辑界面
     */
    private void openPersonDesEditor() {
        Intent intent = new Intent(PersonInfoActivity.this, ModifyPersonDesActivity_.class);
        startActivity(intent);
    }

    /**
     * 打开手机号码修改界面
     */
    private void openPhoneModify() {
        Intent intent = new Intent(PersonInfoActivity.this, ModifyPhoneNumActivity_.class);
        startActivity(intent);
    }

    /**
     * 选择学校
     */
    private void chooseSchool() {
        Intent intent = new Intent(PersonInfoActivity.this, ChooseSchoolActivity_.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 打开昵称编辑界面
     */
    private void openNickNameEditor() {
        Intent intent = new Intent(PersonInfoActivity.this, ModifyNickNameActivity_.class);
        startActivity(intent);
    }

    /**
     * 显示选择头像对话框
     */
    private void showAvatarDialog() {
        // A bottom-sheet style dialog with three actions; each one dismisses the dialog.
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        ImageSelectLayout imageSelect = new ImageSelectLayout(this);
        imageSelect.initData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInfoActivity.this, EditAvatarActivity_.class);
                // The two options differ only in the extra_input value, 275 or 276. Both return
                // under request code 0, which onActivityResult treats as a new avatar.
                intent.putExtra("extra_input", 275);
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second option needs mounted external storage; otherwise a toast is shown and
                // no editor opens.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(PersonInfoActivity.this, EditAvatarActivity_.class);
                    intent.putExtra("extra_input", 276);
                    startActivityForResult(intent, 0);
                } else {
                    toast(getString(R.string.sd_card_unavailable), Toast.LENGTH_LONG);
                }
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageSelect);
        // The layout is applied after the content view is set, so the sheet spans the full width
        // and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 上传用户头像
     */
    @Background
    protected void postUserIcon() {


        try {

            // An empty path, or a path whose file no longer exists, skips the upload and shows a
            // toast instead.
            if (!TextUtils.isEmpty(iconPath) && new File(iconPath).exists()) {
                FilePart filePart = new FilePart("android.jpg", "image/jpeg",
                        new File(iconPath));
                // The file is sent under the fixed name android.jpg as image/jpeg, whatever its
                // real name.
                UploadImageOrVideoRes res = this.postFileService.postIcon(filePart);

                // A null upload response makes modifyIcon do nothing, and the dialog is then
                // closed on the next line.
                modifyIcon(res);
                dismissProgressDialog();
            } else {
                dismissProgressDialog();

                toast("请选择头像", Toast.LENGTH_LONG);
            }
        } catch (ServiceException se) {
            dismissProgressDialog();

            // Logged after closing the dialog.
            se.printStackTrace();
        }
    }

    /**
     * 修改头像
     */
    protected void modifyIcon(UploadImageOrVideoRes res) {
        // This is a two-step update: the uploaded object_key from the first response is passed to
        // modifyHeaderIcon.
        if (res != null) {
            if (!ResponseUtils.isResponseSucess(res)) {
                toast(res.errmsg, Toast.LENGTH_LONG);
            } else {

                try {
                    PersonSettingService service = new PersonSettingService(this);

                    ModifyIconRes modifyIconRes = service.modifyHeaderIcon(res.data.object_key);

                    processModifyIconResult(modifyIconRes);

                    dismissProgressDialog();
                } catch (ServiceException se) {

                    dismissProgressDialog();

                    // ServiceException is unchecked here, since no throws clause is declared.
                    // Rethrowing hands it to postUserIcon's catch, which dismisses the dialog
                    // again and logs it.
                    throw se;
                }
            }
        }
    }

    /**
     * 修改头像结果
     */
    protected void processModifyIconResult(ModifyIconRes res) {
        // A null result means no usable server reply. It shows the network error instead of an
        // errmsg.
        if (res == null) {
            toast(getString(R.string.network_error), Toast.LENGTH_LONG);
        } else {
            // All three icon sizes are replaced together and then saved, so the next onStart
            // reload shows the new avatar.
            if (ResponseUtils.isResponseSucess(res) && res.data != null) {
                userInfo.icon_s = res.data.icon_s;
                userInfo.icon_b = res.data.icon_b;
                userInfo.icon_m = res.data.icon_m;

                userDataService.saveUserInfo(userInfo);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择学校
        if (requestCode == 1 && resultCode == 2) {
            // Request code 1 comes from chooseSchool, and result code 2 is the picker's selection
            // result. A null school is ignored.
            final SchoolModel school = (SchoolModel) data.getSerializableExtra("selected_shool");
            if (school != null) {
                alert("",
                        getString(R.string.modify_school_msg),
                        getString(R.string.result_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is shown here on the UI thread; processResult closes
                                // it.
                                showProgressDialog("");
                                modifySchool(school);
                            }
                        }, getString(R.string.cancel_sel), null, true);
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            //上传头像
            iconPath = data.getStringExtra("new_icon_location");

            // Evicting the URI from Fresco's memory cache makes a file rewritten at the same path
            // decode again instead of showing the old bitmap.
            Uri uri = Uri.fromFile(new File(iconPath));
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
            personHeadImg.setImageURI(uri);
            // Queues the upload; it runs in the background while the dialog below is shown.
            postUserIcon();
            showProgressDialog("");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //检查是否可以修改学校
    @Background
    protected void canModifySchool() {
        // The dialog is shown before the request. Both the success path and the failure path go
        // through processCanModifySchoolResult, which always dismisses it first.
        try {
            showProgressDialog("");
            PersonSettingService service = new PersonSettingService(this);
            BaseResModel baseResModel = service.canModifySchool();
            processCanModifySchoolResult(baseResModel);
        } catch (ServiceException se) {
            // null is passed so the progress dialog closes before the exception is logged.
            processCanModifySchoolResult(null);
            se.printStackTrace();
        }
    }

    //检查是否可以修改性别
    @Background
    protected void canModifySex() {
        // Same flow as canModifySchool, with the sex check and its own result handler.
        try {
            showProgressDialog("");
            PersonSettingService service = new PersonSettingService(this);
            BaseResModel baseResModel = service.canModifySex();
            processCanModifySexsResult(baseResModel);
        } catch (ServiceException se) {
            // null closes the dialog and shows nothing else before the error is logged.
            processCanModifySexsResult(null);
            se.printStackTrace();
        }
    }

    /**
     * The first step is always dismissing the dialog. A null model stops there. For a non-null
     * model, errno 1014 is checked before the success test, so that code always shows the server's
     * errmsg in a single-button alert. Success shows a confirmation that opens ModifySexActivity_
     * when accepted, and any other reply shows its errmsg as a toast.
     */
    protected void processCanModifySexsResult(BaseResModel baseResModel) {
        dismissProgressDialog();

        if (baseResModel != null) {
            if (baseResModel.errno == 1014) {
                alert("",
                        baseResModel.errmsg,
                        getString(R.string.result_ok),
                        null, null, null, false);
            } else {
                if (ResponseUtils.isResponseSucess(baseResModel)) {
                    alert("",
                            getString(R.string.modify_sex_msg),
                            getString(R.string.result_ok),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PersonInfoActivity.this, ModifySexActivity_.class);
                            startActivity(intent);
                        }
                    }, getString(R.string.cancel_sel), null, true);
                } else {
                    toast(baseResModel.errmsg, Toast.LENGTH_LONG);
                }
            }

        }

    }

    /**
     * Same decision order as processCanModifySexsResult, except that success goes straight to the
     * school picker without a confirmation.
     */
    protected void processCanModifySchoolResult(BaseResModel baseResModel) {
        dismissProgressDialog();

        if (baseResModel != null) {
            if (baseResModel.errno == 1014) {
                alert("",
                        baseResModel.errmsg,
                        getString(R.string.result_ok),
                        null, null, null, false);
            } else {
                if (ResponseUtils.isResponseSucess(baseResModel)) {
                    chooseSchool();
                } else {
                    toast(baseResModel.errmsg, Toast.LENGTH_LONG);
                }
            }

        }
    }

    // 修改学校
    @Background
    protected void modifySchool(SchoolModel school) {
        // Runs after the user confirms the picked school. A ServiceException becomes a null
        // result, which only dismisses the dialog.
        try {
            PersonSettingService service = new PersonSettingService(this);
            ModifySchoolRes res = service.modifySchool(school.school_id);
            processResult(res, school);
        } catch (ServiceException se) {
            processResult(null, school);
            se.printStackTrace();
        }
    }

    @UiThread
    protected void processResult(ModifySchoolRes res, SchoolModel school) {
        // Runs on the UI thread, so it can update schoolRow directly.
        dismissProgressDialog();

        if (res != null) {

            if (ResponseUtils.isResponseSucess(res)) {
                // The row, the cached name and id, and the saved copy are all updated only after
                // the server reports success. For example, picking a school whose reply has an
                // error leaves the old name in every place.
                schoolRow.setRightText(school.school_name);
                userInfo.schoolname = school.school_name;
                userInfo.schoolid = school.school_id;
                userDataService.saveUserInfo(userInfo);
                toast("修改成功", Toast.LENGTH_SHORT);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
}
