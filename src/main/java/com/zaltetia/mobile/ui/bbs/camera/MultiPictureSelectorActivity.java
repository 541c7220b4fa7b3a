/*
 * Lets the user pick one or more local photos and returns them to the caller as an activity
 * result. The photos come from a grid filtered by album or from a fresh camera shot. The selection
 * is kept in the SelectedPathManager singleton, which the grid adapter, the preview screen and the
 * confirm button all read. The counters are therefore refreshed from it in onResume and through
 * the adapter's IndexCallback. Album images load off the UI thread into pathList and reach the
 * grid on the UI thread, and the pending camera file name is kept in capturePath across
 * recreation. With a limit of 1, a tapped photo or a new shot comes back at once under "imgPath";
 * otherwise the list comes back under "scanPathList".
 */
package com.zaltetia.mobile.ui.bbs.camera;

import android.app.Activity;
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
import com.zaltetia.mobile.app.event.AppEventIds;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.bbs.camera.adapter.AlbumListAdapter;
import com.zaltetia.mobile.ui.bbs.camera.adapter.PhotoGridAdapter;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.ui.bbs.camera.data.AlbumItem;
import com.zaltetia.mobile.ui.bbs.camera.data.ImageBucketLoader;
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
public class MultiPictureSelectorActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {
    /**
     * Maximum number of photos the caller allows, read in onCreate with a default of 6; a value of
     * 1 switches to single-pick mode.
     */
    public static final String       EXTRA_PIC_NUMBER    = "req_pic_number";
    /**
     * Flag supplied by the caller and put back unchanged into every result intent; -1 when the
     * extra is absent.
     */
    public static final String       EXTRA_REQ_FLAG      = "req_flag";

    /**
     * Codes chain from 0x111 (273): RESULT_PICKED is 274, REQUEST_CODE_PREVIEW is 275 and
     * REQUEST_CODE_CAMERA is 276.
     */
    public static final int          REQUEST_CODE_PICK   = 0x111;
    /**
     * 返回图片的code
     */
    public static final int          RESULT_PICKED       = REQUEST_CODE_PICK + 1;
    public static final int          REQUEST_CODE_PREVIEW  = RESULT_PICKED + 1;
    /**
     * 从相机跳转图片页面
     */
    public static final int          REQUEST_CODE_CAMERA   = RESULT_PICKED + 2;

    private TitleBar                 titleBar;
    private TextView                 previewButton;
    private BTTextView               confirmButton;
    private GridView                 imageGridView;
    private PhotoGridAdapter         gridAdapter;

    private AlbumListAdapter         albumAdapter;
    protected ListView               albumListView;

    /**
     * Bare file name of the pending camera shot inside the external cache directory. It is set in
     * launchCamera and saved with the instance state, so onActivityResult can still find the file
     * if the activity is rebuilt while the camera is open.
     */
    private String                   capturePath;

    /**
     * Bucket id of the album shown in the grid, passed to the full-screen viewer when a photo is
     * tapped.
     */
    private String                   bucketId;
    private List<AlbumItem>          albums              = new ArrayList<AlbumItem>();
    /**
     * Paths of the album being shown, refilled by executeReadImageUrl; onDestroy sets it to null,
     * which makes any later background load return early.
     */
    private List<String>			 pathList			 = new ArrayList<String>();
    private int                      maxPicNumber        = 6;

