/*
 * Shows the checkout page for one activity order and carries it through to payment. afterViews
 * reads the intent extras, builds the views and listeners, then loads the order draft in the
 * background. afterWriteOrder then fills in prices, bonuses, contact fields and the allowed pay
 * methods on the UI thread. On submit, onClick validates the form and getOrderInfo sends it in the
 * background, after which afterGetOrderInfo starts an Alipay, WeChat or web-page payment. The page
 * closes on a pay-success broadcast, from payResultHandler, or in onResume once a WeChat payment
 * has been started.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.BonusListAdapter;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.order.OrderService;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.order.res.WriteOrderData;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.pay.AliPayHelper;
import com.zaltetia.mobile.pay.PayResult;
import com.zaltetia.mobile.pay.WXPayHelper;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.order.PayWaySelectorView;
import com.zaltetia.mobile.widget.ListViewForScrollView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.TableInputView;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "pay_info_layout")
public class PayInfoActivity extends BaseActivity implements View.OnClickListener{

    // 支付方式位掩码
    private static final int PAY_METHOD_ALIPAY = 2;
    /**
     * Also reused as the payStatus marker, which is set just before a WeChat payment starts and
     * compared in onResume.
     */
    private static final int PAY_METHOD_WXPAY = 1;
    private static final int PAY_METHOD_BLANK_NOTE = 4;

    @ViewById(resName = "orderinfoView")
    protected OrderInfoView orderInfoView;

    @ViewById(resName = "orderUserName")
    protected TableInputView userNameInput;

    @ViewById(resName = "phoneNo")
    protected TableInputView phoneInput;

    @ViewById(resName = "introView")
    protected TableInputView introInput;

    @ViewById(resName = "addressView")
    protected TableView addressView;

    @ViewById(resName = "bonusListView")
    protected ListViewForScrollView bonusListView;

    @ViewById(resName = "payWaySelectorView")
    protected PayWaySelectorView payWaySelectorView;

    @ViewById(resName = "totalPriceView")
    protected TextView totalPriceView;

    @ViewById(resName = "submitOrderView")
    protected Button submitOrderButton;

    @ViewById(resName = "orderDetailView")
    protected ActOrderDetailsView orderDetailsView;

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "actPurchase")
    protected RelativeLayout actPurchaseLayout;

    @ViewById(resName = "buynumberName")
    protected TextView buyNumberNameView;

    @ViewById(resName = "buynumber")
    protected TextView buyNumberView;

    /**
     * Activity id from the "actid" extra; when it is empty, afterViews finishes the page at once
     * and nothing else is set up.
     */
    private String actId;
    private String tag;
    /**
     * Price text from the intent, shown as the total until the bonus observer replaces it with a
     * computed amount.
     */
    private String price;
    /**
     * Set from the server's goodstype: 0 hides the address row and skips the address check on
     * submit, and any other value requires an address. It is 1 until the draft arrives.
     */
    private int goodsType = 1;
    protected String buyNumber;
    /**
     * Set only on the Alipay path in afterGetOrderInfo, and read by the delayed success step in
     * payResultHandler.
     */
    private String orderId;

    private BonusListAdapter bonusAdapter;
    /**
     * Order amount before bonuses, parsed from the fourth price-detail entry. While it is 0 the
     * bonus observer leaves the totals alone.
     */
    private double originalPrice;

    protected int payStatus = -1; // 发起微信支付后为 PAY_METHOD_WXPAY, 回到页面时跳转订单列表

    public OrderService orderService;
    /**
     * Null when afterViews finished early, which is why onDestroy checks it before unregistering.
     */
    private BroadcastReceiver payResultReceiver;

    @AfterViews
    protected void afterViews() {
        orderService = new OrderService(getApplicationContext());
        actId = getIntent().getStringExtra("actid");
        tag = getIntent().getStringExtra("tag");
        price = getIntent().getStringExtra("price");
        buyNumber = getIntent().getStringExtra("buynumber");

        if (TextUtils.isEmpty(actId)) {
            finish();
        } else {
            // initViews must run first, because it creates bonusAdapter, which initViewListenrs
            // then registers an observer on.
            initViews();
            initViewListenrs();
            // The dialog stays up until afterWriteOrder dismisses it, including after a
            // ServiceException, which produces a null result.
            showProgressDialog("");
            writeOrder(tag);
        }
    }

    /**
     * Wires the click and focus listeners and the bonus observer, then shows the intent price as
     * the total.
     */
    protected void initViewListenrs() {
        submitOrderButton.setOnClickListener(this);
        addressView.setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);

        // 监听输入框获取焦点, 光标移至末端
        phoneInput.contentInput.setOnFocusChangeListener(new CursorToEndOnFocusListener());
        userNameInput.contentInput.setOnFocusChangeListener(new CursorToEndOnFocusListener());

        // 获取红包相抵后的总金额
        bonusAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Worked example: originalPrice 100 and a total bonus of 12.5 give "-¥12.50" for
                // the discount and "¥87.50" for both the order amount and the bottom total. The
                // "#0.00" pattern keeps two decimals and a leading zero, so 0.5 shows as 0.50.
                if (originalPrice != 0) {
                    DecimalFormat dformat = new DecimalFormat("#0.00");
                    String bonup = dformat.format(bonusAdapter.getTotalBonus());
                    String pricep = dformat.format(originalPrice - bonusAdapter.getTotalBonus());
                    orderDetailsView.detailedRedDiscount.setText("-¥"+bonup);
                    orderDetailsView.detailedOrderAmount.setText("¥"+pricep);
                    totalPriceView.setText("¥" + pricep);
                }
            }
        });

        totalPriceView.setText(price);
    }

    protected void initViews() {
        bonusAdapter = new BonusListAdapter(this);
        bonusListView.setAdapter(bonusAdapter);

        userNameInput.contentInput.setGravity(Gravity.RIGHT);
        phoneInput.contentInput.setGravity(Gravity.RIGHT);
        addressView.getRightTextView().setTextColor(getResources().getColor(R.color.color_5C));

        // The number keypad only restricts typing; submit still checks the full phone pattern.
        phoneInput.contentInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Any "com.zaltetia.pay.PAY_SUC" broadcast closes this page, whichever payment path is
        // running.
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissProgressDialog();
                PayInfoActivity.this.finish();
            }
        };

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(payResultReceiver, new IntentFilter("com.zaltetia.pay.PAY_SUC"));
    }

    /**
     * Runs off the UI thread. On a ServiceException it still calls afterWriteOrder(null) so the
     * progress dialog is dismissed, then logs the exception.
     */
    @Background
    protected void writeOrder(String tag) {
        try {
            // The service call runs on this background thread, and its result is handed to
            // afterWriteOrder, which is moved to the UI thread.
            afterWriteOrder(orderService.writeOrder(actId, tag, buyNumber));
        } catch (ServiceException e) {
            afterWriteOrder(null);
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 键盘弹出时, 点击其它地方隐藏键盘
        closeInputMethodPanel(userNameInput.contentInput);
        return super.dispatchTouchEvent(ev);
    }

    @UiThread
    protected void afterWriteOrder(WriteOrderRes writeOrderRes) {
        // A null result only dismisses the dialog and leaves the page as it is. A non-zero errno
        // shows the server message and closes the page.
        dismissProgressDialog();
        if (writeOrderRes != null) {
            Log.d("PayInfoActivity", "writeOrderRes:" + writeOrderRes.toString());
            if (writeOrderRes.errno == 0) {
                // 更新订单基本信息
                updateOrderInfo(writeOrderRes);

                // 显示红包使用数据列表
                bonusListView.setVisibility(writeOrderRes.data.offset == null ? View.GONE : View.VISIBLE);
                bonusAdapter.updateList(writeOrderRes.data.offset);

                // 更新价格明细
                orderDetailsView.updateDetails(writeOrderRes.data.tradePriceDetail);
                try {
                    // Index 3 of tradePriceDetail is taken as the pre-bonus amount. A non-numeric
                    // price is logged, and originalPrice keeps its previous value.
                    originalPrice = Double.parseDouble(writeOrderRes.data.tradePriceDetail.get(3).price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Resets the total to the intent price; the bonus observer may later overwrite it
                // once originalPrice is non-zero.
                totalPriceView.setText(price);
                buyNumberView.setText("X" + buyNumber);

                // 联系人、手机号与收货地址
                if (writeOrderRes.data.linkinfo != null) {
                    phoneInput.contentInput.setText(writeOrderRes.data.linkinfo.tel);
                    userNameInput.contentInput.setText(writeOrderRes.data.linkinfo.linkman);
                    // Moves the cursor past the prefilled name before the field takes focus.
                    userNameInput.contentInput.setSelection(userNameInput.contentInput.getText().length());
                    userNameInput.requestFocus();

                    String recAddr = writeOrderRes.data.linkinfo.recaddr;
                    // An empty recaddr shows the placeholder in a lighter color, and onClick
                    // treats that placeholder as no address.
                    addressView.setRightText(TextUtils.isEmpty(recAddr) ? "请填写收货地址" : recAddr);
                    addressView.getRightTextView().setTextColor(getResources().getColor(
                            TextUtils.isEmpty(recAddr) ? R.color.color_c1c1 : R.color.color_3734));
                }

                goodsType = writeOrderRes.data.goodstype;
                if (goodsType == 0) { // 无需收货地址
                    addressView.setVisibility(View.GONE);
                    // With the address row hidden, the phone row is the last row, so it takes the
                    // bottom-row background.
                    phoneInput.setBackgroundResource(R.drawable.table_view_bottom_bg);
                } else {
                    addressView.setVisibility(View.VISIBLE);
                }

                this.updatePayMethodView(writeOrderRes.data);


            } else {
                toast(writeOrderRes.errmsg, Toast.LENGTH_LONG);
                finish();
            }
        }
    }

    protected void updatePayMethodView(WriteOrderData order) {
        // Each method is disabled when its bit is clear. For example, payMethodEnum 3 gives 3&4 =
        // 0, which disables blank-note pay, while 3&2 = 2 and 3&1 = 1 keep Alipay and WeChat
        // enabled.
        if (!(((order.payMethodEnum & PAY_METHOD_BLANK_NOTE) == PAY_METHOD_BLANK_NOTE))) {
            payWaySelectorView.disableBlankNotePay();
        }

        if (!(((order.payMethodEnum & PAY_METHOD_ALIPAY) == PAY_METHOD_ALIPAY))) {
            payWaySelectorView.disableAliPay();
        }

        if (!(((order.payMethodEnum & PAY_METHOD_WXPAY) == PAY_METHOD_WXPAY))) {
            payWaySelectorView.disableWXPay();
        }
    }

    /**
     * Fills the header card from the draft; the icon is only loaded when a URL is present.
     */
    protected void updateOrderInfo(WriteOrderRes resData) {
        // 图标
        if (!TextUtils.isEmpty(resData.data.icon)) {
            int imageSize = (int) getResources().getDimension(R.dimen.item_image_width);
            // Decodes the icon at item_image_width on both sides. Passing the old controller lets
            // Fresco reuse it rather than building a new one.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(resData.data.icon))
                    .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                    .build();
            PipelineDraweeControllerBuilder draweeBuilder = Fresco.newDraweeControllerBuilder();
            draweeBuilder.setOldController(orderInfoView.iconView.getController());
            draweeBuilder.setImageRequest(request);
            PipelineDraweeController draweeController = (PipelineDraweeController) draweeBuilder.build();
            orderInfoView.iconView.setController(draweeController);
        }

        orderInfoView.nameView.setText(resData.data.act_name);
        orderInfoView.timeView.setText("时间: " + resData.data.acttime);
        orderInfoView.addressView.setText("地点: " + resData.data.act_addr);
        orderInfoView.priceView.setText("¥" + resData.data.price);
    }

    /**
     * Submits the order off the UI thread. On a ServiceException a null result clears the dialog,
     * and the exception is logged.
     */
    @Background
    protected void getOrderInfo(String payType, String buynumber, String linkmen, String tel, String recaddr, String bonusType, String intro) {
        try {
            // The argument order differs from this method's parameters: payType is passed sixth,
            // after recaddr.
            afterGetOrderInfo(orderService.submitOrder(actId, buynumber, linkmen, tel, recaddr, payType, bonusType, tag, intro));
        } catch (ServiceException e) {
            afterGetOrderInfo(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetOrderInfo(SubmitOrderRes res) {
        dismissProgressDialog();
        // A null result means the submit threw, so only the dialog is dismissed and the user can
        // submit again.
        if (res != null) {
            if (res.errno == 0) {

                // Pay way 2 is Alipay: the order id is kept for the success screen, and
                // payResultHandler is passed along to receive the outcome.
                if (payWaySelectorView.getPayWay() == 2) {
                    orderId = res.data.orderid;
                    AliPayHelper.getInstance().pay(payResultHandler, PayInfoActivity.this, res.data.orderString);
                } else if (payWaySelectorView.getPayWay() == 1) {
                    // Pay way 1 is WeChat: a dialog is shown again and payStatus is set before the
                    // hand-off, so the next onResume redirects to the order list.
                    showProgressDialog("", null, true);
                    payStatus = PAY_METHOD_WXPAY;
                    WXPayHelper.getInstance().pay(this, res.data.order.appid,
                            res.data.order.mch_id,
                            res.data.prepayid,
                            res.data.nonce_str,
                            res.data.order.out_trade_no,
                            res.data.sign,
                            res.data.timestamp);
                } else if (payWaySelectorView.getPayWay() == 3) {
                    // Pay way 3 opens a web page whose URL is the blank-note link with the order
                    // id appended. Sharing and refresh are switched off in the bundle passed as
                    // bizparam.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, HtmlWebActivity.class);
                    String url = HBCardLinks.getBlankNotPayUrl() + "&orderid=" + res.data.orderid;
                    bundle.putString("url", url);
                    bundle.putBoolean("canShare", false);
                    bundle.putBoolean("canRefresh", false);
                    intent.putExtra("bizparam", bundle);
                    startActivity(intent);
                }
            } else {
                // On a server error the message is shown and the page stays open for another
                // attempt.
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 is the request code used when the address row opens the input screen. An empty
        // returned address leaves the current text unchanged.
        if (requestCode == 273 && resultCode == RESULT_OK && data != null) {
            String inputAddress = data.getStringExtra("addressInputed");
            if (!TextUtils.isEmpty(inputAddress)) {
                addressView.setRightText(inputAddress);
                addressView.getRightTextView().setTextColor(getResources().getColor(R.color.color_3734));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitOrderView:
                // A pay way of 0 makes the button do nothing. The checks run in order and stop at
                // the first failure: name, phone present, phone format, then the address when
                // goodsType is not 0.
                if (payWaySelectorView.getPayWay() != 0) {
                    // 输入数据检查
                    String linkmen = ""+userNameInput.contentInput.getText();
                    String tel = ""+phoneInput.contentInput.getText();
                    String recaddr = ""+addressView.getRightTextView().getText();
                    // The placeholder text counts as no address.
                    if ("请填写收货地址".equals(recaddr)) {
                        recaddr = "";
                    }
                    String bonusType = bonusAdapter.getBonusType();

                    if (TextUtils.isEmpty(linkmen)) {
                        toast("请输入联系人姓名", Toast.LENGTH_LONG);
                        break;
                    }

                    if (TextUtils.isEmpty(tel)) {
                        toast("请输入联系人电话", Toast.LENGTH_LONG);
                        break;
                    }
                    // matches requires the whole string to be 11 digits starting with 1:
                    // "13800000000" passes, while "+8613800000000" and "1380000000" fail.
                    if (!tel.matches("1\\d{10}")) {
                        toast("手机号有误", Toast.LENGTH_LONG);
                        break;
                    }
                    if (goodsType!=0 && TextUtils.isEmpty(recaddr)) {
                        toast("请输入联系人地址", Toast.LENGTH_LONG);
                        break;
                    }
                    // Dismissed in afterGetOrderInfo whether the submit succeeds or fails.
                    showProgressDialog("");

                    // Each pay way maps to a payType string for the server. afterGetOrderInfo
                    // reads the selector again when the response arrives to choose the payment
                    // path.
                    if (payWaySelectorView.getPayWay() == 2) {
                        getOrderInfo("alipay", buyNumber, linkmen, tel, recaddr, bonusType, "" + introInput.contentInput.getText());
                    }else if (payWaySelectorView.getPayWay() == 1) {
                        getOrderInfo("weixin", buyNumber, linkmen, tel, recaddr, bonusType, "" + introInput.contentInput.getText());
                    }else if (payWaySelectorView.getPayWay() == 3) {
                        getOrderInfo("jiufu", buyNumber, linkmen, tel, recaddr, bonusType, "" + introInput.contentInput.getText());
                    }
                }
                break;
            case R.id.addressView:
                Intent intent = new Intent(this, AddressInputActivity_.class);
                // The current address is passed as a prefill unless it is still the placeholder.
                // The result comes back through onActivityResult with code 273.
                String recaddr = "" + addressView.getRightTextView().getText();
                if (!TextUtils.equals("请填写收货地址", recaddr)) {
                    intent.putExtra("addressInputed", recaddr);
                }
                startActivityForResult(intent, 273);
                break;
            case R.id.left_navi_img:
                // Back arrow: hides the keyboard first, then closes the page.
                closeInputMethodPanel(userNameInput.contentInput);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the cursor to the end whenever a field gains focus. Posting defers the move until the
     * current event handling has finished.
     */
    private final class CursorToEndOnFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            if (hasFocus) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ((EditText) view).setSelection(((EditText) view).getText().length());
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // payStatus is only set on the WeChat path, so the first resume after handing off to
        // WeChat leaves for the order list. CLEAR_TOP with SINGLE_TOP reuses an existing main
        // screen and removes the screens above it.
        if (payStatus == PAY_METHOD_WXPAY) {
            Intent intent = new Intent(this, MainActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("toOrderList", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Created with the activity, so messages and the delayed step run on that thread. Message 1
     * carries a result string parsed by PayResult; message 2 carries a check result that is shown
     * as a toast.
     */
    private Handler payResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" opens the success screen after a 3000 ms wait behind a progress
                    // dialog. "8000" only shows a toast and keeps the page. Any other status goes
                    // to the order list and closes the page.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayInfoActivity.this,
                                "支付成功", Toast.LENGTH_SHORT).show();
                        showProgressDialog("正在确认订单状态..",null,false);
                        // This is the handler's own postDelayed, so the step runs on its thread
                        // after 3 seconds, using the orderId stored before payment started.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PayInfoActivity.this, ActOrderSuccessZalteTiaKaActivity_.class);
                                intent.putExtra("orderid",orderId);
                                startActivity(intent);
                                dismissProgressDialog();
                                PayInfoActivity.this.finish();
                            }
                        }, 3000L);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayInfoActivity.this,
                                "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayInfoActivity.this,
                                "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PayInfoActivity.this, MainActivity_.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("toOrderList", true);
                        startActivity(intent);
                        PayInfoActivity.this.finish();
                    }
                    break;
                case 2:
                    Toast.makeText(PayInfoActivity.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }
}
