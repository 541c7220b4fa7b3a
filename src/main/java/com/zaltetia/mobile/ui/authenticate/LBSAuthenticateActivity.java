/*
 * Verifies a student's campus by device location: it shows the user's position on a map, asks the
 * server which school is at those coordinates, then collects enrolment year and major in a dialog
 * and submits them. afterViews configures the map and registers a location listener; the first
 * usable fix is kept in lastLocation, drawn, and passed to querySchoolByLocation, after which the
 * listener is removed and locating stops. afterQuerySchool either shows the success panel and
 * wires next step to the input dialog, or calls showLocateFailure, which repurposes the button to
 * open AuthenticateActivity_. locationVerify and reportCampus read lastLocation and dialog input
 * on a background thread; their UI-thread callbacks save the status into the stored UserInfo and
 * return to MainActivity_.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.LocationReporterRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationUserRes;
import com.zaltetia.mobile.biz.authenticate.res.LocationVerifyRes;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import net.simonvt.numberpicker.NumberPicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 本類描述: LBS定位教育认证
 */
@EActivity(resName = "lbs_authenticate_layout")
public class LBSAuthenticateActivity extends BaseActivity {

    @ViewById
    protected MapView bmapView;//百度地图控件

    @ViewById
    protected TextView locateSucResultView;//定位结果VIEW

    @ViewById
    protected TextView locateFailReasonView;//定位失败后香定位失败的原因view


    @ViewById
    protected ProgressBar locationLoadingView;

    @ViewById
    protected View locateSucViews;//定位成功后显示的VIEWS

    @ViewById
    protected View locateFailViews;//定位失败后的VIEWS

    @ViewById(resName = "nextStep")
    protected Button nextStepButton;//下一步

    @ViewById(resName = "locateFailOpView")
    protected Button locateFailOpButton;

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    /**
     * Built anew on every next-step tap; afterLocationVerify dismisses it, so the verify path
     * expects it to exist.
     */
    private Dialog verifyDialog;//掩饰学校信息CONFIRM的弹出对话框

    private Dialog reportDialog; //没找到学校时的汇报弹出框

    private AuthenticateInputView inputView; //输入的VIEW

    private ReportDialogView reportView; //汇报的VIEW

    private BaiduMap baiduMap;

    private AuthenticateService authenticateService;

    private UserDataService userDataService;

    /**
     * Set only when a fix of an accepted type arrives; locationVerify and reportCampus read its
     * coordinates, so they rely on that success path having run first.
     */
    private BDLocation lastLocation;

    /**
     * Kept so onDestroy can unregister it in case no successful fix removed it earlier.
     */
    private BDLocationListener locationListener;

