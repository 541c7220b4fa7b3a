/*
 * Shows a finished order by reusing the parent order-detail screen, then hiding its state,
 * countdown, bottom bar and number fields and turning the title bar's right side into a button
 * back to the main screen. When the loaded detail has a card number and card type, setViewContent
 * replaces the row with the card number, a type label, the price and a card image loaded through
 * Fresco. For a single-unit purchase it also opens a dialog offering to bind the card. Binding
 * either starts at once or waits for an OK result from an invitation-code screen; cardQuickBind
 * then calls the server off the UI thread and hands the result to afterCardQuickBind.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetail;
import com.zaltetia.mobile.biz.hbcard.HBCardData;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.order.OrderSucView;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "act_myorder_detail_layout")
public class ActOrderSuccessZalteTiaKaActivity extends ActMyOrderDetailActivity{

	/**
	 * Created in afterInflat; onClick reads the stored card info from it to choose the binding
	 * path.
	 */
	private UserDataService userDataService;
	/**
	 * Assigned only when the bind dialog is shown; both dialog buttons dismiss it.
	 */
	private Dialog      dialog;
	
	@Override
	public void afterInflat() {
		// The parent's setup runs first, so the visibility and title changes below are applied on
		// top of it.
		super.afterInflat();
		
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		
		setTitleText("已完成订单");
		
		// Both navigation icons are hidden, so the right-side text becomes the only way out of
		// this screen.
		this.titleBar.getRightNaviView().setVisibility(View.INVISIBLE);
		this.titleBar.getLeftNaviView().setVisibility(View.INVISIBLE);
		this.titleBar.setRightText("完成");
		
		this.orderDetailsView.setVisibility(View.VISIBLE);
		this.actOrderView.stateText.setVisibility(View.GONE);
		this.surplusTimeView.setVisibility(View.GONE);
		this.bottomBar.setVisibility(View.GONE);
		
		this.actOrderView.numberNameText.setVisibility(View.GONE);
		this.actOrderView.numberText.setVisibility(View.GONE);
		
		this.titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front and
				// removes the screens above it; finish() also closes this one.
				Intent intent = new Intent(getApplicationContext(), MainActivity_.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("toOrderList", true);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void setViewContent(OrderItemDetail orderDetail) {
		// The parent fills the shared fields first; the branch below overrides them only for card
		// orders.
		super.setViewContent(orderDetail);

		// Both card_num and card_type must be non-empty, otherwise the parent's content is left as
		// it is.
		if (!TextUtils.isEmpty(orderDetail.card_num) && !TextUtils.isEmpty(orderDetail.card_type)) {
			
			this.actOrderView.nameText.setText(orderDetail.card_num);
			this.actOrderView.timeText.setText("");
			StringBuilder uriBuilder = new StringBuilder("res://com.zaltetia.campus/");
			if ("A".equals(orderDetail.card_type)) {
				this.actOrderView.placeText.setText("类型: 选号+黑卡");
				uriBuilder.append("2130837685");
			} else if ("B".equals(orderDetail.card_type)) {
				this.actOrderView.placeText.setText("类型: 校园黑卡");
				uriBuilder.append("2130837685");
			} else if ("W".equals(orderDetail.card_type)) {
				this.actOrderView.placeText.setText("类型: 校园白卡");
				uriBuilder.append("2130837686");
			}
			this.actOrderView.moneyText.setText("￥" + orderDetail.price);

			// The icon keeps a 1.82 width-to-height ratio, e.g. a dimension of 100 px gives a 182
			// px wide view.
			ViewGroup.LayoutParams params = this.actOrderView.iconView.getLayoutParams();
			int height = (int)getResources().getDimension(R.dimen.item_image_width);
			params.height = height;
			params.width = (int)(height * 1.82);
			this.actOrderView.iconView.setLayoutParams(params);
			// The decode target is fixed at 400 pixels wide by the view height, independent of the
			// computed view width.
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriBuilder.toString()))
						.setResizeOptions(new ResizeOptions(400, height)).build();
			PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
			// Passing the old controller lets Fresco reuse it when the content is set again.
			controllerBuilder.setOldController(this.actOrderView.iconView.getController());
			PipelineDraweeController controller = (PipelineDraweeController)controllerBuilder.setImageRequest(imageRequest).build();
			this.actOrderView.iconView.setController(controller);

			// The details view made visible in afterInflat is hidden again for card orders.
			this.orderDetailsView.setVisibility(View.GONE);

			// The bind offer appears only when exactly one unit was bought.
			if(orderDetail != null && !TextUtils.isEmpty(orderDetail.card_num) && orderDetail.buynum == 1 ) {
				dialog = new Dialog(this,R.style.alertDialog);
				OrderSucView     sucView  = new OrderSucView(this);
				dialog.setContentView(sucView);
				// This activity listens to both buttons, so their clicks arrive in onClick below.
				sucView.cancelBindView.setOnClickListener(this);
				sucView.bindingCardView.setOnClickListener(this);
				
				// The dialog is three quarters of the screen width, e.g. 810 px on a 1080 px
				// screen, with the height wrapping its content.
				dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}

		}

	}
	
	@Override
	public void onClick(View view){
		// Only the two dialog buttons are handled here; super.onClick still runs afterwards for
		// every id.
		switch (view.getId()) {
		case R.id.cancelbindng:
			dialog.dismiss();
			break;
		case R.id.bindingcard:
			dialog.dismiss();
			/**
			 * 绑定
			 */
			
			HBCardData hbCardInfo = userDataService.getHBCardInfo();
			// A stored hbcard that is non-empty and not "n" counts as an already bound card, so
			// the user is told to change it elsewhere instead of binding.
			if (hbCardInfo != null && !TextUtils.isEmpty(hbCardInfo.hbcard) && !TextUtils.equals(hbCardInfo.hbcard, "n")) {
				toast("前去我要换卡更换绑定卡号", Toast.LENGTH_LONG);
			}else{
				
				// A stored mobile binds directly; otherwise the invitation-code screen opens with
				// isCard set to "true" and request code 1104, and onActivityResult resumes from
				// there.
				if (hbCardInfo != null && !TextUtils.isEmpty(hbCardInfo.mobile) && !TextUtils.equals(hbCardInfo.mobile, "n")) {
					showProgressDialog("");
					cardQuickBind();
				}else{
					Intent intent = 	new Intent(this,ActBinDingInvitationCode_.class);
					intent.putExtra("isCard", "true");
					startActivityForResult(intent, 1104);
				}
			}
			break;
		}
		super.onClick(view);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1104 starts binding; every result still reaches the
		// parent.
		if (requestCode == 1104 && resultCode == Activity.RESULT_OK) {
			showProgressDialog("正在绑定黑卡...");
			cardQuickBind();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Background
	protected void cardQuickBind() {
		try {
			// Uses the order id loaded by the parent, so this needs the detail to be loaded first.
			BaseResModel res = orderService.quickBind(this.orderDetail.orderid);
			afterCardQuickBind(res);
		} catch (ServiceException e) {
			afterCardQuickBind(null);
		}
	}

	@UiThread
	protected void afterCardQuickBind(BaseResModel res) {
		dismissProgressDialog();
		
		// A null result closes the progress dialog and shows a bind-failed message.
		if (res != null) {
			// Errno 0 means success; any other code shows the server's errmsg.
			if (res.errno == 0) {
				toast("开卡成功", Toast.LENGTH_LONG);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		} else {
			toast("绑定失败", Toast.LENGTH_LONG);
		}
	}
}
