/*
 * Shows one store's detail page. On each resume it fetches the store record and its comments off
 * the UI thread, then fills in the header, rating, offers, hours, contact rows and comment list on
 * the UI thread. The store id comes from the "storeID" extra, or else from "businessid" inside a
 * "bizparam" bundle, and it is read in afterViews before the first fetch in onResume.
 * bindStoreDetail keeps the fetched record in storeDetail, and the click handler later reads it
 * for dialing, the map, comments and sharing. Offer, coupon and info rows with empty text are
 * hidden rather than shown blank, and a stored preference flag limits the pay guide to a single
 * showing.
 */
package com.zaltetia.mobile.ui.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActStoreCommentAdapter;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.life.LifeCircleService;
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentRes;
import com.zaltetia.mobile.biz.life.res.StoreDetail;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.partner.StoreCommentListActivity_;
import com.zaltetia.mobile.widget.ListViewForScrollView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;
import com.zaltetia.mobile.widget.view.TabButton;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "act_store_detail")
public class ActStoreDetailActivity extends BaseActivity implements View.OnClickListener
{
    @ViewById(resName = "allView")
    LinearLayout allView;
    @ViewById(resName = "mScrollView")
    ScrollView scrollView;
    @ViewById(resName = "titlebar")
    TitleBar titleBar;
    @ViewById(resName = "actStoreLabel")
    TextView tagLabel;
    @ViewById(resName = "actIconNum")
    TextView picCountText;
    @ViewById(resName = "comment_list")
    ListViewForScrollView commentList;
    @ViewById(resName = "top_notify")
    RelativeLayout noticeLayout;
    @ViewById(resName = "actItemIcon")
    SimpleDraweeView itemIcon;
    @ViewById(resName = "actStoreTitle")
    HasMaxLengthTextView storeTitle;
    @ViewById(resName = "actStoreRatingBar")
    RatingBar ratingBar;
    @ViewById(resName = "actStoreTag")
    HasMaxLengthTextView attrNameView;
    @ViewById(resName = "actStoreLocation")
    HasMaxLengthTextView addressView;
    @ViewById(R.id.actCommentTitle)
    RelativeLayout commentTitleLayout;
    @ViewById(resName = "actPostComment")
    TextView postCommentView;
    @ViewById(resName = "actStorePhone")
    HasMaxLengthTextView phoneView;
    @ViewById(resName = "payButton")
    TextView payButton;
    @ViewById(resName = "actWorkTime")
    TableView workTimeView;
    @ViewById(resName = "tv_notice")
    TextView noticeText;
    @ViewById(resName = "actStoreInfo")
    HasMaxLengthTextView storeInfoView;
    @ViewById(R.id.actMJTips)
    HasMaxLengthTextView fullcutTips;
    @ViewById(resName = "actSHxx")
    HasMaxLengthTextView introView;
    @ViewById(resName = "iv_close")
    ImageView closeButton;
    @ViewById(resName = "layout_notice")
    RelativeLayout noticePanel;
    @ViewById(resName = "actFullcut")
    HasMaxLengthTextView fullcutView;
    @ViewById(resName = "actFullcutdesc")
    HasMaxLengthTextView fullcutDescView;
    @ViewById(resName = "actDiscountdesc")
    HasMaxLengthTextView discountDescView;
    @ViewById(resName = "actDiscount")
    HasMaxLengthTextView discountView;
    @ViewById(resName = "layout_mj")
    RelativeLayout fullcutLayout;
    @ViewById(resName = "layout_zk")
    RelativeLayout discountLayout;
    @ViewById(resName = "actHBK")
    RelativeLayout couponLayout;
    @ViewById(resName = "actStoreInfoLayout")
    LinearLayout storeInfoLayout;
    @ViewById(resName = "actNoticeMask")
    HasMaxLengthTextView noticeMask;
    @ViewById(resName = "actPhoneLayout")
    RelativeLayout phoneLayout;
    @ViewById(resName = "actLocationLayout")
    RelativeLayout locationLayout;
    @ViewById(resName = "commentHeader")
    TextView commentHeader;
    @ViewById(resName = "moreCommentView")
    TableView moreCommentView;
    @ViewById(resName = "shareView")
    TabButton shareView;

    /**
     * getClass() is resolved at runtime, so when the underscore subclass is the running class, the
     * log tag is that subclass's name.
     */
    private final String tag = getClass().getSimpleName();
    private LifeCircleService lifeCircleService;
    /**
     * Stays null until a successful response with info reaches bindStoreDetail. The phone,
     * location, comment and share branches of onClick read it.
     */
    private StoreDetail storeDetail = null;
    private String storeId;
    private ActStoreCommentAdapter commentAdapter;

    @ViewById(resName = "guideView")
    protected View guideView;

