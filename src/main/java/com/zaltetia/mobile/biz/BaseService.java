/*
 * Base for service classes whose type argument names a remote-call interface. The constructor
 * reads that argument by reflection and stores a proxy for it from ServerServiceFactory in
 * mServiceInterface, which subclasses call through. openRewardView posts a reward display to the
 * main thread on the current activity.
 */
package com.zaltetia.mobile.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltetia.mobile.base.ui.ActivityCallbacks;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.invoke.factory.ServerServiceFactory;
import com.zaltetia.mobile.model.res.reward.RewardData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseService<T> {
    protected T mServiceInterface;

    @SuppressWarnings("unchecked")
    public BaseService(Context context) {
        // The direct superclass must be parameterized, as in a subclass declared extends
        // BaseService<SomeFacade>; otherwise the ParameterizedType cast throws ClassCastException.
        // The argument must also be a plain class for the Class cast below.
        Type type = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) type).getActualTypeArguments();
        if (params.length != 1) {
            throw new IllegalArgumentException("only and must set one type interface for the this rpc class");
        }
        mServiceInterface = (T) ServerServiceFactory.getServerProxy((Class<T>) params[0]);
    }

    private ActivityCallbacks getAppPageContext() {
        // The current activity must implement ActivityCallbacks, or this cast throws.
        return (ActivityCallbacks) CampusApplication.getInstance().getCurrentActivity();
    }

    protected void openRewardView(final RewardData rewardData, final boolean withDelay) {
        // A main-looper Handler makes rewardUser run on the UI thread from any calling thread. The
        // delay is 800 ms when withDelay is set and 0 otherwise. The activity is looked up when
        // the task runs, not when it is posted.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAppPageContext().rewardUser(rewardData, withDelay);
            }
        }, withDelay ? 800 : 0);
    }
}