    @AfterViews
    public void afterViews() {
        authenticateService = new AuthenticateService(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        // A click anywhere on the title bar closes the screen.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LBSAuthenticateActivity.this.finish();
            }
        });

        //1 -- 初始化地图
        baiduMap = bmapView.getMap();
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, BitmapDescriptorFactory.fromResource(R.drawable.icon_map_position));
        baiduMap.setMyLocationConfigeration(myLocationConfiguration);
        bmapView.showScaleControl(false);//去掉比例尺
        bmapView.showZoomControls(false);//去掉控制缩放级别
        // Zoom is limited to levels 16 to 20 (maximum first, then minimum).
        baiduMap.setMaxAndMinZoomLevel(20, 16);
        baiduMap.setMyLocationEnabled(true);

        //2 -- 加载定位
        final LocationService locationService = LocationService.getInstance(getApplicationContext());
        locationService.registerListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // bmapView is nulled in onDestroy, so this guard drops callbacks that arrive after
                // the screen is gone.
                if (location == null || bmapView == null) {
                    return;
                }
                // Only GPS, network, offline and cached fixes count as success; any other type
                // shows the location-off panel but keeps the listener registered, so a later fix
                // can still succeed.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeCacheLocation) {
                    lastLocation = location;
                    locateSucResultView.setText("定位成功");
                    //定位成功动画
                    MyLocationData myLocationData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(myLocationData);

                    // Moves the map centre to the fix with an animation.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    baiduMap.animateMapStatus(mapStatusUpdate);

                    locateSucResultView.setText("查询附近学校...");
                    querySchoolByLocation(location.getLatitude(), location.getLongitude());
                    // Stops after the first good fix so the school query is not repeated on every
                    // update.
                    locationService.unregisterListener(this);
                    locationService.stop();
                } else {
                    showLocateFailure(false, "您可能不在校园内");
                }
            }
        });
        locationService.start();// 定位SDK
    }

    @Background
    protected void querySchoolByLocation(final double latitude, final double longitude) {
        try {
            // Coordinates go out as decimal strings via concatenation, e.g. 31.2304 becomes
            // "31.2304".
            afterQuerySchool(authenticateService.locationUser(latitude + "", longitude + ""));
        } catch (ServiceException e) {
            // Reports null so the loading view is hidden and the failure panel shown, then
            // logs the error.
            afterQuerySchool(null);
            e.printStackTrace();
        }
    }

    /**
     * 根据经纬度查询大学返回的结果
     */
    @UiThread
    protected void afterQuerySchool(LocationUserRes result) {
        // Hidden on both outcomes before the success or failure panel is chosen.
        locationLoadingView.setVisibility(View.GONE);
        //重新加载按钮的事件绑定
        if (result == null || result.errno != 0) {
            // A null result from a failed call shows an empty reason; a server error shows its
            // errmsg. Passing true hides the open-settings button.
            showLocateFailure(true, result == null ? "" : result.errmsg);
            return;
        }
        locateSucViews.setVisibility(View.VISIBLE);
        locateFailViews.setVisibility(View.GONE);
        locateSucResultView.setText("定位学校成功");
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // intrinsic size first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_success);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        locateSucResultView.setCompoundDrawables(drawable, null, null, null);

        // One listener instance serves the next-step button and the dialog's year field and both
        // buttons, dispatching on view id; each next-step tap replaces verifyDialog and inputView
        // with new ones.
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewGroup yearViewRoot;
                final NumberPicker yearPicker;
                switch (v.getId()) {
                    case R.id.nextStep: //显示确认信息的界面
                        verifyDialog = new Dialog(LBSAuthenticateActivity.this, R.style.alertDialog);
                        inputView = new AuthenticateInputView(LBSAuthenticateActivity.this);
                        inputView.yearView.setOnClickListener(this);
                        inputView.leftButton.setOnClickListener(this);
                        inputView.rightButton.setOnClickListener(this);
                        verifyDialog.setContentView(inputView);
                        int left = (int) getResources().getDimension(R.dimen.view_margin_20);
                        // Dialog width is the screen width minus the margin on each side, e.g. a
                        // 1080px screen with a 40px margin gives 1000px.
                        verifyDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels - left * 2, WindowManager.LayoutParams.WRAP_CONTENT);
                        verifyDialog.setCanceledOnTouchOutside(true);
                        verifyDialog.show();
                        break;
                    case R.id.leftBtn:
                        closeInputMethodPanel(inputView.majorView.contentInput);
                        verifyDialog.dismiss();
                        break;
                    case R.id.rightBtn: //确认信息完成　rightButton的事件
                        // Both year and major are required; with either empty the tap does
                        // nothing.
                        if (TextUtils.isEmpty(inputView.yearView.getLeftTextView().getText() + "")
                                || TextUtils.isEmpty(inputView.majorView.contentInput.getText() + "")) {
                            return;
                        }
                        showProgressDialog("");
                        locationVerify();
                        break;
                    case R.id.enterYearView: //进学年份的事件
                        //关闭键盘
                        closeInputMethodPanel(inputView.majorView.contentInput);
                        yearViewRoot = (ViewGroup) LayoutInflater.from(LBSAuthenticateActivity.this).inflate(R.layout.year_picker, null);
                        yearPicker = (NumberPicker) yearViewRoot.findViewById(R.id.numberPicker);
                        // With the current year Y in the Asia/Shanghai zone, the picker offers 16
                        // values from Y-15 to Y and starts on Y.
                        Time t = new Time("Asia/Shanghai");
                        t.setToNow();
                        yearPicker.setMinValue(t.year - 15);
                        yearPicker.setMaxValue(t.year);
                        yearPicker.setValue(t.year);
                        yearPicker.setFocusable(true);
                        yearPicker.setFocusableInTouchMode(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(LBSAuthenticateActivity.this);
                        builder.setView(yearViewRoot);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The year is stored as the field's text; locationVerify and the
                                // saved status read it back from there.
                                inputView.yearView.setLeftText(yearPicker.getValue() + "");
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                        break;
                }
            }
        });

    }

    /**
     * 确认信息
     */
    @Background
    protected void locationVerify() {
        try {
            // Reads the dialog's text fields from this background thread and sends all values as
            // strings.
            afterLocationVerify(authenticateService.locationVerify(lastLocation.getLatitude() + "", lastLocation.getLongitude() + "", inputView.majorView.contentInput.getText() + ""
                    , inputView.yearView.getLeftTextView().getText() + ""));
        } catch (ServiceException e) {
            afterLocationVerify(null);
            e.printStackTrace();
        }
    }

    /**
     * Replaces user_status on the persisted UserInfo with the new status, grade and major, then
     * returns to the main screen; callers pass 1 after a successful verify and 0 after a report.
     */
    private void saveAuthenticateStatus(int verifyStatus,String grade,String major){
        UserInfo userInfo = userDataService.getUserInfo();
        AuthenticateStatusData statusData = new AuthenticateStatusData();
        statusData.grade = grade;
        statusData.major = major;
        statusData.verify_status = verifyStatus;
        userInfo.user_status = statusData;
        userDataService.saveUserInfo(userInfo);
        Intent intent = new Intent(this, MainActivity_.class);
        //回到主界面并清除其上的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity_ in the task has the activities
        // above it finished and receives the Intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @UiThread
    protected void afterLocationVerify(LocationVerifyRes result) {
        dismissProgressDialog();
        // Both dialogs close on every outcome; for a non-null result the toast shows data.msg
        // whether or not errno is 0.
        verifyDialog.dismiss();
        if (result != null) {
            if (result.errno == 0) { //认证状态完成,直接显示界面
               saveAuthenticateStatus(1,inputView.yearView.getLeftTextView().getText() + "",inputView.majorView.contentInput.getText() + "");
            }
            toast(result.data.msg, Toast.LENGTH_LONG);
        }
    }


    /**
     * 定位失败的时候显示的操作面板
     */
    private void showLocateFailure(final boolean isNoSchool, String failResult) {
        locateSucViews.setVisibility(View.GONE);
        locateFailViews.setVisibility(View.VISIBLE);
        // Relabels the button and replaces its listener, so next step now opens the student-ID
        // screen instead of the input dialog.
        nextStepButton.setText("学生证认证");
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LBSAuthenticateActivity.this, AuthenticateActivity_.class);
                startActivityForResult(intent, 0x111);
            }
        });
        // True means the school query failed or found nothing: the reason is shown and the
        // settings button hidden while keeping its space. False means the fix type was rejected,
        // and the user is offered the location settings.
        if (isNoSchool) {
            locateFailReasonView.setText(failResult + "");
            locateFailOpButton.setVisibility(View.INVISIBLE);
        } else {//手机没有打开定位
            locateFailReasonView.setText("手机定位未开启");
            locateFailOpButton.setText("开启定位");
            locateFailOpButton.setVisibility(View.VISIBLE);
            locateFailOpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接进入手机中的设置界面
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        }
    }

    /**
     * 上报大学的信息
     * @param campusName　　大学名称
     * @param grade　年级
     * @param major　专业
     */
    @Background
    protected void reportCampus(String campusName, String grade, String major) {
        try {
            // Uses the same string form of the stored fix as the other calls.
            afterReportCampus(authenticateService.locationReporter(lastLocation.getLatitude() + "", lastLocation.getLongitude() + "",
                    campusName, grade, major));
        } catch (ServiceException e) {
            afterReportCampus(null);
            e.printStackTrace();
        }

    }


    @UiThread
    protected void afterReportCampus(LocationReporterRes result) {
        // On success the report dialog closes and a thank-you alert appears; on a server error its
        // errmsg is toasted; on a null result only the progress dialog closes.
        dismissProgressDialog();
        if (result != null) {
            if (result.errno == 0) { //汇报成功　显示信息的提示框
                reportDialog.dismiss();
                alert("感谢您的汇报", result.errmsg, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming the alert saves status 0 with the year and major typed in the
                        // report view and returns to the main screen.
                        saveAuthenticateStatus(0,reportView.enterYearView.getLeftTextView().getText() + "",
                                reportView.majorInputView.contentInput.getText() + "");
                    }
                }, null, null);
            } else {
                toast(result.errmsg, Toast.LENGTH_LONG);
            }
        }
    }


    @Override
    protected void onPause() {
        // The map view needs the activity's lifecycle events, so pause and resume are forwarded to
        // it.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LocationService locationService = LocationService.getInstance(getApplicationContext());
        // Unregisters in case no successful fix did so earlier; after this, nulling bmapView makes
        // any late callback return at the listener's guard.
        locationService.unregisterListener(locationListener);
        locationService.stop();
        baiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
        super.onDestroy();
    }
}