    private PreferenceStore settings;
    /**
     * Runs once after the views are bound and before onResume, so storeId is ready for the first
     * fetch. It shows the progress dialog that afterGetData dismisses, builds the service and the
     * adapter, and sets up the hours row with a green clock icon, a 13sp label and no arrow.
     */
    @AfterViews
    protected void afterViews() {
        showProgressDialog(null);
        settings = PreferenceStore.getInstance(getApplicationContext());
        lifeCircleService = new LifeCircleService(getApplicationContext());
        workTimeView.setLeftImage(R.drawable.icon_time_green);
        // Alpha runs from 0 to 255, so 150 makes the photo-count badge background about 59%
        // opaque.
        picCountText.getBackground().setAlpha(150);
        workTimeView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        workTimeView.getArrowImageView().setVisibility(View.GONE);
        commentAdapter = new ActStoreCommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        commentList.setFocusable(false);
        bindClickListeners();
        storeId = getIntent().getStringExtra("storeID");
        // Fallback for launches that pass a "bizparam" bundle, the same shape the pay button
        // builds. If neither source holds an id, storeId is passed to the fetch as it stands.
        if(TextUtils.isEmpty(storeId)) {
            Bundle bundle = getIntent().getBundleExtra("bizparam");
            if(bundle != null) {
                storeId = bundle.getString("businessid");
            }
        }
    }
    /**
     * 绑定所有 onClick listener.
     */
    private void bindClickListeners() {
        titleBar.getLeftNaviView().setOnClickListener(this);
        shareView.setOnClickListener(this);
        postCommentView.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreCommentView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        guideView.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        // Because the fetch runs on every resume and not only once, comments and counts are
        // refreshed after returning from the comment or comment-list screens.
        getStoreCommentData(storeId);
        super.onResume();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_navi_img:
                onBackPressed();
                break;
            case R.id.top_notify://展开公告栏
                noticePanel.setVisibility(View.VISIBLE);
                // Fades the notice panel from transparent to 95% opacity over 500 ms. The panel is
                // made visible first so that the fade can be seen.
                ObjectAnimator animator = ObjectAnimator.ofFloat(noticePanel, "alpha", 0f, 0.95f);
                animator.setDuration(500);
                animator.start();
                break;
            case R.id.iv_close:
                noticePanel.setVisibility(View.GONE);
                break;
            case R.id.actPhoneLayout:
                //拨打商家电话
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("拨打商家电话");
                builder.setItems(new String[]{storeDetail.telphone + ""}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent dialIntent = new Intent();
                        dialIntent.setAction(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + storeDetail.telphone));
                        startActivity(dialIntent);
                    }
                });
                builder.show();
                break;
            case R.id.actLocationLayout:
                Intent mapIntent = new Intent(this, ActBaiduLocationShowActivity_.class);
                mapIntent.putExtra("latitude", storeDetail.latitude);
                mapIntent.putExtra("longitude", storeDetail.longitude);
                startActivity(mapIntent);
                break;
            case R.id.actPostComment:
                Intent intent = new Intent(this, ActUserCommentActivity_.class);
                // Uses the id from the fetched record rather than storeId, and the comment-list
                // branch below does the same.
                intent.putExtra("storeID",storeDetail.id);
                startActivity(intent);
                break;
            case R.id.moreCommentView:
                Intent commentListIntent = new Intent(this,StoreCommentListActivity_.class);
                commentListIntent.putExtra("storeID",storeDetail.id);
                startActivity(commentListIntent);
                break;
            case R.id.shareView:
                // Builds two share texts from the same fields, plus a title and an image loaded
                // from the store's pic URL.
                ShareData shareData = new ShareData();
                shareData.targetId = storeId + "";
                shareData.shareType = "lifeBusiness";
                StringBuilder sharecontent = new StringBuilder();
                sharecontent.append(storeDetail.name + " ");
                StringBuilder snsStar = new StringBuilder();
                // Rounds the rating up to whole stars. A star value of 3.2 gives ceil 4.0, so four
                // ★ are added to both builders.
                for (int i = 0; i < Math.ceil(storeDetail.star); i++) {
                    snsStar.append("★");
                    sharecontent.append("★");
                }
                sharecontent.append("\n" + storeDetail.fullcut + " ").append(storeDetail.discount + " ").append(storeDetail.addr);
                // The general text is capped at 80 chars plus "...". For example, a 95-char build
                // keeps chars 0–79. sinaText gets the stars, offers and address, with no name and
                // no length cap.
                shareData.text = sharecontent.length() > 80 ? sharecontent.substring(0, 80) + "..." : sharecontent.toString();
                shareData.sinaText = snsStar.append("\n" + storeDetail.fullcut + " " + storeDetail.discount + "\n").append(storeDetail.addr).toString();
                shareData.title = storeDetail.name;
                shareData.media = new UMImage(this, storeDetail.pic);
                openShareDialogNew(shareData);
                break;
            case R.id.payButton:
                Bundle bundle = new Bundle();
                Intent payIntent = new Intent(this, HtmlWebActivity.class);
                // Appends the store id to the pay URL as a businessid parameter with a leading
                // "&"; the web page gets no share or refresh controls.
                bundle.putString("url", HBCardLinks.getStorePayUrl() + "&businessid=" + storeId);
                bundle.putBoolean("canShare", false);
                bundle.putBoolean("canRefresh", false);
                payIntent.putExtra("bizparam", bundle);
                startActivity(payIntent);
                break;
            case R.id.guideView:
                // Persists the flag that bindStoreDetail checks, so the guide overlay goes away
                // for good after its first tap.
                settings.saveBoolean("first_pay_guide", true);
                guideView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Runs on a background thread through the subclass. Every outcome is handed to afterGetData,
     * with a failure passed as null.
     */
    @Background
    public void getStoreCommentData(String id) {
        try {
            LifeCircleCommentRes res = lifeCircleService.getLifeBusinessInfo(id);
            afterGetData(res);
        } catch (ServiceException e) {
            afterGetData(null);
            // This is logged after the UI has been notified.
            Log.e(tag, "getLifeBusinessInfo failed", e);
        }
    }
    @UiThread
    public void afterGetData(LifeCircleCommentRes res){
        dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0){
                allView.setVisibility(View.VISIBLE);
                postCommentView.setVisibility(View.VISIBLE);
                if (res.data != null) {
                    // When comments are null or empty, the adapter is not updated, so a reload
                    // keeps any rows already shown.
                    if (res.data.comments != null && res.data.comments.size() != 0){
                        commentTitleLayout.setVisibility(View.VISIBLE);
                        commentAdapter.updateData(res.data.comments,false);
                    }
                    if (res.data.info != null)
                        bindStoreDetail(res.data.info);
                    // The header shows the server's cmtnum, not the size of the list. The "more"
                    // link appears only for counts above 2: with 3 it shows, with 2 it is hidden.
                    commentHeader.setText("网友点评(" + res.data.cmtnum + ")");
                    moreCommentView.setVisibility(res.data.cmtnum > 2 ? View.VISIBLE : View.GONE);
                }
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
    /**
     * detail.intro is dereferenced without a check, so it must be present. Views are only hidden
     * or shown here, never rebuilt.
     */
    private void bindStoreDetail(final StoreDetail detail) {
        storeDetail = detail;
        if (!TextUtils.isEmpty(detail.notice)) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeMask.setText(detail.notice);
        }
        if (!TextUtils.isEmpty(detail.tags)){
            tagLabel.setText(detail.tags);
            tagLabel.setVisibility(View.VISIBLE);
        }
        // The photo tap handler and the count badge are set up only when picnum is nonzero. The
        // cast requires batchpic to be an ArrayList at runtime.
        if (detail.picnum != 0){
            itemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent photoIntent = new Intent(getApplication(), ActStorePhotoActivity_.class);
                    photoIntent.putStringArrayListExtra("photoList", (ArrayList<String>) detail.batchpic);
                    startActivity(photoIntent);
                }
            });
            picCountText.setText(detail.picnum + "");
            picCountText.setVisibility(View.VISIBLE);
        }
        noticeText.setText(detail.notice);
        storeTitle.setText(detail.name);
        titleBar.setTitleText(detail.name);
        ratingBar.setRating(detail.star);
        itemIcon.setImageURI(Uri.parse(detail.pic));
        // The guide overlay appears only when bill payment is open and the "first_pay_guide" flag
        // is unset. The pay button depends on isOpenedBill alone.
        if (detail.isOpenedBill && !settings.getBoolean("first_pay_guide"))
            guideView.setVisibility(View.VISIBLE);
        payButton.setVisibility(detail.isOpenedBill ? View.VISIBLE : View.GONE);
        addressView.setText(detail.addr);
        // Hiding the row when the phone is empty means the dial branch in onClick is reachable
        // only when a number exists.
        phoneLayout.setVisibility(TextUtils.isEmpty(detail.telphone)? View.GONE : View.VISIBLE);
        phoneView.setText(detail.telphone);
        fullcutTips.setText(detail.tips);
        introView.setText(detail.intro.name);
        workTimeView.setLeftText("营业时间 " + detail.intro.hours);
        storeInfoView.setText(detail.intro.desc);
        attrNameView.setText(detail.attrname);
        fullcutView.setText(detail.fullcut);
        fullcutDescView.setText(detail.fullcutdesc);
        discountView.setText(detail.discount);
        discountDescView.setText(detail.discountdesc);
        // If both discount texts are empty, the whole row is hidden; if exactly one is empty, only
        // that text view is hidden. The full-cut and intro sections below follow the same rule.
        if (TextUtils.isEmpty(detail.discount) && TextUtils.isEmpty(detail.discountdesc)){
            discountLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(detail.discount)){
                discountView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(detail.discountdesc)) {
                discountDescView.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(detail.fullcut) && TextUtils.isEmpty(detail.fullcutdesc)){
            fullcutLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(detail.fullcut)){
                fullcutView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(detail.fullcutdesc)) {
                fullcutDescView.setVisibility(View.GONE);
            }
        }
        // The coupon row depends only on tips, which also fills fullcutTips above.
        if (TextUtils.isEmpty(detail.tips))
            couponLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(detail.intro.hours) && TextUtils.isEmpty(detail.intro.desc)){
            storeInfoLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(detail.intro.hours))
                workTimeView.setVisibility(View.GONE);
            else if (TextUtils.isEmpty(detail.intro.desc))
                storeInfoView.setVisibility(View.GONE);
        }
    }
}
