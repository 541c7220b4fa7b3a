/*
 * Proxy handler that turns calls on annotated service interfaces into HTTP requests. invoke reads
 * the method's ConnectParam, records the call in a per-thread InvokeData and builds a GET URL, a
 * multipart body or a form body from the arguments. dataFromServer runs the request and returns
 * the raw text or parses the JSON into the method's return type. For BaseResModel results,
 * processCommonResult handles an expired session: it logs in again and replays the same call with
 * the new session id, up to three times.
 */
package com.zaltetia.mobile.invoke.factory;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.log.AppLogger;
import com.zaltetia.mobile.net.FormPart;
import com.zaltetia.mobile.net.HttpExecutor;
import com.zaltetia.mobile.net.http.HttpAccess;
import com.zaltetia.mobile.net.http.HttpError;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.ResCode;
import com.zaltetia.mobile.util.ImageCompressor;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerInvocationHanlder implements InvocationHandler {

    private static final String TAG = "Http";

    /**
     * Static, so it is shared by all handler instances; each request gets a distinct number that
     * pairs its request and response log lines.
     */
    private static AtomicInteger incretor = new AtomicInteger(0);
    /**
     * Holds the call in progress on each thread, so that processCommonResult can replay it and a
     * replay can carry the retry count forward.
     */
    private ThreadLocal<InvokeData> thread_session = new ThreadLocal<InvokeData>();

    private UserDataService mUserDataService = new UserInfoFileServiceImpl(CampusApplication.getInstance());

    /*
     *************************************************************** Methods of Implements InvocationHandler
     * *****************************************************
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Every method called through the proxy must carry ConnectParam, because the annotation is
        // used without a null check.
        ConnectParam cp = method.getAnnotation(ConnectParam.class);
        Class<?> returnType = method.getReturnType();
        String[] paramNames = cp.value();
        String act = cp.act();
        UrlMode urlMode = cp.urlMode();
        HttpAccess.AccessMode accessMode = cp.accessMode();

        // A replay started by processCommonResult finds the previous InvokeData with retrying set
        // and copies its count. A fresh call starts at zero; for example, after one session expiry
        // the replay starts at 1.
        InvokeData prev = thread_session.get();
        InvokeData iv = new InvokeData();
        if (prev != null && prev.retrying) {
            iv.retryTime = prev.retryTime;
        }
        //登录才传session
        UserInfo userInfo = mUserDataService.getUserInfo();
        // The session id is kept only so that processCommonResult can find and replace it among
        // the arguments; the request itself takes its values only from args.
        if (userInfo != null) {
            iv.session_id = userInfo.session_id;
        }

        iv.object = proxy;
        iv.method = method;
        iv.args = args;
        thread_session.set(iv);

        String url = urlMode.getUrl();

        RequestBody requestBody = null;
        if (accessMode == HttpAccess.AccessMode.HTTP_METHOD_GET) {//GET
            //组装url
            url = getRequestUrl(url, act, paramNames, args);
        } else if (accessMode == HttpAccess.AccessMode.HTTP_METHOD_MULTIPART) {//MULTIPART
            //组装url
            url = getMultipartUrl(url, act);
            //组装参数
            requestBody = getMultipartParams(paramNames, args);
        } else {//POST
            //组装参数
            requestBody = getPostParams(paramNames, act, args);
        }


        return dataFromServer(url, accessMode, requestBody, returnType);
    }




    private String getMultipartUrl(String url, String act) {
        StringBuilder request = new StringBuilder(url + "?act=" + act);
        return request.toString();
    }


    /**
     * Arguments match names by position, so args needs at least as many entries as value(). A
     * FormPart becomes a file or byte part, with files passed through ImageCompressor first. A
     * List adds one part per FormPart item, named with its index: "img" with two items gives
     * "img0" and "img1". Other non-null values become text fields, and null arguments are left
     * out.
     */
    private RequestBody getMultipartParams(String[] paramNames, Object[] args) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i < paramNames.length; i++) {
            if (args[i] instanceof FormPart) {
                FormPart formPart = (FormPart) args[i];
                Object part = formPart.getContent();
                if (part instanceof File) {
                    part = ImageCompressor.compressLargeImageFile((File) part);
                    builder.addFormDataPart(paramNames[i], formPart.filename,
                            RequestBody.create(MediaType.parse(formPart.mimeType), (File) part));
                } else if (part instanceof byte[]) {
                    builder.addFormDataPart(paramNames[i], formPart.filename,
                            RequestBody.create(MediaType.parse(formPart.mimeType), (byte[]) part));
                }
            } else if (args[i] instanceof List) {
                List list = (List) args[i];
                for (int m = 0; m < list.size(); m++) {
                    Object item = list.get(m);
                    if (item instanceof FormPart) {
                        FormPart formPart = (FormPart) item;
                        Object part = formPart.getContent();
                        if (part instanceof File) {
                            part = ImageCompressor.compressLargeImageFile((File) part);
                            builder.addFormDataPart(paramNames[i] + m, formPart.filename,
                                    RequestBody.create(MediaType.parse(formPart.mimeType), (File) part));
                        } else if (part instanceof byte[]) {
                            builder.addFormDataPart(paramNames[i] + m, formPart.filename,
                                    RequestBody.create(MediaType.parse(formPart.mimeType), (byte[]) part));
                        }
                    }
                }
            } else if (args[i] != null) {
                builder.addFormDataPart(paramNames[i], "" + args[i]);
            }
        }
        return builder.build();
    }

    /**
     * Only the values are URI-encoded, and null becomes empty. For example, base U, act "x", names
     * {"id","q"} and args {5, null} give "U?act=x&id=5&q=".
     */
    private String getRequestUrl(String url, String act, String[] paramNames, Object[] args) {
        StringBuilder request = new StringBuilder(url + "?act=" + act);
        for (int i = 0; i < paramNames.length; i++) {
            String value = args[i] == null ? "" : args[i].toString();
            request.append("&" + paramNames[i] + "=" + Uri.encode(value));
        }
        return request.toString();
    }


    private RequestBody getPostParams(String[] paramNames, String act, Object[] args) {
        FormBody.Builder builder = new FormBody.Builder();
        // addEncoded sends act as given, without encoding; parameter values are encoded. A null
        // argument becomes the text "null".
        builder.addEncoded("act", act);
        for (int i = 0; i < paramNames.length; i++) {
            builder.add(paramNames[i], "" + args[i]);
        }
        return builder.build();
    }


    private Object dataFromServer(String url, HttpAccess.AccessMode mode, RequestBody requestBody, Type type) {
        int threadid = incretor.incrementAndGet();
        Object result = null;
        AppLogger.d(TAG, "threadid=" + threadid + " http request [" + url + "]");
        try {
            //请求网络
            Response response = HttpExecutor.getInstance().execute(requestBody, mode, url);
            // A null or non-2xx response is closed and raises code 9. That exception is then
            // caught by the catch below like any other.
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                throw new ServiceException(9, "Unexpected code " + response);
            }
            //获取数据
            String responseStr = response.body().string();
            AppLogger.d(TAG, "threadid=" + threadid + " http response [" + responseStr + "]");

            // For void methods the body is still read and logged, and then null is returned.
            if (type == void.class) {
                return null;
            } else if (type == String.class) {
                result = responseStr;
            } else {
                result = JSON.parseObject(responseStr, type);
                InvokeData iv = thread_session.get();
                // Only BaseResModel results are checked for session or authentication codes, and
                // only while fewer than three retries have been made. Once retryTime reaches 3, an
                // expired-session result is returned to the caller unchanged.
                if (iv.retryTime < 3 && result instanceof BaseResModel) {
                    result = processCommonResult(iv, (BaseResModel) result);
                }
            }
        } catch (Throwable t) {
            AppLogger.e(TAG, t.getMessage() + "");
            // An HttpError cause is reported as code 7 with its message; any other throwable
            // becomes code 9 with its text.
            Throwable cause = t.getCause();
            if (cause != null && cause instanceof HttpError) {
                HttpError httpError = (HttpError) cause;
                throw new ServiceException(7, httpError.getMessage());
            }
            throw new ServiceException(9, t + "");
        }
        return result;
    }

    private Object processCommonResult(InvokeData iv, BaseResModel baseModel) throws Throwable {
        Object result = baseModel;
        // Worked case: a call sees 1007, so retryTime goes from 0 to 1 and is stored back in the
        // thread slot for the replay's invoke to copy. Repeated 1007 results raise it to 2 and
        // then 3, after which dataFromServer stops calling this method.
        if (baseModel.errno == 1007) {// session失效
            iv.retryTime = iv.retryTime + 1;
            thread_session.set(iv);
            LoginManager loginManager = LoginManager.getInstance();
            boolean reLoggedIn = loginManager.reLogin();
            if (reLoggedIn) {
                String sessionId = null;

                UserInfo userInfo = mUserDataService.getUserInfo();
                if(userInfo == null){
                    sessionId = "";
                }else {
                    sessionId = userInfo.session_id;
                }
                //如果是因为session过期而导致失败，则使用最新的sessionId继续后续请求
                for (int i = 0; iv.args != null && i < iv.args.length; i++) {
                    if (iv.session_id.equals(iv.args[i])) {
                        iv.args[i] = sessionId;
                        iv.session_id = sessionId;
                    }
                }
                // retrying tells the nested invoke to inherit retryTime. It is cleared afterwards
                // even if the replay throws.
                iv.retrying = true;
                try {
                    result = invoke(iv.object, iv.method, iv.args);
                } finally {
                    iv.retrying = false;
                }
            }
        } else if (baseModel.errno == ResCode.NOT_AUTHENTICATED) {
            if (getActivityCallback() != null) {
                getActivityCallback().authenticateUser(baseModel.user_status, false, null);
            }
        }
        return result;
    }

    /**
     * 获取跳转窗口的回调接口
     * @return 当前界面的回调接口
     */
    private ActivityCallbacks getActivityCallback() {
        // The current activity is cast to ActivityCallbacks, so it must implement that interface.
        return (ActivityCallbacks) CampusApplication.getInstance().getCurrentActivity();
    }


    /**
     * Record of one proxied call: the proxy, method and arguments needed to replay it, the session
     * id it was made with, the retry count, and whether a replay is under way.
     */
    class InvokeData {
        public Object[] args;
        public Method method;
        public Object object;
        public String session_id;
        public int retryTime;
        public boolean retrying;
    }
}
