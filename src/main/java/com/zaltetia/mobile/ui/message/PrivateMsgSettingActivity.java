/*
 * Shows a chat peer's private-message settings screen, with a toggle that blocks the peer and a
 * row that reports them. After the views are bound, it reads the peer from the "chat_person"
 * intent extra, fetches the current setting on a background thread and applies it on the main
 * thread, closing the screen if the fetch fails. Flipping the toggle sends the new value in the
 * background and flips it back if the server rejects it. The report row opens a reason list, and
 * the chosen reason is sent as a report. All service calls use the userid and topicid of that one
 * MsgInfo.
 */
package com.zaltetia.mobile.ui.message;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.msg.MessageService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.model.res.notice.UserPmsgConfigRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "pmsg_setting")
public class PrivateMsgSettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(resName = "pmsgSettingTitle")
	protected TitleBar titleBar;
	@ViewById(resName = "denyOther")
	protected TableView denyOther;
	@ViewById(resName = "reportOther")
	protected TableView reportOther;

	private MessageService messageService;
	/**
	 * Set once in afterViews. Every service call reads userid and topicid from it, so it must be
	 * non-null before syncStatus, setStatus or reportTopic run.
	 */
	private MsgInfo msgInfo;

	@AfterViews
	void afterViews() {
		msgInfo = (MsgInfo) getIntent().getSerializableExtra("chat_person");
		messageService = new MessageService(this.getApplicationContext());
		setupListeners();
		// afterSyncStatus dismisses this dialog on both the success path and the failure path.
		super.showProgressDialog("");
		this.syncStatus();
	}

	private void setupListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);
		// The toggle gets a fixed id so onClick can tell it apart from the other clicked views.
		denyOther.getToggleView().setId(toggleViewId);
		denyOther.getToggleView().setOnClickListener(this);
		reportOther.setArrowImageVisibility(false);
		reportOther.setOnClickListener(this);
	}

	@Background
	protected void syncStatus() {
		try {
			UserPmsgConfigRes res = messageService.getUserPmsgConfig(msgInfo.userid, msgInfo.topicid);
			this.afterSyncStatus(res);
		} catch (ServiceException e) {
			this.afterSyncStatus(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterSyncStatus(UserPmsgConfigRes res) {
		super.dismissProgressDialog();
		if (res == null) {
			this.finish();
			return;
		}
		// A nonzero errno leaves the toggle untouched and keeps the screen open.
		if (res.errno == 0) {
			if (res.data != null) {
				// An allow of 1 unchecks the toggle and any other value, e.g. 2, checks it. This
				// matches setStatus, which sends "2" for checked and "1" for unchecked.
				denyOther.getToggleView().setChecked(res.data.allow == 1 ? false : true);
			} else {
				denyOther.getToggleView().setChecked(false);
			}
		}
	}

	private static final int toggleViewId = 0x111;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			this.finish();
			break;
		case toggleViewId:
			super.showProgressDialog("");
			this.setStatus((CompoundButton) v);
			break;
		case R.id.reportOther:
			this.reportIllegal();
			break;
		}
	}

	@Background
	protected void setStatus(CompoundButton v) {
		try {
			BaseResModel res = messageService.setUserPmsgConfig(msgInfo.userid, msgInfo.topicid, v.isChecked() ? "2" : "1");
			this.afterSetStatus(v, res);
		} catch (ServiceException e) {
			this.afterSetStatus(v, null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterSetStatus(CompoundButton v, BaseResModel res) {
		super.dismissProgressDialog();
		if (res == null) {
			// The click has already flipped the toggle, so a failed request flips it back to match
			// the server.
			v.setChecked(v.isChecked() ? false : true);
			return;
		}
		if (res.errno != 0) {
			v.setChecked(v.isChecked() ? false : true);
			super.toast(res.errmsg, Toast.LENGTH_SHORT);
			return;
		}
	}

	protected void reportIllegal() {
		final String[] items = { "人身攻击", "暴力色情", "谣言及虚假信息", "广告", "违反法律法规", "其他", "取消" };
		super.dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices 0–5 are report reasons whose text is sent as-is; index 6, the last item,
				// sends nothing.
				if (which <= 5) {
					String rsnText = items[which];
					reportTopic(rsnText);
				}
			}
		}, true);
	}

	@UiThread
	protected void processResult(BaseResModel messageRes) {
		super.dismissProgressDialog();
		if (messageRes == null)
			return;
		if (ResponseUtils.isResponseSucess(messageRes)) {
			super.toast(messageRes.errmsg, Toast.LENGTH_LONG);
		} else {
			super.toast(messageRes.errmsg, Toast.LENGTH_LONG);
		}
	}

	@Background
	protected void reportTopic(String rsnText) {
		showProgressDialog("");
		try {
			MessageService service = new MessageService(this);
			BaseResModel messageRes = service.reportOther(this.msgInfo.userid, rsnText, msgInfo.topicid);
			this.processResult(messageRes);
			super.dismissProgressDialog();
		} catch (ServiceException e) {
			super.dismissProgressDialog();
			e.printStackTrace();
		}
	}

}
