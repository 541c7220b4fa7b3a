package com.zaltetia.mobile.album;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.data.ImageBucketLoader;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen viewer of pictures, swiped one by one, starting at "curPosition". The pictures are
 * the "scanPathList" extra (web addresses or local paths) or, with "bucketId", the pictures of
 * that album folder. With "isLocalScan" the shown picture can be ticked into the picture
 * selection, and confirming returns RESULT_CONFIRM to submit the selection; otherwise a tap on a
 * picture closes the viewer.
 */
@EActivity(resName = "scan_album_layout")
public class ScanAlbumActivity extends BaseActivity {

	/** Result of a confirmed selection, as MultiPictureSelectorActivity expects it. */
	public static final int RESULT_CONFIRM = 278;

	@ViewById(resName = "albumPager")
	protected ViewPager albumPager;
	@ViewById(resName = "albumIndexView")
	protected TextView indexView;
	@ViewById(resName = "albumSelectView")
	protected CheckBox selectView;
	@ViewById(resName = "albumConfirmView")
	protected TextView confirmView;

	protected List<String> pathList = new ArrayList<String>();
	protected boolean isLocalScan;

	@AfterViews
	protected void afterViews() {
		ArrayList<String> scanPathList = getIntent().getStringArrayListExtra("scanPathList");
		String bucketId = getIntent().getStringExtra("bucketId");
		if (scanPathList != null) {
			pathList.addAll(scanPathList);
		} else if (bucketId != null) {
			pathList.addAll(ImageBucketLoader.getPathListByBucketId(getApplicationContext(), bucketId));
		}
		isLocalScan = getIntent().getBooleanExtra("isLocalScan", false);
		int curPosition = getIntent().getIntExtra("curPosition", 0);
		if (curPosition < 0 || curPosition >= pathList.size()) {
			curPosition = 0;
		}

		albumPager.setAdapter(new AlbumPagerAdapter());
		albumPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePageViews(position);
			}
		});
		albumPager.setCurrentItem(curPosition);

		selectView.setVisibility(isLocalScan ? View.VISIBLE : View.GONE);
		confirmView.setVisibility(isLocalScan ? View.VISIBLE : View.GONE);
		selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = pathList.get(albumPager.getCurrentItem());
				List<String> selected = SelectedPathManager.getInstance().getSelectedPathList();
				if (selectView.isChecked()) {
					if (!selected.contains(path)) {
						selected.add(path);
					}
				} else {
					selected.remove(path);
				}
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CONFIRM);
				finish();
			}
		});
		updatePageViews(curPosition);
	}

	private void updatePageViews(int position) {
		// e.g. "2/5"; nothing to count without pictures.
		indexView.setText(pathList.isEmpty() ? "" : (position + 1) + "/" + pathList.size());
		if (isLocalScan && !pathList.isEmpty()) {
			selectView.setChecked(SelectedPathManager.getInstance().getSelectedPathList().contains(pathList.get(position)));
		}
	}

	private static Uri toUri(String path) {
		return path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
	}

	private final class AlbumPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView imageView = new SimpleDraweeView(ScanAlbumActivity.this,
					new GenericDraweeHierarchyBuilder(getResources())
							.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
			String path = pathList.get(position);
			if (!TextUtils.isEmpty(path)) {
				imageView.setImageURI(toUri(path));
			}
			if (!isLocalScan) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