    private int                      requestFlag         = -1;
    private View                     albumPopupView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_pic_select_view);

        maxPicNumber = getIntent().getIntExtra(EXTRA_PIC_NUMBER, 6);
        requestFlag = getIntent().getIntExtra(EXTRA_REQ_FLAG, -1);
        String confirmText = getIntent().getStringExtra("confirm_text");

        // The selection lives in the SelectedPathManager singleton, so restored paths replace
        // whatever it already holds.
        if(savedInstanceState != null) {
            ArrayList<String> list = savedInstanceState.getStringArrayList("selected_list");
            if(list !=null && list.size() > 0) {
                SelectedPathManager.getInstance().getSelectedPathList().clear();
                SelectedPathManager.getInstance().getSelectedPathList().addAll(list);
            }

            capturePath = savedInstanceState.getString("caphotoPath");
        }

        albumPopupView = findViewById(R.id.popimgemenu);

        imageGridView = (GridView) findViewById(R.id.albums);
        imageGridView.setOnItemClickListener(this);

        previewButton = (TextView) findViewById(R.id.img_preview);
        confirmButton = (BTTextView) findViewById(R.id.select_confirm);

        // In single-pick mode a tap returns at once, so the preview and confirm buttons are hidden
        // but keep their space.
        previewButton.setVisibility(maxPicNumber == 1 ? View.INVISIBLE : View.VISIBLE);
        confirmButton.setVisibility(maxPicNumber == 1 ? View.INVISIBLE : View.VISIBLE);
        if(!TextUtils.isEmpty(confirmText))
            confirmButton.nameView.setText(confirmText);

        // Both buttons start disabled; updateSelectedCount enables them once anything is selected.
        previewButton.setEnabled(false);
        previewButton.setClickable(false);
        confirmButton.setColor(false);
        confirmButton.setClickable(false);

        confirmButton.setOnClickListener(this);

        albumListView = (ListView) findViewById(R.id.img_list);
        // The adapter is given maxPicNumber and reports each change of the selected count through
        // this callback, so the buttons track the count.
        gridAdapter = new PhotoGridAdapter(this, maxPicNumber, new IndexCallback() {

			@Override
			public void execute(int count) {
				updateSelectedCount(count);
			}
		});
        imageGridView.setAdapter(gridAdapter);

        titleBar = (TitleBar) findViewById(R.id.header_title);
        this.setDrawablePadding(titleBar.getTitleTextView(), R.drawable.icon_down_arrow);
        // A failure while listing albums is only printed, leaving the album list and grid empty.
        try {
            ImageBucketLoader.getAlbumsPath(this, albums);
            albumAdapter = new AlbumListAdapter(this, albums);
            albumListView.setAdapter(albumAdapter);
            // The first load passes an empty bucket id, before any album has been chosen.
            executeReadImageUrl("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initListeners();
    }

    private void initListeners() {
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlbumItem item = albumAdapter.getItem(position);
                    // Loads the tapped album by its bucket id converted to text, then slides the
                    // list away.
                    executeReadImageUrl(""+item.bucketId);
                    hideAlbumPopup();
                }
            });

        titleBar.setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showAlbumPopup() {
        albumPopupView.setVisibility(View.VISIBLE);
        // Slides the album panel down from one list height above its resting place over 100 ms;
        // fill-after keeps it at the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -albumListView.getHeight(), 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(100);
        translateAnimation.setFillAfter(true);
        albumPopupView.setVisibility(View.VISIBLE);
        albumPopupView.startAnimation(translateAnimation);
        this.setDrawablePadding(titleBar.getTitleTextView(), R.drawable.icon_up_arrow);
    }

    /**
     * Shows the given arrow to the right of the title text with 9 px padding. setCompoundDrawables
     * uses the drawable's bounds, which is why they are set to its intrinsic size first.
     */
    public void setDrawablePadding(TextView textView, int drawableId) {
        Drawable drawable = this.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(9);
    }

    private void hideAlbumPopup() {
        // The panel is set to GONE right after the slide-up starts, and the title arrow flips back
        // to down.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -albumListView.getHeight());
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(100);
        albumPopupView.startAnimation(translateAnimation);
        albumPopupView.setVisibility(View.GONE);
        this.setDrawablePadding(titleBar.getTitleTextView(), R.drawable.icon_down_arrow);
    }

    /**
     * Runs on a background executor when the activity is started as MultiPictureSelectorActivity_,
     * which wraps this call; called on the base class directly, it runs on the caller's thread.
     */
    @Background
    protected void executeReadImageUrl(String bucketId) {
        // The field is read into a local once, so the null check and the later calls act on the
        // same list object.
        List<String> paths = pathList;
        if (paths == null)
            return;
        showProgressDialog("");
        // The list is cleared and refilled in place, then passed to preGridViewDataAdapter, which
        // dismisses the progress dialog and hands it to the grid.
        paths.clear();
        this.bucketId = bucketId;
        paths.addAll(ImageBucketLoader.getPathListByBucketId(getApplicationContext(), bucketId));
        preGridViewDataAdapter(paths);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen such as the preview can change the shared selection, so the grid and
        // counters are redrawn from it on return.
        gridAdapter.notifyDataSetChanged();
        updateSelectedCount(SelectedPathManager.getInstance().getSelectedPathList().size());
    }

    @UiThread
    protected void preGridViewDataAdapter(List<String> list) {
        dismissProgressDialog();
        gridAdapter.updateGalleryAdapter(list);
    }

    @Override
    protected void onDestroy() {
    	pathList.clear();
    	pathList = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back first closes an open album panel; only when the panel is not visible does back get
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && albumPopupView.getVisibility() == View.VISIBLE) {
            hideAlbumPopup();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
    	return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single-pick mode returns the tapped path under "imgPath" with the request flag.
        // Otherwise the full-screen viewer opens at the tapped position in the current bucket with
        // request 277; its result 278 is handled in onActivityResult.
        if(maxPicNumber == 1) {
            setResult(RESULT_PICKED, new Intent().putExtra(EXTRA_REQ_FLAG, requestFlag).putExtra("imgPath", gridAdapter.getItem(position)));
            finish();
        } else {
            Intent intent = new Intent(this, ScanAlbumActivity_.class);
            intent.putExtra("bucketId", bucketId);
            intent.putExtra("curPosition", position);
            intent.putExtra("isLocalScan", true);
            startActivityForResult(intent, 277);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-empty selection is saved, so on restore an empty one leaves the singleton's
        // contents as they are.
        ArrayList<String> list = SelectedPathManager.getInstance().getSelectedPathList();

        if(list!=null && list.size() > 0)
            outState.putStringArrayList("selected_list", list);

        if(!TextUtils.isEmpty(capturePath))
            outState.putString("caphotoPath", capturePath);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK only the camera request is handled here; other request codes fall through
        // to super.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if(!TextUtils.isEmpty(capturePath)) {
                        // Rebuilds the absolute path from the cache directory and the saved name,
                        // for example "<cache dir>/<millis>.jpg".
                        final String photoPath = Uri.fromFile(new File(getExternalCacheDir(),capturePath)).getPath();

                        if(maxPicNumber == 1) {
                            setResult(RESULT_PICKED, new Intent().putExtra(EXTRA_REQ_FLAG, requestFlag).putExtra("imgPath", photoPath));
                            finish();
                        } else {
                            // In multi-pick mode the new shot joins the shared selection, and
                            // confirm is clicked in code, which returns the whole list at once.
                            SelectedPathManager.getInstance().addPath(photoPath);
                            confirmButton.setEnabled(true);
                            confirmButton.performClick();
                        }
                    } else {
                        // Without a remembered capture name the method returns before calling
                        // super.
                        return;
                    }
                    break;
            }
        } else if(requestCode == 277 && resultCode == 278) {
            confirmButton.performClick();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkSdCardAndCapture() {
        // The shot is written to the external cache, so the camera is launched only when external
        // storage is mounted; otherwise a toast is shown.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            launchCamera();
        else
            Toast.makeText(this, R.string.sd_card_unavailable, Toast.LENGTH_SHORT).show();
    }

    private void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Names the file after the current time in milliseconds, giving each shot a new name, and
        // asks the camera to write the full image there.
        capturePath = System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), capturePath)));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // isTouchOutside returns true when the touch falls within the album list's screen bounds.
        // Such touches get the default handling, while a touch anywhere else closes an open panel
        // and is consumed.
        if(isTouchOutside(albumListView, event)) {
            handled = super.onTouchEvent(event);
        } else if(albumPopupView.getVisibility() == View.VISIBLE) {
            hideAlbumPopup();
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    /**
     * Compares the event's X and Y with the view's on-screen rectangle, edges included, and
     * returns true when the point lies within it.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        int []location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        if(event.getX() < left || event.getX() > left + view.getWidth() || event.getY() < top || event.getY() > top + view.getHeight()) {
            return false;
        } else {
            return true;
        }
    }

    private void updateSelectedCount(int count) {
    	// A count above zero enables preview and shows the number on the confirm button. Zero
    	// disables both and passes GONE to setmVisibility.
    	if (count > 0) {
    		previewButton.setSelected(true);
    		previewButton.setEnabled(true);
    		confirmButton.setmVisibility(View.VISIBLE);
    		confirmButton.setSelected(true);
    		confirmButton.setColor(true);
    		confirmButton.numView.setText(""+count);
		} else {
			previewButton.setSelected(false);
    		previewButton.setEnabled(false);
    		confirmButton.setmVisibility(View.GONE);
    		confirmButton.setSelected(false);
    		confirmButton.setColor(false);
    		confirmButton.numView.setText(""+count);
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the title toggles the album panel and logs an analytics event only when the
        // panel opens.
        case R.id.header_title:
            if(albumPopupView.getVisibility() == View.VISIBLE) {
                hideAlbumPopup();
            } else {
                showAlbumPopup();
                MobclickAgent.onEvent(this, AppEventIds.EVENT_SHOW_ALBUMS);
            }
            break;
        case R.id.img_preview:
            Intent intent = new Intent(this, ScanAlbumActivity_.class);
            intent.putExtra("isLocalScan", true);
            // Preview shows only the selected paths, read from the shared manager.
            intent.putStringArrayListExtra("scanPathList", SelectedPathManager.getInstance().getSelectedPathList());
            startActivity(intent);
            break;
        case R.id.left_navi_img:
        	finish();
			break;
        case R.id.select_confirm:
            // Confirm returns the selection under "scanPathList" with REQUEST_CODE_CAMERA (276) as
            // the result code; it does nothing while the selection is empty.
            if(SelectedPathManager.getInstance().getSelectedPathList().size() != 0) {
                setResult(REQUEST_CODE_CAMERA, new Intent().putExtra(EXTRA_REQ_FLAG, requestFlag).putStringArrayListExtra("scanPathList", SelectedPathManager.getInstance().getSelectedPathList()));
                finish();
            }
            break;
        case R.id.right_navi_img:
            // The camera button refuses once the selection reaches the limit: with 6 of 6 selected
            // it shows a toast that at most 6 pictures may be chosen.
            if(SelectedPathManager.getInstance().getSelectedPathList().size() >= maxPicNumber) {
                toast("最多选择"+maxPicNumber+"张图片!", Toast.LENGTH_LONG);
            } else {
                checkSdCardAndCapture();
                MobclickAgent.onEvent(this, AppEventIds.EVENT_TAKE_PHOTO);
            }
            break;
        }
    }

    /**
     * Callback through which the grid adapter reports the current selected count.
     */
    public interface IndexCallback {
    	void execute(int count);
    }
}
