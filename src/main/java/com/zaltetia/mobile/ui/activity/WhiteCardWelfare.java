/*
 * Shows the user's white card number with links to welfare info, to black-card purchase and to
 * card activation. afterView loads the stored card data, whose intro URL the title bar's right
 * button opens through the scheme service. Activation is started for a result, and a successful
 * result closes this screen as well.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.hbcard.HBCardData;
import com.zaltetia.mobile.life.BonusHtmlWebActivity;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "white_card_welfare_layout")
public class WhiteCardWelfare extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "whiteCardID")
    protected TextView cardIdView;

    @ViewById(resName = "welfareTx")
    protected TextView welfareView;

    @ViewById(resName = "purchaseBlackCardBt")
    protected Button purchaseButton;

    @ViewById(resName = "activationBlackCardBt")
    protected Button activateButton;

    protected HBCardData hbCardData;

    @AfterViews
    protected void afterView() {
        // Read once from local storage; the right title-bar button uses its url field.
        hbCardData = new UserInfoFileServiceImpl(getApplicationContext()).getHBCardInfo();

        // Card number comes from the "cardNumber" extra of the starting intent.
        cardIdView.setText(getIntent().getStringExtra("cardNumber"));
        // Wrapping the text in <u> shows it underlined, like a link.
        welfareView.setText(Html.fromHtml("<u>" + "查看福利社福利" + "</u>"));

        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        welfareView.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        activateButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1104 is the request code used for OpenCardActivity_ below; an OK result there also
        // finishes this screen.
        if (requestCode == 1104 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_navi_img:
            // A null or empty intro URL makes the button do nothing.
            if (!TextUtils.isEmpty(hbCardData.url.intro_url)) {
                new SchemeServiceImpl(this).process(Uri.parse(hbCardData.url.intro_url));
            }
            break;

        case R.id.left_navi_img:
            onBackPressed();
            break;

        case R.id.welfareTx:
            // The web page's settings go in a Bundle nested under the "bizparam" extra rather than
            // as top-level extras.
            Bundle hbcardInterest = new Bundle();
            Intent intent = new Intent(this, BonusHtmlWebActivity.class);
            hbcardInterest.putString("url", HBCardLinks.getHBcardInterest());
            hbcardInterest.putBoolean("canShare", true);
            hbcardInterest.putBoolean("canRefresh", true);
            intent.putExtra("bizparam", hbcardInterest);
            startActivity(intent);
            break;

        case R.id.purchaseBlackCardBt:
            startActivity(new Intent(this, HBCardPurchaseActivity_.class));
            break;

        case R.id.activationBlackCardBt:
            // The request code must match the check in onActivityResult.
            startActivityForResult(new Intent(this, OpenCardActivity_.class), 1104);
            break;

        default:
            break;
        }
    }

}
