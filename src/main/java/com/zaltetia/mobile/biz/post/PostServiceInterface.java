package com.zaltetia.mobile.biz.post;

import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.carmer.UploadImageOrVideoRes;
import com.zaltetia.mobile.net.http.HttpAccess;

/**
 * 上传图片、视频。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 * 带 Object 参数（上传文件）的方法用 multipart 发送。
 */
public interface PostServiceInterface {

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostImageOrVideo", urlMode = UrlMode.URL_POSTOBJECT, value = { "sessionid", "images", "videos", "height_widths" })
	UploadImageOrVideoRes postImageOrVideo(String sessionId, Object images, Object videos, String heightWidths);

	@ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostIcon", urlMode = UrlMode.URL_POSTICON, value = { "type", "mode", "images" })
	UploadImageOrVideoRes postIcon(String type, String mode, Object images);
}
