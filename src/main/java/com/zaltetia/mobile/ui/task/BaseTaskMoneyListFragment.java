/*
 * Holds the shared paging logic for pull-to-refresh lists of task money items. A pull fetches page
 * 1 and replaces the list. Reaching the last item fetches currentPage + 1 and appends, as long as
 * the server has not marked the last page. Subclasses choose the source through getTaskList.
 * Loading and result handling are split between a background step and a UI step, and lastPageFlag,
 * currentPage and loadingMore carry state between them.
 */
package com.zaltetia.mobile.ui.task;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.mobile.adapter.activity.ActMoneyAdapter;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListRes;
import com.zaltetia.mobile.biz.task.TaskMoneyService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.activity.listener.ActMoneyItemListener;
import com.zaltetia.mobile.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseTaskMoneyListFragment extends BaseFragment implements
		ActMoneyItemListener {
	@ViewById(resName = "taskMoneyListView")
	protected PullToRefreshListView listView;

	protected TaskMoneyService taskMoneyService;
	protected ActMoneyAdapter adapter;
	public String lastPageFlag;
	public int currentPage;
	private boolean loadingMore;

	@AfterViews
	protected void afterViews() {
		// The service and adapter are made only after the views are bound, because they need
		// attachedActivity and listView.
		taskMoneyService = new TaskMoneyService(attachedActivity);
		adapter = new ActMoneyAdapter(attachedActivity.getApplicationContext(),this);
		listView.setAdapter(adapter);
		listView.setRefreshing();
		initViewListener();
	}

	protected void initViewListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getTaskMoneyList(false, 1);
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Stops a second load while one is running or a refresh is in progress. It also
				// stops once the server flag is anything other than "N", so "Y" ends paging, while
				// a null flag before the first result allows loading.
				if (loadingMore || listView.isRefreshing()
						|| (lastPageFlag != null && !"N".equals(lastPageFlag))) {
					return;
				}
				// Set before the request and cleared in afterTaskMoneyList, so repeated last-item
				// callbacks start only one load.
				loadingMore = true;
				getTaskMoneyList(true, currentPage + 1);
			}
		});
	}

	@Background
	protected void getTaskMoneyList(final boolean more, final int page) {
		try {
			TaskMoneyListRes result = getTaskList(page);
			afterTaskMoneyList(more, result);
		} catch (ServiceException e) {
			// On ServiceException a null result is still passed on, so the spinner stops and
			// loadingMore is reset. Other exceptions are not caught here.
			afterTaskMoneyList(more, null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterTaskMoneyList(boolean more, TaskMoneyListRes result) {
		if (more) {
			// Reset before the null check, so the flag is cleared even when the view is already
			// gone.
			loadingMore = false;
		}
		if (listView == null) {
			return;
		}
		listView.onRefreshComplete();
		// Only errno 0 counts as success. Any other errno, or a null result, leaves the list, the
		// page number and the flag unchanged. For example, a refresh answered with errno 1 keeps
		// the old rows.
		if (result != null && result.errno == 0) {
			adapter.updateActMoney(more, result.data.list);
			lastPageFlag = result.data.islast;
			currentPage = result.data.page;
			// The loading footer is shown only when the server says more pages exist and a list
			// came back; otherwise it is removed.
			if ("N".equals(lastPageFlag) && result.data.list != null) {
				listView.addFooterLoadingView();
			} else {
				listView.removeFooterLoadingView();
			}
		}
	}

	protected abstract TaskMoneyListRes getTaskList(int page);
}
