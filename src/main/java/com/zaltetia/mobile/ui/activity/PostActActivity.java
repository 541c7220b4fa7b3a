/*
 * Implements a form screen for composing and posting an event. The form holds a subject, a
 * description, a type, start and end times, an address, participation conditions, an optional
 * photo and an optional vote. AndroidAnnotations injects the views and then calls afterViews,
 * which creates the services and fills the labels. A single onClick switch routes every tap: type
 * and conditions come back from other screens through onActivityResult, while times and photos
 * come from dialogs. Submitting validates the input and hands off to postActivity on a background
 * thread, and afterPostActivity runs on the UI thread. Static fields on ActTypeSelectActivity and
 * ActConditionActivity are shared with those screens and reset in onDestroy.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.ActPostCondition;
import com.zaltetia.mobile.biz.file.FileUtils;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.act.post.PostActRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.user.ImageSelectLayout;
import com.zaltetia.mobile.user.info.AppConfig;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.date.DateTimePicker;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.input.NLineInputView;
import com.zaltetia.mobile.widget.input.VoteEditText;
import com.zaltetia.mobile.widget.view.TableInputView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "post_act_layout")
public class PostActActivity extends BaseActivity implements OnClickListener
{

    /**
     * Second photo slot: the file name becomes the camera's output file in the external cache
     * directory, and its two request codes differ from every other code so onActivityResult can
     * tell results apart.
     */
    private static final String     IMAGE_FILE_NAME_1        = "_act_desc_1";
    private static final int        REQUEST_PICK_PHOTO_1     = 802;
    private final static int        REQUEST_CAPTURE_PHOTO_1  = 546;
    /**
     * Written to the saved state under image_path1 in onSaveInstanceState.
     */
    private String                  photoPath1;

    /**
     * Third photo slot, laid out like the second, with its own file name and codes; photoPath2 is
     * saved under image_path2.
     */
    private static final String     IMAGE_FILE_NAME_2        = "_act_desc_2";
    private static final int        REQUEST_PICK_PHOTO_2     = 803;
    private final static int        REQUEST_CAPTURE_PHOTO_2  = 547;
    private String                  photoPath2;

    /**
     * Gallery pick request for the main photo; onActivityResult resolves the returned content Uri
     * into photoPath.
     */
    private static final int        REQUEST_PICK_PHOTO       = 801;
    private static final String     MIME_IMAGE               = "image/*";

    /**
     * On a successful result, onActivityResult rebuilds the path from PHOTO_FILE_PREFIX in the
     * external cache directory rather than reading the result intent.
     */
    private final static int        REQUEST_CAPTURE_PHOTO    = 545;                           // 请求相机

    /**
     * Its right text shows the chosen type's attr_name, taken from ActTypeSelectActivity's static
     * attrItems at selectedIndex.
     */
    @ViewById(resName = "actType")
    protected TableView             actTypeView;

    @ViewById(resName = "actSubject")
    protected InputEditText         subjectInput;

    @ViewById(resName = "actStartTime")
    protected TableView             startTimeView;

    @ViewById(resName = "actEndTime")
    protected TableView             endTimeView;

    /**
     * The text of contentInput is sent as the address and saved and restored with the instance
     * state.
     */
    @ViewById(resName = "actAddress")
    protected TableInputView        addressInput;

    /**
     * Its right text shows the three condition labels joined with "/", rebuilt from
     * ActConditionActivity's statics in afterViews and after the condition screen returns.
     */
    @ViewById(resName = "actPeopleCount")
    protected TableView             peopleCountView;

    @ViewById(resName = "actDescET")
    protected NLineInputView        descriptionInput;

    @ViewById(resName = "titlebar")
    protected TitleBar              titleBar;

    /**
     * Shows the tip string formatted with AppConfig.postact_tael when a config exists; otherwise
     * the layout's text stays.
     */
    @ViewById(resName = "postActTael")
    protected TextView              postTipView;

    /**
     * Tapping it toggles extraInfoViews; switchArrowView's selected state is the only record of
     * whether the extra section is open.
     */
    @ViewById(resName = "extraInfoSwitcher")
    protected ViewGroup             extraInfoSwitcher;

    @ViewById(resName = "extraTx")
    protected TextView              extraInfoTextView;

    @ViewById(resName = "switchArrowView")
    protected ImageView             switchArrowView;

    @ViewById(resName = "actExInfoViews")
    protected ViewGroup             extraInfoViews;

    @ViewById(resName = "launchVote")
    protected ViewGroup             launchVoteView;                                             // 发起投票

    @ViewById(resName = "voteInfoView")
    protected ViewGroup             voteInfoView;                                               // 投票的视图

    @ViewById(resName = "voteAddButton")
    protected RelativeLayout        voteAddButton;                                              // 添加投票按钮

    /**
     * Every child must be a VoteEditText, because collectVoteItems casts each child without
     * checking.
     */
    @ViewById(resName = "voteItemList")
    protected ViewGroup             voteItemList;                                               // 投票选项列表

    @ViewById(resName = "submitBtn")
    protected Button                submitButton;

    /**
     * Tapping it opens the photo dialog for the main slot; loadPhoto makes it visible once a photo
     * exists.
     */
    @ViewById(resName = "act_photo")
    protected SimpleDraweeView      photoView;

    /**
     * The three services are created in afterViews with the application context, so they must not
     * be used before injection finishes.
     */
    private ActivityService         activityService;
    private LocationService         locationCache;
    private UserDataService         userDataService;
    /**
     * Both stay null until the user confirms a time in the dialog; postActivity sends an empty
     * string for a null picker, and the end picker cannot be set while the start picker is null.
     */
    private DateTimePicker          startTimePicker;
    private DateTimePicker          endTimePicker;
    /**
     * Starts as a default condition and is replaced by the condition screen's result or by the
     * saved state; postActivity sends each zero field as an empty string.
     */
    private ActPostCondition        postCondition            = new ActPostCondition();

    /**
     * Path of the main photo, set by camera capture or gallery pick; it is uploaded only if a file
     * still exists there.
     */
    private String                  photoPath;
    /**
     * Used as the complete file name for the main camera capture, both when the camera is launched
     * and when onActivityResult rebuilds the path, so both uses must stay equal.
     */
    private String                  PHOTO_FILE_PREFIX        = "_act_desc_";

    /** 上次添加了几个投票项 */
    private int                     voteItemCount            = 0;

    /**
     * Runs once the views are injected; it styles the labels, fills the condition summary and tip,
     * then wires the clicks.
     */
    @AfterViews
    protected void afterViews()
    {
        activityService = new ActivityService(getApplicationContext());
        locationCache = LocationService.getInstance(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());

        // The description and subject hints use the light color_ddd, while required labels below
        // get a red first character.
        descriptionInput.inputEditText.setHint("具体告示描述");
        descriptionInput.inputEditText.setHintTextColor(getResources()
                                                                .getColor(R.color.color_ddd));
        subjectInput.getEtContent().setHintTextColor(getResources()
                                                            .getColor(R.color.color_ddd));

        // Colors only the first character (span 0 to 1) of the subject label red to mark it as
        // required; the label text needs at least one character or setSpan throws.
        SpannableStringBuilder sb = new SpannableStringBuilder(subjectInput.getInputName()
                                                                           .getText());
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5258)),
                   0,
                   1,
                   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subjectInput.getInputName().setText(sb);

        // Same red first-character marker for the description label.
        SpannableStringBuilder descSb = new SpannableStringBuilder(descriptionInput.titleView.getText());
        descSb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5258)),
                       0,
                       1,
                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionInput.titleView.setText(descSb);

        // Same marker for the event type label, although submit only checks subject and
        // description.
        SpannableStringBuilder typeSb = new SpannableStringBuilder(actTypeView.getLeftTextView()
                                                                              .getText());
        typeSb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5258)),
                       0,
                       1,
                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actTypeView.getLeftTextView().setText(typeSb);

        peopleCountView.getRightTextView().setVisibility(View.VISIBLE);
        peopleCountView.getRightTextView().setTextColor(getResources()
                                                                .getColor(R.color.color_5C));
        // Indexes each options array with the matching static. For example, after onDestroy's
        // reset (freeType 0, oppositeType 3, peopleCountType 0) the text is freeOptions[0] + "/" +
        // oppositeOptions[3] + "/" + peopleCountOptions[0]; each static must stay inside its
        // array's bounds.
        peopleCountView.getRightTextView().setText(ActConditionActivity.freeOptions[ActConditionActivity.freeType]
                                                   + "/"
                                                   + ActConditionActivity.oppositeOptions[ActConditionActivity.oppositeType]
                                                   + "/"
                                                   + ActConditionActivity.peopleCountOptions[ActConditionActivity.peopleCountType]);

        // The config can be null, in which case the tip view keeps its layout text and nothing is
        // formatted.
        AppConfig appConfig = userDataService.getUserInfo().config;
        if (appConfig != null)
        {
            String tip = getResources().getString(R.string.actPostTip);
            // String.format inserts postact_tael into the format placeholder of the actPostTip
            // resource.
            postTipView.setText(String.format(tip, appConfig.postact_tael));
        }

        bindClickListeners();
    }

    /**
     * Every registered view sends its tap to onClick, which picks the action from the view id.
     */
    private void bindClickListeners()
    {
        actTypeView.setOnClickListener(this);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        peopleCountView.setOnClickListener(this);

        extraInfoSwitcher.setOnClickListener(this);

        voteAddButton.setOnClickListener(this);
        launchVoteView.setOnClickListener(this);

        // Back navigation in the title bar ends up in onBackPressed through onClick.
        titleBar.getLeftNaviView().setOnClickListener(this);

        photoView.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }

    /**
     * The keys written here must match those read in onRestoreInstanceState and restoreFields. The
     * type index is stored too because it lives only in a static on ActTypeSelectActivity, and the
     * conditions are stored as a Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("image_path", photoPath);
        outState.putString("image_path1", photoPath1);
        outState.putString("image_path2", photoPath2);

        outState.putString("act_subject", subjectInput.getInputedText());
        outState.putString("act_address", "" + addressInput.contentInput.getText());
        outState.putString("act_desc", ""
                                       + descriptionInput.inputEditText
                                                                        .getText());
        outState.putInt("act_type", ActTypeSelectActivity.selectedIndex);
        outState.putSerializable("act_condition", postCondition);
        super.onSaveInstanceState(outState);
    }

    /**
     * The photo and conditions are restored at once, while the text fields are restored later
     * through restoreFields.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        photoPath = savedInstanceState.getString("image_path");
        if (!TextUtils.isEmpty(photoPath))
        {
            loadPhoto(photoView, photoPath);
        }
        // The cast needs the stored object to be an ActPostCondition, which onSaveInstanceState
        // guarantees for the act_condition key.
        postCondition = (ActPostCondition) savedInstanceState.getSerializable("act_condition");
        restoreFields(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Posting to addressInput's queue delays these writes until the current restore pass finishes,
     * including the super call below, so the saved values are the ones left in the fields.
     */
    private void restoreFields(final Bundle savedInstanceState)
    {
        addressInput.post(new Runnable()
        {

            @Override
            public void run()
            {
                String subject = savedInstanceState.getString("act_subject");
                // Empty saved values are skipped, so fields keep whatever text they already hold.
                if (!TextUtils.isEmpty(subject))
                {
                    subjectInput.getEtContent().setText(subject);
                }

                String address = savedInstanceState.getString("act_address");
                if (!TextUtils.isEmpty(address))
                {
                    addressInput.contentInput.setText(address);
                }

                String desc = savedInstanceState.getString("act_desc");
                if (!TextUtils.isEmpty(desc))
                {
                    descriptionInput.inputEditText.setText(desc);
                }

                // -1 is both the getInt default for a missing key and the reset value of
                // selectedIndex, so either case leaves the type label alone.
                int actTypeIndex = savedInstanceState.getInt("act_type",
                                                             -1);
                if (actTypeIndex != -1)
                {
                    // Writes the index back into the static so the label and postActivity see it
                    // even if the static was lost; attrItems must already hold that index, or get
                    // throws.
                    ActTypeSelectActivity.selectedIndex = actTypeIndex;
                    actTypeView.getRightTextView().setTextColor(getResources()
                                                                        .getColor(R.color.color_5C));
                    actTypeView.setRightText(ActTypeSelectActivity.attrItems.get(ActTypeSelectActivity.selectedIndex).attr_name);
                }
            }
        });
    }

    /**
     * Closes the screen at once without confirmation, so unsent input is discarded; onDestroy then
     * resets the shared selection statics.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * A single dispatcher for every registered view; a case that only starts a screen or dialog
     * returns, and its result is handled in onActivityResult or the dialog's listener.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The condition screen's result arrives in onActivityResult under
            // ActConditionActivity.requestCode.
            case R.id.actPeopleCount :
                startActivityForResult(new Intent(this, ActConditionActivity.class),
                                       ActConditionActivity.requestCode);
                break;
            // The subject is checked before the description, and only the first failure is shown.
            // The progress dialog is opened before the vote check, so the duplicate path must
            // dismiss it itself.
            case R.id.submitBtn :
                // 发布
                if (TextUtils.isEmpty(subjectInput.getInputedText()))
                {
                    toast("活动主题不可以为空", Toast.LENGTH_LONG);
                    return;
                }
                else if (TextUtils.isEmpty(descriptionInput.inputEditText.getText()))
                {
                    toast("请输入活动描述信息", Toast.LENGTH_LONG);
                    return;
                }

                // 发起活动请求
                showProgressDialog("", null, true);

                // 发申请非空、重复检查
                List<String> voteItems = collectVoteItems();
                // Duplicates are found by comparing sizes: for items "a", "b", "a" the set holds 2
                // entries against 3 in the list, so the post is refused. Blank entries were
                // already dropped, and the comparison is exact, so case and spaces count.
                if (voteItems.size() > 0)
                {
                    Set<String> voteItemSet = new HashSet<String>();
                    for (String item : voteItems)
                    {
                        voteItemSet.add(item);
                    }

                    if (voteItemSet.size() != voteItems.size())
                    {
                        // 投票选项不能重复
                        dismissProgressDialog();
                        toast("投票选项内容不能重复", Toast.LENGTH_LONG);
                        return;
                    }

                    // fastjson turns the list into a JSON array string such as ["a","b"] and sends
                    // it with vote type "2"; without votes both arguments are empty strings.
                    postActivity(JSONArray.toJSONString(voteItems),
                                 "2");
                }
                else
                {
                    // 没有设置投票
                    postActivity("", "");
                }

                break;
            // Starts the generated AndroidAnnotations subclass; the chosen index comes back
            // through the static selectedIndex, which onActivityResult reads.
            case R.id.actType :
                Intent intent = new Intent(PostActActivity.this,
                                           ActTypeSelectActivity_.class);
                startActivityForResult(intent,
                                       ActTypeSelectActivity.REQUEST_TYPE);
                break;
            // The main slot passes PHOTO_FILE_PREFIX with REQUEST_CAPTURE_PHOTO and
            // REQUEST_PICK_PHOTO, the pair onActivityResult checks.
            case R.id.act_photo :
                showPhotoPickDialog(PHOTO_FILE_PREFIX,
                                    REQUEST_CAPTURE_PHOTO,
                                    REQUEST_PICK_PHOTO);
                break;
            case R.id.act_photo1 :
                showPhotoPickDialog(IMAGE_FILE_NAME_1,
                                    REQUEST_CAPTURE_PHOTO_1,
                                    REQUEST_PICK_PHOTO_1);
                break;
            case R.id.act_photo2 :
                showPhotoPickDialog(IMAGE_FILE_NAME_2,
                                    REQUEST_CAPTURE_PHOTO_2,
                                    REQUEST_PICK_PHOTO_2);
                break;
            case R.id.extraInfoSwitcher :
                // The selected state flips first, and both the text and the visibility read it
                // afterward, so the label and the section always agree.
                switchArrowView.setSelected(!switchArrowView.isSelected());
                extraInfoTextView.setText(switchArrowView.isSelected()
                                                                     ? "收起信息"
                                                                     : "展开填写更多信息");

                extraInfoViews.setVisibility(switchArrowView.isSelected()
                                                                        ? View.VISIBLE
                                                                        : View.GONE);
                break;
            case R.id.actStartTime :
                // The picker is kept only when the user sets the time, so a cancelled dialog
                // leaves the previous start time. The end-time check and postActivity only test it
                // for null.
                final DateTimePicker startPicker = new DateTimePicker(this);
                startPicker.initPickerTime(true);

                showTimePickerDialog(startPicker,
                                     new DialogInterface.OnClickListener()
                                     {

                                         @Override
                                         public void onClick(DialogInterface dialog,
                                                             int which)
                                         {
                                             // This line runs only when the positive button is
                                             // pressed.
                                             startTimePicker = startPicker;
                                             startTimeView.getRightTextView()
                                                          .setTextColor(getResources()
                                                                                .getColor(R.color.color_5C));
                                             startTimeView.setRightText(startTimePicker.getVisualTime());
                                         }
                                     });
                break;
            case R.id.actEndTime :
                // End time can be chosen only after a start time has been set.
                if (startTimePicker == null)
                {
                    // 请先选择开始时间
                    toast("请先选择开始时间", Toast.LENGTH_LONG);
                    return;
                }
                // As for the start, only an accepted end time is kept.
                final DateTimePicker endPicker = new DateTimePicker(this);
                endPicker.initPickerTime(false);

                showTimePickerDialog(endPicker,
                                     new DialogInterface.OnClickListener()
                                     {

                                         @Override
                                         public void onClick(DialogInterface dialog,
                                                             int which)
                                         {
                                             // picker time is in seconds
                                             if (endPicker.getTimeMillus()
                                                     * 1000L < System.currentTimeMillis())
                                             {
                                                 // The seconds value is multiplied by 1000L, as a
                                                 // long, to compare with the current time in
                                                 // milliseconds; for example, 1000 seconds becomes
                                                 // 1,000,000 ms, and a result below
                                                 // System.currentTimeMillis() is rejected.
                                                 toast("结束时间不能早于当前时间",
                                                       Toast.LENGTH_LONG);
                                             }
                                             else if (endPicker.getTimeMillus() <= startTimePicker.getTimeMillus())
                                             {
                                                 // Both pickers are compared in the same unit, and
                                                 // the test uses <=, so an end equal to the start is
                                                 // rejected too. On either rejection the previous
                                                 // endTimePicker stays unchanged.
                                                 toast("结束时间不能小于开始时间",
                                                       Toast.LENGTH_LONG);
                                             }
                                             else
                                             {
                                                 // Only a value that passes both checks is kept and
                                                 // shown.
                                                 endTimePicker = endPicker;
                                                 endTimeView.getRightTextView()
                                                            .setTextColor(getResources()
                                                                                  .getColor(R.color.color_5C));
                                                 endTimeView.setRightText(endTimePicker.getVisualTime());
                                             }
                                         }
                                     });
                break;
            case R.id.launchVote :
                // 发起投票、至少添加两项
                addVoteItem();
                addVoteItem();

                // 隐藏此按钮
                launchVoteView.setVisibility(View.GONE);

                // 显示投票的视图
                voteInfoView.setVisibility(View.VISIBLE);
                break;
            case R.id.voteAddButton :
                // 添加投票项
                addVoteItem();
                break;
            case R.id.left_navi_img :
                onBackPressed();
                break;

            default :
                break;
        }
    }

    /** 添加投票项 */
    private void addVoteItem()
    {
        // The count goes up before numbering, so the third call labels its item "3.". Nothing in
        // this class removes items, so the count matches voteItemList's children and caps them at
        // ten.
        if (voteItemCount < 10)
        {
            voteItemCount++;

            VoteEditText voteEditText = new VoteEditText(PostActActivity.this);
            voteEditText.voteId().setText(voteItemCount + ".");

            // add new item
            voteItemList.addView(voteEditText);
        }
        else
        {
            toast("最多添加十个选项", Toast.LENGTH_LONG);
        }
    }

    /** 读取设置好的投票项 */
    private List<String> collectVoteItems()
    {
        // Children are read in order, so the sent vote options keep their displayed order. Only
        // zero-length entries are skipped; entries made only of spaces are kept.
        List<String> items = new ArrayList<String>();
        for (int i = 0 ; i < voteItemList.getChildCount() ; i++)
        {
            // Safe only while voteItemList holds just the VoteEditText views added by addVoteItem.
            VoteEditText voteEditText = (VoteEditText)voteItemList.getChildAt(i);
            if (!TextUtils.isEmpty(voteEditText.inputContent().getText()))
            {
                items.add(voteEditText.inputContent().getText().toString());
            }
        }
        return items;
    }

    /**
     * Shows a bottom dialog with three actions passed to ImageSelectLayout in this order: pick
     * from the gallery, capture with the camera, and cancel. The given codes decide which branch
     * of onActivityResult gets the result.
     */
    private void showPhotoPickDialog(final String fileName,
                                     final int captureCode,
                                     final int pickCode)
    {
        // The DialogSlideAnim style supplies the animation, and bottom gravity pins the dialog to
        // the screen's lower edge.
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        ImageSelectLayout imageSelectLayout = new ImageSelectLayout(this);
        imageSelectLayout.initData(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_PICK,
                                           Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType(MIME_IMAGE);
                startActivityForResult(intent, pickCode);
                dialog.dismiss();
            }
        }, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the image into this cache file, which is why
                // onActivityResult rebuilds the same path instead of reading the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(getExternalCacheDir(),
                                                      fileName)));
                startActivityForResult(intent, captureCode);
                dialog.dismiss();
            }
        }, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setContentView(imageSelectLayout);
        // The layout is set after setContentView so the dialog spans the full width while its
        // height wraps the content.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                     LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The picker object itself is the dialog's content, so the positive listener reads the user's
     * choice straight from it; the negative button has a null listener and only closes the dialog.
     */
    private void showTimePickerDialog(final DateTimePicker timePicker,
                                      DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(timePicker);

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("设置", onClickListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera, gallery or selection screen leaves
     * every field as it was. super is called in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_CAPTURE_PHOTO)
            {
                photoPath = new File(getExternalCacheDir(),
                                     PHOTO_FILE_PREFIX).getAbsolutePath();
                loadPhoto(photoView, photoPath);
            }
            else if (requestCode == REQUEST_PICK_PHOTO)
            {
                // FileUtils.getRealPathFromUri turns the gallery's content Uri into a file path;
                // data must be non-null for this branch.
                photoPath = FileUtils.getRealPathFromUri(getApplicationContext(),
                                                         data.getData());
                loadPhoto(photoView, photoPath);
            }
            else if (requestCode == ActTypeSelectActivity.REQUEST_TYPE)
            {
                // 活动类型
                actTypeView.getRightTextView().setTextColor(getResources()
                                                                    .getColor(R.color.color_5C));

                // The label is read from the statics set by the type screen rather than from the
                // result intent.
                actTypeView.setRightText(ActTypeSelectActivity.attrItems.get(ActTypeSelectActivity.selectedIndex).attr_name);
            }
            else if (requestCode == ActConditionActivity.requestCode)
            {
                // 活动限制
                postCondition = (ActPostCondition)data.getSerializableExtra("act_condition");
                peopleCountView.getRightTextView()
                               .setText(ActConditionActivity.freeOptions[ActConditionActivity.freeType]
                                        + "/"
                                        + ActConditionActivity.oppositeOptions[ActConditionActivity.oppositeType]
                                        + "/"
                                        + ActConditionActivity.peopleCountOptions[ActConditionActivity.peopleCountType]);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the photo and loads it through Fresco, downscaled to a square of the view's width.
     */
    private void loadPhoto(SimpleDraweeView photo, String path)
    {
        photo.setVisibility(View.VISIBLE);
        int width = this.photoView.getMeasuredWidth();
        // Before layout the view measures 0, so a third of the screen width is used; on a
        // 1080-pixel-wide screen that gives 360 by 360.
        if (width <= 0)
            width = getResources().getDisplayMetrics().widthPixels / 3;

        Uri uri = Uri.fromFile(new File(path));
        // The capture file name is reused, so the same file Uri can hold a new image; evicting it
        // from the memory cache stops Fresco from showing the old bitmap.
        Fresco.getImagePipeline().evictFromMemoryCache(uri);

        // Auto-rotate applies the image's EXIF orientation, and ResizeOptions decodes at about the
        // target size instead of full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                                                  .setResizeOptions(new ResizeOptions(width,
                                                                                      width))
                                                  .setAutoRotateEnabled(true)
                                                  .build();

        // Passing the old controller lets Fresco reuse it instead of building a fresh one on each
        // load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(request)
                                            .setOldController(photo.getController())
                                            .build();
        photo.setController(controller);
    }

    /**
     * AndroidAnnotations runs this on a background thread. It builds the request, calls the
     * service synchronously and passes the result or null to afterPostActivity, which returns to
     * the UI thread.
     */
    @Background
    protected void postActivity(String voteItems, String voteType)
    {
        try
        {
            FilePart filePart = null;
            // Without a path, or when the file is gone, filePart stays null and the post is sent
            // without a picture.
            if (!TextUtils.isEmpty(photoPath)
                && new File(photoPath).exists())
            {
                // The part is always named pic.jpg with type image/jpeg, whatever format the
                // chosen file has.
                filePart = new FilePart("pic.jpg", "image/jpeg", new File(photoPath));
            }

            // Latitude and longitude come from the last cached location, not from a fresh fix.
            BDLocation location = locationCache.getCachedLocation();

            // The arguments are positional, so their order must match
            // ActivityService.postActivity. Times are sent as strings, or as empty strings when
            // unset. The type sends attr only when attrItems exists and an index is chosen. Each
            // condition sends its number, or an empty string for 0; for example, freeType 2 gives
            // "2".
            PostActRes res = activityService.postActivity(startTimePicker != null
                                                                                 ? startTimePicker
                                                                                           .getTimeMillus()
                                                                                   + ""
                                                                                 : "",
                                                          endTimePicker != null
                                                                               ? endTimePicker.getTimeMillus()
                                                                                       + ""
                                                                               : "",
                                                          filePart,
                                                          null,
                                                          null,
                                                          location.getLatitude()
                                                              + "",
                                                          location.getLongitude()
                                                              + "",
                                                          addressInput.contentInput.getText()
                                                              + "",
                                                          ActTypeSelectActivity.attrItems != null && ActTypeSelectActivity.selectedIndex >= 0
                                                                                                ? ActTypeSelectActivity.attrItems.get(ActTypeSelectActivity.selectedIndex).attr
                                                                                                : "",
                                                          (postCondition.freeType != 0
                                                                                      ? (postCondition.freeType + "")
                                                                                      : ""),
                                                          (postCondition.oppositeType != 0
                                                                                          ? (postCondition.oppositeType + "")
                                                                                          : ""),
                                                          (postCondition.peopleCountType != 0
                                                                                              ? (postCondition.peopleCountType + "")
                                                                                              : ""),
                                                          descriptionInput.inputEditText
                                                                              .getText()
                                                              + "",
                                                          subjectInput.getInputedText(),
                                                          voteItems,
                                                          voteType);
            // A ServiceException thrown by the service skips this line and goes to the catch
            // block.
            afterPostActivity(res);
        }
        catch (ServiceException e)
        {
            // The progress dialog is dismissed before the exception is logged. With a null
            // argument, afterPostActivity shows no toast and opens no screen.
            afterPostActivity(null);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // These statics are shared with the selection screens and outlive this activity. They are
        // reset here so the next form starts from defaults, but kept when the screen is only
        // recreated for a configuration change. The labels built in afterViews read the same
        // statics, so these default values are what a fresh form shows.
        if (isChangingConfigurations()) return;
        ActTypeSelectActivity.selectedIndex = -1;
        ActConditionActivity.peopleCountType = 0;
        ActConditionActivity.freeType = 0;
        ActConditionActivity.oppositeType = 3;
    }

    /**
     * AndroidAnnotations runs this on the UI thread. The progress dialog is always closed first,
     * and a null result does nothing further.
     */
    @UiThread
    protected void afterPostActivity(PostActRes res)
    {
        dismissProgressDialog();
        if (res != null)
        {
            // errno 0 marks success. isFinishing stops a screen that is already closing from
            // starting the detail screen.
            if (res.errno == 0 && !isFinishing())
            {
                Intent intent = new Intent(this, ActDetailActivity_.class);

                Bundle bundleParam = new Bundle();
                // The detail screen reads its parameters from the bizparam bundle: "from" marks
                // that it was opened after posting, and act_id names the new event, read from
                // res.data.
                bundleParam.putString("from", "from_post_act");
                bundleParam.putString("act_id", res.data.act_id);

                intent.putExtra("bizparam", bundleParam);
                startActivity(intent);
                // RESULT_OK tells a caller that started this screen for a result that an event was
                // posted, and then this screen closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
            else
            {
                // Any nonzero errno shows the server's errmsg, and the form stays open with its
                // input.
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
}
