/*
 * Lets the user pick device images from a grid that can be filtered by album. It either returns
 * one path at once or builds a multi-selection held in the SelectedImageManager singleton.
 * onCreate fills the album list through AlbumQuery and calls executeReadImageUrl with an empty
 * bucket id; that method refills imagePaths off the main thread and hands the list to
 * preGridViewDataAdapter on the UI thread. Tapping the title toggles a sliding album popup, and
 * the right navigation view launches the camera into a timestamped file under the external cache
 * directory. The selection and the pending capture name survive recreation through the
 * saved-instance bundle.
 */
package com.zaltetia.mobile.ui.topic.camera;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.app.analytics.AnalyticsEvents;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.topic.camera.gallery.AlbumListAdapter;
import com.zaltetia.mobile.ui.topic.camera.gallery.ImageGridAdapter;
import com.zaltetia.mobile.ui.topic.camera.gallery.SelectedImageManager;
import com.zaltetia.mobile.ui.topic.camera.media.AlbumInfo;
import com.zaltetia.mobile.ui.topic.camera.media.AlbumQuery;
import com.zaltetia.mobile.widget.BTTextView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class MultiPictureSelectorActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView imageGridView;

	AlbumListAdapter albumListAdapter;
	private ImageGridAdapter imageGridAdapter;
	/**
	 * Filled by AlbumQuery.getAlbumsPath in onCreate before it is handed to AlbumListAdapter.
	 */
	private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	/**
	 * Paths of the album currently shown in the grid. executeReadImageUrl clears and refills it on
	 * a background thread, and onDestroy sets it to null, which is why that method checks for
	 * null.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	private TitleBar titleBar;
	private View popupMenuView;
	protected ListView albumListView;
	private TextView previewView;
	private BTTextView confirmButton;
	/**
	 * Bucket id of the grid's current contents, forwarded to the preview screen with the tapped
	 * position; it is the empty string after the first load.
	 */
	private String bucketId;
	/**
	 * Holds only a file name, not a full path. launchCamera and onActivityResult both resolve it
	 * against getExternalCacheDir(), so both must use the same directory.
	 */
	private String capturePath;
	/**
	 * When true, a grid tap returns that one path immediately, and the preview and confirm buttons
	 * are hidden.
	 */
	private boolean singlePickMode;

	public static final String EXTRA_IS_ONE_PIC = "isOnePicReq";
	public static final int REQUEST_PICK_IMAGE = 0x111;
	/**
	 * Result code for a single picked image; the path travels in the "imgPath" extra.
	 */
	public static final int RESULT_PICKED_IMAGE = 0x112;
	public static final int REQUEST_PREVIEW = 0x113;
	/**
	 * Serves both as the camera request code and as the result code when confirm returns the
	 * multi-selection.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 0x114;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_pic_select_view);
		singlePickMode = getIntent().getBooleanExtra(EXTRA_IS_ONE_PIC, false);
		String confirmText = getIntent().getStringExtra("confirm_text");
		if (savedInstanceState != null) {
			// Saved paths are appended to whatever the singleton already holds, skipping any
			// path it already contains.
			ArrayList<String> list = savedInstanceState.getStringArrayList("selected_list");
			if (list != null && list.size() > 0) {
				ArrayList<String> selected = SelectedImageManager.getInstance().getSelectedPathList();
				for (String path : list) {
					if (!selected.contains(path)) {
						selected.add(path);
					}
				}
			}
			// Restoring the pending capture name lets onActivityResult find the photo if the
			// activity was recreated while the camera was open.
			capturePath = savedInstanceState.getString("capPath");
		}
		popupMenuView = findViewById(R.id.popimgemenu);
		imageGridView = (GridView) findViewById(R.id.albums);
		imageGridView.setOnItemClickListener(this);

		previewView = (TextView)findViewById(R.id.img_preview);
		confirmButton = (BTTextView)findViewById(R.id.select_confirm);

		previewView.setVisibility(singlePickMode ? View.INVISIBLE : View.VISIBLE); // 设置只能选一张的情况下 预览按钮不可见
		confirmButton.setVisibility(singlePickMode ? View.INVISIBLE : View.VISIBLE); // 设置只能选一张的情况下 确定按钮不可见
		if (!TextUtils.isEmpty(confirmText)) {
			confirmButton.labelText.setText(confirmText);
		}

		// Both controls start disabled; onResume calls updateSelectionState, which enables them
		// once the singleton holds at least one path.
		previewView.setEnabled(false); // 默认不可用
		previewView.setClickable(false);
		confirmButton.setColor(false);
		confirmButton.setClickable(false);
		confirmButton.setOnClickListener(this);

		albumListView = (ListView) findViewById(R.id.img_list);
		imageGridAdapter = new ImageGridAdapter(this, singlePickMode, new PictureSelectCallback(this));
		imageGridView.setAdapter(imageGridAdapter);
		titleBar = (TitleBar) findViewById(R.id.header_title);
		setDrawablePadding(titleBar.getTitleTextView(), R.drawable.icon_down_arrow);

		// An exception here is printed and swallowed. If it is thrown before executeReadImageUrl,
		// no images are loaded, but bindListeners still runs.
		try {
			AlbumQuery.getAlbumsPath(this, albums);
			albumListAdapter = new AlbumListAdapter(this, albums);
			albumListView.setAdapter(albumListAdapter);
			// The first load passes an empty bucket id to AlbumQuery.getPathListByBucketId.
			executeReadImageUrl("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindListeners();
	}

	private void bindListeners() {
		albumListView.setOnItemClickListener(new AlbumItemClickListener(this));
		titleBar.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
		previewView.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Slides the popup from one list-height above down to its place over 100 ms. For a list 600 px
	 * tall, it starts at y -600. setFillAfter keeps the end position, and the title arrow switches
	 * to point up.
	 */
	private void showAlbumPopup() {
		popupMenuView.setVisibility(View.VISIBLE);
		/**显示的动画效果*/
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -albumListView.getHeight(), TranslateAnimation.ABSOLUTE ,0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		popupMenuView.setVisibility(View.VISIBLE);
		popupMenuView.startAnimation(animation);
		setDrawablePadding(titleBar.getTitleTextView(), R.drawable.icon_up_arrow);
	}

	/**
	 * setCompoundDrawables draws only within the bounds a drawable already has, so the bounds are
	 * set to the intrinsic size first. The icon goes to the right of the text with 9 px of
	 * padding.
	 */
	public void setDrawablePadding(TextView view, int drawableResId) {
		Drawable drawable = getResources().getDrawable(drawableResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		view.setCompoundDrawables(null, null, drawable, null);
        view.setCompoundDrawablePadding(9);
	}
	
	/**
	 * Mirrors showAlbumPopup: it translates from its place to one list-height above over 100 ms,
	 * sets the popup GONE and restores the down arrow.
	 */
	final void hideAlbumPopup() {
		/**隐藏的动画效果*/
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, 
                TranslateAnimation.ABSOLUTE, -albumListView.getHeight());
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        popupMenuView.startAnimation(animation);
        popupMenuView.setVisibility(View.GONE);
    	setDrawablePadding(titleBar.getTitleTextView(), R.drawable.icon_down_arrow);
	}

	/**
	 * Shows the progress dialog and records bucketId. It then replaces the contents of imagePaths
	 * with the bucket's paths and passes that same list to preGridViewDataAdapter, which dismisses
	 * the dialog.
	 */
	@Background
	protected void executeReadImageUrl(String bucketId) {
		List<String> paths = imagePaths;
		// imagePaths is null only after onDestroy, so a load that runs after that point stops
		// here.
		if (paths == null)
			return;
		showProgressDialog("");
		paths.clear();
		this.bucketId = bucketId;
		paths.addAll(AlbumQuery.getPathListByBucketId(getApplicationContext(), bucketId));
		preGridViewDataAdapter(paths);
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageGridAdapter.notifyDataSetChanged();
		// The selection lives in the singleton, so the count is re-read each time the activity
		// returns to the foreground.
		updateSelectionState(SelectedImageManager.getInstance().getSelectedPathList().size()); // 更新选择状态显示
	}

	@UiThread
	protected void preGridViewDataAdapter(List<String> imagePaths) {
		dismissProgressDialog();
		imageGridAdapter.updateGalleryAdapter(imagePaths);
	}
	
	@Override
	protected void onDestroy() {
		imagePaths.clear();
		imagePaths = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the album popup is shown, Back only closes the popup and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupMenuView.getVisibility() == View.VISIBLE) {
			hideAlbumPopup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In single mode the tapped path is returned at once. Otherwise the preview opens at the
		// tapped position within the current bucket with request code 277; a 278 result from it is
		// handled in onActivityResult.
		if (singlePickMode) {
			setResult(RESULT_PICKED_IMAGE, new Intent().putExtra("imgPath", imageGridAdapter.getItem(position)));
			finish();
		} else {
			Intent previewIntent = new Intent(this, ScanAlbumActivity_.class);
			previewIntent.putExtra("bucketId", bucketId);
			previewIntent.putExtra("curPosition", position);
			previewIntent.putExtra("isLocalScan", true);
			startActivityForResult(previewIntent, 277);
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The list is saved only when non-empty, which matches the size check applied when
		// restoring in onCreate.
		ArrayList<String> list = SelectedImageManager.getInstance().getSelectedPathList();
		if (list != null && list.size() > 0) {
			outState.putStringArrayList("selected_list", list);
		}
		if (!TextUtils.isEmpty(capturePath)) {
			outState.putString("capPath", capturePath);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAPTURE_IMAGE: // 返回拍照
				if (!TextUtils.isEmpty(capturePath)) {
					// Turns the stored name into an absolute path; for example, "12345.jpg"
					// becomes the external cache directory followed by "/12345.jpg".
					String path = Uri.fromFile(new File(getExternalCacheDir(), capturePath)).getPath();
					if (singlePickMode) { // 只选择一个图片
						setResult(RESULT_PICKED_IMAGE, new Intent().putExtra("imgPath", path));
						finish();
					} else {
						// In multi mode the photo joins the selection, and the programmatic
						// confirm click returns the whole list right away.
						SelectedImageManager.getInstance().addPath(path);
						confirmButton.setEnabled(true);
						confirmButton.performClick();
					}
				} else {
					// Returning here skips super.onActivityResult when no capture name is known.
					return;
				}
				break;
			
			}
		} else if (requestCode == 277 && resultCode == 278){
			confirmButton.performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void takePhotoIfMounted() {
		// The camera writes into getExternalCacheDir(), so it is launched only while external
		// storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			launchCamera();
		} else {
			Toast.makeText(this, R.string.sd_card_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	private void launchCamera() {
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each shot its own file name, kept in capturePath for
		// onActivityResult and onSaveInstanceState.
		capturePath = System.currentTimeMillis() + ".jpg";
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), capturePath)));
		startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE_IMAGE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches inside the album list pass through; any other touch closes an open popup and is
		// consumed.
		if (isTouchInside(albumListView, event)) {
			return super.onTouchEvent(event);
		} else if (popupMenuView.getVisibility() == View.VISIBLE) {
			hideAlbumPopup();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Tests the event's x and y against the view's on-screen rectangle, edges included. For a view
	 * at (0, 200) that is 300 by 400, y values 200 through 600 count as inside.
	 */
	private boolean isTouchInside(View view, MotionEvent event) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		if ((event.getX() < left)
				|| (event.getX() > left + view.getWidth())
				|| (event.getY() < top)
				|| (event.getY() > top + view.getHeight())) {
			return false;
		}
		return true;
	}
	
	/**
	 * A count above zero enables preview and confirm and shows the count on the confirm button;
	 * zero disables both and hides the confirm visibility part.
	 */
	private void updateSelectionState(int selectCount) {
		if (selectCount > 0) {
			previewView.setSelected(true);
			previewView.setEnabled(true);
			confirmButton.setmVisibility(View.VISIBLE);
			confirmButton.setSelected(true);
			confirmButton.setColor(true);
			confirmButton.countText.setText("" + selectCount);
		} else {
			previewView.setSelected(false);
			previewView.setEnabled(false);
			confirmButton.setmVisibility(View.GONE);
			confirmButton.setSelected(false);
			confirmButton.setColor(false);
			confirmButton.countText.setText("" + selectCount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.right_navi_img:
			// The camera is offered only while fewer than 6 paths are selected; at 6 a toast is
			// shown instead.
			if (SelectedImageManager.getInstance().getSelectedPathList().size() < 6) {
				takePhotoIfMounted();
				MobclickAgent.onEvent(MultiPictureSelectorActivity.this, AnalyticsEvents.TAKE_PHOTO);
			} else {
				toast("最多选择6张图片!", Toast.LENGTH_LONG);
			}
			break;
		case R.id.header_title:
			if (popupMenuView.getVisibility() == View.VISIBLE) {
				hideAlbumPopup();
			} else {
				showAlbumPopup();
				MobclickAgent.onEvent(MultiPictureSelectorActivity.this, AnalyticsEvents.SELECT_ALBUM);
			}
			break;
		case R.id.img_preview: // 预览点击
			Intent previewIntent = new Intent(this, ScanAlbumActivity_.class);
			previewIntent.putExtra("isLocalScan", true); // 本地浏览路径
			// The preview receives only the selected paths in "scanPathList", not the current
			// bucket.
			previewIntent.putStringArrayListExtra("scanPathList", SelectedImageManager.getInstance().getSelectedPathList());
			startActivity(previewIntent);
			break;
		case R.id.select_confirm:
			// Confirm does nothing on an empty selection. Otherwise it returns the list in
			// "scanPathList" with result code REQUEST_CAPTURE_IMAGE.
			if (SelectedImageManager.getInstance().getSelectedPathList().size() != 0) {
				setResult(REQUEST_CAPTURE_IMAGE, new Intent().putStringArrayListExtra("scanPathList", SelectedImageManager.getInstance().getSelectedPathList()));
				finish();
			}
			break;
		}
	}
	
	/**
	 * Single-method callback that receives an item position.
	 */
	public static interface PositionCallback {
		public void execute(int position);
	}

}
