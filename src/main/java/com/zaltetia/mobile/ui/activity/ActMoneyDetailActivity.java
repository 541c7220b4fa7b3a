/*
 * Shows one paid task, chosen by the TaskMoneyListItem in the launching Intent's extras. After
 * views are bound, afterInflate sets listeners, reads the extras, starts the detail request and
 * binds to MonitorTaskService through ITaskMonitor. The detail response fills moneyItem and
 * appModel, which the submit button, onResume and the service callbacks all read. Type 2 tasks run
 * through the monitor service: doTask opens the app, and checkTask asks whether it was used long
 * enough before calling finishTask. Type 1 tasks go through getBeginMyTask and
 * ActSubmitTaskActivity_. Each @Background request hands its result, or null on a
 * ServiceException, to a matching @UiThread method.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.TaskMoneyDetailRes;
import com.zaltetia.mobile.biz.act.res.TaskMoneyItem;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;
import com.zaltetia.mobile.biz.task.TaskMoneyService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.task.AppModel;
import com.zaltetia.mobile.task.AppOpenListener;
import com.zaltetia.mobile.task.ITaskMonitor;
import com.zaltetia.mobile.task.MonitorTaskService;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "act_money_activity")
public class ActMoneyDetailActivity extends BaseActivity implements View.OnClickListener {
	private int position;

	private TaskMoneyListItem listItem;
	private Intent intent;
	/**
	 * Lets onServiceConnected run its initial check only on the first connection; a later
	 * reconnect just stores the binder.
	 */
	private boolean firstConnect = true;
	/**
	 * Null until a detail response with errno 0 arrives; onClick and onResume do nothing
	 * task-related while it is null.
	 */
	private TaskMoneyItem moneyItem;

	public static final String taskItemKey = "task_item";
	public static final String positionKey = "position";
	public static final String itemPositionKey = "item_position";
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "taskInfo")
	protected ActMoneyView taskInfoView;
	@ViewById(resName = "btn_Submit")
	protected Button submitButton;
	@ViewById(resName = "taskHelpWebView")
	protected WebView taskHelpWebView;
	@ViewById(resName = "taskExplainWebView")
	protected WebView taskExplainWebView;

	private TaskMoneyService taskMoneyService;
	/**
	 * Null until the service connects and again after it disconnects, so each use is guarded by a
	 * null check.
	 */
	private ITaskMonitor taskService;
	private ServiceConnection serviceConnection;
	/**
	 * Filled from moneyItem in afterTaskDetail and passed to taskService.doTask; packageName and
	 * androidName both take androidname.
	 */
	private AppModel appModel = new AppModel();

	@AfterViews
	protected void afterInflate() {
		// initContent reads the view fields, which the subclass assigns before this method runs.
		setListeners();
		initContent();
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				taskService = ITaskMonitor.Stub.asInterface(service);
				// The service connection and the detail response can arrive in either order. This
				// branch covers the detail arriving first, while afterTaskDetail covers the
				// service connecting first.
				if (firstConnect) {
					if (moneyItem != null) {
						if (moneyItem.tasktype == 2) {

							checkTask(moneyItem.androidname, moneyItem.status);
						}
					}
					firstConnect = false;
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				taskService = null;
			}
		};
		// BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds this same
		// connection.
		bindService(new Intent(ActMoneyDetailActivity.this, MonitorTaskService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only once both the service and the detail are present. A type 2 task rechecks the
		// time spent in the other app; any other type refetches the detail so the button shows the
		// server's current status.
		if (taskService != null && moneyItem != null) {
			if (moneyItem.tasktype == 2) {
				checkTask(moneyItem.androidname, moneyItem.status);
			} else {
				showProgressDialog("");
				getTaskDetail();
			}
		}
	}

	private void checkTask(String appName, int status) {
		try {
			// The tracked record for this app is cleared before the status test, so clearing
			// happens for every status.
			taskService.clearTask(appName);
			// Only status 2 checks completion. For example, status 1 just clears and returns,
			// while status 2 with enough time calls finishTask and otherwise shows a long toast.
			switch (status) {
			case 2:
				if (taskService.isTaskFinished(appName)) {
					showProgressDialog("");
					finishTask();
				} else {
					toast("体验时间不够哦，请重新体验3分钟获取奖励", Toast.LENGTH_LONG);
				}
				break;
			default:
				break;

			}
		} catch (RemoteException e) {
			// A failed remote call is only logged; the screen stays as it was.
			e.printStackTrace();
		}
	}

	private void setListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initContent() {
		taskMoneyService = new TaskMoneyService(getApplicationContext());
		// Hides parts of the shared task view that this screen does not use.
		taskInfoView.makeMoneyButton.setVisibility(View.GONE);
		taskInfoView.timeView.setVisibility(View.VISIBLE);
		taskInfoView.lineImageView.setVisibility(View.GONE);
		taskInfoView.reasonView.setVisibility(View.GONE);
		taskHelpWebView.setBackgroundColor(Color.parseColor("#FFFFFe"));
		taskExplainWebView.setBackgroundColor(Color.parseColor("#FFFFFe"));
		Bundle bundle = this.getIntent().getExtras();
		listItem = (TaskMoneyListItem) bundle.getSerializable(taskItemKey);
		position = bundle.getInt(positionKey);
		// With no task item in the extras, the screen closes at once.
		if (listItem != null) {
			showProgressDialog("");
			getTaskDetail();
		} else {
			finish();
		}
	}

	@Background
	public void getTaskDetail() {
		try {
			// Runs on a worker thread via the subclass; the result is handed to afterTaskDetail on
			// the main thread.
			afterTaskDetail(taskMoneyService.getTaskMoneyDetail(listItem.taskid));

		} catch (ServiceException e) {
			// afterTaskDetail(null) is queued so the screen closes when the request fails.
			afterTaskDetail(null);
			e.printStackTrace();
		}
	}

	@UiThread
	public void afterTaskDetail(TaskMoneyDetailRes res) {
		dismissProgressDialog();
		// A null response means the request failed, so the screen closes; a nonzero errno keeps it
		// open and shows the server message.
		if (res == null) {
			finish();
		} else {
			if (res.errno == 0) {
				moneyItem = res.data.detail;
				appModel.appName = moneyItem.appname;
				appModel.androidName = moneyItem.androidname;
				appModel.packageName = moneyItem.androidname;
				appModel.androidAddr = moneyItem.androidaddr;
				bindTaskDetail(res);
				// Covers the case where the service connected before the detail arrived.
				if (taskService != null) {
					if (moneyItem.tasktype == 2) {
						checkTask(appModel.androidName, moneyItem.status);
					}
				}

			} else {
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	@Background
	public void getBeginMyTask() {
		showProgressDialog("");
		try {
			// Tells the server a type 1 task has begun. On ServiceException, afterBeginMyTask gets
			// null and only dismisses the dialog.
			afterBeginMyTask(taskMoneyService.getBeginMyTask(listItem.taskid));

		} catch (ServiceException e) {
			afterBeginMyTask(null);
		}
	}

	@UiThread
	public void afterBeginMyTask(BaseResModel res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				Intent intent = new Intent(ActMoneyDetailActivity.this, ActSubmitTaskActivity_.class);
				intent.putExtra("task_desc", moneyItem);
				startActivity(intent);
				// Setting status 2 locally makes the next click open the submit screen directly,
				// since onClick calls getBeginMyTask only for status 1.
				moneyItem.status = 2;
				submitButton.setText("继续");
				submitButton.setBackgroundResource(R.drawable.rec_circle_ff55_button);
			} else {
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	private void bindTaskDetail(TaskMoneyDetailRes res) {
		// Statuses 1 and 2 keep the button enabled with the active background; 3 to 5 disable it,
		// each with its own background. Any other value leaves the button as it is.
		if (res.data.detail.status > 0) {
			switch (res.data.detail.status) {
			case 1:
				submitButton.setText("开始");
				submitButton.setBackgroundResource(R.drawable.rec_circle_ff55_button);
				break;
			case 2:
				submitButton.setText("继续");
				submitButton.setBackgroundResource(R.drawable.rec_circle_ff55_button);
				break;
			case 3:
				submitButton.setEnabled(false);
				submitButton.setText("审核中");
				submitButton.setBackgroundResource(R.drawable.money_item_audit_bg);
				break;
			case 4:
				submitButton.setEnabled(false);
				submitButton.setText("已完成");
				submitButton.setBackgroundResource(R.drawable.money_item_completed_bg);
				break;
			case 5:
				submitButton.setEnabled(false);
				submitButton.setText("未通过");
				submitButton.setBackgroundResource(R.drawable.money_item_notby_bg);
				break;
			default:
				break;
			}
		}
		taskInfoView.itemIcon.setImageURI(Uri.parse(res.data.detail.icon));
		taskInfoView.titleView.setText(res.data.detail.title);
		taskInfoView.availableView.setText("剩余：" + res.data.detail.user_residue + "次");
		// The deadline label is filled only when endtime is non-empty.
		if (!TextUtils.isEmpty(res.data.detail.endtime)) {
			taskInfoView.timeView.setVisibility(View.VISIBLE);
			taskInfoView.timeView.setText("截止时间：" + res.data.detail.endtime);
		}
		taskInfoView.moneyNumberView.setText(res.data.detail.money);
		// A null base URL loads the step and intro strings as HTML with no base for relative
		// links.
		taskHelpWebView.loadDataWithBaseURL(null, res.data.detail.step, "text/html", "utf-8", null);
		taskExplainWebView.loadDataWithBaseURL(null, res.data.detail.intro, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.btn_Submit:
			// Clicks before the detail has loaded are ignored.
			if (moneyItem == null) {
				break;
			}
			// A type 2 task needs the connected service; while it is not connected the click does
			// nothing.
			if (moneyItem.tasktype == 2 && taskService != null) {
				try {
					taskService.doTask(appModel, new AppOpenListener.Stub() {

						@Override
						public void onPreInstall(String apkName)
								throws RemoteException {
							toast(apkName + "已经下载完成，经过安全检测请放心安装", Toast.LENGTH_LONG);
						}

						@Override
						public void onAppOpened(String appName)
								throws RemoteException {
							// Opening the other app is reported to the server; on success
							// afterNotifyTaskBegin sets status 2.
							notifyTaskBegin();
						}

						// Completion is checked by checkTask on resume, not here.
						@Override
						public void onTaskFinished(String appName)
								throws RemoteException {
						}

					});
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			else if (moneyItem.tasktype == 1) {
				// Status 1 asks the server to begin the task; any other status goes straight to
				// the submit screen.
				if (moneyItem.status == 1) {
					getBeginMyTask();
				} else {
					Intent intent = new Intent(ActMoneyDetailActivity.this, ActSubmitTaskActivity_.class);
					intent.putExtra("task_desc", moneyItem);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Background
	protected void notifyTaskBegin() {
		// taskid is turned into a String by appending "".
		afterNotifyTaskBegin(taskMoneyService.notifyTaskBegin(moneyItem.taskid + ""));
	}

	@UiThread
	protected void afterNotifyTaskBegin(BaseResModel res) {
		if (res != null) {
			if (res.errno == 0) {
				// Only a successful report updates the local status and label.
				moneyItem.status = 2;
				submitButton.setText("继续");
			}
		}
	}

	@Background
	protected void finishTask() {
		try {
			// The server's response carries the updated detail; a ServiceException yields null.
			afterFinishTask(taskMoneyService.finishMyTask(moneyItem.taskid + ""));
		} catch (ServiceException e) {
			afterFinishTask(null);
			e.printStackTrace();
		}

	}

	@UiThread
	protected void afterFinishTask(TaskMoneyDetailRes res) {
		dismissProgressDialog();
		if (res != null) {
			// On success the new detail replaces moneyItem and the button is rebound to the new
			// status.
			if (res.errno == 0 && res.data != null) {
				moneyItem = res.data.detail;
				bindTaskDetail(res);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Clearing happens only while connected, since clearTask needs the live service.
			if (taskService != null) {
				taskService.clearTask(appModel.androidName);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Unbinds only if afterInflate created the connection.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

}
