/*
 * Searches by a keyword and shows two result counts, each row opening its own result screen with
 * that keyword. searchCount calls SearchService off the main thread and hands the response to
 * afterSearchCount on the UI thread, which hides the tip views and shows either the counts or the
 * empty views. The keyword field is what both searchCount and the result-row clicks use, so it
 * must be set before either. The cancel button closes the keyboard and finishes the activity.
 */
package com.zaltetia.mobile.ui.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.search.SearchService;
import com.zaltetia.mobile.biz.search.res.SearchCountRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "client_search_layout")
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(resName = "searchEmptyViews")
    protected View emptyViews;
    @ViewById(resName = "searchTipViews")
    protected View tipViews;
    @ViewById(resName = "cancelButton")
    protected TextView cancelButton;
    @ViewById(resName = "boardNoView")
    protected TableView boardNoView;
    @ViewById(resName = "userNoView")
    protected TableView userNoView;
    @ViewById(resName = "searchEdit")
    protected InputEditText searchEdit;
    @ViewById(resName = "searchResultViews")
    protected View resultViews;

    private SearchService searchService;

    protected String keyword;

    @AfterViews
    protected void afterViews() {
        // searchCount uses the service without a null check, so it has to be created here before
        // any search can run.
        searchService = new SearchService(getApplicationContext());

        // The search IME action gives the keyboard a search key; SearchEditorActionListener,
        // attached in initViews, receives that action.
        searchEdit.getEtContent().setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        initViews();

        showInputMethodPannel(searchEdit.getEtContent());
    }

    protected void initViews() {
        searchEdit.getEtContent().setOnEditorActionListener(new SearchEditorActionListener(this));
        boardNoView.setOnClickListener(this);
        userNoView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Runs off the main thread. On a ServiceException the UI step still runs with null so the
     * progress dialog is dismissed, and then the exception is logged.
     */
    @Background
    protected void searchCount() {
        try {
            SearchCountRes res = searchService.searchCount(keyword);
            afterSearchCount(res);
        } catch (ServiceException e) {
            afterSearchCount(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterSearchCount(SearchCountRes res) {
        // With a null res only the dialog goes away, and all result views stay as they were.
        dismissProgressDialog();
        if (null != res) {
            // errno 0 counts as success; any other value shows errmsg as a long toast and leaves
            // the previous result views untouched.
            if (res.errno == 0) {
                tipViews.setVisibility(View.GONE);
                // Results show if either count is above zero; for example 0 boards and 2 users
                // still shows both rows, the board row reading "0个结果".
                if (res.data.actlist_count > 0 || res.data.userlist_count > 0) {
                    resultViews.setVisibility(View.VISIBLE);
                    emptyViews.setVisibility(View.GONE);

                    boardNoView.setRightText(res.data.actlist_count + "个结果");
                    userNoView.setRightText(res.data.userlist_count + "个结果");
                } else {
                    resultViews.setVisibility(View.GONE);
                    emptyViews.setVisibility(View.VISIBLE);
                }
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both result screens receive the current keyword as the "keyword" extra; cancel hides the
        // keyboard before finishing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.boardNoView:
                intent = new Intent(this, SearchBoardResultActivity_.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
            case R.id.userNoView:
                intent = new Intent(this, SearchUserResultActivity_.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
            case R.id.cancelButton:
                closeInputMethodPanel(searchEdit.getEtContent());
                finish();
                break;
        }
    }
}
