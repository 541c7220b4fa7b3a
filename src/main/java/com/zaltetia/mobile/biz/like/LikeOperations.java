package com.zaltetia.mobile.biz.like;

/**
 * 点赞、取消点赞，T 为服务器返回的结果类型
 */
public interface LikeOperations<T> {

	T postLike(String id, String extra, String extra2);

	T postUnlike(String id, String extra);
}
