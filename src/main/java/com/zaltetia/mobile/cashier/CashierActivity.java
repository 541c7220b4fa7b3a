package com.zaltetia.mobile.cashier;

import com.zaltetia.mobile.ui.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * 支付结算
 */
@EActivity(resName="partner_cashier_layout")
public class CashierActivity extends BaseActivity {
}
