/*
 * Shows one store row with its logo, name, optional tag, full-cut and discount labels, and
 * distance with address, and opens the store detail screen on tap. Both constructors inflate the
 * row layout into this view and cache the child views. updateViews fills them from a StoreInfo,
 * and formatDistance renders the distance.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.StoreInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ActStoreView extends RelativeLayout {
	public SimpleDraweeView iconView;
	public TextView labelView;
	public TextView titleView;
	public TextView fullCutView;
	public TextView discountView;
	public TextView distanceView;
	public TextView extraView;
 
    public ActStoreView(Context context) {
        super(context);
        init(context);
    }
 
    public ActStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
 
    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.act_store_layout, this);
        iconView = (SimpleDraweeView)findViewById(R.id.actItemIcon);
        labelView = (TextView)findViewById(R.id.actStoreLabel);
        titleView = (TextView)findViewById(R.id.actStoreTitle);
        fullCutView = (TextView)findViewById(R.id.actStoreMJ);
        discountView = (TextView)findViewById(R.id.actStoreZK);
        distanceView = (TextView)findViewById(R.id.actStoreDistanceAndAddress);
    }
    
    public void updateViews(final StoreInfo info){
    	if (!TextUtils.isEmpty(info.pic)) {
    		// Asks Fresco to resize the decoded image to 200 by 200 and hands over the view's
    		// current controller as the old one.
    		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.pic))
					.setResizeOptions(new ResizeOptions(200, 200))
					.build();
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(iconView.getController()).setImageRequest(request).build();
			iconView.setController(controller);
		} else {
			// Clears the image when there is no picture, so a reused row does not keep the
			// previous store's logo.
			iconView.setImageURI((Uri) null); 
		}
    	titleView.setText(info.name);
    	// Each optional label shows its text only when non-empty; otherwise it is removed from the
    	// layout with GONE.
    	labelView.setText(!TextUtils.isEmpty(info.tags) ? info.tags : "");
    	labelView.setVisibility(!TextUtils.isEmpty(info.tags) ? View.VISIBLE : View.GONE);
    	fullCutView.setText(!TextUtils.isEmpty(info.fullcut) ? info.fullcut : "");
    	fullCutView.setVisibility(!TextUtils.isEmpty(info.fullcut) ? View.VISIBLE : View.GONE);
    	discountView.setText(!TextUtils.isEmpty(info.discount) ? info.discount : "");
    	discountView.setVisibility(!TextUtils.isEmpty(info.discount) ? View.VISIBLE : View.GONE);
    	// Example: geodist 1500 and addr "X" show "1.5km X"; a distance of 0 leaves a leading
    	// space before the address.
    	distanceView.setText(formatDistance(info.geodist)+" "+(!TextUtils.isEmpty(info.addr) ? info.addr : ""));
    	setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(), ActStoreDetailActivity_.class);
				// Each call replaces the click listener, so a tap opens the detail screen for the
				// last StoreInfo bound.
				intent.putExtra("storeID", info.businessid);
				getContext().startActivity(intent);
			}
		});
    }
    
    /** Formats a distance in metres as "m", or as "km" from 1000 on; empty when not positive. */
    public String formatDistance(final int distance){
    	if (distance <= 0) {
			return "";
		}
    	if (distance >= 1000) {
    		DecimalFormat    df   = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.ROOT));
    		// Dividing gives kilometres and the pattern keeps one decimal; parsing back drops the
    		// pattern's trailing space, so 1500 gives "1.5km" and 12000 gives "12.0km".
    		return Double.parseDouble(df.format(distance/1000d))+"km";
		} else {
			// Below 1000 the metres are printed as an integer, so 850 gives "850m".
			return distance+"m";
		}
    }
}
