/*
 * Uploads media through the inherited service interface. The image-or-video upload reads the
 * stored user record on each call for its session id, while the icon upload sends fixed string
 * arguments with the given images.
 */
package com.zaltetia.mobile.biz.post;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * 文件上传,包括视频/图片/头像
 *
 */
public class PostFileService extends BaseService<PostServiceInterface>{

	private UserDataService userDataService;
	
	public PostFileService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
	}

	/**
	 * 上传图片或视频
	 */
	public UploadImageOrVideoRes postImageOrVideo(Object images, Object videos, String height_widths) {
	    // Images, videos and the height/width string are passed on as given; this class does no
	    // encoding or checking of them.
	    UserInfo userInfo = userDataService.getUserInfo();
	    return mServiceInterface.postImageOrVideo(userInfo.session_id, images, videos, height_widths);
	}
	
	/**
	 * 上传头像文件
	 */
	public UploadImageOrVideoRes postIcon(Object images) {
	    return mServiceInterface.postIcon("xxx", "padding", images);
	}
	
	
}
