/*
 * Shows up to three pictures, one main slot and two more, in one of two modes read from XML
 * attributes. In view mode, a tap can open a full-screen album preview. In edit mode, slots show
 * default images and delete buttons, and a tap launches a picture picker for that slot. updatePics
 * and the per-slot update methods send each URL through loadPic, which accepts http URLs or
 * existing local files, loads them with Fresco and records the path in picPaths. getPicPathArray
 * hands that shared array to callers, and the album preview is built from it. In edit mode the
 * picker's result goes to the hosting Activity, since this view only starts the picker.
 */
package com.zaltetia.mobile.ui.friends.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SocialPicHeadView extends FrameLayout implements View.OnClickListener {
    private static final String INSTANCE_STATE_KEY = "instance_state";
    /**
     * Values of the first styleable attribute. Any value other than MODE_EDIT behaves as view
     * mode.
     */
    private final static int MODE_VIEW = 1;
    private final static int MODE_EDIT = 2;

    public SimpleDraweeView mainPicView, picView1, picView2;
    private View deleteMainView;
    private View deleteView1, deleteView2;
    private TextView totalPicView;
    private int mode;
    private boolean previewEnabled;
    /**
     * One path per slot (0 main, 1 and 2 the others), null for an empty or cleared slot.
     * getPicPathArray returns this array itself.
     */
    private String[] picPaths = new String[3];

    public SocialPicHeadView(Context context) {
        super(context);
        initView(context, null);
    }

    public SocialPicHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.social_pic_head_layout, this);

        // Attributes are read by index: 0 is the mode, defaulting to view mode, and 1 enables
        // preview, defaulting to off.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PicHeadView);
        mode = array.getInt(0, MODE_VIEW);
        previewEnabled = array.getBoolean(1, false);
        array.recycle();

        mainPicView = (SimpleDraweeView) findViewById(R.id.mainPicView);
        picView1 = (SimpleDraweeView) findViewById(R.id.picView1);
        picView2 = (SimpleDraweeView) findViewById(R.id.picView2);
        deleteMainView = findViewById(R.id.itemDeleteView);
        deleteView1 = findViewById(R.id.itemDeleteView1);
        deleteView2 = findViewById(R.id.itemDeleteView2);
        totalPicView = (TextView) findViewById(R.id.totalPicView);

        // Runs after the mode is read and the views are found, since both steps depend on them.
        setDefaultImages();
        bindClickListeners();
    }

    private void setDefaultImages() {
        // View mode leaves the slots empty until updatePics supplies URLs.
        if (mode == MODE_EDIT) {
            mainPicView.setImageURI(Uri.parse("res:///2130837773"));
            picView1.setImageURI(Uri.parse("res:///2130837774"));
            picView2.setImageURI(Uri.parse("res:///2130837774"));
        }
    }

    private void bindClickListeners() {
        deleteMainView.setOnClickListener(this);
        deleteView1.setOnClickListener(this);
        deleteView2.setOnClickListener(this);

        // Picture clicks are wired in MODE_EDIT, for the picker, and otherwise only when preview is
        // enabled. Delete buttons always listen.
        if (mode == MODE_EDIT || previewEnabled) {
            mainPicView.setOnClickListener(this);
            picView1.setOnClickListener(this);
            picView2.setOnClickListener(this);
        }
    }

    public void updatePics(List<String> picList, int picNumber, boolean showTotalPics) {
        // A null list leaves the views and the count untouched. Missing slots get null: in edit
        // mode they reset to placeholders, and in view mode loadPic clears them.
        if (picList != null) {
            updateMainPic(picList.size() > 0 ? picList.get(0) : null);
            updatePic1(picList.size() > 1 ? picList.get(1) : null);
            updatePic2(picList.size() > 2 ? picList.get(2) : null);

            // 总图片数
            totalPicView.setText(picNumber + "+");
            // Example: a count of 5 with showTotalPics shows "5+". A count of 2 hides the badge
            // even when asked, though the text is still set.
            totalPicView.setVisibility(showTotalPics && picNumber >= 3 ? View.VISIBLE : View.GONE);
        }
    }

    public void updateMainPic(String url) {
        if (mode == MODE_EDIT) {
            // An empty URL restores the slot's default image, hides delete and forgets the path. A
            // non-empty URL goes through loadPic and the delete button is shown.
            if (TextUtils.isEmpty(url)) {
                mainPicView.setImageURI(Uri.parse("res:///2130837773"));
                deleteMainView.setVisibility(View.GONE);
                picPaths[0] = null;
            }
            else {
                loadPic(mainPicView, url, 0);
                deleteMainView.setVisibility(View.VISIBLE);
            }
        }
        else {
            // In view mode loadPic handles an empty URL by clearing the slot.
            loadPic(mainPicView, url, 0);
        }
    }

    /**
     * Same steps as updateMainPic for slot 1, with its own default image and delete button.
     */
    public void updatePic1(String url) {
        if (mode == MODE_EDIT) {
            if (TextUtils.isEmpty(url)) {
                picView1.setImageURI(Uri.parse("res:///2130837774"));
                deleteView1.setVisibility(View.GONE);
                picPaths[1] = null;
            }
            else {
                loadPic(picView1, url, 1);
                deleteView1.setVisibility(View.VISIBLE);
            }
        }
        else {
            loadPic(picView1, url, 1);
        }
    }

    /**
     * Same steps as updateMainPic for slot 2.
     */
    public void updatePic2(String url) {
        if (mode == MODE_EDIT) {
            if (TextUtils.isEmpty(url)) {
                picView2.setImageURI(Uri.parse("res:///2130837774"));
                deleteView2.setVisibility(View.GONE);
                picPaths[2] = null;
            }
            else {
                loadPic(picView2, url, 2);
                deleteView2.setVisibility(View.VISIBLE);
            }
        }
        else {
            loadPic(picView2, url, 2);
        }
    }

    private void loadPic(SimpleDraweeView draweeView, String url, int position) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = null;
            // Any string starting with "http" is used as a remote URI, and anything else must name
            // an existing file. Other input returns early, leaving the view and picPaths as they
            // were.
            if (url.startsWith("http")) {
                uri = Uri.parse(url);
            }
            else if (new File(url).exists()) {
                uri = Uri.fromFile(new File(url));
            }
            if (uri == null) {
                return;
            }

            // The path is recorded before loading. The memory-cache entry for this URI is evicted
            // so the image is fetched again rather than taken from memory.
            picPaths[position] = url;
            Fresco.getImagePipeline().evictFromMemoryCache(uri);

            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri).
                    setAutoRotateEnabled(true);
            // Only slots 1 and 2 request decoding at about 600x600, and the main picture keeps its
            // full size.
            if (position > 0) {
                builder.setResizeOptions(new ResizeOptions(600, 600));
            }
            ImageRequest request = builder.build();
            // Passing the old controller lets Fresco reuse it for the new request.
            draweeView.setController(Fresco.newDraweeControllerBuilder().
                    setImageRequest(request).
                    setOldController(draweeView.getController()).build());
        }
        else {
            // An empty URL clears both the recorded path and the image.
            picPaths[position] = null;
            draweeView.setImageURI((Uri) null);
        }
    }

    public String[] getPicPathArray() {
        return picPaths;
    }

    @Override
    public void onClick(View v) {
        // The picker intent is built on every click, always asking for one picture, but only
        // picture taps in edit mode use it.
        Intent intent = new Intent(getContext(), MultiPictureSelectorActivity_.class);
        intent.putExtra("req_pic_number", 1);
        switch (v.getId()) {
            case R.id.itemDeleteView:
                updateMainPic(null);
                break;
            case R.id.mainPicView:
                if (mode == MODE_EDIT) {
                    // req_flag names the slot (1 main, 2 and 3 the others), and all three slots
                    // share one request code. getContext() must be an Activity here.
                    intent.putExtra("req_flag", 1);
                    ((Activity) getContext()).startActivityForResult(intent, 273);
                }
                else if (previewEnabled){
                    // The album opens at this slot's index over all three stored paths.
                    Intent i = new Intent(getContext(), ScanAlbumActivity_.class);
                    i.putExtra("curPosition", 0);
                    i.putExtra("scanPathList", getScanImageList());
                    getContext().startActivity(i);
                }
                break;
            case R.id.itemDeleteView1:
                updatePic1(null);
                break;
            case R.id.picView1:
                if (mode == MODE_EDIT) {
                    intent.putExtra("req_flag", 2);
                    ((Activity) getContext()).startActivityForResult(intent, 273);
                }
                else if (previewEnabled){
                    Intent i = new Intent(getContext(), ScanAlbumActivity_.class);
                    i.putExtra("curPosition", 1);
                    i.putExtra("scanPathList", getScanImageList());
                    getContext().startActivity(i);
                }
                break;
            case R.id.itemDeleteView2:
                updatePic2(null);
                break;
            case R.id.picView2:
                if (mode == MODE_EDIT) {
                    intent.putExtra("req_flag", 3);
                    ((Activity) getContext()).startActivityForResult(intent, 273);
                }
                else if (previewEnabled){
                    Intent i = new Intent(getContext(), ScanAlbumActivity_.class);
                    i.putExtra("curPosition", 2);
                    i.putExtra("scanPathList", getScanImageList());
                    getContext().startActivity(i);
                }
                break;
        }
    }

    /**
     * Copies all three slots, nulls included, so list indices match curPosition.
     */
    private ArrayList<String> getScanImageList() {
        ArrayList<String> list = new ArrayList<>();
        for (String s : picPaths) {
            list.add(s);
        }
        return list;
    }
}
