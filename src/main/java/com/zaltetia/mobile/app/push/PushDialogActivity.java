/*
 * Shows the push that MyPushMessageReceiver forwards while the app is in the foreground, as a
 * two-button alert over a transparent window. Both onCreate and onNewIntent go through
 * handleIntent, so a push that arrives while this activity is on top is handled the same way. "查看"
 * passes the push's type and bizparam to SchemeService, and both buttons dismiss the dialog and
 * finish.
 */
package com.zaltetia.mobile.app.push;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zaltetia.mobile.json.JsonBundleUtils;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;

import java.util.HashMap;

public class PushDialogActivity extends BaseActivity {

	private SchemeService schemeService;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView()
				.setBackgroundColor(Color.TRANSPARENT);

		// This must be set before handleIntent, because the "查看" listener uses it.
		schemeService = new SchemeServiceImpl(getApplicationContext());

		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	@SuppressWarnings("deprecation")
	private void handleIntent(Intent intent) {
		final Bundle params = intent.getBundleExtra("params");
		@SuppressWarnings("unchecked")
		HashMap<String, Object> pushData = (HashMap<String, Object>) intent
				.getSerializableExtra("pushdata");
		// Without pushdata there is nothing to show, so the activity closes at once.
		if (pushData == null) {
			dismissProgressDialog();
			finish();
		} else {
			String title = intent.getStringExtra("title");
			String content = intent.getStringExtra("content");
			alert(title, content, "查看", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 查看跳转
					if (params != null) {
						String type = params.getString("type");
						// bizparam can arrive as a nested Bundle or as a JSON string. A non-empty
						// string is parsed into a Bundle, and if neither form is present only the
						// type is passed on.
						Bundle bizparam = params.getBundle("bizparam");
						if (bizparam == null) {
							String param = params.getString("bizparam");
							if (!TextUtils.isEmpty(param)) {
								bizparam = JsonBundleUtils.json2Bundle(JSONObject
										.parseObject(param));
							}
						}
						// Only type and bizparam reach SchemeService, and every other field in
						// params is dropped.
						Bundle b = new Bundle();
						b.putString("type", type);
						if (bizparam != null) {
							b.putBundle("bizparam", bizparam);
						}
						schemeService.process(b);
					}
					dismissProgressDialog();
					PushDialogActivity.this.finish();
				}
			}, "取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissProgressDialog();
					PushDialogActivity.this.finish();
				}
			});
		}
	}
}
