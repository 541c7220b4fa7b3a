/*
 * Lets the user pick a card type, then either choose one card account from a server list (type
 * "A") or enter a quantity (types "B" and "W"), and posts an order that opens
 * PayOrderInfoActivity_ with the returned data. Loading runs as a chain: init shows a progress
 * dialog and calls getCardType, whose result goes to afterCardType, which builds the type chips
 * and requests the account list for the first type; afterSelectorCardInfo then closes the dialog
 * and builds the account chips. Each @Background method hands its result, or null on
 * ServiceException, to a matching @UiThread method. The chip listeners fill cardTypeId, cardType
 * and selectedCardAccount, which onClick reads when the order is posted.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.OrderService;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.hbcard.HBCardTypeItem;
import com.zaltetia.mobile.model.res.hbcard.HBCardTypeRes;
import com.zaltetia.mobile.model.res.hbcard.SelectorCardInfo;
import com.zaltetia.mobile.model.res.hbcard.SelectorCardItem;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.FlowLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.selecter.NumberSelectorView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The views below are filled in by HBCardPurchaseActivity_ in onViewChanged just before afterView
 * runs, so they are null before that point.
 */
@EActivity(resName = "hbcard_purchase_layout")
public class HBCardPurchaseActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "cardView")
    protected ImageView cardImage;
    @ViewById(resName = "cardIDInput")
    protected EditText cardIdInput;
    @ViewById(resName = "cardSearch")
    protected Button searchButton;
    @ViewById(resName = "postCardOrder")
    protected Button postOrderButton;
    @ViewById(resName = "typeFlowlayout")
    protected FlowLayout typeFlowLayout;
    @ViewById(resName = "numberSelectView")
    protected NumberSelectorView numberSelectView;
    @ViewById(resName = "orderNumber")
    protected ViewGroup orderNumberLayout;
    @ViewById(resName = "selectorFlowlayout")
    protected FlowLayout selectorFlowLayout;
    @ViewById(resName = "cardRecommend")
    protected TextView cardRecommendText;
    @ViewById(resName = "searchView")
    protected RelativeLayout searchView;

    public OrderService orderService;
    /**
     * Account chips in list order; each chip's tag holds its index, which
     * SelectorCardClickListener compares to find the tapped chip.
     */
    private TextView[] selectorCardViews;
    private TextView[] cardTypeViews;
    /**
     * Click flag of each type item, at the same index as cardTypeViews: "n" marks a disabled chip,
     * and "y" a chip whose plain background is restored when another type is chosen.
     */
    private List<String> cardTypeClicks;
    /**
     * Replaced by the server list in afterCardType; CardTypeClickListener indexes it by a chip's
     * tag, so it must keep the same order as cardTypeViews.
     */
    private List<HBCardTypeItem> cardTypeItems = new ArrayList<HBCardTypeItem>();
    /**
     * Replaced in afterSelectorCardInfo by the same list the chips are built from, so the chip
     * with tag i maps to the account at index i.
     */
    private List<SelectorCardItem> selectorCardItems = new ArrayList<SelectorCardItem>();
    /**
     * Reset to null whenever a new account list arrives, so an account from an earlier list is not
     * ordered; posting a type "A" order requires it.
     */
    private String selectedCardAccount;
    /**
     * card_type of the chosen type item: "A" shows the card search, while "B" and "W" show the
     * quantity selector.
     */
    private String cardType;
    /**
     * Id of the chosen type, sent with both the card search and the order.
     */
    private String cardTypeId;
    private PersonSettingService personSettingService;

    @AfterViews
    protected void afterView() {
        init();
    }

    /**
     * Runs once the views are bound. The progress dialog shown here is dismissed in
     * afterSelectorCardInfo, which is reached through getCardType and then afterCardType, or in
     * afterCardType when the card types cannot be loaded.
     */
    protected void init() {
        personSettingService = new PersonSettingService(HBCardPurchaseActivity.this);
        orderService = new OrderService(this);

        titleBar.getLeftNaviView().setOnClickListener(this);
        searchButton.setOnClickListener(this);
        postOrderButton.setOnClickListener(this);
        // Lets the quantity be typed directly and puts the cursor after the current text.
        numberSelectView.numberEdit.setEnabled(true);
        numberSelectView.numberEdit.setSelection(numberSelectView.numberEdit.length());
        // The minus and plus buttons go through this activity's onClick, which reads the quantity
        // text before changing it.
        numberSelectView.minusButton.setOnClickListener(this);
        numberSelectView.addButton.setOnClickListener(this);

        // 获取卡类型
        showProgressDialog("");
        // Runs on a background thread through the subclass; the loading chain continues in
        // afterCardType.
        getCardType();

        // A tap on the card number field clears its focus and requests it again 500 ms later.
        cardIdInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardIdInput.clearFocus();
                cardIdInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardIdInput.requestFocus();
                    }
                }, 500);
            }
        });
    }

    /**
     * 获取选卡
     */
    @Background
    protected void getSelectorCardInfo(String cardTypeId, String cardId) {
        try {
            // cardId is null for the first list of a type and the typed digits for a search; a
            // ServiceException becomes null so the UI step still runs and closes the dialog.
            SelectorCardInfo cardInfo = personSettingService.getSelectorCard(cardTypeId, cardId);
            afterSelectorCardInfo(cardInfo);
        } catch (ServiceException e) {
            afterSelectorCardInfo(null);
        }
    }

    @UiThread
    protected void afterSelectorCardInfo(SelectorCardInfo cardInfo) {
        // Dismissed first so the dialog closes whatever the response; on null or a non-zero errno
        // the existing chips and the current selection stay as they were.
        dismissProgressDialog();
        if (cardInfo != null && cardInfo.errno == 0) {
            selectedCardAccount = null;
            selectorFlowLayout.removeAllViews();
            // An empty recommend text clears the label instead of leaving the previous one.
            cardRecommendText.setText(TextUtils.isEmpty(cardInfo.data.recommend) ? "" : cardInfo.data.recommend);

            selectorCardItems = cardInfo.data.list;
            setSelectorCardFlowView(cardInfo);
        }
    }

    /**
     * 写订单
     */
    @Background
    protected void writeOrder(String cardTypeId, String cardAccount, String num) {
        // Like getSelectorCardInfo, a ServiceException is swallowed and reported as null, so the
        // UI step only closes the dialog.
        try {
            // For type "A" cardAccount is the chosen account and num is "1"; for other types
            // cardAccount is null and num is the quantity text.
            WriteOrderRes writeOrderRes = personSettingService.cardWriteOrder(cardTypeId, cardAccount, num);
            afterWriteOrder(writeOrderRes);
        } catch (ServiceException e) {
            afterWriteOrder(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterWriteOrder(WriteOrderRes writeOrderRes) {
        dismissProgressDialog();
        // Only a zero errno opens the payment page; on failure the user stays here and no message
        // is shown.
        if (writeOrderRes != null && writeOrderRes.errno == 0) {
            // 跳转到下一个页面
            Intent intent = new Intent(this, PayOrderInfoActivity_.class);
            // The order data reaches PayOrderInfoActivity_ under the key "orderdata".
            intent.putExtra("orderdata", writeOrderRes.data);
            startActivity(intent);
        }
    }

    /**
     * Builds one chip per account in list order and appends it to selectorFlowLayout, which
     * afterSelectorCardInfo empties first. The array is rebuilt on each call, so the listener only
     * loops over the chips now shown.
     */
    protected void setSelectorCardFlowView(SelectorCardInfo cardInfo) {
        selectorCardViews = new TextView[cardInfo.data.list.size()];
        for (int i = 0; i < cardInfo.data.list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.pay_price_select_layout, null);
            TextView view = (TextView) layout.findViewById(R.id.paytextView);
            // flowLayout添加tag，记录位置，在监听事件中使用
            view.setTag(i);
            view.setId(2000 + i);
            view.setPadding(30, 20, 30, 20);
            view.setText(cardInfo.data.list.get(i).account);
            view.setTextColor(getResources().getColor(R.color.color_5C));
            view.setBackgroundResource(R.drawable.pay_type_selected_false);
            view.setEnabled(true);
            view.setOnClickListener(new SelectorCardClickListener());
            selectorFlowLayout.addView(layout);
            selectorCardViews[i] = view;
        }
    }

    /**
     * Highlights the tapped chip, resets the others and records its account; with three chips and
     * a tap on the second, tag 1 gets the selected colour and background and selectedCardAccount
     * becomes selectorCardItems.get(1).account.
     */
    private class SelectorCardClickListener implements View.OnClickListener {
        // 对控件中的TextView的点击事件进行处理
        @Override
        public void onClick(View v) {
            int selectedIndex = (Integer) v.getTag();
            for (TextView tempView : selectorCardViews) {
                int currentIdex = (Integer) tempView.getTag();
                if (currentIdex != selectedIndex) {
                    tempView.setBackgroundResource(R.drawable.pay_type_selected_false);
                    tempView.setTextColor(getResources().getColor(R.color.color_5C));
                } else {
                    tempView.setTextColor(getResources().getColor(R.color.color_ff55));
                    tempView.setBackgroundResource(R.drawable.pay_type_selected_true);
                }
            }

            selectedCardAccount = selectorCardItems.get(selectedIndex).account;
        }
    }
    /**
     * 获取页面初始化信息
     */
    @Background
    protected void getCardType() {
        // Same error pattern as writeOrder: the exception is swallowed and the UI step gets null.
        try {
            // Loads the list of card types; the result, or null on ServiceException, goes to
            // afterCardType.
            HBCardTypeRes cardTypeRes = personSettingService.getPayIndex();
            afterCardType(cardTypeRes);
        } catch (ServiceException e) {
            afterCardType(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterCardType(HBCardTypeRes cardTypeRes) {
        // On failure only the dialog is closed and no type chips are built, so cardType stays
        // empty and posting an order asks for a type.
        if (cardTypeRes != null && cardTypeRes.errno == 0) {
            cardTypeItems = cardTypeRes.data.list;
            // populateCardTypes selects the first chip before the account list for the first type
            // is requested; the dialog stays open until that request returns.
            populateCardTypes(cardTypeRes);

            //获取选卡
            getSelectorCardInfo(cardTypeRes.data.list.get(0).id, null);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Builds one chip per type and records each click flag at the same index; a flag of "n" shows
     * the chip greyed and disabled, any other flag shows it enabled. It ends by clicking chip 0,
     * which sets cardTypeId and cardType and switches the input area for the first type.
     */
    private void populateCardTypes(HBCardTypeRes cardTypeRes) {
        //加载卡种信息
        cardTypeViews = new TextView[cardTypeRes.data.list.size()];
        // Recreated on each call so its indexes line up with the new chip array.
        cardTypeClicks = new ArrayList<String>();
        for (int i = 0; i < cardTypeRes.data.list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.pay_price_select_layout, null);
            TextView view = (TextView) layout.findViewById(R.id.paytextView);
            // flowLayout添加tag，记录位置，在监听事件中使用
            view.setTag(i);
            view.setId(2000 + i);
            view.setPadding(25, 20, 25, 20);
            view.setText(cardTypeRes.data.list.get(i).intro);

            if (!cardTypeRes.data.list.get(i).click.equals("n")) {
                view.setTextColor(getResources().getColor(R.color.color_5C));
                view.setBackgroundResource(R.drawable.pay_type_selected_false);
                view.setEnabled(true);
            } else {
                view.setTextColor(getResources().getColor(R.color.color_ddd));
                view.setBackgroundResource(R.drawable.pay_type_enabled_false);
                view.setEnabled(false);
            }

            //缓存数据的点击事件信息，将缓存事件信息与index关联起来
            cardTypeClicks.add(cardTypeRes.data.list.get(i).click);
            view.setOnClickListener(new CardTypeClickListener());
            typeFlowLayout.addView(layout);
            cardTypeViews[i] = view;
        }

        //设置第一个展现效果
        cardTypeViews[0].performClick();
    }

    /**
     * Restyles the type chips, then stores the chosen type's id and card_type and shows the
     * matching input area.
     */
    private class CardTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int selectedIndex = (Integer) v.getTag();
            for (TextView tempView : cardTypeViews) {
                int currentIdex = (Integer) tempView.getTag();
                if (currentIdex != selectedIndex) {
                    // For unselected chips only a "y" chip gets the plain background back, and any
                    // chip not marked "n" gets the plain text colour, so a disabled chip keeps its
                    // grey look; a chip with any other flag gets the text colour but keeps its
                    // current background.
                    if (cardTypeClicks.get(currentIdex).toString().equals("y")) {
                        tempView.setBackgroundResource(R.drawable.pay_type_selected_false);
                    }
                    if (!cardTypeClicks.get(currentIdex).equals("n")) {
                        tempView.setTextColor(getResources().getColor(R.color.color_5C));
                    }
                } else {
                    tempView.setTextColor(getResources().getColor(R.color.color_ff55));
                    tempView.setBackgroundResource(R.drawable.pay_type_selected_true);
                }
            }

            cardTypeId = cardTypeItems.get(selectedIndex).id;
            cardType = cardTypeItems.get(selectedIndex).card_type;

            // With an empty card_type, or one other than "A", "B" or "W", the visible areas do not
            // change, although cardType is still updated and posting then takes the quantity path.
            if (!TextUtils.isEmpty(cardType)) {
                // "A" hides the quantity area and shows the card search; "B" and "W" do the
                // reverse and differ only in the card background.
                if (cardType.equals("A")) {
                    orderNumberLayout.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    cardImage.setBackgroundResource(R.drawable.cart_black_bg);
                } else if (cardType.equals("B")) {
                    searchView.setVisibility(View.GONE);
                    orderNumberLayout.setVisibility(View.VISIBLE);
                    cardImage.setBackgroundResource(R.drawable.cart_black_bg);
                } else if (cardType.equals("W")) {
                    orderNumberLayout.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);
                    cardImage.setBackgroundResource(R.drawable.cart_white_bg);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Parsed before the switch because the minus and plus cases use it; text that is not an
        // integer is logged and counts as 0, so plus then writes "1".
        String tempNum = numberSelectView.numberEdit.getText().toString();
        int number = 0;
        try {
            number = Integer.parseInt(tempNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        switch (view.getId()) {
            // Cases match the ids of the title bar's left view, the search and order buttons, and
            // the two buttons inside NumberSelectorView.
            case R.id.left_navi_img:
                onBackPressed();
                break;
            case R.id.cardSearch:
                String inputCardNo = cardIdInput.getText().toString();
                if (TextUtils.isEmpty(inputCardNo)) {
                    toast("请输入你喜欢的后四位卡号", Toast.LENGTH_LONG);
                } else {
                    // Hides the keyboard first; no progress dialog is shown for the search, and
                    // its result replaces the account chips.
                    closeInputMethodPanel(searchButton);
                    getSelectorCardInfo(cardTypeId, inputCardNo);
                }
                break;
            case R.id.postCardOrder:
                // Type "A" needs a chosen account and always orders one card; any other type needs
                // a quantity.
                if (TextUtils.isEmpty(cardType)) {
                    toast("请选择一种卡类型", Toast.LENGTH_LONG);
                } else if (cardType.equals("A")) {
                    if (TextUtils.isEmpty(selectedCardAccount)) {
                        toast("请选择一个卡号", Toast.LENGTH_LONG);
                    } else {
                        showProgressDialog("");
                        writeOrder(cardTypeId, selectedCardAccount, "1");
                    }
                } else {
                    // Only an empty field or the exact text "0" is refused; the raw text is sent
                    // as num.
                    if (!TextUtils.isEmpty(numberSelectView.numberEdit.getText()) && !"0".equalsIgnoreCase("" + numberSelectView.numberEdit.getText())) {
                        showProgressDialog("");
                        writeOrder(cardTypeId, null, "" + numberSelectView.numberEdit.getText());
                    } else {
                        toast("请选择购买数量", Toast.LENGTH_LONG);
                    }
                }
                break;
            case R.id.minusView:
                // Minus stops at 1: from 2 it writes "1", from 1 it does nothing.
                if (number - 1 >= 1) {
                    numberSelectView.numberEdit.setText("" + (number - 1));
                    numberSelectView.numberEdit.setSelection(numberSelectView.numberEdit.length());
                }
                break;
            case R.id.addView:
                // Plus has no upper limit; from 5 it writes "6" and moves the cursor to the end.
                numberSelectView.numberEdit.setText("" + (number + 1));
                numberSelectView.numberEdit.setSelection(numberSelectView.numberEdit.length());
                break;
            default:
                break;
        }
    }

    /**
     * 获取事件,处理打开键盘后点击空白处EditText不会失去焦点
     * 如果使用这种方式需要处理用户的点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down is checked, and every event is still passed to super so the touched
        // view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean isHideInput = isShouldHideInput(v, ev);
            Log.v("hideInputResult", "zzz-->>" + isHideInput);
            // isShouldHideInput returns true only for a non-null EditText, so v is not null inside
            // this branch.
            if (isHideInput) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (v != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch's raw coordinates fall outside the
     * rectangle given by getLocationInWindow and the view's size. For a field at left 40, top 300,
     * 200 wide and 60 high, a touch at (100, 330) keeps the keyboard and one at (100, 400) hides
     * it. Edges count as outside, and a null or non-EditText view gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean hideInput = false;

        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Log.v("leftTop[]", "zz--left:" + left + "--top:" + top + "--bottom:" + bottom + "--right:" + right);
            Log.v("event", "zz--getX():" + event.getRawX() + "--getY():" + event.getRawY());
            if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                hideInput = false;
            } else {
                hideInput = true;
            }
        }

        return hideInput;
    }
}
