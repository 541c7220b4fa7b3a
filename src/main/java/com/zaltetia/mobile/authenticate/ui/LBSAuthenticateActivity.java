/*
 * Lets a user prove their campus by phone location, with a manual report and a student-card route
 * as fallbacks. afterViews sets up the map and registers a listener on the shared LocationService.
 * A good fix centres the map, is stored in location and is sent to the server, whose answer
 * switches the screen between its success and failure panels. Each network call runs in a
 * background method that passes its result, or null if it threw, to a matching UI-thread method.
 * The success paths write a verification status into the saved UserInfo and return to the main
 * activity.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.lbs_authenticate_layout)
public class LBSAuthenticateActivity extends BaseActivity {

    @ViewById(R.id.bmapView)
    protected MapView mapView;

    @ViewById(R.id.locateSucResultView)
    protected TextView successResultView;

    @ViewById(R.id.locateFailReasonView)
    protected TextView failReasonView;

    @ViewById(R.id.locationLoadingView)
    protected ProgressBar loadingView;

    @ViewById(R.id.locateSucViews)
    protected View successViews;

    @ViewById(R.id.locateFailViews)
    protected View failViews;

    @ViewById(R.id.nextStep)
    protected Button nextButton;

    @ViewById(R.id.locateFailOpView)
    protected Button failOpButton;

    @ViewById(R.id.titlebar)
    protected TitleBar titleBar;

    /**
     * Dialogs and the views inside them. inputView is read again by locationVerify and
     * afterLocationVerify once the verify dialog is open. reportView is assigned only when a fix
     * fails, and the manual-report button reuses it.
     */
    Dialog verifyDialog;
    Dialog reportDialog;
    AuthenticateInputView inputView;
    ReportDialogView reportView;

    /**
     * Map controller taken from mapView in afterViews. onDestroy uses it to switch the location
     * layer off.
     */
    BaiduMap baiduMap;
    private AuthenticateService authenticateService;
    private UserDataService userDataService;

    /**
     * Last fix that translateResult judged OK, or null before the first one. reportCampus sends
     * empty coordinates while it is null.
     */
    BDLocation location;
    // Kept so that onDestroy can unregister it from the shared location service.
    private BDLocationListener locationListener;


    /**
     * Runs after the views are bound. The services are built on the application context, so they
     * do not keep a reference to this activity.
     */
    @AfterViews
    public void afterViews() {
        authenticateService = new AuthenticateService(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new input view is built on each tap, so the dialog starts with empty fields.
                inputView = new AuthenticateInputView(getApplicationContext());
                verifyDialog = alert(null, inputView, "提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog opened here is closed in afterLocationVerify. That
                        // also happens when the call throws, because the background method then
                        // passes null.
                        showProgressDialog("认证中");
                        locationVerify();
                    }
                }, "取消", null, false, false);


                verifyDialog.setCanceledOnTouchOutside(true);


            }
        });
        baiduMap = mapView.getMap();
        // Draws the user's position with a custom icon. The true argument turns on direction
        // display.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory.fromResource(R.drawable.icon_map_position)));

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // Zoom is clamped to 16–20. Each fix re-centres at 16, the widest view allowed.
        baiduMap.setMaxAndMinZoomLevel(20.0f, 16.0f);
        baiduMap.setMyLocationEnabled(true); // 显示定位图标


        LocationService locationService = LocationService.getInstance(getApplicationContext());
        // The listener is kept in a field so onDestroy can unregister the same instance.
        locationService.registerListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The listener fires on every fix. Each OK fix sends another school query and
                // replaces location, so the panels show the answer to the latest query.
                if (LocationService.translateResult(bdLocation).isOK()) {
                    baiduMap.setMyLocationData(new MyLocationData.Builder()
                            .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build());
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), 16.0f));
                    querySchoolByLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                    location = bdLocation;
                } else {
                    // Failed fix: the report view and its dialog are built here, and the failure
                    // panel shows the location-off variant.
                    reportView = new ReportDialogView(getApplicationContext());
                    reportDialog = alert(null, reportView, "收起", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A request is sent only if school, entry year and major are all
                            // non-empty. Only an exact empty string is rejected, so a single space
                            // passes.
                            if (reportView.schoolNameInput.inputText.getText().toString().equals("") ||
                                    reportView.enterYearView.getKeyRight().getText().toString().equals("") ||
                                    reportView.majorInput.inputText.getText().toString().equals("")) {
                                toast("请输入正确参数", Toast.LENGTH_SHORT);
                            } else {
                                showProgressDialog("汇报中");
                                reportCampus(reportView.schoolNameInput.inputText.getText().toString(),
                                        reportView.enterYearView.getKeyRight().getText().toString(),
                                        reportView.majorInput.inputText.getText().toString());
                            }
                        }
                    }, "重新定位", null, false, false);

                    showLocateFailure(false, null);
                }
            }
        });
        locationService.start();

    }

    /**
     * Runs off the UI thread. On ServiceException the UI still gets a null result, so the spinner
     * is hidden and the failure shown. The exception is then printed to the log.
     */
    @Background
    protected void querySchoolByLocation(double lat, double lng) {
        try {
            // The coordinates go to the server as decimal strings, for example 31.2 becomes
            // "31.2".
            afterQuerySchool(authenticateService.locationUser(lat + "", lng + ""));
            return;
        } catch (ServiceException e) {
            afterQuerySchool(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterQuerySchool(final LocationUserRes res) {
        // The spinner is hidden in every outcome. Success needs a non-null result with errno 0.
        // Anything else shows the server failure panel with errmsg, or with "" when the call
        // threw.
        loadingView.setVisibility(View.GONE);
        if (res != null && res.errno == 0) {
            successViews.setVisibility(View.VISIBLE);
            failViews.setVisibility(View.GONE);
            successResultView.setText("定位学校成功");
            Drawable successIcon = getResources().getDrawable(R.drawable.icon_success);
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
            // set to its intrinsic size.
            successIcon.setBounds(0, 0, successIcon.getIntrinsicWidth(), successIcon.getIntrinsicHeight());
            successResultView.setCompoundDrawables(successIcon, null, null, null);

            // The Next button gets a new listener on each successful response. It asks for
            // confirmation with school and major joined with no separator, then saves status 2.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert(null, res.data.school + res.data.major, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveStatusAndOpenMain(2, res.data.major, res.data.school);
                        }
                    }, "取消", null);
                }
            });
        } else {
            showLocateFailure(true, res == null ? "" : res.errmsg);
        }
    }

    @Background
    protected void locationVerify() {
        // Reads location and the dialog's major and grade text on the background thread. The grade
        // comes from gradeView's left text view.
        try {
            afterLocationVerify(authenticateService.locationVerify(
                    location.getLatitude() + "",
                    location.getLongitude() + "",
                    inputView.majorInputView.inputText.getText() + "",
                    inputView.gradeView.getLeftTextView().getText() + ""));
            return;
        } catch (ServiceException e) {
            afterLocationVerify(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterLocationVerify(LocationVerifyRes res) {
        // Both dialogs close whether or not the call worked. A null result shows nothing more.
        dismissProgressDialog();
        verifyDialog.dismiss();
        if (res != null) {
            // Only errno 0 saves status 1 and opens the main screen. The server's data.msg is
            // toasted on both the success and the error path.
            if (res.errno == 0) {
                saveStatusAndOpenMain(1, inputView.gradeView.getLeftTextView().getText() + "", inputView.majorInputView.inputText.getText() + "");
            }
            toast(res.data.msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * Replaces user_status with a new object holding the status, grade and major, saves the user
     * info, then starts the main activity. With CLEAR_TOP and SINGLE_TOP, an instance already in
     * the task is brought forward with onNewIntent and the activities above it are closed.
     */
    final void saveStatusAndOpenMain(int status, String grade, String major) {
        UserInfo info = userDataService.getUserInfo();
        AuthenticateStatusData statusData = new AuthenticateStatusData();
        statusData.grade = grade;
        statusData.major = major;
        statusData.verify_status = status;
        info.user_status = statusData;
        userDataService.saveUserInfo(info);
        Intent intent = new Intent(this, MainActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * gps true is the server-side failure, which shows the error text and a manual-report button.
     * gps false is a failed fix, which sends the user to the system location settings. In both
     * cases the Next button switches to student-card authentication and finishes this activity.
     */
    final void showLocateFailure(boolean gps, String error) {
        successViews.setVisibility(View.GONE);
        failViews.setVisibility(View.VISIBLE);
        nextButton.setText("学生证认证");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LBSAuthenticateActivity.this, StudentCardAuthenticateActivity_.class));
                finish();
            }
        });
        if (gps) {
            // String concatenation turns a null error into the text "null" instead of throwing.
            failReasonView.setText("" + error);
            failOpButton.setText("手动汇报");
            failOpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the report dialog again on each tap around the same reportView, so
                    // text already typed is kept.
                    reportDialog = alert(null, reportView, "收起", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (reportView.schoolNameInput.inputText.getText().toString().equals("") ||
                                    reportView.enterYearView.getKeyRight().getText().toString().equals("") ||
                                    reportView.majorInput.inputText.getText().toString().equals("")) {
                                toast("请输入正确参数", Toast.LENGTH_SHORT);
                            } else {
                                showProgressDialog("汇报中");
                                reportCampus(reportView.schoolNameInput.inputText.getText().toString(),
                                        reportView.enterYearView.getKeyRight().getText().toString(),
                                        reportView.majorInput.inputText.getText().toString());
                            }
                        }
                    }, "重新定位", null, false, false);
                }
            });
        } else {
            failReasonView.setText("手机定位未开启");
            failOpButton.setText("开启定位");
            failOpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert(null, "定位尚未开启，请在【设置】中打开。", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    }, "取消", null);
                }
            });
        }
    }

    @Background
    protected void reportCampus(String school, String grade, String major) {
        try {
            // Without a fix, both coordinates are sent as empty strings and the report still goes
            // out.
            afterReportCampus(authenticateService.locationReporter(location == null ? "" : location.getLatitude() + "",
                    location == null ? "" : location.getLongitude() + "", school, grade, major));
            return;
        } catch (ServiceException e) {
            afterReportCampus(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterReportCampus(LocationReporterRes res) {
        // On a server error the report dialog stays open, so the user can edit and resend. On
        // success it closes and a thank-you alert finishes the activity when confirmed.
        dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0) {
                reportDialog.dismiss();
                alert("感谢您的汇报", res.errmsg, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, null, null);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onPause() {
        // MapView needs the activity lifecycle forwarded to it so it can pause and resume
        // rendering.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener leaves the shared location service, which stops, and the location layer
        // is switched off before the map view is destroyed. The field is cleared afterwards so
        // the destroyed view is not reused.
        LocationService locationService = LocationService.getInstance(getApplicationContext());
        locationService.unregisterListener(locationListener);
        locationService.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

        super.onDestroy();
    }

}
