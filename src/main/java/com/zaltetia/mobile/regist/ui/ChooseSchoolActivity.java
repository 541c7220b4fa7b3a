/*
 * Lets the user pick a school, either from schools near the current location or by typing a name,
 * and returns the choice to the caller. afterViews binds the list adapter to the shared schoolList
 * and starts a background load of the full list. It also asks LocationService for a single fix
 * whose coordinates drive a background nearby-school query. Nearby results are added as tappable
 * rows on the UI thread, while typed text is debounced, filtered in the background and then shown
 * in the list view. The load and the filter share a serial queue over schoolList, and both ways of
 * choosing end in finishWithSchool.
 */
package com.zaltetia.mobile.regist.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.location.SchoolQueryService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.school.GetSchoolListRes;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.regist.adapter.SchoolListAdapter;
import com.zaltetia.mobile.regist.util.filter.SchoolFilter;
import com.zaltetia.mobile.regist.data.SchoolListReader;
import com.zaltetia.mobile.school.SchoolInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "choose_school_layout")
public class ChooseSchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewById(resName = "registTitle")
    protected TitleBar registTitle;

    @ViewById(resName = "schoolInput")
    protected InputEditText schoolInput;

    @ViewById(resName = "shoolQueryProgress")
    protected ProgressBar queryProgress;

    @ViewById(resName = "nearbySchoolLayout")
    protected ViewGroup nearbySchoolLayout;

    @ViewById(resName = "noSchoolEmptyView")
    protected View noSchoolEmptyView;

    @ViewById(resName = "filteredSchoolListView")
    protected ListView filteredSchoolListView;

    @ViewById(resName = "recommentShoolView")
    protected ViewGroup recommendSchoolView;

    private LayoutInflater layoutInflater;

    private SchoolQueryService schoolQueryService;
    /**
     * Full school list, filled once by initList and read by filterSchool; the adapter is built
     * over this list and later receives filtered lists through updateList.
     */
    private List<SchoolInfo> schoolList = new ArrayList<SchoolInfo>();
    private SchoolListAdapter schoolAdapter;
    private SchoolListReader schoolListReader;

    /**
     * Created while the activity is constructed on the main thread, so the debounced filter
     * runnables run on that thread.
     */
    private Handler handler = new Handler();

    @AfterViews
    void afterViews() {
        schoolQueryService = new SchoolQueryService(getApplicationContext());
        layoutInflater = LayoutInflater.from(this);
        schoolListReader = new SchoolListReader(getApplicationContext());
        schoolAdapter = new SchoolListAdapter(ChooseSchoolActivity.this, schoolList);
        filteredSchoolListView.setAdapter(schoolAdapter);
        filteredSchoolListView.setOnItemClickListener(this);
        setupListeners();
        // Starts the background load; a filter posted while it is still running is queued after it
        // on the same serial.
        initList();
        final LocationService locationService = LocationService.getInstance(getApplicationContext());
        // The listener removes itself on its first callback, so only one location fix is used each
        // time the views are set up.
        locationService.registerListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    queryNearBySchoolList(location);
                } else {
                    // A null location counts as failure and no nearby query is made.
                    toast("定位失败，请检查网络", Toast.LENGTH_LONG);
                }
                // Unregistering and stopping inside the callback makes this a one-shot request,
                // whether or not a location arrived.
                locationService.unregisterListener(this);
                locationService.stop();
            }
        });
        locationService.start();
    }

    // Serial with filterSchool, so a filter never reads schoolList while the load adds to it.
    @Background(serial = "schoolList")
    protected void initList() {

        // A null result leaves schoolList empty, so typed queries find nothing and empty text also
        // shows no schools.
        List<SchoolInfo> schools = schoolListReader.getSchoolList(null);
        if (schools != null) {
            schoolList.addAll(schools);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // increase the touch area
            Rect rect = new Rect();
            // getHitRect gives the input's bounds in its parent's coordinates, which is why the
            // delegate goes on the parent. Example: bounds left 0, top 100, right 300, bottom 160
            // become top 75, bottom 185, left 255, right 315. That is a 60 by 110 strip over the
            // right edge, routed to the clear button.
            schoolInput.getHitRect(rect);
            rect.top -= 25;
            rect.bottom += 25;
            // Left is taken from the original right edge, so this line has to run before right is
            // widened.
            rect.left = rect.right - 45;
            rect.right += 15;
            ((View) schoolInput.getParent()).setTouchDelegate(new TouchDelegate(rect, schoolInput.getClearButton()));
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Background
    protected void queryNearBySchoolList(BDLocation location) {
        try {
            // Coordinates are sent as decimal strings, for example 31.23 becomes "31.23"; the
            // service takes longitude first.
            afterQuerySchoolList(schoolQueryService.queryNearbySchool(location.getLongitude() + "",
                    location.getLatitude() + ""));
        } catch (ServiceException e) {
            // The exception is logged after the toast.
            toast("查询附近学校失败", Toast.LENGTH_LONG);
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolInfo schoolInfo = (SchoolInfo) schoolAdapter.getItem(position);
        SchoolModel school = new SchoolModel();
        school.school_name = schoolInfo.name;
        // Only the name and id carry over; position indexes the adapter's current, possibly
        // filtered, list.
        school.school_id = schoolInfo.id;
        finishWithSchool(school);
    }

    // result code 2 hands the chosen school back to the caller
    private void finishWithSchool(SchoolModel school) {
        // The school rides on the intent that started this screen, under the same key the caller
        // reads back.
        setResult(2, getIntent().putExtra("selected_shool", school));
        finish();
    }

    @UiThread
    protected void afterQuerySchoolList(GetSchoolListRes schoolListRes) {
        // A null response is ignored. Only errno 0 hides the progress bar; any other errno toasts
        // the server's errmsg and leaves the progress bar as it was.
        if (schoolListRes != null) {
            if (schoolListRes.errno == 0) {
                List<SchoolModel> schools = schoolListRes.data;
                queryProgress.setVisibility(View.GONE);
                // A null or empty data list shows the empty view instead of rows.
                if (schools == null || schools.size() == 0) {
                    noSchoolEmptyView.setVisibility(View.VISIBLE);
                } else {
                    addSchoolItems(nearbySchoolLayout, schools);
                }
            } else {
                toast(schoolListRes.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    private void addSchoolItems(ViewGroup group, List<SchoolModel> schools) {
        for (int i = 0; i < schools.size(); i++) {
            final SchoolModel school = schools.get(i);
            // Inflating with a null root drops the item layout's own root layout parameters, so
            // addView gives the row the group's defaults.
            ViewGroup schoolItemView = (ViewGroup) layoutInflater.inflate(R.layout.school_item, null);
            TextView schoolName = (TextView) schoolItemView.findViewById(R.id.text1);
            schoolName.setText(school.school_name);
            // Each row's listener captures its own final school, so a tap returns exactly that
            // entry.
            schoolItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finishWithSchool(school);
                }
            });
            // Backgrounds form a grouped table: a lone item gets the plain background, otherwise
            // the first is top, the last is bottom and the rest are center. Three schools give
            // top, center, bottom; two give top, then bottom.
            if (schools.size() == 1) {
                schoolItemView.setBackgroundResource(R.drawable.table_view_normal_bg);
            } else {
                if (i == 0) {
                    // first item
                    schoolItemView.setBackgroundResource(R.drawable.table_view_top_bg);
                } else if (i == schools.size() - 1) {
                    // last item
                    schoolItemView.setBackgroundResource(R.drawable.table_view_bottom_bg);
                } else {
                    // center item
                    schoolItemView.setBackgroundResource(R.drawable.table_view_center_bg);
                }
            }
            group.addView(schoolItemView);
        }
    }

    private void setupListeners() {
        registTitle.getLeftNaviView().setOnClickListener(this);
        registTitle.getRightNaviView().setOnClickListener(this);
        schoolInput.addTextChangedListener(new TextWatcher() {
            // Holds the filter posted for the latest edit, so the next edit can cancel it.
            private Runnable pendingFilter;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Debounce: each edit cancels the pending filter and posts a new one 300 ms out,
                // so typing "abc" quickly runs the filter once. The Editable is read only when
                // filterSchool runs, so it reflects the text at that moment.
                if (pendingFilter != null) {
                    handler.removeCallbacks(pendingFilter);
                }
                pendingFilter = new Runnable() {

                    @Override
                    public void run() {
                        filterSchool(s);
                    }
                };
                handler.postDelayed(pendingFilter, 300);
            }

        });
    }

    @Background(serial = "schoolList")
    protected void filterSchool(Editable s) {
        // Empty text copies the whole list and flags isEmpty, so the recommended view shows
        // instead of results; any other text goes through SchoolFilter against the full list.
        List<SchoolInfo> filteredSchools = new ArrayList<SchoolInfo>();
        boolean isEmpty = TextUtils.isEmpty(s.toString());
        if (isEmpty) {
            filteredSchools.addAll(schoolList);
        } else {
            filteredSchools = SchoolFilter.filterSchool(s.toString(), schoolList);
        }
        updateListView(filteredSchools, isEmpty);
    }

    @UiThread
    protected void updateListView(List<SchoolInfo> filteredSchools, boolean isEmpty) {
        // The background filter can finish after the screen has started closing; the views are
        // left alone then.
        if (isFinishing()) {
            return;
        }
        if (isEmpty) {
            recommendSchoolView.setVisibility(View.VISIBLE);
            filteredSchoolListView.setVisibility(View.GONE);
        } else {
            recommendSchoolView.setVisibility(View.GONE);
            filteredSchoolListView.setVisibility(View.VISIBLE);
        }
        schoolAdapter.updateList(filteredSchools);
        // Each non-empty result is scrolled back to its first row.
        if (filteredSchools.size() > 0) {
            filteredSchoolListView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the left navigation image is handled; it finishes without setting a result.
        case R.id.left_navi_img:
            finish();
            break;
        }
    }
}
