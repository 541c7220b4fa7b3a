/*
 * Screen where the user picks a pay type and a quantity for an activity before paying. afterViews
 * reads the activity id from the intent and calls writeOrder, which fetches the order intervals;
 * afterWriteOrder then adds one tappable TextView per interval to the flow layout and disables
 * those whose click flag is "n". Tapping one records its tag and unit price, and the plus and
 * minus buttons change the quantity, each step recomputing the shown total as price times quantity
 * rounded to two decimals. Submit passes the activity id, tag, shown total and quantity to
 * PayInfoActivity_ once a tag above zero has been chosen, and shows a toast otherwise.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.OrderService;
import com.zaltetia.mobile.biz.order.res.OrderIntervalData;
import com.zaltetia.mobile.biz.order.res.OrderIntervalDetail;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.FlowLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.selecter.NumberSelectorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "select_pay_type_activity")
public class SelectPayTypeActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "numberSelectView")
    protected NumberSelectorView numberSelector;

    @ViewById(resName = "totalPriceView")
    protected TextView totalPriceView;

    @ViewById(resName = "submitOrderView")
    protected Button submitButton;

    @ViewById(resName = "flow_layout")
    protected FlowLayout flowLayout;

    /**
     * Created in afterViews, before writeOrder uses it.
     */
    private OrderService orderService;

    /**
     * Activity id from the "actid" intent extra; it is sent with the purchase request and passed
     * on at submit.
     */
    private String actId;
    /**
     * Unit price of the selected pay type; it stays 0 until one is tapped, so the total reads ¥0.0
     * before that.
     */
    private double price;
    /**
     * Tag of the selected interval; it stays 0 until a pay type is tapped, and submit needs it
     * above 0.
     */
    private int selectedTag;

    /**
     * Index i holds the view for intervalDetails index i, and that same index is stored as the
     * view's tag.
     */
    private TextView[] payTypeViews;
    /**
     * Click flag per interval, in the same order as payTypeViews; "n" disables a view and "y" lets
     * it be reset to the unselected look.
     */
    private List<String> payTypeClickStates;

    /**
     * Starts empty and is replaced by the fetched list when the fetch succeeds.
     */
    private List<OrderIntervalDetail> intervalDetails = new ArrayList<OrderIntervalDetail>();

    @AfterViews
    public void afterViews() {
        orderService = new OrderService(getApplicationContext());

        titleBar.getLeftNaviView().setOnClickListener(this);
        submitButton.setOnClickListener(this);
        numberSelector.minusButton.setOnClickListener(this);
        numberSelector.addButton.setOnClickListener(this);

        actId = getIntent().getStringExtra("actid");
        // 刷新ORDER有效信息
        writeOrder();
    }

    /**
     * If a ServiceException occurs, afterWriteOrder(null) still dismisses the dialog and the
     * exception is logged.
     */
    @Background
    protected void writeOrder() {
        showProgressDialog("");
        try {
            // The result goes to afterWriteOrder, which checks it for null and errno before using
            // it.
            afterWriteOrder(orderService.purchase(actId));
        } catch (ServiceException e) {
            afterWriteOrder(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterWriteOrder(OrderIntervalData res) {
        dismissProgressDialog();
        // A null result or a nonzero errno adds no views, so no pay type can be picked and submit
        // keeps showing the toast.
        if (res != null && res.errno == 0) {
            intervalDetails = res.data;
            // 创建FlowLayout布局里的TextView
            payTypeViews = new TextView[res.data.size()];
            payTypeClickStates = new ArrayList<String>();
            // Example: three intervals give views with tags 0, 1, 2 and ids 2000, 2001, 2002.
            for (int i = 0; i < res.data.size(); i++) {
                TextView mTextView = new TextView(getApplicationContext());
                mTextView.setTag(i);
                mTextView.setTextSize(12);
                mTextView.setId(2000 + i);
                mTextView.setPadding(10, 10, 10, 10);
                mTextView.setText(res.data.get(i).price_desc);
                // Any click value other than "n" gives an enabled view in the unselected look.
                if (!res.data.get(i).click.equals("n")) {
                    mTextView.setTextColor(getResources().getColor(R.color.color_5C));
                    mTextView.setBackgroundResource(R.drawable.pay_type_selected_false);
                    mTextView.setEnabled(true);
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.color_ddd));
                    mTextView.setBackgroundResource(R.drawable.pay_type_enabled_false);
                    mTextView.setEnabled(false);
                }
                // These views get their own listener, not the activity's onClick.
                mTextView.setOnClickListener(new PayTypeClickListener());
                flowLayout.addView(mTextView);

                payTypeViews[i] = mTextView;
                payTypeClickStates.add(res.data.get(i).click);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The quantity is parsed before the switch.
        int mCount = quantity();
        switch (v.getId()) {
        case R.id.left_navi_img:
            finish();
            break;

        case R.id.minusView:
            // Decrements first, so from 1 it would become 0 and nothing changes; the field cannot
            // be stepped below 1, and an unreadable field (counted as 0) also stays as it is.
            if (--mCount >= 1) {
                numberSelector.numberEdit.setText(mCount + "");
                // Parses the text just set, so the total uses the new quantity; e.g. price 19.9
                // and quantity 3 show ¥59.7.
                totalPriceView.setText("¥"
                        + editViewText(price * Integer.parseInt(numberSelector.numberEdit.getText().toString())));
            }
            break;

        case R.id.addView:
            // There is no upper limit; an unreadable field counts as 0 and becomes 1.
            numberSelector.numberEdit.setText(++mCount + "");
            totalPriceView.setText("¥"
                    + editViewText(price * Integer.parseInt(numberSelector.numberEdit.getText().toString())));
            break;

        case R.id.submitOrderView:
            // Without a tapped pay type, selectedTag is still 0 and the toast is shown instead.
            if (selectedTag > 0) {
                Intent intent = new Intent(SelectPayTypeActivity.this, PayInfoActivity_.class);
                intent.putExtra("actid", actId);
                intent.putExtra("tag", selectedTag + "");
                // "price" carries the shown total including the ¥ sign, and "tag" and "buynumber"
                // are passed as strings.
                intent.putExtra("price", totalPriceView.getText().toString());
                intent.putExtra("buynumber", numberSelector.numberEdit.getText().toString());
                startActivity(intent);
            } else {
                toast("请选择套餐类型", Toast.LENGTH_LONG);
            }
            break;

        default:
            break;
        }
    }

    /**
     * The quantity in the field; a field that does not hold an integer counts as 0.
     */
    protected int quantity() {
        try {
            return Integer.parseInt(numberSelector.numberEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds half-up to two decimals and returns a float; new BigDecimal(double) keeps the exact
     * binary value, so 19.9 * 3 = 59.6999… rounds to 59.70 and prints as 59.7 without the trailing
     * zero.
     */
    protected float editViewText(final double sum) {
        BigDecimal bigDec = new BigDecimal(sum);
        Float moneyFl = bigDec.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return bigDec.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Handles taps on the pay-type views; views disabled in afterWriteOrder do not take clicks.
     */
    private class PayTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the list index set in afterWriteOrder.
            int mTag = (Integer) v.getTag();
            for (TextView textView : payTypeViews) {
                if ((Integer) textView.getTag() == mTag) {
                    textView.setTextColor(getResources().getColor(R.color.color_ff55));
                    textView.setBackgroundResource(R.drawable.pay_type_selected_true);
                } else {
                    // Only views flagged "y" are reset to the unselected look; disabled "n" views
                    // keep their grey look.
                    if (payTypeClickStates.get((Integer) textView.getTag()).toString().equals("y")) {
                        textView.setBackgroundResource(R.drawable.pay_type_selected_false);
                        textView.setTextColor(getResources().getColor(R.color.color_5C));
                    }
                }
            }
            // Tag and unit price come from the same list index, and the total is recomputed with
            // the current quantity.
            selectedTag = (intervalDetails.get(mTag)).tag;
            price = (intervalDetails.get(mTag)).price;
            totalPriceView.setText("¥" + editViewText(price * quantity()));
        }
    }
}
