package com.zaltetia.mobile.scheme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.util.AppHelper;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.ui.activity.CreditActivity;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.upgrade.ClientVersionChecker;
import com.umeng.socialize.media.UMImage;

public class SchemeServiceImpl implements SchemeService {

	private Context context;
	
	public SchemeServiceImpl(Context _context) {
		context = _context;
	}
	
	@Override
	public int process(Uri uri) {
		int iRet = -1;
		if(uri != null && uri.getScheme() != null && uri.getScheme().equalsIgnoreCase("heibais") &&
				uri.getHost().equalsIgnoreCase("mobile.example")) {
			Bundle bundle = new Bundle();
			String type = uri.getQueryParameter("type");
			if(!TextUtils.isEmpty(type))
				bundle.putString("type", type);
			Bundle bizParam = AppHelper.serialBundle(uri.getEncodedQuery());
			if (bizParam != null){
				bundle.putBundle("bizparam", bizParam);
			}
			iRet = process(bundle);
		}
		return iRet;
	}

	@Override
	public int process(Bundle bundle) {
		int iRet = -1;
		if(bundle == null)
			return iRet;
		String type = bundle.getString("type");
		Bundle bizParam = bundle.getBundle("bizparam");
		String path = bizParam != null ? bizParam.getString("path") : null;
		if(!TextUtils.isEmpty(type) || bizParam != null){
			if("tab".equals(type)){
				Intent intent = new Intent(context, MainActivity_.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("params", bundle);
				context.startActivity(intent);
				iRet = 1;
			}
			else if("html".equals(type)){
				String url = bizParam.getString("url");
				if(TextUtils.isEmpty(url)){
					iRet = 2;
				}else{
					Intent intent;
					if(!TextUtils.isEmpty(bizParam.getString("tag"))
							&& "duiba".equalsIgnoreCase(bizParam.getString("tag"))){
						intent = new Intent(context, CreditActivity.class);
						intent.putExtra("url", url);
					}else{
						intent = new Intent(context, HtmlWebActivity.class);
						bundle.putString("url", url);
						intent.putExtra("bizparam", bundle);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
					context.startActivity(intent);
					iRet = 2;
				}
			}
			else if("page".equals(type) || "broadcast".equals(type)){
				iRet = launchSchemeUri(bizParam, 3);
			}
			else if("upgrade".equals(type)){
				ClientVersionChecker helper = new ClientVersionChecker(context);
				helper.checkUpdateApp();
				iRet = 0;
			}
			else if("pop".equals(type)){
				Activity activity = CampusApplication.getInstance().getCurrentActivity();
				if(activity != null && activity instanceof ActivityCallbacks){
					if("recommendapp".equals(path)){
						((ActivityCallbacks) activity).openShareDialogNew(prepareShareData());
					}
					else if("sharewebview".equals(path)){
						((BaseActivity)activity).showProgressDialog("", null, true);
						prepareBitmapAndOpenDialog((ActivityCallbacks) activity, bizParam);
					}
				}
				iRet = 0;
			}
			else{
				iRet = 0;
			}
		}else{
			iRet = -2;
		}
		return iRet;
	}
	
	protected ShareData prepareSharePageData(Bundle params, Bitmap image){
		String url = params.getString("shareurl");
		String desc = params.getString("desc");
		String title = params.getString("title");
		String content = desc;
		params.getString("image");
		ShareData sharedata = new ShareData();
		
		sharedata.targetUrl = url;
		sharedata.shareType = "webview";
		
		Bitmap shareimage = null;
		if (null == image){
			shareimage = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon_shitushare)).getBitmap();
		}
		else{
			shareimage = image;
		}
		
		sharedata.text = content;
		sharedata.targetUrl = url;
		sharedata.media = new UMImage(context, shareimage);
				
		sharedata.title = title;
		sharedata.weixinDescription = content;
		sharedata.circleTitle = title;
	
		return sharedata;
	}
	
	protected ShareData prepareShareData(){
		String url = "http://www.mobile.example/land.html";
		
		ShareData sharedata = new ShareData();
		
		sharedata.shareType = "zaltetia";
		sharedata.targetUrl = url;
		
		Bitmap shareimage = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);  
		sharedata.media = new UMImage(context, shareimage);
		
		String content = "这玩意严重影响了我的睡眠——示例应用，全天候大学生生活社区！";
		sharedata.text = content;
				
		String title = "这玩意严重影响了我的睡眠!";
		String circle = "示例应用，全天候大学生生活社区!" ;
		sharedata.title = title;
		sharedata.weixinDescription = circle;
		sharedata.circleTitle = "这玩意严重影响了我的睡眠——示例应用，全天候大学生生活社区！ ";
	
		return sharedata;
	}
	
	private void reportShare(final String shareUrl, final String source, final String target){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				TopicService topicService = new TopicService(context);
				topicService.regShareReport(shareUrl, source, target);
			}
		});
		thread.start();
	}
	
	// Returns the negated code when no activity handles the URI
	private int launchSchemeUri(Bundle bundle, int iRet){
		String path = bundle.getString("path");
		if(TextUtils.isEmpty(path)){
			iRet = -1;
		}else{
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				Uri uri = Uri.parse("heibais://mobile.example/" + path);
				intent.setData(uri);
				intent.putExtra("bizparam", bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				iRet =- iRet;
			}
		}
		
		return iRet;
	}

	protected void prepareBitmapAndOpenDialog(final ActivityCallbacks activity, 
			final Bundle bundle){
		BaseDataSubscriber dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
			
			@Override
			protected void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
				((BaseActivity)activity).dismissProgressDialog();
				if (dataSource.isFinished()){
					CloseableReference<CloseableBitmap> reference = dataSource.getResult();
					if (reference != null && reference.get() != null){
						try {
							CloseableReference<CloseableBitmap> imageReference = reference.clone();
							
							CloseableBitmap bitmap = imageReference.get();
						    Bitmap sharebitmap = bitmap.getUnderlyingBitmap();
							
						    activity.openShareDialogNew(prepareSharePageData(bundle, sharebitmap));
						} finally {
							if (reference != null) {
								reference.close();
							}
						}
					}
				}
			}
			
			@Override
			protected void onFailureImpl(
					DataSource<CloseableReference<CloseableBitmap>> dataSource) {
				((BaseActivity)activity).dismissProgressDialog();
				activity.openShareDialogNew(prepareSharePageData(bundle, null));
			}
		};
		
		String url = bundle.getString("image");
		if (TextUtils.isEmpty(url)) {
			((BaseActivity)activity).dismissProgressDialog();
			activity.openShareDialogNew(prepareSharePageData(bundle, null));
			return;
		}
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
		builder.setResizeOptions(new ResizeOptions(200, 200));
		DataSource<CloseableReference<CloseableImage>> dataSource =
		    imagePipeline.fetchDecodedImage(builder.build(), context);
		dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
	}
}
