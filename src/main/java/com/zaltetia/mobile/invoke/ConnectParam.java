/*
 * Runtime annotation on service interface methods, read by ServerInvocationHanlder to build a
 * request. act is the function code, value names the arguments by position, urlMode picks the base
 * URL and accessMode picks the HTTP method.
 */
package com.zaltetia.mobile.invoke;

import com.zaltetia.mobile.net.http.HttpAccess;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 连接服务器参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ConnectParam {
    String act() default "";  //功能编号

    String[] value() default {}; //参数

    UrlMode urlMode() default UrlMode.URL_TOPIC; //查询路径

    HttpAccess.AccessMode accessMode() default HttpAccess.AccessMode.HTTP_METHOD_GET;
}
