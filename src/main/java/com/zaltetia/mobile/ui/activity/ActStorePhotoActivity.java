/*
 * Shows a grid of store photos whose paths arrive as the "photoList" Intent extra, or an empty
 * view when that list is empty; tapping a photo opens the album viewer at that position.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.grid.NoScrollGridView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 商家相册
 */
@EActivity(resName = "act_store_photo_layout")
public class ActStorePhotoActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(resName="titlebar")
	protected TitleBar titleBar;
	@ViewById(resName="storePhotoGridView")
	protected NoScrollGridView photoGridView;
	@ViewById(resName="emptyView")
	protected View emptyView;
	
	protected ArrayList<String> photoList = new ArrayList<String>();
	
	@AfterViews
	protected void afterView(){
		titleBar.getLeftNaviView().setOnClickListener(this);
		// Replaces the empty list from the field initializer with the Intent's list, which the
		// click handler below later passes on.
		photoList=getIntent().getStringArrayListExtra("photoList");
		if (photoList.size() == 0) {
			// In this case the grid gets no adapter or click listener.
			emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			ImageListAdapter adapter=new ImageListAdapter(this);
	        adapter.updateData(photoList);
			photoGridView.setAdapter(adapter);
			photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent=new Intent(getApplicationContext(),ScanAlbumActivity_.class);
					// The viewer receives the tapped index and the full list, so it can page
					// through all the photos from there.
					intent.putExtra("curPosition", position);
					intent.putStringArrayListExtra("scanPathList", photoList);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			// Back navigation closes this screen directly.
			finish();
			break;
		}
	}
}
