/*
 * Shows one location on a Baidu map. After the views are bound, it reads the "latitude" and
 * "longitude" doubles from the launching intent, centers the map on that point at zoom level 15
 * and places a single position marker there. The title bar's left navigation icon closes the
 * screen. A missing extra defaults to 0.0, so the map then centers on latitude 0, longitude 0.
 */
package com.zaltetia.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 在地图上显示传入的经纬度位置
 */
@EActivity(R.layout.act_jw_map)
public class ActBaiduLocationShowActivity extends BaseActivity implements View.OnClickListener{

	@ViewById(R.id.bmapView)
	MapView mapView;
	@ViewById(R.id.titlebar)
	TitleBar titleBar;
    /**
     * Map controller taken from mapView in afterViews; addMarker uses it, so it must be set before
     * any marker is added.
     */
    BaiduMap baiduMap;
     private double longitude;
     private double latitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Runs only after mapView and titleBar have been bound, since it uses both immediately.
	 */
	@AfterViews
	public void afterViews(){
	    titleBar.getLeftNaviView().setOnClickListener(this);
		baiduMap = mapView.getMap();
		//设置中心点移动 和 覆盖物
        latitude = getIntent().getDoubleExtra("latitude",0.0);
        longitude = getIntent().getDoubleExtra("longitude",0.0);
        //地图上覆盖一个marker
        LatLng point = new LatLng(latitude, longitude);
        // Builds a status that targets the point and sets zoom 15 in one update, so the map never
        // shows an intermediate center.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(15).build());
        baiduMap.setMapStatus(mapStatusUpdate);
        // Passes the same coordinates as the map center, so the marker sits exactly in the middle
        // of the initial view.
        addMarker(latitude,longitude);

	}

    /**
     * Each call adds another overlay with the position icon at the given point; nothing here
     * removes earlier markers.
     */
    private void addMarker(double latitude, double longitude) {

        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_position);
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(icon);
        baiduMap.addOverlay(markerOptions);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the left navigation image is handled; clicks from any other view fall through
            // and are ignored.
            case R.id.left_navi_img:
                finish();
                break;
        }
    }
}
