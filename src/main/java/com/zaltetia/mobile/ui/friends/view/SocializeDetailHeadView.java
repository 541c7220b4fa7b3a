/*
 * The header of the detail screen, filling its text fields, contact rows and pictures from one
 * SocializeItem through updateHeadView. The first three pictures go to the embedded
 * SocialPicHeadView. Any pictures after the third go to a horizontal RecyclerView backed by
 * ImageGridAdapter, which is hidden when there are none. Both constructors run initView, so every
 * view and the adapter exist before updateHeadView is called.
 */
package com.zaltetia.mobile.ui.friends.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.res.SocializeItem;
import com.zaltetia.mobile.ui.comment.ImageGridAdapter;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

public class SocializeDetailHeadView extends LinearLayout {
    public SocialPicHeadView picHeadView;
    public RecyclerView picList;
    public TextView titleView, addTimeView, lookCountView, descView, ageView, heightView, weightView, starsignView, schoolView,
        majorView, weixinView, qqView, mobileView, requireView, requireAgeView, requireHeightView;
    public ViewGroup weixinGroup, qqGroup, mobileGroup;
    public ImageView requireSexIcon;
    /**
     * Created once in initView and refilled by each updateHeadView call.
     */
    private ImageGridAdapter picAdapter;

    public SocializeDetailHeadView(Context context) {
        super(context);
        initView(context, null);
    }

    public SocializeDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.socialize_detail_head_layout, this);

        picList = (RecyclerView) findViewById(R.id.profilePicList);
        titleView = (TextView) findViewById(R.id.titleView);
        addTimeView = (TextView) findViewById(R.id.addTimeView);
        lookCountView = (TextView) findViewById(R.id.lookCount);
        weixinGroup = (ViewGroup) findViewById(R.id.wechatNumberViews);
        qqGroup = (ViewGroup) findViewById(R.id.qqNumberViews);
        mobileGroup = (ViewGroup) findViewById(R.id.mobileNumberViews);

        picHeadView = (SocialPicHeadView) findViewById(R.id.socialPicHeadView);
        descView = (TextView) findViewById(R.id.profileDescView);
        ageView = (TextView) findViewById(R.id.profileAge);
        heightView = (TextView) findViewById(R.id.profileHeight);
        weightView = (TextView) findViewById(R.id.profileWeight);
        starsignView = (TextView) findViewById(R.id.profileStarsign);
        schoolView = (TextView) findViewById(R.id.schoolName);
        majorView = (TextView) findViewById(R.id.profileMajor);
        weixinView = (TextView) findViewById(R.id.wechatNumberView);
        qqView = (TextView) findViewById(R.id.qqNumberView);
        mobileView = (TextView) findViewById(R.id.mobileNumberView);
        requireView = (TextView) findViewById(R.id.profileRequire);
        requireSexIcon = (ImageView) findViewById(R.id.profileRequireSex);
        requireAgeView = (TextView) findViewById(R.id.profileRequireAge);
        requireHeightView = (TextView) findViewById(R.id.profileRequireHeight);

        // Horizontal, so the extra pictures scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(layoutManager);
        picAdapter = new ImageGridAdapter(getContext(), ImageGridAdapter.AdapterMode.MODE_NORMAL);
        picList.setAdapter(picAdapter);
    }

    /**
     * Expects a non-null item. Every field is rewritten, so the same header can show another item.
     */
    public void updateHeadView(SocializeItem mSocializeInfo) {
        titleView.setText(mSocializeInfo.title);
        addTimeView.setText(TimeUtil.getPassedPostTime(mSocializeInfo.addtime));
        lookCountView.setText("" + mSocializeInfo.looks);
        // false keeps the total-count badge hidden in this header.
        picHeadView.updatePics(mSocializeInfo.pics, mSocializeInfo.picnum, false);

        descView.setText(mSocializeInfo.readme);
        // Units are appended directly, e.g. age 20 shows "20岁", height 170 shows "170cm" and
        // weight 55 shows "55kg".
        ageView.setText(mSocializeInfo.age + "岁");
        heightView.setText(mSocializeInfo.height + "cm");
        weightView.setText(mSocializeInfo.weight + "kg");
        starsignView.setText(mSocializeInfo.starsign);
        schoolView.setText(mSocializeInfo.school);
        majorView.setText(mSocializeInfo.major);
        weixinView.setText(mSocializeInfo.weixin);
        qqView.setText(mSocializeInfo.qq);
        mobileView.setText(mSocializeInfo.mobile);

        requireView.setText(mSocializeInfo.await_require);
        // Only the exact string "f" picks the female icon. Any other value, null included, shows
        // the male icon.
        requireSexIcon.setBackgroundResource("f".equals(mSocializeInfo.await_sex) ? R.drawable.icon_female : R.drawable.icon_male);
        // Example: ages 20 and 25 show "20-25岁", and heights 160 and 175 show "160cm-175cm".
        requireAgeView.setText(mSocializeInfo.await_age1 + "-" + mSocializeInfo.await_age2 + "岁");
        requireHeightView.setText(mSocializeInfo.await_height1 + "cm-" + mSocializeInfo.await_height2 + "cm");

        // Each contact row is hidden when its value is null or empty, though its text is still set
        // above.
        weixinGroup.setVisibility(TextUtils.isEmpty(mSocializeInfo.weixin) ? GONE : VISIBLE);
        qqGroup.setVisibility(TextUtils.isEmpty(mSocializeInfo.qq) ? GONE : VISIBLE);
        mobileGroup.setVisibility(TextUtils.isEmpty(mSocializeInfo.mobile) ? GONE : VISIBLE);

        // Example: 5 pictures put pictures 4 and 5 into the list. Three or fewer, or a null list,
        // hide it instead.
        if (mSocializeInfo.pics != null && mSocializeInfo.pics.size() > 3) {
            picAdapter.updateImageList(mSocializeInfo.pics.subList(3, mSocializeInfo.pics.size()));
            picList.setVisibility(VISIBLE);
        }
        else {
            picList.setVisibility(GONE);
        }
    }
}
