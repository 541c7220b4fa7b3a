/*
 * Lets the user complete a money task by entering text and picking pictures, then uploads them
 * through TaskMoneyService. afterInflat configures the views and then calls loadData, which reads
 * the TaskMoneyItem from the launching intent and seeds the picture grid with a placeholder entry.
 * Tapping any grid cell opens the multi-picture selector, and its result adds type-1 items to the
 * same adapter list. The submit button stores the typed text in content, and JudgingCondition
 * checks it against the task's issubmit rule. postSubmitTask then builds up to six file parts from
 * the adapter list on a background thread, and afterPostSubmitTask reports the outcome on the UI
 * thread.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.TaskMoneyAdapter;
import com.zaltetia.mobile.base.ui.DialogSuccess;
import com.zaltetia.mobile.biz.act.res.TaskMoneyItem;
import com.zaltetia.mobile.biz.task.PictureItem;
import com.zaltetia.mobile.biz.task.TaskMoneyService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.NLineInputView;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "act_submit_task_activity")
public class ActSubmitTaskActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "taskExplain")
    protected TextView explainView;

    @ViewById(resName = "taskExplainContent")
    protected NLineInputView explainContent;

    @ViewById(resName = "caremaView")
    protected GridView pictureGrid;

    @ViewById(resName = "btn_Submit")
    protected Button submitButton;

    /**
     * Its items list holds both the placeholder and the picked pictures, and postSubmitTask and
     * JudgingCondition both read that one list.
     */
    private TaskMoneyAdapter pictureAdapter;

    private TaskMoneyService taskService;

    /**
     * Read from the TASK_DESC_KEY extra in loadData. Its taskid goes to the upload, and its
     * issubmit value selects the validation rule.
     */
    private TaskMoneyItem taskItem;

    /**
     * Captured from the input when submit is tapped, before JudgingCondition runs, and read later
     * by postSubmitTask on the background thread.
     */
    private String content;


    private static final int REQUEST_PICK = 545; // 选取照片的requestCode

    /**
     * Intent extra key under which the caller puts a serializable TaskMoneyItem. loadData
     * dereferences that item at once, so the extra must be present.
     */
    public static final String TASK_DESC_KEY = "task_desc";

    @AfterViews
    protected void afterInflat() {
        setupViews();
        loadData();
    }

    private void setupViews() {
        pictureGrid.setSelector(new ColorDrawable(getResources().getColor(
                R.color.color_fcf)));
        submitButton.setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);
        explainContent.inputEditText.setHint("请填写任务对应文字");
        // This second selector replaces the one set above, so grid cells end up with a transparent
        // selector.
        pictureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    private void loadData() {
        taskService = new TaskMoneyService(this);
        pictureAdapter = new TaskMoneyAdapter(getApplicationContext());
        // The placeholder keeps type 0 while picked pictures get type 1. Its path is the fixed res
        // URI string that postSubmitTask compares against to leave it out of the upload.
        pictureAdapter.placeholderItem.type = 0;
        pictureAdapter.placeholderItem.path = String.valueOf(Uri
                .parse("res:///2130838675"));
        // The list starts with only the placeholder, so the grid has a cell to tap before any
        // picture is picked.
        pictureAdapter.items.add(pictureAdapter.placeholderItem);
        pictureGrid.setAdapter(pictureAdapter);
        taskItem = (TaskMoneyItem) getIntent().getSerializableExtra(
                TASK_DESC_KEY);
        explainView.setText(taskItem.task_desc);
        if (taskItem != null) {
            titleBar.getTitleTextView().setText(taskItem.title);
        }
        // Every cell opens the selector with REQUEST_PICK, whether it is the placeholder or a
        // picture; the tapped position is not used.
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                startPictureSelector(REQUEST_PICK);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Clears the selection held by the SelectedPathManager singleton before leaving, so picks
        // made here do not stay in it. finish is called directly instead of super.onBackPressed.
        SelectedPathManager.getInstance().clearSelectedPathList();
        finish();
    }

    private void startPictureSelector(int itemId) {
        Intent intent = new Intent(this, MultiPictureSelectorActivity_.class);
        // The passed value becomes the request code that onActivityResult matches against
        // REQUEST_PICK.
        startActivityForResult(intent, itemId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pictures are added only when all three checks pass: result code 276, non-null data and
        // the REQUEST_PICK request. Any other result just goes on to super.
        if (resultCode == 276 && data != null && requestCode == REQUEST_PICK) {
            ArrayList<String> strings = data
                    .getStringArrayListExtra("scanPathList");
            // Each returned path becomes a type-1 PictureItem passed to addOneEntity; for example,
            // a result with two paths adds two items.
            for (int i = 0; i < strings.size(); i++) {
                PictureItem entity = new PictureItem();
                entity.path = strings.get(i);
                entity.type = 1;
                pictureAdapter.addOneEntity(entity);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交任务
     */
    @Background
    protected void postSubmitTask() {
        showProgressDialog("");
        try {
            // Only the first six adapter entries are read, one per slot. With fewer entries, the
            // remaining paths stay null.
            String path1 = null, path2 = null, path3 = null, path4 = null, path5 = null, path6 = null;
            if (pictureAdapter.items.size() >= 1) {
                path1 = pictureAdapter.items.get(0).path;
            }
            if (pictureAdapter.items.size() >= 2) {
                path2 = pictureAdapter.items.get(1).path;
            }
            if (pictureAdapter.items.size() >= 3) {
                path3 = pictureAdapter.items.get(2).path;
            }
            if (pictureAdapter.items.size() >= 4) {
                path4 = pictureAdapter.items.get(3).path;
            }
            if (pictureAdapter.items.size() >= 5) {
                path5 = pictureAdapter.items.get(4).path;
            }
            if (pictureAdapter.items.size() >= 6) {
                path6 = pictureAdapter.items.get(5).path;
            }
            // This is the same URI string that loadData gave the placeholder, so the placeholder
            // entry is never turned into a file part.
            String placeHolderPath = String.valueOf(Uri
                    .parse("res:///2130838675"));
            FilePart file1 = null;
            // A slot becomes a part only if its path is non-empty, names an existing file and is
            // not the placeholder. Part names follow list position: with items [placeholder, a,
            // b], file1 stays null and a and b are sent as pic1.jpg and pic2.jpg.
            if (!TextUtils.isEmpty(path1) && new File(path1).exists()
                    && !path1.equals(placeHolderPath)) {
                file1 = new FilePart("pic.jpg", "image/jpeg", new File(path1));
            }
            FilePart file2 = null;
            if (!TextUtils.isEmpty(path2) && new File(path2).exists()
                    && !path2.equals(placeHolderPath)) {
                file2 = new FilePart("pic1.jpg", "image/jpeg", new File(path2));
            }
            FilePart file3 = null;
            if (!TextUtils.isEmpty(path3) && new File(path3).exists()
                    && !path3.equals(placeHolderPath)) {
                file3 = new FilePart("pic2.jpg", "image/jpeg", new File(path3));
            }
            FilePart file4 = null;
            if (!TextUtils.isEmpty(path4) && new File(path4).exists()
                    && !path4.equals(placeHolderPath)) {
                file4 = new FilePart("pic3.jpg", "image/jpeg", new File(path4));
            }
            FilePart file5 = null;
            if (!TextUtils.isEmpty(path5) && new File(path5).exists()
                    && !path5.equals(placeHolderPath)) {
                file5 = new FilePart("pic4.jpg", "image/jpeg", new File(path5));
            }
            FilePart file6 = null;
            if (!TextUtils.isEmpty(path6) && new File(path6).exists()
                    && !path6.equals(placeHolderPath)) {
                file6 = new FilePart("pic5.jpg", "image/jpeg", new File(path6));
            }

            // A ServiceException ends in afterPostSubmitTask(null). Other exceptions leave this
            // method and reach the wrapper in ActSubmitTaskActivity_.
            BaseResModel res = taskService.postSubmitTask(
                    taskItem.taskid, content, file1, file2,
                    file3, file4, file5, file6, null); // the service has one more part than the six pictures
            afterPostSubmitTask(res);
        } catch (ServiceException e) {
            afterPostSubmitTask(null);
        }


    }

    /**
     * 赚钱任务提交回调
     *
     * @param res
     */
    @UiThread
    protected void afterPostSubmitTask(BaseResModel res) {
        // Runs on the UI thread through ActSubmitTaskActivity_. The progress dialog opened in
        // postSubmitTask is closed on every outcome.
        dismissProgressDialog();
        if (res != null) {
            // errno 0 means success. Any other value shows the server's errmsg, and a null result
            // shows the generic retry message instead.
            if (res.errno == 0) {
                showSuccessDialog();
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        } else {
            toast("提交失败，请稍后重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * 界面提示
     */
    private void showSuccessDialog() {
        final DialogSuccess bindMobileSuccess = new DialogSuccess(getApplicationContext(), this);
        final Dialog dialog = new Dialog(this, R.style.alertDialog);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog takes three quarters of the screen width, for example 1080 px gives 810 px,
        // and the height wraps its content.
        int width = metrics.widthPixels * 3 / 4;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        bindMobileSuccess.titleView.setText("提交成功");
        bindMobileSuccess.titleView.setTextColor(getResources().getColor(R.color.color_ffc));
        bindMobileSuccess.contentView.setText("任务将在5个工作日内审核完成～");
        bindMobileSuccess.submitButton.setText("好的");
        // The view is set together with the computed layout params, so the dialog content takes
        // the three-quarter width.
        dialog.setContentView(bindMobileSuccess, params);
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        bindMobileSuccess.close(dialog);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                // The title bar's back icon goes through onBackPressed, so the shared picture
                // selection is cleared here as well.
                onBackPressed();
            break;
            case R.id.btn_Submit:
                // content has to be read here because JudgingCondition and the background upload
                // use the field, not the input view.
                content = explainContent.inputEditText.getText().toString();
                JudgingCondition();
            break;
            default:
                break;
        }

    }
    /**
     * Validates by taskItem.issubmit: 1 needs text, 2 needs pictures and 3 needs both. Any other
     * value does nothing, so no upload starts.
     */
    public void JudgingCondition() {
        switch (taskItem.issubmit) {
            case 1:
                if (!TextUtils.isEmpty(content)) {
                    postSubmitTask();
                }else{
                    toast("文字框不能为空哦~", Toast.LENGTH_LONG);
                }
                break;
            case 2:
                if (pictureAdapter.items != null && pictureAdapter.items.size() > 0) {
                    postSubmitTask();
                }else{
                    toast("图片不能为空哦~", Toast.LENGTH_LONG);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(content) && pictureAdapter.items != null
                            && pictureAdapter.items.size() > 0) {
                    postSubmitTask();
                }else{
                    // Missing text is reported first. The picture message is shown only when the
                    // items list itself is null.
                    if (TextUtils.isEmpty(content)) {
                       toast("文字框不能为空", Toast.LENGTH_LONG);
                    } else {
                       if (pictureAdapter.items == null) {
                            toast("图片不能为空", Toast.LENGTH_LONG);
                        }
                    }
                }
                break;
           default:
                break;
        }
    }
}
