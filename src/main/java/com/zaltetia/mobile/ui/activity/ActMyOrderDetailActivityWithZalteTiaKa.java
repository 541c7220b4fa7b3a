/*
 * Order detail screen for card orders. After the base class fills the screen, an order that has
 * both a card number and a card type has its item card changed to show the card instead of the
 * activity.
 */
package com.zaltetia.mobile.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetail;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "act_myorder_detail_layout")
public class ActMyOrderDetailActivityWithZalteTiaKa extends ActMyOrderDetailActivity {
	
	/**
	 * The image is resized to 1.82 times the dimen height, so a height of 100 px gives a width of
	 * 182. Types A and B use the same drawable. Any other type keeps the base place text and gets
	 * a resource URI with no drawable id.
	 */
	@Override
	public void setViewContent(OrderItemDetail detail) {
		super.setViewContent(detail);
		if(orderDetail != null){
			if(!TextUtils.isEmpty(orderDetail.card_num) && !TextUtils.isEmpty(orderDetail.card_type)){
				actOrderView.timeText.setText("");
				actOrderView.nameText.setText(detail.card_num);
				ViewGroup.LayoutParams layoutParams = actOrderView.iconView.getLayoutParams();
				int height = (int) getResources().getDimension(R.dimen.item_image_width);
				layoutParams.height = height;
				layoutParams.width = (int)(1.82 * height);
				actOrderView.iconView.setLayoutParams(layoutParams);
				
				String drawableId = "res://com.zaltetia.campus/";
				// Card orders hide the price breakdown that the base class filled.
				orderDetailsView.setVisibility(View.GONE);
				if("A".equals(orderDetail.card_type)){
					actOrderView.placeText.setText("类型: 选号+黑卡");
					drawableId += R.drawable.zaltetia;
				}else if("B".equals(orderDetail.card_type)){
					actOrderView.placeText.setText("类型: 校园黑卡");
					drawableId += R.drawable.zaltetia;
				}else if("W".equals(orderDetail.card_type)){
					actOrderView.placeText.setText("类型: 校园白卡");
					drawableId += R.drawable.baika;
				}
				actOrderView.iconView.setImageURI(Uri.parse(drawableId));
			}
		}
	}
}
