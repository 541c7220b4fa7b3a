/*
 * Builds the personal tab screen. It shows either a membership-card header or a profile header, a
 * list of rows with per-item counts, and optional invitation rows. afterViews loads stored user
 * and card data, fills the header and wires every row to this fragment as click listener. Each
 * onResume re-reads user data and starts two background requests (counts and invitation flag),
 * whose results are posted back to the UI thread. State shared between these steps (userInfo,
 * hbCard, cardNumber, icodeFlag) is read later by onClick, which starts the matching activity for
 * the tapped view's id.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.hbcard.HBCardData;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.BonusHtmlWebActivity;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;
import com.zaltetia.mobile.model.res.presonsetting.MyCountRes;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.ui.activity.ActBinDingInvitationCode_;
import com.zaltetia.mobile.ui.activity.ActInvitationCode_;
import com.zaltetia.mobile.ui.activity.ActLikeListActivity_;
import com.zaltetia.mobile.ui.activity.ActMyOrderActivity_;
import com.zaltetia.mobile.ui.activity.ActMyTaskList_;
import com.zaltetia.mobile.ui.activity.OpenCardActivity_;
import com.zaltetia.mobile.ui.activity.CreditActivity;
import com.zaltetia.mobile.ui.activity.MyPostActActivity_;
import com.zaltetia.mobile.ui.activity.WhiteCardWelfare_;
import com.zaltetia.mobile.ui.attention.MyAttentionListActivity_;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity_;
import com.zaltetia.mobile.ui.bbs.person.PersonDesView;
import com.zaltetia.mobile.ui.bbs.person.PersonIndexCollectActivity_;
import com.zaltetia.mobile.ui.bbs.person.PersonIndexLikeActivity_;
import com.zaltetia.mobile.ui.setting.AppSettingActivity_;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.bwview.BWImageView;
import com.zaltetia.mobile.widget.bwview.BWLinearLayout;
import com.zaltetia.mobile.widget.bwview.BWRelativeLayout;
import com.zaltetia.mobile.widget.bwview.BWTextView;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is resolved by resource name, and the annotation processor generates the concrete
 * subclass that performs the view injection and the background and UI-thread dispatch used below.
 */
@EFragment(resName = "person_info_fragment")
public class PersonInfoFragment extends BaseTabFragment implements View.OnClickListener {

