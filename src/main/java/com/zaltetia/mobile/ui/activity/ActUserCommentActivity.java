/*
 * Lets a user give a store a star rating, write a review, fill a second text field and attach
 * pictures, then posts it all. Picture paths live in the shared SelectedPathManager list: the grid
 * adapter draws it, the adapter's removal callback edits it, and onResume puts the "add picture"
 * placeholder at its end while fewer than six entries exist. Before the picker opens or an upload
 * starts, a trailing placeholder is taken off. Submitting checks the rating and review, turns the
 * paths into up to six JPEG parts and passes them to postUserComment, whose result reaches
 * afterPostUserComment. Leaving through back clears the shared list.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.PictureGridAdapter;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.net.FormPart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.grid.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The annotations name the layout, views, background and UI-thread methods; the
 * ActUserCommentActivity_ subclass binds the fields, calls afterViews and moves postUserComment
 * and afterPostUserComment onto their threads.
 */
@EActivity(resName = "act_comment_layout")
public class ActUserCommentActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "actStoreRatingBar")
    protected RatingBar ratingBar;
    @ViewById(resName = "storeInput")
    protected EditText storeInput;
    /**
     * Shows the shared path list, with a trailing placeholder cell when fewer than six entries
     * exist.
     */
    @ViewById(resName = "caremaView")
    protected NoScrollGridView pictureGrid;
    @ViewById(resName = "onaverageInput")
    protected EditText averageInput;

    private PictureGridAdapter adapter;

    /**
     * Read from the "storeID" extra and sent with every post; getStringExtra gives null when the
     * extra is absent.
     */
    private String storeId;

    private LifeCircleService lifeCircleService;
    // Placeholder path shown as the trailing "add picture" cell
    private String addButtonPath = Uri.parse("res:///2130838112").toString();

    @AfterViews
    protected void afterViews() {
        // Runs once the view fields are bound, so init may touch every @ViewById field.
        init();
    }

    protected void init() {
        storeId = getIntent().getStringExtra("storeID");
        lifeCircleService = new LifeCircleService(this);

        // Both buttons share onClick, which switches on left_navi_img and right_navi_img, so the
        // title bar's nav views must carry those ids or taps do nothing.
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        pictureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        storeInput.setTextColor(this.getResources().getColor(R.color.color_5C));
        averageInput.setTextColor(this.getResources().getColor(R.color.color_5C));
        // The adapter gets a callback that edits the shared list directly and then redraws the
        // grid from it.
        adapter = new PictureGridAdapter(getApplicationContext(), new PathRemovalListener() {
            @Override
            public void execute(int position) {
                // The position is used as an index into the shared list, so grid cells and list
                // entries must stay in the same order.
                SelectedPathManager.getInstance().getSelectedPathList().remove(position);
                int selcetedPicturesSize = SelectedPathManager.getInstance()
                        .getSelectedPathList()
                        .size();
                String endAddPath = SelectedPathManager.getInstance()
                        .getSelectedPathList()
                        .get(selcetedPicturesSize - 1)
                        .toString();
                // Puts the placeholder back after removing a real picture from a full set.
                // Example: six pictures a to f, remove index 2, which leaves five with f last; 5 <
                // 6 and f is not the placeholder, so the placeholder goes in at index 5. Removing
                // from [a, b, placeholder] leaves the placeholder last, so nothing is added.
                if (selcetedPicturesSize < 6 && !endAddPath.equals(addButtonPath))
                    SelectedPathManager.getInstance().addPositionPath(selcetedPicturesSize,
                            addButtonPath);
                refreshSelectedPictures(SelectedPathManager.getInstance().getSelectedPathList());
            }
        });
        pictureGrid.setAdapter(adapter);

        // Shows the list as it stands; onResume, which runs after this, adds the placeholder and
        // redraws.
        adapter.updateData(SelectedPathManager.getInstance().getSelectedPathList());

        // Any cell opens the picker, not only the placeholder cell.
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        MultiPictureSelectorActivity_.class);
                // The picker opens only after this handler returns. A trailing placeholder is
                // therefore stripped before the picker sees the list. A one-entry list is cleared
                // outright.
                startActivityForResult(intent, 275);
                if (SelectedPathManager.getInstance().getSelectedPathList().size() == 1) {
                    SelectedPathManager.getInstance().clearSelectedPathList();
                } else if (addButtonPath.equals(SelectedPathManager.getInstance().getSelectedPathList()
                        .get(SelectedPathManager.getInstance().getSelectedPathList().size() - 1))) {
                    SelectedPathManager.getInstance().removePath(
                            SelectedPathManager.getInstance().getSelectedPathList().size() - 1);
                }
            }
        });
    }

    /**
     * A null list leaves the grid unchanged.
     */
    private void refreshSelectedPictures(List<String> pathList) {
        if (pathList != null) {
            adapter.updateData(pathList);
        }
    }


    @Override
    protected void onResume() {
        // Example: three pictures give size 3, and the last entry is not the placeholder, so it is
        // appended at index 3 and the grid shows four cells. Six pictures get no placeholder,
        // which caps what the grid offers at six. An empty list skips this branch because of the
        // size > 0 test.
        int selcetedPicturesSize = SelectedPathManager.getInstance().getSelectedPathList().size();
        String endAddPath = selcetedPicturesSize > 0
                ? SelectedPathManager.getInstance()
                .getSelectedPathList()
                .get(selcetedPicturesSize - 1)
                .toString()
                : null;
        if (selcetedPicturesSize > 0 && selcetedPicturesSize < 6 && !addButtonPath.equals(endAddPath)) {
            SelectedPathManager.getInstance().addPositionPath(selcetedPicturesSize, addButtonPath);
        }
        // An empty list gets the placeholder alone, so the grid still has a cell to tap.
        if (SelectedPathManager.getInstance().getSelectedPathList().size() == 0) {
            SelectedPathManager.getInstance().addPath(addButtonPath);
        }

        refreshSelectedPictures(SelectedPathManager.getInstance().getSelectedPathList());
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Clearing here keeps these pictures out of the next comment screen. A successful post
        // also ends here, through afterPostUserComment.
        SelectedPathManager.getInstance().clearSelectedPathList();
        super.onBackPressed();
    }

    /**
     * Always reports back through afterPostUserComment. On ServiceException it reports null,
     * so the progress dialog is dismissed, and logs the exception.
     */
    @Background
    protected void postUserComment(String contentStr, float star, String scoreStr,
                                   Object picFile1,
                                   Object picFile2, Object picFile3, Object picFile4, Object picFile5,
                                   Object picFile6) {
        try {
            // Unused picture slots arrive as null; onClick fills them in list order.
            BaseResModel res = lifeCircleService.postLifeCommentPost(storeId, contentStr, star,
                    scoreStr, picFile1, picFile2, picFile3, picFile4, picFile5, picFile6);
            afterPostUserComment(res);
        } catch (ServiceException e) {
            afterPostUserComment(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterPostUserComment(BaseResModel res) {
        dismissProgressDialog();
        if (res != null) {
            // errno 0 counts as success: onBackPressed clears the shared list and closes the
            // screen, then the success toast shows. Any other errno shows the response's errmsg. A
            // null response, from a ServiceException, only dismisses the dialog.
            if (res.errno == 0) {
                onBackPressed();
                toast("提交成功，感谢你的评价～", Toast.LENGTH_LONG);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                // Hides the keyboard of whichever view has focus before leaving.
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    closeInputMethodPanel(focusView);
                }
                onBackPressed();
                break;
            case R.id.right_navi_img:
                // A rating of 0 or an empty review shows a toast and breaks before the progress
                // dialog, so nothing is sent.
                float star = ratingBar.getRating();
                if (star <= 0) {
                    toast("你还没有总体打分哦～", Toast.LENGTH_LONG);
                    break;
                }
                String content = storeInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    toast("你还没有填写点评哦～", Toast.LENGTH_LONG);
                    break;
                }

                // afterPostUserComment dismisses this dialog on both success and failure.
                showProgressDialog("");
                List<FormPart> photos = new ArrayList<FormPart>();
                if (SelectedPathManager.getInstance().getSelectedPathList() != null) {
                    int selcetedPicturesSize = SelectedPathManager.getInstance()
                            .getSelectedPathList()
                            .size();
                    // Drop the trailing "add picture" placeholder before uploading
                    if (selcetedPicturesSize > 0 && addButtonPath.equals(SelectedPathManager.getInstance()
                            .getSelectedPathList().get(selcetedPicturesSize - 1))) {
                        // This edits the shared list itself, so the placeholder stays off until
                        // the next onResume adds it back.
                        SelectedPathManager.getInstance()
                                .removePath(selcetedPicturesSize - 1);
                    }
                    // Each remaining path becomes a JPEG part named pic1.jpg, pic2.jpg and so on,
                    // in list order. Only a trailing placeholder is trimmed, so real pictures are
                    // all kept.
                    for (int i = 0; i < SelectedPathManager.getInstance()
                            .getSelectedPathList()
                            .size(); i++) {
                        photos.add(new FilePart("pic" + (i + 1) + ".jpg", "image/jpeg", new File(
                                SelectedPathManager.getInstance().getSelectedPathList().get(i))));
                    }
                }
                closeInputMethodPanel(storeInput);
                // Only the first six parts are passed. Example: three pictures fill picFile1 to
                // picFile3 and the last three arguments are null.
                postUserComment(content, star, averageInput.getText().toString(), photos.size() > 0
                                ? photos.get(0) : null, photos.size() > 1 ? photos.get(1) : null,
                        photos.size() > 2 ? photos.get(2) : null, photos.size() > 3 ? photos.get(3) : null,
                        photos.size() > 4 ? photos.get(4) : null, photos.size() > 5 ? photos.get(5) : null);
                break;
        }
    }

    /**
     * Passed to PictureGridAdapter; the implementation in init treats the index as a position in
     * SelectedPathManager's list.
     */
    public interface PathRemovalListener {

        void execute(final int indexOfRemovedPath);
    }

}
