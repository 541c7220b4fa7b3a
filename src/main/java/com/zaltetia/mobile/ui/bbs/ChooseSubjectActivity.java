/*
 * Lets the user pick a discussion subject: text typed in the search box is queried through
 * SubjectDBManager on a background thread, the results fill a ListView, and a tapped row goes back
 * to the caller as a SubjectItem. afterViews must run once the three annotated views are bound; it
 * builds the helpers, the header row and the listeners, then loads the unfiltered list. Both
 * queries share the serial key "subjectQuery", so they finish in the order they were started. Each
 * query hands its list to updateSubjectList on the UI thread.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.subject.SubjectListAdapter;
import com.zaltetia.mobile.biz.subject.SubjectDBManager;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "choose_subject_list")
public class ChooseSubjectActivity extends BaseActivity implements OnClickListener {
    /**
     * Result code set on the "subject" intent when a subject is picked; back navigation finishes
     * without it.
     */
    public static final int RESULT_CODE_SUBJECT = 0x1112;
    /**
     * Request code for callers that open this screen for a result; nothing in this class reads it.
     */
    public static final int REQUEST_CODE_SUBJECT = 0x1111;
    @ViewById(resName = "searchEdit")
    protected InputEditText searchEditText;
    @ViewById(resName = "searchSubjectList")
    protected ListView subjectListView;
    @ViewById(resName = "subjectTitle")
    protected TitleBar titleBar;
    TextView headerTextView;
    SubjectListAdapter subjectListAdapter;
    private View headerView;
    private View headerItemView;
    /**
     * True until the header and adapter have been attached; updateSubjectList clears it on its
     * first call.
     */
    private boolean headerAdded = true;
    private SubjectDBManager subjectDBManager;
    /**
     * Read on background threads to pick the "white" or "black" mode string passed to each query.
     */
    private TimeInfoUtil themeModeManager;

    @AfterViews
    protected void afterViews() {
        themeModeManager = TimeInfoUtil.getInstance(getApplicationContext());
        subjectDBManager = new SubjectDBManager(getApplicationContext());
        subjectListAdapter = new SubjectListAdapter(getApplicationContext());
        initViews();
        bindListeners();
        loadAllSubjectList();
    }

    @Background(serial = "subjectQuery")
    protected void loadAllSubjectList() {

        // Loads the unfiltered suggestion list; isAll true and a null keyword keep the header row
        // hidden.
        List<SubjectItem> subjectList = subjectDBManager.querySuggestByMode(themeModeManager.isWhite() ? "white" : "black");
        updateSubjectList(subjectList, true, false, null);
    }


    @UiThread
    protected void updateSubjectList(List<SubjectItem> subjectList, boolean isAll, boolean contain, String keyword) {

        // Runs on the first result only: the header is attached before the adapter is set, and the
        // flag stops a second header being added on later searches.
        if (headerAdded) {
            subjectListView.addHeaderView(headerView);
            subjectListView.setAdapter(subjectListAdapter);
            headerAdded = false;
        }
        // Shows the typed keyword as an extra first row only when no result equals it. Example:
        // keyword "abc" with results "abcd" and "xabc" gives contain false and header "#abc#"; if
        // a result is exactly "abc", the header is hidden.
        if (!contain && !TextUtils.isEmpty(keyword)) {
            headerItemView.setVisibility(View.VISIBLE);
            headerTextView.setText("#" + keyword + "#");
        } else {
            headerItemView.setVisibility(View.GONE);
        }

        subjectListAdapter.refreshAdapter(subjectList, isAll, keyword);
    }

    @Background(serial = "subjectQuery")
    protected void querySubjectByContent(String keyword) {

        // The keyword arrives trimmed from onTextChanged, so whitespace-only input queries with an
        // empty keyword and updateSubjectList hides the header for it.
        List<SubjectItem> searchSubjectList = subjectDBManager.querySuggestByContent(keyword, themeModeManager.isWhite() ? "white" : "black");
        if (searchSubjectList != null && searchSubjectList.size() > 0) {
            boolean contains = false;
            // Stops at the first suggestion equal to the keyword; a partial match does not count.
            for (SubjectItem itemInfo : searchSubjectList) {

                if (itemInfo.suggest.equals(keyword)) {
                    contains = true;
                    break;
                }
            }
            updateSubjectList(searchSubjectList, false, contains, keyword);
        } else {
            // A null or empty result still reaches updateSubjectList, so the list is refreshed and
            // the header can offer the keyword.
            updateSubjectList(searchSubjectList, false, false, keyword);
        }
    }

    private void initViews() {
        // The header reuses the row layout, so the click handler can read its text from subjectTx
        // the same way as an ordinary row.
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.subject_item_layout, null);
        headerItemView = headerView.findViewById(R.id.subjectItemView);
        headerTextView = (TextView) headerView.findViewById(R.id.subjectTx);

        TimeInfoUtil themeHelper = TimeInfoUtil.getInstance(getApplicationContext());
        boolean isWhite = themeHelper.isWhite();
        searchEditText.setHintTextColor(getResources().getColor(isWhite ? R.color.color_ddd : R.color.color_4949));

        searchEditText.getEtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the box reloads the full list; any other change starts a content query
                // on each keystroke, queued behind earlier ones.
                if (TextUtils.isEmpty(s)) {
                    loadAllSubjectList();
                } else {
                    querySubjectByContent(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void bindListeners() {
        titleBar.getLeftNaviView().setOnClickListener(this);
        subjectListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String content = null;
                // The header is matched by view identity; its text carries the "#" markers added
                // in updateSubjectList, which are stripped here.
                if (headerView == view) {
                    content = headerTextView.getText().toString().replace("#", "").trim();
                } else {
                    content = ((TextView) view.findViewById(R.id.subjectTx)).getText().toString();
                }
                // Returns the subject wrapped as "# text #". Example: header "#abc#" gives "# abc
                // #"; empty text returns "".
                // PostTopicActivity reads the picked subject as a SubjectItem under "subject"
                SubjectItem subject = new SubjectItem();
                subject.title = TextUtils.isEmpty(content) ? "" : "# " + content.replace("#", "").trim() + " #";
                setResult(RESULT_CODE_SUBJECT, new Intent("").putExtra("subject", subject));
                closeInputMethodPanel(searchEditText.getEtContent());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the left navigation icon is handled; it finishes without setResult, so the caller
        // gets RESULT_CANCELED and no subject.
        switch (v.getId()) {
            case R.id.left_navi_img:
                closeInputMethodPanel(searchEditText.getEtContent());
                finish();
                break;
            default:
                break;
        }
    }
}
