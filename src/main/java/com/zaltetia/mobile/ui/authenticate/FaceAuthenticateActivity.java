/*
 * Lets the user take a face photo with the system camera, preview it, and upload it for review
 * after a confirm dialog. launchCamera gives the camera a timestamped JPEG path under a
 * FaceAuthenticate folder on external storage. onActivityResult copies that name into
 * pendingFileName only on RESULT_OK and shows the file through a Fresco controller. The submit
 * click rebuilds photoFile from photoDir and pendingFileName and asks for confirmation;
 * psotFaceAttestation then posts the file on a background thread, and afterPsotFaceAttestation
 * reports the result on the UI thread. filePath, pendingFileName and photoFile are saved and
 * restored so they survive the activity being recreated while the camera is in front.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 本類描述:头像认证
 */
@EActivity(resName = "face_authenticate_layout")
public class FaceAuthenticateActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById
    protected SimpleDraweeView faceView;

    @ViewById(resName = "submitBtn")
    protected Button submitButton;

    /**
     * Name of the photo the camera is currently asked to write. It is cleared when a capture is
     * cancelled, whereas pendingFileName keeps the last successful capture, which is the one
     * submit uses.
     */
    private String filePath;
    private File photoFile;
    private File photoDir;
    private String pendingFileName;
    /**
     * Request code for the camera; onActivityResult acts only on a successful result carrying this
     * code.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 8888;

    private AuthenticateService authenticateService;
    @AfterViews
    protected void afterViews() {
        // The upload service is created here, after the views are injected, alongside the
        // listeners that lead to submit, so it exists before any upload can start.
        authenticateService = new AuthenticateService(FaceAuthenticateActivity.this);
        faceView.setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
        outState.putString("pendingFileName", pendingFileName);
        // The File is turned into its path string by concatenation; onRestoreInstanceState builds
        // a new File back from this string.
        outState.putString("fileName", photoFile + "");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        filePath = savedInstanceState.getString("filePath");
        pendingFileName = savedInstanceState.getString("pendingFileName");
        // photoDir is not stored in the bundle, so it is recomputed from the same external-storage
        // path launchCamera uses; submit resolves pendingFileName against it.
        photoDir = new File(Environment.getExternalStorageDirectory() + "/FaceAuthenticate");
        photoFile = new File(savedInstanceState.getString("fileName"));
    }

    //启动照相机拍照
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in milliseconds makes each capture a new file instead of overwriting
        // the previous photo.
        filePath = System.currentTimeMillis() + ".jpg";
        photoDir = new File(Environment.getExternalStorageDirectory() + "/FaceAuthenticate");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        photoFile = new File(photoDir, filePath);
        // With EXTRA_OUTPUT the camera writes the full image to photoFile, which is why
        // onActivityResult never reads the returned data Intent.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // A capture counts as ready to submit only once the camera reports success.
                pendingFileName = filePath;
                faceView.setController(getController(Uri.fromFile(photoFile), faceView));
            }
        } else {
            // On cancel only filePath is cleared; pendingFileName from an earlier capture stays,
            // so submit still sends that earlier photo.
            filePath = null;
        }
    }
    /**
     * Decodes the image downscaled to a square of the imageView dimension, rotated by its EXIF
     * orientation; passing the old controller lets the view reuse it.
     */
    protected PipelineDraweeController getController(Uri uri, SimpleDraweeView photoDraweeView) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions((int) getApplicationContext().getResources().getDimension(R.dimen.imageView),
                        (int) getApplicationContext().getResources().getDimension(R.dimen.imageView)))
                .build();
        return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(photoDraweeView.getController())
                .setImageRequest(request)
                .build();
    }

    /**
     * Runs on a background thread through the subclass. On ServiceException it still calls the UI
     * callback with null so the progress dialog is dismissed, then logs the exception.
     */
    @Background
    protected void psotFaceAttestation() {

        try {
            // The service call blocks on the network, which is why this body runs off the UI
            // thread.
            FilePart file = new FilePart("pic.jpg", "image/jpeg", photoFile);
            afterPsotFaceAttestation(authenticateService.postFaceAuthenticate(file));
        } catch (ServiceException e) {
            afterPsotFaceAttestation(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterPsotFaceAttestation(BaseResModel result) {
        // Dismissing first closes the progress dialog on every path, including the null result
        // sent when the call throws, in which case nothing else is shown.
        dismissProgressDialog();
        if (result != null) {
            if (result.errno == 0) {
                finish();
                toast("提交成功",Toast.LENGTH_LONG);
            } else {
                toast(result.errmsg,Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Only the dialog's OK action shows progress and starts the upload; cancel has no listener and
     * just closes it.
     */
    protected void logoutAlert() {
        alert("确认提交", "提交信息后，我们会进行审核，若审核通过我们会私信通知您，即刻被判定为高颜值，将会有资格在小组发帖啦～",
                getString(R.string.result_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("");
                        psotFaceAttestation();
                    }

                }, getString(R.string.cancel_sel), null);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_navi_img:
                onBackPressed();
                break;
            case R.id.faceView:
                launchCamera();
                break;
            case R.id.submitBtn:
                // Blocks submit until at least one capture has succeeded.
                if (TextUtils.isEmpty(pendingFileName)){
                    toast("请拍摄一张美美的照片哟～",Toast.LENGTH_LONG);
                    return;
                }
                // After a cancelled retake photoFile points to a file the camera never wrote, so
                // it is rebuilt from the last successful name.
                photoFile = new File(photoDir, pendingFileName);
                logoutAlert();
                break;
        }
    }
}
