/*
 * Full-screen transition screen that fades three stacked images in a chained sequence. onCreate
 * stores the current time flag in preferences, loads each image through Fresco at screen size and
 * builds three alpha animators. startSequence then chains them: image3's animator starts image2's
 * once it is two thirds done, image2's starts image1's in the same way, and ActivityFinishListener
 * is attached to image1's animator. The "is_only_second" extra skips image3 and begins at image2.
 */
package com.zaltetia.mobile.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

public class BWSwitchActivity extends BaseActivity {

	private SimpleDraweeView imageView1, imageView2, imageView3;
	private PreferenceStore localStore;

	private ObjectAnimator animatorImage1, animatorImage2, animatorImage3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window feature and fullscreen flags are applied before super.onCreate and
		// setContentView, because requestWindowFeature must come before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		boolean isOnlySecond = intent.getBooleanExtra("is_only_second", false);
		localStore = PreferenceStore.getInstance(getApplicationContext());

		// Records under "last_ani_time" the time flag of each launch of this screen.
		localStore.saveString("last_ani_time", TimeInfoUtil.getInstance(getApplicationContext()).getCurrentTimeFlag());

		setContentView(R.layout.white_switch_black);
		imageView1 = (SimpleDraweeView) findViewById(R.id.switchImageView1);
		imageView2 = (SimpleDraweeView) findViewById(R.id.switchImageView2);
		imageView3 = (SimpleDraweeView) findViewById(R.id.switchImageView3);

		loadImage(Uri.parse("res:///2130837577"), imageView1);
		loadImage(Uri.parse("res:///2130837576"), imageView2);
		loadImage(Uri.parse("res:///2130837575"), imageView3);
		// image3 and image2 fade in and back out (0 to 1 to 0), while image1 fades to full opacity
		// and stays, so the sequence ends on image1.
		animatorImage3 = ObjectAnimator.ofFloat(imageView3, "alpha", 0, 1, 0)
				.setDuration(4000);
		animatorImage2 = ObjectAnimator.ofFloat(imageView2, "alpha", 0, 1, 0)
				.setDuration(3000);
		animatorImage1 = ObjectAnimator.ofFloat(imageView1, "alpha", 0, 0.5f, 1)
				.setDuration(3000);
		startSequence(isOnlySecond);
	}

	private void loadImage(Uri uri, SimpleDraweeView draweeView) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(dm.widthPixels, dm.heightPixels))
				.build();
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
				.setOldController(draweeView.getController());
		draweeView.setController(controller.setImageRequest(request).build());
	}

	private void startSequence(boolean isOnlySecond) {
		// Listeners are attached before any start. In a full run, image2 starts after about 2666
		// ms (4000 * 2 / 3), image1 about 2000 ms later, so image1 finishes near 7666 ms.
		animatorImage3.addUpdateListener(new BWSwitchActivity.DelayedStartListener(imageView2,
				animatorImage2));
		animatorImage2.addUpdateListener(new BWSwitchActivity.DelayedStartListener(imageView1,
				animatorImage1));

		animatorImage1.addListener(new ActivityFinishListener(this));

		// With no predecessor to reveal it, image2 is made visible here, and image3 is hidden so
		// it stays out of the way.
		if(isOnlySecond) {
			imageView3.setVisibility(View.GONE);
			imageView2.setVisibility(View.VISIBLE);
			animatorImage2.start();
		} else {
			animatorImage3.start();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Shows the next image and starts its animation once the current one is two thirds done
	private final class DelayedStartListener implements AnimatorUpdateListener {
		private ObjectAnimator nextAnimator;
		private ImageView imageView;

		public DelayedStartListener(ImageView imageView, ObjectAnimator nextAnimator) {
			this.nextAnimator = nextAnimator;
			this.imageView = imageView;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// Long integer arithmetic: for a 4000 ms duration the threshold is 2666 ms, for 3000
			// ms it is 2000 ms.
			if ((nextAnimator != null)
					&& (animation.getCurrentPlayTime() > animation.getDuration() * 2 / 3)) {
				// The update callback keeps firing on every frame past the threshold; this guard
				// stops the next animator from being restarted on each frame.
				if (!nextAnimator.isRunning()) {
					imageView.setVisibility(View.VISIBLE);
					nextAnimator.start();
				}
			}
		}
	}

}
