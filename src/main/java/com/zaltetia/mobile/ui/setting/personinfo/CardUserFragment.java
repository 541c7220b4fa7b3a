/*
 * Card-holder home tab: a title bar with personal-center, settings and messages buttons above a
 * head view of card actions. afterViews routes every click from the title bar and head view to the
 * single onClick, which switches on the view id to open a screen, a web page, the dialer or a
 * contact dialog. onResume refreshes the message icon from stored unread counts and redraws the
 * head view each time the tab comes back. The contact dialog's own buttons also use onClick,
 * sharing the dialog field with it.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.activity.ActMyOrderActivity_;
import com.zaltetia.mobile.ui.activity.CreditActivity;
import com.zaltetia.mobile.ui.activity.HBCardPurchaseActivity_;
import com.zaltetia.mobile.ui.activity.OpenCardActivity_;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.message.AppMessageActivity_;
import com.zaltetia.mobile.ui.setting.AppSettingActivity_;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "card_user_fragment")
public class CardUserFragment extends BaseTabFragment implements View.OnClickListener{

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "cardUserHeadView")
    protected CardUserHeadView headView;
    /**
     * Set only when the contact dialog is built; the cardClose and contactServer cases dismiss
     * through it.
     */
    private Dialog dialog;

    @AfterViews
    protected void afterViews() {
        initViews();
        bindClickListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceStore preferences = PreferenceStore.getInstance(attachedActivity);
        // The unread total is the sum of the stored "p" and "m" counts; for example 0 and 2 give
        // 2, so the new-message icon shows.
        int unreadCount = preferences.getInt("p") + preferences.getInt("m");
        titleBar.getRightNaviView().setImageResource(unreadCount > 0 ? R.drawable.message_new : R.drawable.bc_message);
        // Redrawn on every resume so it shows current data each time the tab returns.
        headView.updateViews();
    }

    private void bindClickListeners() {
        // Every listener is this fragment, so each id handled in onClick must match one of these
        // views' ids.
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviLeftView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        headView.buyCardView.setOnClickListener(this);
        headView.openCardView.setOnClickListener(this);
        headView.contactView.setOnClickListener(this);

        headView.blankNoteView.setOnClickListener(this);

        headView.myOrderView.setOnClickListener(this);
        headView.myMoneyView.setOnClickListener(this);
        headView.moneyMarketView.setOnClickListener(this);
        headView.recommendCardView.setOnClickListener(this);

        headView.headView.setOnClickListener(this);

    }

    /**
     * Empty; afterViews still calls it before binding listeners.
     */
    private void initViews() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.left_navi_img:
                // The intent and bundle variables declared in earlier cases are reused by later
                // ones, since a switch shares one scope.
                Intent intent = new Intent(attachedActivity,  BCPersonalActivity_.class);
                startActivity(intent);
                break;
            case R.id.right_navi_img:
                intent = new Intent(attachedActivity,  AppMessageActivity_.class);
                startActivity(intent);
                break;
            case R.id.right_navi_left_img:
                intent = new Intent(attachedActivity,  AppSettingActivity_.class);
                startActivity(intent);
                break;
            case R.id.buyCardView:
                intent = new Intent(attachedActivity, HBCardPurchaseActivity_.class);
                attachedActivity.startActivity(intent);
                break;
            case R.id.openCardView:
                intent = new Intent(attachedActivity, OpenCardActivity_.class);
                attachedActivity.startActivity(intent);
                break;
            case R.id.recommendCardView:
                intent = new Intent(attachedActivity, HtmlWebActivity.class);
                // Web pages get their url and flags in a Bundle under "bizparam", with sharing and
                // refresh both off.
                Bundle bundle = new Bundle();
                bundle.putString("url", HBCardLinks.hbcardWxInviter());
                bundle.putBoolean("canShare", false);
                bundle.putBoolean("canRefresh", false);
                intent.putExtra("bizparam", bundle);
                startActivity(intent);
                break;
            case R.id.contactView:
                // A new dialog is built on each tap and replaces the field, so dismiss acts on the
                // latest one.
                dialog = new Dialog(attachedActivity, R.style.alertDialog);
                ContactInfoView contactInfoView = new ContactInfoView(attachedActivity);
                dialog.setContentView(contactInfoView);
                // The dialog's buttons report back to this onClick, reaching the cardClose and
                // contactServer cases below.
                contactInfoView.contactServerView.setOnClickListener(this);
                contactInfoView.cardCloseView.setOnClickListener(this);
                Window dialogWindow = dialog.getWindow();
                // Width is three quarters of the screen width with integer division; a 1080-pixel
                // screen gives 810. Height wraps the content.
                dialogWindow.setLayout(attachedActivity.getResources().getDisplayMetrics().widthPixels * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                break;
            case R.id.cardClose:
                dialog.dismiss();
                break;
            case R.id.contactServer:
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                attachedActivity.startActivity(intent);
                break;
            case R.id.blankNoteView:
                bundle = new Bundle();
                intent = new Intent(attachedActivity, HtmlWebActivity.class);
                bundle.putString("url", HBCardLinks.getBlankNoteUrl());
                bundle.putBoolean("canShare", false);
                bundle.putBoolean("canRefresh", false);
                intent.putExtra("bizparam", bundle);
                attachedActivity.startActivity(intent);
                break;
            case R.id.myMoneyView:
                bundle = new Bundle();
                intent = new Intent(attachedActivity, HtmlWebActivity.class);
                bundle.putString("url", HBCardLinks.getTaelUrl());
                bundle.putBoolean("canShare", false);
                bundle.putBoolean("canRefresh", false);
                intent.putExtra("bizparam", bundle);
                attachedActivity.startActivity(intent);
                break;
            case R.id.moneyMarketView:
                intent=new Intent();
                intent.setClass(attachedActivity, CreditActivity.class);
                // This screen takes the url as a plain extra, not inside a bizparam bundle.
                intent.putExtra("url", HBCardLinks.getMarket());

                attachedActivity.startActivity(intent);
                break;
            case R.id.myOrderView:
                intent = new Intent(attachedActivity, ActMyOrderActivity_.class);
                attachedActivity.startActivity(intent);
                break;
            case R.id.headView:
                SchemeServiceImpl schemeService = new SchemeServiceImpl(attachedActivity);
                // The head view is opened through the scheme service with a fixed in-app URI
                // rather than a direct Intent.
                schemeService.process(Uri.parse("heibais://app.example?type=page&path=actdetail&act_id=CL0ZgCrsPFw"));
                break;
            default:
                break;
        }

    }
}
