package com.zaltetia.mobile.framework.application;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.HeurisExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampusApplicationTest {

	@Test
	public void startInstallsTheCrashHandlerAndTheInAppPushReceiver() {
		CampusApplication app = (CampusApplication) RuntimeEnvironment.getApplication();
		assertSame(app, CampusApplication.getInstance());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof HeurisExceptionHandler);

		// only a "message" push counts as an unread private message
		LocalBroadcastManager.getInstance(app).sendBroadcast(push("notice"));
		LocalBroadcastManager.getInstance(app).sendBroadcast(push("message"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PreferenceStore.getInstance(app).getInt("p"));
	}

	private static Intent push(String kind) {
		JSONObject bizparam = new JSONObject();
		bizparam.put("u", kind);
		JSONObject v = new JSONObject();
		v.put("bizparam", bizparam);
		return new Intent("com.campus.action.PUSH_MESSAGE").putExtra("v", v);
	}
}
