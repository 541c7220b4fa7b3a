/*
 * Declares three part-time job list calls, and all of them return PartJobListRes. Each call is
 * annotated with ConnectParam, giving its action name, the URL_PARTJOB mode and the names of its
 * parameters. Every parameter is a String, page included.
 */
package com.zaltetia.mobile.biz.partjob;

import com.zaltetia.mobile.biz.partjob.res.PartJobListRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;

/**
 * Each value array names the parameters in the same order as the method declares them.
 * getSearchJobList takes page before kw, and PartJobService follows that order when calling it.
 */
public interface PartJobFacade {
	
	/** 兼职列表*/
	@ConnectParam(act = "GetPartJobList", urlMode = UrlMode.URL_PARTJOB, value = {"sessionid","os","version","clientid","clientsd", "type","page"})
	PartJobListRes getPartJobList(String sessionid,String os,String version,String clientid,String clientsd, String type,String page);
	
	/** 兼职搜索*/
	@ConnectParam(act = "GetSearchJobList", urlMode = UrlMode.URL_PARTJOB, value = {"sessionid","os","version","clientid","clientsd", "page", "kw"})
	PartJobListRes getSearchJobList(String sessionid,String os,String version,String clientid,String clientsd,String page,String kw);
	
	/** 收藏的兼职列表*/
	@ConnectParam(act = "GetMyColletJob", urlMode = UrlMode.URL_PARTJOB, value = {"sessionid","os","version","clientid","clientsd", "page"})
	PartJobListRes getMyColletJob(String sessionid,String os,String version,String clientid,String clientsd,String page);
	
}
