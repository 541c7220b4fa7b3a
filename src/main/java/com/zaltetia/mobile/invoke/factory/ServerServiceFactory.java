package com.zaltetia.mobile.invoke.factory;

import java.lang.reflect.Proxy;

/**
 * 生成服务接口的代理，接口方法由 ServerInvocationHanlder 按 @ConnectParam 请求服务器
 */
public class ServerServiceFactory {

	@SuppressWarnings("unchecked")
	public static <T> T getServerProxy(Class<T> cls) {
		return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] { cls }, new ServerInvocationHanlder());
	}
}
