/*
 * Declares the netdrama server calls as annotated methods with no bodies. Each @ConnectParam names
 * the server action in act, routes the call to URL_NETDRAMA, and lists the request parameter names
 * in value. There is one name per method argument, in the same order, so the Nth argument is sent
 * under the Nth name. NetDramaService calls these methods through its mServiceInterface and
 * supplies the session and client fields. Listing, search and detail return typed result models,
 * while subscribe, cancel and delete return only BaseResModel.
 */
package com.zaltetia.mobile.biz.netdrama;

import com.zaltetia.mobile.biz.netdrama.res.NetDramaDetailRes;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaListRes;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaSearchRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.net.http.HttpAccess;

public abstract interface NetDramaFacade
{

  /**
   * page and psize are both strings, and the service always passes "15" for psize.
   */
  @ConnectParam(act="GetMyNetDramaList", urlMode = UrlMode.URL_NETDRAMA, value={"sessionid", "os", "version", "clientid", "clientsd","page","psize"})
  public abstract NetDramaListRes getMyNetDramaList(String  sessionid,String os,String version,String clientid,String clientsd, String page,String psize);

  @ConnectParam(act="GetNetDramaList", urlMode = UrlMode.URL_NETDRAMA, value={"sessionid", "os", "version", "clientid", "clientsd","attr","page","psize"})
  public abstract NetDramaListRes getNetDramaList(String  sessionid,String os,String version,String clientid,String clientsd, String attr,String page,String psize);

  /**
   * Search takes only the keyword kw and sends no page or psize.
   */
  @ConnectParam(act="GetSearchNetDramaList", urlMode = UrlMode.URL_NETDRAMA, value={"sessionid","os","version","clientid","clientsd","kw"})
  public abstract NetDramaSearchRes getSearchNetDramaList(String  sessionid,String os,String version,String clientid,String clientsd, String kw);


  @ConnectParam(act="GetNetDramaDetail", urlMode = UrlMode.URL_NETDRAMA, value={"sessionid","os","version","clientid","clientsd","topicid"})
  public abstract NetDramaDetailRes getNetDramaDetail(String  sessionid,String os,String version,String clientid,String clientsd, String topicid );

  @ConnectParam(act="GetNetDramaCmts", urlMode = UrlMode.URL_NETDRAMA, value={"sessionid","os","version","clientid","clientsd","topicid","oldid"})
  public abstract CommentRes getNetDramaCmts(String  sessionid,String os,String version,String clientid,String clientsd, String topicid,String oldid );

  /**
   * This is the only endpoint here that uses HTTP_METHOD_MULTIPART and the only one with an Object
   * argument, pic. All the other methods are declared without an accessMode.
   */
  @ConnectParam(accessMode = HttpAccess.AccessMode.HTTP_METHOD_MULTIPART, act = "PostNetDramaComment", urlMode = UrlMode.URL_NETDRAMA, value = { "sessionid", "os", "version", "clientid", "clientsd", "topicid", "cmtcontent", "cmtto", "hidecontent", "pic" })
  public abstract PostCommentRes addComment(String sessionid, String os, String version, String clientid, String clientsd, String topicId,String cmtContent,String cmtTo,String hideContent,Object pic);


  /**
   * The Java parameter is named topid but is sent as topicid, because request names come from
   * value and not from argument names. Like and unlike send version before sessionid and carry no
   * os or client fields, so their argument order differs from the listing calls.
   */
  @ConnectParam(act="PostNetDramaLike", urlMode = UrlMode.URL_NETDRAMA, value={"version","sessionid","topicid","cmtid","rose"})
  public abstract TopicLikeRes postLike(String  version,String sessionid,String topid,String cmtid,String rose);

  @ConnectParam(act = "PostNetDramaUnLike", urlMode = UrlMode.URL_NETDRAMA, value = { "version", "sessionid", "topicid", "cmtid" })
  public abstract TopicLikeRes postUnlike(String version, String sessionid, String topicid, String cmtid);

  /**
   * Floor and delete send only the session and the ids, with none of the os, version or client
   * fields.
   */
  @ConnectParam(act = "GetNetDramaCmtFloor", urlMode = UrlMode.URL_NETDRAMA, value = { "sessionid", "topicid", "cmtid" })
  public abstract FloorItemRes getNetDramaCmtFloor(String sessionid, String topicid, String cmtid);

  @ConnectParam(act = "DelNetDramaCmt", urlMode = UrlMode.URL_NETDRAMA, value = { "sessionid", "cmtid" })
  public abstract BaseResModel delCommentItemInfo(String sessionid, String cmtid);

  /**
   * Subscribe and cancel take the same parameter list and differ only in act.
   */
  @ConnectParam(act = "SubscribeNetDrama", urlMode = UrlMode.URL_NETDRAMA, value = { "sessionid", "os", "version", "clientid", "clientsd", "topicid" })
  public abstract BaseResModel subscribeNetDrama(String sessionid, String os, String version, String clientid, String clientsd, String topicid);

  @ConnectParam(act = "CancelNetDrama", urlMode = UrlMode.URL_NETDRAMA, value = { "sessionid", "os", "version", "clientid", "clientsd", "topicid" })
  public abstract BaseResModel cancelNetDrama(String sessionid, String os, String version, String clientid, String clientsd, String topicid);

}
