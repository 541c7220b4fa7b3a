/*
 * Lets the user pick the nearby-message distance from five rows. After the views are bound, it
 * clears the highlight, loads the current distance in the background and highlights the matching
 * row on the UI thread. A row click sends that row's distance to the server, and the highlight
 * moves only once the server accepts it. Rows are addressed by their index in a container,
 * starting at index 2. Both the load and the save paths turn a distance into that index.
 */
package com.zaltetia.mobile.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.NearbyDisConfigRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "scope_setting")
public class ScopeSettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "oneKiloMetre")
    protected TableView oneKmView;

    @ViewById(resName = "twoKiloMetre")
    protected TableView twoKmView;

    @ViewById(resName = "threeKiloMetre")
    protected TableView threeKmView;

    @ViewById(resName = "fourKiloMetre")
    protected TableView fourKmView;

    @ViewById(resName = "fiveKiloMetre")
    protected TableView fiveKmView;

    @ViewById(resName = "viewContainer")
    protected ViewGroup distanceContainer;
    
    @ViewById(resName="titlebar")
    protected TitleBar titleBar;

    private ConfigService configService;

    @AfterViews
    protected void afterViews() {
        // initViews runs first, so no row is highlighted while the query is pending.
        initViews();

        configService = new ConfigService(getApplicationContext());

        showProgressDialog("");
        queryDisConfig();
    }

    private void initViews() {
        highlightDistance(0);

        oneKmView.setOnClickListener(this);
        twoKmView.setOnClickListener(this);
        threeKmView.setOnClickListener(this);
        fourKmView.setOnClickListener(this);
        fiveKmView.setOnClickListener(this);
        
        titleBar.getLeftNaviView().setOnClickListener(this);
    }

    /**
     * A failed request passes null, which leaves every row unhighlighted.
     */
    @Background
    protected void queryDisConfig() {
        try {
            afterQueryDis(configService.getNearbyDisConfig());
        } catch (ServiceException e) {
            afterQueryDis(null);
            e.printStackTrace();
        }
    }

    /**
     * A null result or missing data only dismisses the dialog. A non-zero errno shows the server's
     * message.
     */
    @UiThread
    protected void afterQueryDis(NearbyDisConfigRes res) {
        dismissProgressDialog();

        if (res == null || res.data == null) {
            return;
        } else {
            if (0 == res.errno) {
                // A missing or non-positive distance is treated as 2. Examples: nearby_distance 0
                // gives distance 2 and tag 3; nearby_distance 10 gives tag 5; an unlisted value
                // such as 3 also gives tag 3.
                int distance = res.data.nearby_distance <= 0 ? 2 : res.data.nearby_distance;
                // tag is the index of the matching row in the container
                int tag = 0;
                switch (distance) {
                    case 1:
                        tag = 2;
                        break;
                    case 2:
                        tag = 3;
                        break;
                    case 5:
                        tag = 4;
                        break;
                    case 10:
                        tag = 5;
                        break;
                    case 20:
                        tag = 6;
                        break;

                    default:
                        tag = 3;
                        break;
                }

                highlightDistance(tag);

            } else {
                toast(res.errmsg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Each row maps to a distance and to that row's container index. These pairs match the table
     * in afterQueryDis.
     */
    @Override
    public void onClick(View v) {
        int distance = 2;
        int tag = 2;
    	if(v.getId() == R.id.left_navi_img){
    		finish();
    	}else{
    	
        
        switch (v.getId()) {
            case R.id.oneKiloMetre:
                distance = 1;
                tag = 2;
                break;
            case R.id.twoKiloMetre:
                distance = 2;
                tag = 3;
                break;
            case R.id.threeKiloMetre:
                distance = 5;
                tag = 4;
                break;
            case R.id.fourKiloMetre:
                distance = 10;
                tag = 5;
                break;
            case R.id.fiveKiloMetre:
                distance = 20;
                tag = 6;
                break;

            default:
                break;
        }

        // The highlight is not moved here. afterSetDis moves it only after the server accepts the
        // new distance.
        showProgressDialog("");
        setNearbyDis(distance, tag);
        }
    }

    /**
     * Children 0 and 1 are skipped. Each later child is selected only when its index equals tag,
     * so tag 0, or any value past the last row, clears every highlight.
     */
    private void highlightDistance(int tag) {
        TableView tv = null;
        int cnt = distanceContainer.getChildCount();
        for (int i = 2; i < cnt; i++) {
            tv = (TableView) distanceContainer.getChildAt(i);
            if (tv instanceof TableView) {
                tv.setSelected(tag == i ? true : false);
            }
        }
    }

    /**
     * The distance is sent as its decimal string, for example 10 becomes "10". The tag is passed
     * through so the callback knows which row to highlight.
     */
    @Background
    protected void setNearbyDis(int distance, int tag) {
        try {
            afterSetDis(configService.setNearbyDisConfig(distance + ""), tag);
        } catch (ServiceException e) {
            afterSetDis(null, tag);
            e.printStackTrace();
        }
    }

    /**
     * On a null result or a non-zero errno, the earlier highlight stays as it is.
     */
    @UiThread
    protected void afterSetDis(BaseResModel res, int tag) {
        dismissProgressDialog();

        if (res == null) {
            return;
        } else {
            if (0 == res.errno) {
                highlightDistance(tag);

            } else {
                toast(res.errmsg, Toast.LENGTH_SHORT);
            }
        }
    }
}
