/*
 * Calls the task and red-packet endpoints of TaskApi for the stored user session. The listing,
 * detail, start and submit calls pass the session id and their arguments straight through.
 * notifyTaskBegin, finishMyTask and getUserPkgs instead build a small JSON object and encrypt it
 * with a key derived from a sign. They send that object as Base64 text. The sign is fetched
 * through EncrptService the first time one of these three runs, then reused for the life of the
 * instance.
 */
package com.zaltetia.mobile.biz.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltetia.campus.encrp.Encrp;
import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.act.res.TaskMoneyDetailRes;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListRes;
import com.zaltetia.mobile.biz.app.InstalledAppUtil;
import com.zaltetia.mobile.biz.encrpt.EncrptService;
import com.zaltetia.mobile.biz.encrpt.res.EncrptRes;
import com.zaltetia.mobile.crypto.CryptoUtil;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * 任务接口
 */
public class TaskMoneyService extends BaseService<TaskApi> {

    private UserDataService userData;
    /**
     * Cached per instance; if createEncrypt yields no data it stays unset, and the next encrypted
     * call tries again.
     */
    private String sign;
    private EncrptService encrptService;
    /**
     * Kept for key derivation and the installed-app scan, which both need a Context.
     */
    private Context context;

    public TaskMoneyService(Context context) {
        super(context);
        encrptService = new EncrptService(context);
        userData = new UserInfoFileServiceImpl(context);
        this.context = context;
    }

    /***
     * 获取任务分享列表
     */

    public TaskMoneyListRes getTaskList(int page) {
        UserInfo info = userData.getUserInfo();
        // Pass-through: the page number is sent as given, together with the stored session id.
        return mServiceInterface.getTaskList(info.session_id, page);
    }

    /***
     * 获取红包列表
     */

    public TaskMoneyListRes getPacketList(int page) {
        UserInfo info = userData.getUserInfo();
        return mServiceInterface.getPacketList(info.session_id, page);
    }


    /**
     * 获取任务分享详情
     */
    public TaskMoneyDetailRes getTaskMoneyDetail(int taskid) {
        UserInfo info = userData.getUserInfo();
        return mServiceInterface.getTaskMoneyDetail(info.session_id, taskid);
    }


    /**
     * 开始一个任务
     */
    public BaseResModel getBeginMyTask(int taskid) {
        UserInfo info = userData.getUserInfo();
        return mServiceInterface.getBeginMyTask(info.session_id, taskid);
    }

    /**
     * 通知服务端任务开始
     */
    public BaseResModel notifyTaskBegin(String taskid) {
        // Fetches the sign only when it is unset, so only the first encrypted call per instance
        // makes the extra createEncrypt request.
        if (TextUtils.isEmpty(sign)) {
            EncrptRes res = encrptService.createEncrypt();
            if (res != null && res.data != null) {
                sign = res.data.sign;
            }
        }
        UserInfo info = userData.getUserInfo();


        // Builds a JSON object with the task id and a fixed aaa field, then serializes it to text
        // and to bytes in the platform default charset.
        JSONObject json = new JSONObject();
        json.put("taskid", taskid);
        json.put("aaa", "demo_client");
        // Encrypts with a key derived from the sign and context; NO_WRAP keeps the Base64 text on
        // one line, so it goes out as a single parameter.
        String encyMsg = Base64.encodeToString(CryptoUtil.encrypt(
                json.toJSONString().getBytes(),
                Encrp.generateEncPwd(sign, context)), Base64.NO_WRAP);

        return mServiceInterface.notifyTaskBegin(info.session_id, encyMsg);
    }

    /**
     * 结束一个任务
     */
    public TaskMoneyDetailRes finishMyTask(String taskid) {
        // Same lazy sign fetch and payload shape as notifyTaskBegin; only the endpoint and the
        // response type differ.
        if (TextUtils.isEmpty(sign)) {
            EncrptRes res = encrptService.createEncrypt();
            if (res != null && res.data != null) {
                sign = res.data.sign;
            }
        }
        UserInfo info = userData.getUserInfo();

        JSONObject json = new JSONObject();
        json.put("taskid", taskid);
        json.put("aaa", "demo_client");

        String encyMsg = Base64.encodeToString(CryptoUtil.encrypt(
                json.toJSONString().getBytes(),
                Encrp.generateEncPwd(sign, context)), Base64.NO_WRAP);

        return mServiceInterface.finishMyTask(info.session_id, encyMsg);
    }

    /**
     * 获取用户安装列表
     */
    public BaseResModel getUserPkgs() {
        if (TextUtils.isEmpty(sign)) {
            EncrptRes res = encrptService.createEncrypt();
            if (res != null && res.data != null) {
                sign = res.data.sign;
            }
        }

        UserInfo info = userData.getUserInfo();

        // The app list is serialized to JSON text first, so pkgs holds a string: if the list held
        // strings a and b, the payload is {"pkgs":"[\"a\",\"b\"]"}, not a nested array.
        String pkgs = JSONArray.toJSONString(InstalledAppUtil.getInstalledAppList(context));

        JSONObject json = new JSONObject();
        json.put("pkgs", pkgs);

        String encyMsg = Base64.encodeToString(CryptoUtil.encrypt(
                json.toJSONString().getBytes(),
                Encrp.generateEncPwd(sign, context)), Base64.NO_WRAP);

        return mServiceInterface.getUserPkgs(info.session_id, encyMsg);
    }


    /**
     * 提交任务
     */
    public BaseResModel postSubmitTask(int taskid, String tasklastid, Object progress, Object cmmcount, Object sharecount,
                                       Object like,
                                       Object attentioned, Object newattention, Object newattertimes) {
        UserInfo info = userData.getUserInfo();

        // The progress and count arguments are typed Object and passed untouched, so their format
        // is whatever the caller supplies.
        return mServiceInterface.postSubmitTask(info.session_id, taskid,
                tasklastid, progress, cmmcount, sharecount, like,
                attentioned, newattention, newattertimes);
    }


}
