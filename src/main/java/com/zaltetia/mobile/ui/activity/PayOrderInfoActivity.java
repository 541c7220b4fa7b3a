/*
 * Shows an order passed in the launching intent under "orderdata" on the payment screen, then
 * submits it through OrderService. afterViews fills in the card number, card type, unit price,
 * quantity and total, and loads a bundled image chosen by card type through Fresco. getOrderInfo
 * takes the card number and quantity from that stored order, and the name, intro, address, pay
 * method and check code from its caller, then hands the submit result to afterGetOrderInfo.
 */
package com.zaltetia.mobile.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.OrderService;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.order.res.WriteOrderData;
import com.zaltetia.mobile.exception.ServiceException;

import org.androidannotations.annotations.EActivity;

@EActivity(resName="pay_info_layout")
public class PayOrderInfoActivity extends PayInfoActivity{
	/**
	 * Set in afterViews and read by getOrderInfo, so afterViews must run before any submit.
	 */
	private WriteOrderData orderData;

	@Override
	protected void afterViews() {
		orderService=new OrderService(getApplicationContext());
		
		orderData=(WriteOrderData) getIntent().getSerializableExtra("orderdata");
		// The resource id for the card type is appended below; a card_type other than "A", "B" or
		// "W" leaves both the type text and this suffix unset.
		StringBuilder uri=new StringBuilder("res://com.zaltetia.campus/");
		
		// A null or empty cardnum shows the fixed label in place of a number.
		orderInfoView.nameView.setText(TextUtils.isEmpty(orderData.cardnum)?"卡号: 随机":"卡号: "+orderData.cardnum);
		// "A" and "B" share one image id and differ only in the label.
		if("A".equals(orderData.card_type)){
			orderInfoView.addressView.setText("类型: 选号+黑卡");
			uri.append("2130837685");
		}else if("B".equals(orderData.card_type)){
			orderInfoView.addressView.setText("类型: 校园黑卡");
			uri.append("2130837685");
		}else if("W".equals(orderData.card_type)){
			orderInfoView.addressView.setText("类型: 校园白卡");
			uri.append("2130837686");
		}
		orderInfoView.priceView.setText("¥"+orderData.price);
		buyNumberView.setText("X"+orderData.buynum);
		updatePayMethodView(orderData);
		orderDetailsView.setVisibility(View.GONE);
		
		
		super.initViews();
		super.initViewListenrs();
		
		ViewGroup.LayoutParams params=orderInfoView.iconView.getLayoutParams();
		int height=(int) getResources().getDimension(R.dimen.item_image_width);
		params.height=height;
		// Width is 1.82 times the height, truncated by the int cast: a height of 100 px gives a
		// width of 182.
		params.width=(int) (height*1.82);
		orderInfoView.iconView.setLayoutParams(params);
	
		ImageRequest request=ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri.toString()))
				.setResizeOptions(new ResizeOptions(400, height)).build();
		// Passing the old controller lets Fresco reuse it for the new request.
		PipelineDraweeController dc=(PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(orderInfoView.iconView.getController()).setImageRequest(request).build();
		orderInfoView.iconView.setController(dc);
		
		totalPriceView.setText(orderData.totalprice);
	}
	
	/**
	 * The result handler receives null on a ServiceException, and the exception is logged.
	 */
	@Override
	protected void getOrderInfo(String name, String phone, String intro,
			String address, String payMethod, String bonusId,String checkCode) {
		SubmitOrderRes orderInfoRes=null;
		try{
			// buynum becomes a String by concatenation with the empty string.
			orderInfoRes=orderService.submitOrderHBK(orderData.id,orderData.cardnum, intro, address, payMethod, name, ""+orderData.buynum, checkCode);
			// Runs only when submitOrderHBK returns; an exception other than ServiceException
			// skips both calls and propagates.
			afterGetOrderInfo(orderInfoRes);
			
		}catch(ServiceException e){
			afterGetOrderInfo(null);
			e.printStackTrace();
		}
	}
}
