/*
 * List row for one ActInfo: updateViews fills name, read count, cover image, a corner flag, a
 * price line and a status badge, and a click opens ActDetailActivity_ with the item.
 * AndroidAnnotations binds the child views, then afterViews creates the user data service and the
 * click listener. updateViews must only be called on a fully built view, because updateStatus
 * reads user info through that service. The row keeps the last ActInfo it showed and marks it read
 * on click.
 */
package com.zaltetia.mobile.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.welfare_item_layout)
public class WelfareItemView extends LinearLayout implements View.OnClickListener{

    @ViewById(resName = "welfareNameTx")
    public TextView nameText; // 视图实例化完成的时候已经赋值了

    @ViewById(resName = "welfarePriceTx")
    public TextView priceText;

    @ViewById(resName = "welfareStatusTx")
    public TextView statusText;

    @ViewById(resName = "welfareItemBg")
    public SimpleDraweeView coverImage; // 视图实例化完成的时候已经赋值了

    @ViewById(resName = "amountForRead")
    public TextView readCountText;

    @ViewById(resName = "flagText")
    public TextView flagText;

    private UserDataService userDataService;

    private LayoutParams layoutParams = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public WelfareItemView(Context context) {
        super(context);
        // The onClick switch matches this id, so a click on the row itself is handled only because
        // of it.
        this.setId(R.id.welfareitem);
    }

    @AfterViews
    protected void afterViews() {
        // Created here rather than in the constructor because this runs after view binding, and
        // updateStatus depends on it.
        userDataService = new UserInfoFileServiceImpl(this.getContext().getApplicationContext());
        setLayoutParams(layoutParams);
        initClickListener();
    }

    private void initClickListener() {
        this.setOnClickListener(this);
    }

    /**
     * Last item passed to updateViews; onClick sends it on and marks it read.
     */
    private ActInfo actInfo;

    public void updateViews(ActInfo actInfo) {

        this.actInfo = actInfo;
        nameText.setText(actInfo.act_name);
        // Read items are drawn in color_9696, unread ones in color_0303.
        nameText.setTextColor(getResources().getColor(actInfo.isread ? R.color.color_9696 : R.color.color_0303));
        // Concatenating with "" turns the count into text; setText with a bare int would look it
        // up as a string resource id.
        readCountText.setText("" + actInfo.looks);

        //设置封面图
        if(actInfo.list_pic_m!=null && actInfo.list_pic_m.size()>0 ) {

            // Only the first picture in list_pic_m is used as the cover.
            Uri uri = Uri.parse(actInfo.list_pic_m.get(0).img_url);
            coverImage.setImageURI(uri);
        }
        else {
            // Set in this branch too, so a reused row is not left with the URI of an earlier item.
            coverImage.setImageURI(Uri.parse(""));
        }

        updateFlag(actInfo);
        updatePrice(actInfo);
        updateStatus(actInfo);

    }

    private void updateStatus(ActInfo actInfo) {
        int color = 0;
        // The badge shows for either kind of info; welfareinfo takes precedence when both are
        // present.
        statusText.setVisibility(actInfo.welfareinfo!=null || actInfo.payInfo!=null ? VISIBLE : GONE);
        if (actInfo.welfareinfo != null) {
            // Status 1 or 4 gets color_cebc; 2, 3 or 5 gets color_9696.
            if(actInfo.welfareinfo.status == 1 || actInfo.welfareinfo.status == 4) {
                color = R.color.color_cebc;
            } else if(actInfo.welfareinfo.status == 2 || actInfo.welfareinfo.status == 3 || actInfo.welfareinfo.status == 5) {
                color = R.color.color_9696;
            }
            statusText.setText(actInfo.welfareinfo.status_desc);
            statusText.setBackgroundColor(getResources().getColor(color));
        } else if (actInfo.payInfo != null) {
            // User info is read fresh on each bind, so a change to the card number shows on the
            // next update.
            UserInfo userInfo = userDataService.getUserInfo();
            // Type 2 for a user with an empty card number shows the fixed exclusive label and
            // skips the sold-out and closed states.
            if(actInfo.payInfo.type == 2 && TextUtils.isEmpty(userInfo.cardnumber)) { // 黑卡专享
                statusText.setText("黑卡尊享");
                statusText.setBackgroundColor(getResources().getColor(R.color.color_cebc));
            } else {
                statusText.setText("立即购买");
                statusText.setBackgroundColor(getResources().getColor(R.color.color_cebc));
                // goodstatus 1 and 2 replace the purchase text with their own labels and a grey
                // background; other values keep the purchase label.
                if(actInfo.payInfo.goodstatus == 1 || actInfo.payInfo.goodstatus == 2) {
                    if (actInfo.payInfo.goodstatus == 1) {
                        statusText.setText("已售空");
                    } else if (actInfo.payInfo.goodstatus == 2) {
                        statusText.setText("已关闭售票");
                    }
                    statusText.setBackgroundColor(getResources().getColor(R.color.color_9696));
                }
            }
        }
    }