    @ViewById(resName = "hbCardView")
    protected BWRelativeLayout hbCardView;
    @ViewById(resName = "RightView")
    protected BWImageView rightView;
    @ViewById(resName = "hbCardBackground")
    protected BWRelativeLayout hbCardBackground;
    @ViewById(resName = "openHBCardView")
    protected BWLinearLayout openHBCardView;
    @ViewById(resName = "hbCardID")
    protected BWTextView hbCardNumberText;
    @ViewById(resName = "cardButtonView")
    protected BWLinearLayout cardButtonView;
    @ViewById(resName = "cardButtonName")
    protected TextView cardButtonName;
    @ViewById(resName = "personDesLayout")
    protected LinearLayout personDesLayout;
    /**
     * Profile header widget whose count views and labels are configured in setupPersonView and
     * filled in afterGetMyCount; it is hidden whenever the card header is displayed.
     */
    @ViewById(resName = "personView")
    protected PersonDesView personView;
    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "myOrderView")
    protected TableView myOrderView;
    @ViewById(resName = "myInterestActView")
    protected TableView myInterestActView;
    @ViewById(resName = "my_collection_row")
    protected TableView myCollectionRow;
    @ViewById(resName = "my_favorite_row")
    protected TableView myFavoriteRow;
    @ViewById(resName = "myMoneyView")
    protected TableView myMoneyView;
    @ViewById(resName = "MoneyMarketView")
    protected TableView moneyMarketView;
    @ViewById(resName = "myTaskActView")
    protected TableView myTaskActView;
    /**
     * Invitation and share rows stay at their layout visibility until afterIcodeFlag sees a
     * nonzero flag and makes them visible.
     */
    @ViewById(resName = "invitationCode")
    protected TableView invitationCodeView;
    @ViewById(resName = "shareMoney")
    protected TableView shareMoneyView;
    @ViewById(resName = "authenticatedView")
    protected TableView authenticatedView;

    @ViewById(resName = "myTopicView")
    protected TableView myTopicView;

    @ViewById(resName = "myActivityView")
    protected TableView myActivityView;
    @ViewById(resName = "myFocusView")
    protected TableView myFocusView;
    /**
     * Overlay shown once over the card header, until the "cardhelp_guide" preference holds a
     * non-empty value.
     */
    @ViewById(resName = "guideView")
    protected View guideView;

    @ViewById(resName = "card_help")
    protected ImageView cardHelpImage;
    /**
     * Order matters: the row titles must be loaded before any count result arrives, and the
     * services must exist before setCardBgView and the later lifecycle calls use them. userInfo
     * must also be read before updatePersonInfo copies from it.
     */
    @AfterViews
    protected void afterViews() {
        // The plain titles are cached so afterGetMyCount can append a coloured count to each one.
        this.interestActTitle = getString(R.string.my_interestact_title);
        this.collectionDesc = getString(R.string.my_collection_desc);
        this.favoriteDesc = getString(R.string.my_favorite_desc);
        this.taskTitle = getString(R.string.my_task);
        this.orderTitle = getString(R.string.my_order);
        this.topicDesc = getString(R.string.my_topic_desc);
        this.activityTitle = getString(R.string.my_activity);
        this.attentionTitle = getString(R.string.my_attention_title);

        appConfig = PreferenceStore.getInstance(context);

        userDataService = new UserInfoFileServiceImpl(context);
        personSettingService = new PersonSettingService(context);
        userInfo = userDataService.getUserInfo();
        // Decides between the card header and the profile header from the stored card data.
        setCardBgView();
        setupPersonView();
        bindClickListeners();
        updatePersonInfo();
        // The card button is bound here rather than in bindClickListeners, and openHBCardView is
        // bound only inside setCardBgView when no card rank matches.
        cardButtonView.setOnClickListener(this);
        // Reconfigures the shared profile widget for this screen: the action area is hidden and
        // the topic and count areas are shown.
        personView.actionLayout.setVisibility(View.GONE);
        personView.topicCountView.setVisibility(View.VISIBLE);
        personView.countLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from both afterViews and onResume, so each branch sets the visibility of every view it
     * depends on. If no card data is stored, nothing changes and both headers keep their previous
     * visibility.
     */
    protected void setCardBgView() {
        HBCardData cardData = userDataService
                .getHBCardInfo();
        // Hands the authenticated row to the profile widget before the display decision, so it is
        // linked whichever header ends up visible.
        personView.setAuthenticatedView(authenticatedView);
        if (cardData != null) {
            // Only the exact value "y" selects the card header; any other value, including null,
            // falls through to the profile header.
            if ("y".equals(cardData.hbcard_display)) {
                titleBar.setTitleText("黑白卡");
                // Kept in a field because onClick reads it to choose where the card button leads.
                hbCard = cardData.hbcard;
                personView.setVisibility(View.GONE);
                hbCardView.setVisibility(View.VISIBLE);
                personDesLayout.setVisibility(View.VISIBLE);
                // Inserts two spaces after the first four characters, e.g. "12345678" becomes
                // "1234  5678". When cardnum is empty, cardNumber keeps its value from an earlier
                // call.
                if (!TextUtils.isEmpty(cardData.cardnum)) {
                    cardNumber = cardData.cardnum.substring(0, 4) + "  "
                            + cardData.cardnum.substring(4);
                }
                // Rank "B" shows the number in gold-toned text, a button labelled with a welfare
                // title and a dark background.
                if ("B".equals(hbCard)) {
                    hbCardNumberText.setText(cardNumber);
                    hbCardNumberText.setVisibility(View.VISIBLE);
                    hbCardNumberText.setTextColor(getResources().getColor(
                            R.color.color_d2ab30));
                    openHBCardView.setVisibility(View.GONE);
                    cardButtonName.setText("福利社");
                    cardButtonView.setVisibility(View.VISIBLE);
                    cardButtonView.setBackgroundResource(R.drawable.bcard_bt_bg);
                    hbCardBackground
                            .setBackgroundResource(R.drawable.profile_black_bg);
                } else if ("W".equals(hbCard)) {
                    hbCardNumberText.setText(cardNumber);
                    hbCardNumberText.setVisibility(View.VISIBLE);
                    hbCardNumberText.setTextColor(getResources().getColor(
                            R.color.color_6F));
                    openHBCardView.setVisibility(View.GONE);
                    cardButtonName.setText("购买黑卡");
                    cardButtonView.setVisibility(View.VISIBLE);
                    cardButtonView.setBackgroundResource(R.drawable.card_bt_bg);
                    hbCardBackground
                            .setBackgroundResource(R.drawable.profile_bg_white);
                } else {
                    hbCardNumberText.setVisibility(View.GONE);
                    cardButtonView.setVisibility(View.GONE);
                    openHBCardView.setVisibility(View.VISIBLE);
                    openHBCardView.setOnClickListener(this);
                    hbCardBackground
                            .setBackgroundResource(R.drawable.profile_open);
                }
                // The raw rank is passed so the help overlay can pick its picture.
                showCardHelp(cardData.hbcard);
            } else {
                hbCardView.setVisibility(View.GONE);
                personView.setVisibility(View.VISIBLE);
                personDesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The overlay becomes visible only while the "cardhelp_guide" preference is empty. The touch
     * listener is attached on every call, whether or not the overlay is shown.
     */
    private void showCardHelp(final String cardRanks){
        String isFirstEntry = appConfig.getString("cardhelp_guide");
        if(TextUtils.isEmpty(isFirstEntry)){
            // Rank "n" shows the open-card picture; every other rank, including "B" and "W", gets
            // the general help picture.
            if("n".equals(cardRanks)){
                cardHelpImage.setBackgroundResource(R.drawable.open_card_pic);
            }else{
                cardHelpImage.setBackgroundResource(R.drawable.card_help_pic);
            }
            guideView.setVisibility(View.VISIBLE);

        }
        guideView.setOnTouchListener(new GuideTouchListener(this));
    }

    /**
     * Runs on a background thread. Failures are reported as a null result instead of being thrown,
     * so the UI-thread callback always runs and leaves the labels unchanged.
     */
    @Background
    protected void updateCountView() {
        MyCountRes myCountRes = null;
        try {
            myCountRes = personSettingService.getMyCounts();
            afterGetMyCount(myCountRes);
        } catch (ServiceException e) {
            afterGetMyCount(myCountRes);
        }
    }

    /**
     * Applies the counts only when the response exists, has errno 0 and carries data. Otherwise
     * every label keeps its current text.
     */
    @UiThread
    protected void afterGetMyCount(MyCountRes myCountRes) {
        if (myCountRes != null && myCountRes.errno == 0 && myCountRes.data != null) {
            // Each label is the cached title plus a coloured count in parentheses. For example,
            // orderTitle "Orders" with total_order_num 3 on a non-white theme renders "Orders<font
            // color='#727272'> (3)</font>", parsed by Html.fromHtml into styled text.
            myOrderView.setLeftText(Html.fromHtml(orderTitle + "<font color='" + getHintColor() + "'> (" + myCountRes.data.total_order_num + ")</font>"));
            myInterestActView.setLeftText(Html.fromHtml(interestActTitle + "<font color='"+ getHintColor() +"'> (" + myCountRes.data.like_activity + ")</font>"));
            myCollectionRow.setLeftText(Html.fromHtml(collectionDesc + "<font color='" + getHintColor() + "'> (" + myCountRes.data.collect_topic + ")</font>"));
            myFavoriteRow.setLeftText(Html.fromHtml(favoriteDesc + "<font color='" + getHintColor() + "'> (" + myCountRes.data.like_topic + ")</font>"));
            myTaskActView.setLeftText(Html.fromHtml(taskTitle + "<font color='" + getHintColor() + "'> (" + myCountRes.data.total_task_num + ")</font>"));
            myTopicView.setLeftText(Html.fromHtml(topicDesc + "<font color='" + getHintColor() + "'> (" + myCountRes.data.total_topic + ")</font>"));
            myActivityView.setLeftText(Html.fromHtml(activityTitle + "<font color='" + getHintColor() + "'> (" + myCountRes.data.add_activity + ")</font>"));
            myFocusView.setLeftText(Html.fromHtml(attentionTitle + "<font color='" + getHintColor() + "'> (" + myCountRes.data.total_attention + ")</font>"));
            // The profile widget shows the same topic, activity and attention totals as the
            // matching rows, as plain numbers.
            personView.topicCountView.setTextNumber("" + myCountRes.data.total_topic);
            personView.activityCountView.setTextNumber("" + myCountRes.data.add_activity);
            personView.attentionCountView.setTextNumber("" + myCountRes.data.total_attention);
        }
    }

    /**
     * Fetches the invitation-code flag off the UI thread; an exception becomes a null result that
     * afterIcodeFlag ignores.
     */
    @Background
    protected void getIcodeFlagViews() {
        IcodeFlagRes icodeFlagRes = null;
        try {
            icodeFlagRes = personSettingService.getIcodeFlag();
            afterIcodeFlag(icodeFlagRes);
        } catch (ServiceException e) {
            afterIcodeFlag(icodeFlagRes);
        }
    }

    @UiThread
    protected void afterIcodeFlag(IcodeFlagRes icodeFlagRes) {
        // Only a successful response updates icodeFlag. On failure the previous value (0 until
        // first set) stays in use for onClick.
        if (icodeFlagRes != null && icodeFlagRes.errno == 0) {
            icodeFlag = icodeFlagRes.data.flag;
            // Any nonzero flag reveals both rows. Nothing here hides them again if a later
            // response returns 0.
            if (icodeFlag != 0) {
                invitationCodeView.setVisibility(View.VISIBLE);
                shareMoneyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the grey used for counts in row labels: "#c6c6c6" when the time theme reports white,
     * otherwise "#727272".
     */
    private String getHintColor(){
        return TimeInfoUtil.getInstance(context).isWhite() ? "#c6c6c6" : "#727272";
    }

    /**
     * Refreshes everything on each return to this tab, relying on afterViews having already
     * created the services.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Started asynchronously, so the count labels update after this method returns.
        updateCountView();
        // Re-read so that profile edits made in other screens appear when the user comes back.
        userInfo = userDataService.getUserInfo();
        updatePersonInfo();
        getIcodeFlagViews();
        // Card data is re-evaluated too, so a card opened or changed elsewhere switches the
        // header.
        setCardBgView();
    }

    /**
     * The fragment is the single listener for every row; onClick tells them apart by view id. Each
     * row also receives its left icon here.
     */
    private void bindClickListeners() {
        this.titleBar.getLeftNaviView().setOnClickListener(this);
        this.titleBar.getRightNaviView().setOnClickListener(this);
        myOrderView.setOnClickListener(this);
        myOrderView.setLeftImage(R.drawable.icon_order);
        myMoneyView.setOnClickListener(this);
        myMoneyView.setLeftImage(R.drawable.icon_purse);
        moneyMarketView.setOnClickListener(this);
        moneyMarketView.setLeftImage(R.drawable.icon_my_market);

        myCollectionRow.setOnClickListener(this);
        myCollectionRow.setLeftImage(R.drawable.icon_my_collection);
        myFavoriteRow.setOnClickListener(this);
        myFavoriteRow.setLeftImage(R.drawable.icon_my_favorite);
        myInterestActView.setOnClickListener(this);
        myInterestActView.setLeftImage(R.drawable.icon_my_interest);
        myTaskActView.setOnClickListener(this);
        myTaskActView.setLeftImage(R.drawable.icon_task);

        shareMoneyView.setOnClickListener(this);
        shareMoneyView.setLeftImage(R.drawable.icon_shoutu);
        invitationCodeView.setOnClickListener(this);
        invitationCodeView.setLeftImage(R.drawable.icon_yaoqingma);

        myTopicView.setOnClickListener(this);
        myTopicView.setLeftImage(R.drawable.icon_interest);
        myActivityView.setOnClickListener(this);
        myActivityView.setLeftImage(R.drawable.icon_topic);
        myFocusView.setOnClickListener(this);
        myFocusView.setLeftImage(R.drawable.icon_bulletin);
    }

    /**
     * Theme-dependent setup: under the black theme the collection row is hidden and the topic
     * counter gets one label, otherwise the row is shown and it gets another.
     */
    private void setupPersonView() {
        if (TimeInfoUtil.getInstance(context).isBlack()) {
            myCollectionRow.setVisibility(View.GONE);
            personView.topicCountView.setTextName("黑夜贴");
        } else {
            myCollectionRow.setVisibility(View.VISIBLE);
            personView.topicCountView.setTextName("白天贴");
        }
        personView.activityCountView.setTextName("我的告示");
        // The three counters in the profile widget get their own listener objects instead of using
        // onClick.
        personView.topicCountView.setOnClickListener(new MyTopicClickListener(this));
        personView.activityCountView.setOnClickListener(new MyActivityClickListener(this));
        personView.attentionCountView.setOnClickListener(new MyAttentionClickListener(this));
        personView.attentionCountView.setTextName("我的关注");
    }

    /**
     * Copies the stored user fields into the shape the profile widget expects, then redraws the
     * widget. userInfo must already be loaded.
     */
    private void updatePersonInfo() {
        PersonUserInfo personUserInfo = new PersonUserInfo();
        personUserInfo.user_icon = userInfo.icon_s;
        personUserInfo.user_name = userInfo.nickname;
        personUserInfo.user_sex = userInfo.sex;
        personUserInfo.school = userInfo.schoolname;
        personUserInfo.desc = userInfo.desc;
        personUserInfo.user_id = userInfo.userid;
        personUserInfo.user_v = userInfo.v;
        this.personView.updateViews(personUserInfo, userInfo.user_status, 0);
    }

    /**
     * Dispatches on the id of the clicked view. Ids with no case, such as any view not listed, do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bizparam = null;
        UserInfoFileServiceImpl userInfoFileServiceImpl;
        Intent i = null;
        String sessionid = null;
        switch (v.getId()) {
            case R.id.openHBCardView:
                i = new Intent(context, OpenCardActivity_.class);
                startActivity(i);
                break;
            // The button is visible only for ranks "B" and "W" (set in setCardBgView), so those
            // are the only ranks handled. "B" opens a shareable, refreshable web page; "W" opens
            // the welfare screen with the formatted card number.
            case R.id.cardButtonView:
                if (hbCard.equals("B")) {
                    bizparam = new Bundle();
                    i = new Intent(context, BonusHtmlWebActivity.class);
                    bizparam.putString("url", HBCardLinks.getHBcardInterest());
                    bizparam.putBoolean("canShare", true);
                    bizparam.putBoolean("canRefresh", true);
                    i.putExtra("bizparam", bizparam);
                } else if (hbCard.equals("W")) {
                    i = new Intent(context, WhiteCardWelfare_.class);
                    i.putExtra("cardNumber", cardNumber);
                }
                startActivity(i);
                break;
            // Opens a web page with sharing and refresh turned off, passed through the "bizparam"
            // bundle that the web activity reads.
            case R.id.myMoneyView:
                bizparam = new Bundle();
                i = new Intent(context, HtmlWebActivity.class);
                bizparam.putString("url", HBCardLinks.getTaelUrl());
                bizparam.putBoolean("canShare", false);
                bizparam.putBoolean("canRefresh", false);
                i.putExtra("bizparam", bizparam);
                startActivity(i);
                break;
            // Unlike the other web pages, the URL is passed as a direct "url" extra, not inside a
            // bundle.
            case R.id.MoneyMarketView:
                i = new Intent();
                i.setClass(context, CreditActivity.class);
                i.putExtra("url", HBCardLinks.getMarket());
                startActivity(i);
                break;
            case R.id.myOrderView:
                i = new Intent(context, ActMyOrderActivity_.class);
                startActivity(i);
                break;

            case R.id.myTopicView:
                i = new Intent(context, MyBBSListActivity_.class);
                startActivity(i);
                break;

            case R.id.myActivityView:
                i = new Intent(context, MyPostActActivity_.class);
                startActivity(i);
                break;
            case R.id.myFocusView:
                i = new Intent(context, MyAttentionListActivity_.class);
                i.putExtra("pageFrom", "");
                startActivity(i);
                break;
            case R.id.myTaskActView:
                i = new Intent(context, ActMyTaskList_.class);
                startActivity(i);
                break;
            // Reads the session id fresh from storage and replaces '#' with "%23" before appending
            // it as a query parameter, so a '#' inside the id is not taken as the start of a URL
            // fragment.
            case R.id.shareMoney:
                userInfoFileServiceImpl = new UserInfoFileServiceImpl(context);
                sessionid = userInfoFileServiceImpl.getUserInfo().session_id.replace("#", "%23");
                bizparam = new Bundle();
                i = new Intent(context, HtmlWebActivity.class);
                bizparam.putString("url", HBCardLinks.postPupils() + "&sessionid=" + sessionid);
                bizparam.putBoolean("canShare", false);
                bizparam.putBoolean("canRefresh", false);
                i.putExtra("bizparam", bizparam);
                startActivity(i);
                break;
            // icodeFlag from afterIcodeFlag selects the target: 1 opens the invitation-code
            // screen, and 2 opens the binding screen with "isCard" set to "false".
            case R.id.invitationCode:
                if (icodeFlag == 1) {
                    i = new Intent(context, ActInvitationCode_.class);
                } else if (icodeFlag == 2) {
                    i = new Intent(context, ActBinDingInvitationCode_.class);
                    i.putExtra("isCard", "false");
                }
                startActivity(i);
                break;
            case R.id.myInterestActView:
                i = new Intent(context, ActLikeListActivity_.class);
                startActivity(i);
                break;

            case R.id.my_favorite_row:
                i = new Intent(context, PersonIndexLikeActivity_.class);
                startActivity(i);
                break;
            case R.id.my_collection_row:
                i = new Intent(context, PersonIndexCollectActivity_.class);
                startActivity(i);
                break;
            case R.id.right_navi_img:
                i = new Intent(context, AppSettingActivity_.class);
                this.startActivity(i);
                break;
            default:
                break;
        }

    }


    /**
     * user info
     */
    private UserInfo userInfo;
    /**
     * Storage for user and card data; created in afterViews and read again on every resume.
     */
    private UserDataService userDataService;
    /**
     * Row titles cached in afterViews and reused as the prefix of each count label.
     */
    private String interestActTitle;
    private String collectionDesc;
    private String favoriteDesc;
    private String taskTitle;
    private String orderTitle;
    private String topicDesc;
    private String activityTitle;
    private String attentionTitle;
    /**
     * Source of the count and invitation-flag requests, called only from the background methods.
     */
    private PersonSettingService personSettingService;
    /**
     * Invitation state from the server: 0 until a successful response arrives; 1 or 2 choose the
     * screen opened from the invitation row.
     */
    private int icodeFlag;
    /**
     * Card number with two spaces after the first four characters, shown in the header and passed
     * to the welfare screen.
     */
    private String cardNumber;
    /**
     * Card rank from stored card data ("B", "W" or another value), read by onClick for the card
     * button.
     */
    private String hbCard;
    /**
     * Preference store that holds the "cardhelp_guide" flag checked before showing the help
     * overlay.
     */
    PreferenceStore appConfig;
}
