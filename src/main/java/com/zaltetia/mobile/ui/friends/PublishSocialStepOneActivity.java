/*
 * First step of publishing a social profile: collects photos, title, self-description, age,
 * height, weight, star sign, school, major and contact details, checks them, and passes them in a
 * PublishSocialParams to the second step. afterViews reads the touch slop and user data, fills the
 * height and weight lists, attaches all four lists to their spinners and binds clicks. The
 * pageParams object is shared across the flow: fillPickerData and the school picker set its school
 * id, the next-step click fills the rest, and onSaveInstanceState stores it. onActivityResult
 * routes results from the school picker, the second step and a path scan back into the views.
 */
package com.zaltetia.mobile.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.entity.PublishSocialParams;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.regist.ui.ChooseSchoolActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.ui.comment.ImageGridAdapter;
import com.zaltetia.mobile.ui.friends.view.SocialPicHeadView;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.angmarch.views.NiceSpinner;

@EActivity(resName = "publish_socail_stepone_layout")
public class PublishSocialStepOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key under which pageParams is saved and read back across recreation.
     */
    private static final String INSTANCE_STATE_KEY = "instance_state";

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "socialPicHeadView")
    protected SocialPicHeadView picHeadView;

    @ViewById(resName = "profilePicList")
    protected RecyclerView picList;

    @ViewById(resName = "profileTitle")
    protected EditText titleEdit;

    @ViewById(resName = "profileDescView")
    protected EditText descEdit;

    @ViewById(resName = "profileAge")
    public NiceSpinner ageSpinner;

    @ViewById(resName = "profileHeight")
    public NiceSpinner heightSpinner;

    @ViewById(resName = "profileWeight")
    public NiceSpinner weightSpinner;

    @ViewById(resName = "profileStarsign")
    public NiceSpinner starSignSpinner;

    @ViewById(resName = "schoolName")
    public TextView schoolNameView;

    @ViewById(resName = "profileMajor")
    public EditText majorEdit;

    @ViewById(resName = "wechatNumberView")
    public EditText wechatEdit;

    @ViewById(resName = "qqNumberView")
    public EditText qqEdit;

    @ViewById(resName = "phoneNumberView")
    public EditText phoneEdit;

    @ViewById(resName = "nextStep")
    public Button nextStepButton;

    /**
     * Set in afterViews before fillPickerData and setupViews, which both read the user's stored
     * school from it.
     */
    private UserDataService userDataService;
    private ImageGridAdapter imageAdapter;

    /**
     * Coordinates of the current gesture, compared against touchSlop in dispatchTouchEvent;
     * touchSlop stays zero until afterViews reads the platform value.
     */
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;
    private float touchSlop = 0;

    private PublishSocialParams pageParams = new PublishSocialParams();

    /**
     * Every age label ends in one unit character, which the next-step handler strips.
     */
    private List<String> ageList = Arrays.asList(new String[]{"18岁", "19岁", "20岁",
            "21岁", "22岁", "23岁", "24岁", "25岁", "26岁", "27岁", "28岁"});

    /**
     * Filled by fillPickerData, which has to run before setupViews attaches these lists to their
     * spinners.
     */
    private List<String> heightList = new ArrayList<>();
    private List<String> weightList = new ArrayList<>();

    private List<String> starSignList = Arrays.asList(new String[]{"白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"});

    @AfterViews
    protected void afterViews() {
        // Read first because dispatchTouchEvent compares gestures against it; the order of the
        // three calls below matters, since fillPickerData needs userDataService and setupViews
        // needs the filled lists.
        touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());

        fillPickerData();
        setupViews();
        bindClickListeners();
    }

    private void fillPickerData() {
        // Defaults the school to the user's stored school; a school picker result can replace it
        // later.
        pageParams.schoolId = userDataService.getUserInfo().schoolid;
        // Inclusive bounds give 56 entries, from 145cm to 200cm, each ending in a two-character
        // unit.
        for(int i = 145; i <= 200; i++) {
            heightList.add(i + "cm");
        }
        // 81 entries, from 40kg to 120kg.
        for(int i = 40; i <= 120; i++) {
            weightList.add(i + "kg");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // a move beyond the touch slop hides the keyboard
                boolean xMove = Math.abs(upX - downX) > touchSlop;
                boolean yMove = Math.abs(upY - downY) > touchSlop;
                if (xMove || yMove) {
                    KeyboardUtil.hideKeyboard(titleEdit);
                    // The event still reaches child views, which do not treat a drag beyond the
                    // touch slop as a click.
                }
                break;
        }
        // Returning the parent's dispatch result means this method only observes gestures and
        // never consumes one.
        return super.dispatchTouchEvent(event);
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Photos scroll sideways in one row; the adapter in add mode holds the extra images that
        // the scan result updates and the next-step handler reads.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(layoutManager);
        picList.setHasFixedSize(true);
        imageAdapter = new ImageGridAdapter(this, ImageGridAdapter.AdapterMode.MODE_ADD);
        picList.setAdapter(imageAdapter);

        ageSpinner.attachDataSource(ageList);
        heightSpinner.attachDataSource(heightList);
        weightSpinner.attachDataSource(weightList);
        starSignSpinner.attachDataSource(starSignList);

        // Shows the stored school name, matching the school id that fillPickerData put into
        // pageParams.
        schoolNameView.setText(userDataService.getUserInfo().schoolname);
    }

    private void bindClickListeners() {
        nextStepButton.setOnClickListener(this);
        schoolNameView.setOnClickListener(this);

        // All three views share onClick, which tells them apart by view id.
        titleBar.getLeftNaviView().setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Only pageParams is saved, so PublishSocialParams has to be Serializable for this put.
        bundle.putSerializable(INSTANCE_STATE_KEY, pageParams);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            // A bundle without this key gives null here, replacing the object built at
            // construction.
            pageParams = (PublishSocialParams) bundle.getSerializable(INSTANCE_STATE_KEY);
        }
        if (pageParams != null) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_navi_img:
                finish();
                break;
            case R.id.schoolName:
                Intent schoolIntent = new Intent(PublishSocialStepOneActivity.this, ChooseSchoolActivity_.class);
                // Request code 1 is matched in onActivityResult to apply the chosen school.
                startActivityForResult(schoolIntent, 1);
                break;
            case R.id.nextStep:
                // Cleared first so repeated taps do not append the same paths again.
                pageParams.picPaths.clear();
                // Each head-view slot needs a path; the first empty one shows a toast asking for
                // at least three photos and stops before any other check.
                for(String path: picHeadView.getPicPathArray()) {
                    if (TextUtils.isEmpty(path)) {
                        toast("最少选择三张照片", Toast.LENGTH_LONG);
                        return;
                    }
                    pageParams.picPaths.add(path);
                }
                // Extra photos from the horizontal list follow the head-view photos.
                pageParams.picPaths.addAll(imageAdapter.getImageListData());

                // Appending an empty string turns the editable text into a String, empty when
                // nothing was typed.
                String title = titleEdit.getText() + "";
                // Checks run in screen order and only the first failure is shown; a spinner index
                // below zero means nothing has been picked.
                if (TextUtils.isEmpty(title)) {
                    toast("请填写标题", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(descEdit.getText() + "")) {
                    toast("请填写自述", Toast.LENGTH_LONG);
                } else if (ageSpinner.getSelectedIndex() < 0) {
                    toast("请选择你的年龄", Toast.LENGTH_LONG);
                } else if (heightSpinner.getSelectedIndex() < 0) {
                    toast("请选择你的身高", Toast.LENGTH_LONG);
                } else if (weightSpinner.getSelectedIndex() < 0) {
                    toast("请选择你的体重", Toast.LENGTH_LONG);
                } else if (starSignSpinner.getSelectedIndex() < 0) {
                    toast("请选择你的星座", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(schoolNameView.getText())) {
                    toast("请填写你的学校", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(majorEdit.getText())) {
                    toast("请填写你的专业", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(wechatEdit.getText()) && TextUtils.isEmpty(qqEdit.getText()) && TextUtils.isEmpty(phoneEdit.getText())) {
                    toast("联系方式最少选填一项", Toast.LENGTH_LONG);
                } else {
                    pageParams.title = titleEdit.getText() + "";
                    pageParams.desc = descEdit.getText() + "";
                    // strip the unit suffix ("岁", "cm", "kg") from the picked values
                    String age = ageList.get(ageSpinner.getSelectedIndex());
                    pageParams.age = age.substring(0, age.length() - 1);
                    String height = heightList.get(heightSpinner.getSelectedIndex());
                    pageParams.height = height.substring(0, height.length() - 2);
                    String weight = weightList.get(weightSpinner.getSelectedIndex());
                    pageParams.weight = weight.substring(0, weight.length() - 2);
                    // The star sign is kept as its full label.
                    pageParams.starSign = starSignList.get(starSignSpinner.getSelectedIndex());
                    pageParams.schoolName = schoolNameView.getText() + "";
                    pageParams.major = majorEdit.getText() + "";
                    pageParams.wechat = wechatEdit.getText() + "";
                    pageParams.qq = qqEdit.getText() + "";
                    pageParams.phone = phoneEdit.getText() + "";
                    pageParams.desc = descEdit.getText() + "";

                    Intent intent = new Intent(PublishSocialStepOneActivity.this, PublishSocialStepTwoActivity_.class);
                    intent.putExtra("page_params", pageParams);
                    // 0x111 is 273; onActivityResult matches it with result code 274 to update a
                    // head-view picture.
                    startActivityForResult(intent, 0x111);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the school picker, and result 2 means a school was chosen. A null model
        // leaves the current school.
        if (requestCode == 1 && resultCode == 2) {
            SchoolModel model = (SchoolModel) data.getSerializableExtra("selected_shool");
            if(model != null) {
                schoolNameView.setText(model.school_name);
                pageParams.schoolId = model.school_id;
            }
        }else if (requestCode == 0x111 && resultCode == 274) {
            // The flag picks the slot for the returned path: 1 the main picture, 2 and 3 the other
            // two; any other value, including the -1 default for a missing extra, changes nothing.
            int flag = data.getIntExtra("req_flag", -1);
            String imagPath = data.getStringExtra("imgPath");
            switch(flag) {
                case 1:
                    picHeadView.updateMainPic(imagPath);
                    break;
                case 2:
                    picHeadView.updatePic1(imagPath);
                    break;
                case 3:
                    picHeadView.updatePic2(imagPath);
                    break;
            }
        } else if (requestCode == 275
                && resultCode == 276) {
            // A path scan result replaces the images shown in the horizontal list.
            ArrayList<String> scanPathList = data.getStringArrayListExtra("scanPathList");
            imageAdapter.updateImageList(scanPathList);

            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Selections held by the SelectedPathManager singleton are cleared once the parent's
        // teardown has run.
        SelectedPathManager.getInstance().clearSelectedPathList();
    }
}