    private void updatePrice(ActInfo actInfo) {

        // The price line is hidden when the item has no payInfo.
        priceText.setVisibility(actInfo.payInfo != null  ? VISIBLE : GONE);
        if (actInfo.payInfo != null) {
            // 现价在前，划线原价在后，中间隔四个空格
            String priceStr = actInfo.payInfo.price + "元";
            String oldPriceStr = "原价:"+actInfo.payInfo.oldprice + "元";
            // Example: price 99 and oldprice 199 give "99元" (3 chars), four spaces, then "原价:199元"
            // (8 chars): 15 chars, with the current-price spans on 0–3 and the old-price spans on
            // 7–15.
            SpannableString span = new SpannableString(priceStr + "    " + oldPriceStr);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4)),
                    0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true argument makes 14 a size in dp.
            span.setSpan(new AbsoluteSizeSpan(14, true), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The +4 offsets equal the four spaces in the joined text; changing the separator
            // means changing them too.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c1c1)),
                    priceStr.length()+4, priceStr.length()+4+oldPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(12, true), priceStr.length()+4, priceStr.length()+4+oldPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StrikethroughSpan(), priceStr.length()+4, priceStr.length()+4+oldPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceText.setText(span);
        }
    }

    private void updateFlag(ActInfo actInfo) {
        SpannableString slogan = null;
        // Switching on a String requires attr to be non-null; values other than "13", "14" and
        // "15" leave slogan null.
        switch (actInfo.attr) {
            case "13":
                slogan = new SpannableString("黑卡/\n精彩\n活动");
                // Everything from index 3, the newline after the slash, to the end is white at 12
                // dp.
                slogan.setSpan(new ForegroundColorSpan(0xffffffff), 3, slogan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                slogan.setSpan(new AbsoluteSizeSpan(12, true), 3, slogan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "14":
                slogan = new SpannableString("黑卡/\n商家\n推荐");
                slogan.setSpan(new ForegroundColorSpan(0xffffffff), 3, slogan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                slogan.setSpan(new AbsoluteSizeSpan(12, true), 3, slogan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "15":
                slogan = new SpannableString("黑卡/\n尊享\n福利");
                slogan.setSpan(new ForegroundColorSpan(0xffffffff), 3, slogan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                slogan.setSpan(new AbsoluteSizeSpan(12, true), 3, slogan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        // INVISIBLE rather than GONE keeps the flag's space in the layout for rows without a
        // slogan.
        flagText.setVisibility(slogan == null ? View.INVISIBLE : View.VISIBLE);
        if (slogan != null) {
            // In every slogan case the first three characters, up to the slash, get color_cebc at
            // 8 dp.
            slogan.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_cebc)),
                    0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            slogan.setSpan(new AbsoluteSizeSpan(8, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            flagText.setText(slogan);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welfareitem:
                Intent intent = new Intent(getContext(), ActDetailActivity_.class);
                // The whole ActInfo travels under the key "bbsInfo".
                intent.putExtra("bbsInfo", actInfo);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later the cover image is a shared element named by
                    // R.string.welfareitembg; this path casts the context to Activity, so the row
                    // must live in an activity.
                    Pair<View, String>[] participants = TransitionHelper.createSafeTransitionParticipants(
                            (Activity) getContext(), false, new Pair<>(coverImage, getContext().getString(R.string.welfareitembg)));
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (Activity) getContext(), participants);
                    getContext().startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    // Older releases start the activity with FLAG_ACTIVITY_NEW_TASK and no
                    // transition.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }

                // Marking the item read and greying the name now updates the row without a rebind,
                // and a later updateViews with the same object keeps it grey.
                actInfo.isread = true;
                nameText.setTextColor(getResources().getColor(R.color.color_9696));
                break;
        }
    }
}
