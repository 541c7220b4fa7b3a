/*
 * Screen for picking a subject tag from a local database, with a search box that narrows the list.
 * afterViews builds the header and the listeners, then loads every subject for the current theme
 * mode on a background thread. querySubjectByContent does a search, also in the background, and
 * both paths hand their results to updateSubjectList on the UI thread. The header row offers the
 * typed text wrapped in "#" as a subject when no result matches it exactly.
 */
package com.zaltetia.mobile.ui.topic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.subject.SubjectListAdapter;
import com.zaltetia.mobile.biz.subject.SubjectDBManager;
import com.zaltetia.mobile.biz.subject.res.SuggestItem;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "choose_subject_list")
public class ChooseSubjectActivity extends BaseActivity implements View.OnClickListener{
	public static final int REQUEST_SUBJECT = 4369;
	public static final int RESULT_SUBJECT = 4370;
	
	private ThemeManager themeManager;
	private SubjectDBManager dbManager;
	
	@ViewById(resName = "searchEdit")
	protected InputEditText searchEdit;
	
	@ViewById(resName = "searchSubjectList")
	protected ListView searchList;
	
	@ViewById(resName = "subjectTitle")
	protected TitleBar titleBar;
	
	SubjectListAdapter subjectAdapter;
	TextView subjectText;
	
	private View headerView;
	private View subjectItemView;
	/**
	 * Stays true until the first update attaches the header and the adapter.
	 */
	private boolean firstLoad = true;
	
	
	@AfterViews
	protected void afterViews(){
		themeManager = ThemeManager.getInstance(getApplicationContext());
		dbManager = new SubjectDBManager(getApplicationContext());
		subjectAdapter  = new SubjectListAdapter(getApplicationContext());

		initHeaderView();
		bindListeners();
		loadAllSubjectList();
	}

	@Background
	protected void loadAllSubjectList(){
		// Subjects are stored per theme mode, "white" or "black", and the query uses the current
		// one.
		List<SuggestItem> list = dbManager.querySubjectByMode(themeManager.isWhite()?"white":"black");
		updateSubjectList(list, true, false,null);
	}
	
	@UiThread
	protected void updateSubjectList(List<SuggestItem> list, boolean reset, boolean isAlreadyExist, String content){
		// The header is added before setAdapter because ListView before KitKat throws if
		// addHeaderView is called after an adapter is set.
		if(firstLoad){
			searchList.addHeaderView(headerView);
			searchList.setAdapter(subjectAdapter);
			firstLoad  = false;
		}
		// Typing "math" when a subject "math" exists hides the row; with no exact match it shows
		// "#math#". Null or empty content, as on the first load, hides it too.
		if(isAlreadyExist || TextUtils.isEmpty(content)){
			subjectItemView.setVisibility(View.GONE);
		}else{
			subjectItemView.setVisibility(View.VISIBLE);
			subjectText.setText("#"+content+"#");
		}
		// reset is true for the full load and false for search results.
		subjectAdapter.refreshAdapter(list, reset, content);
	}
	
	@Background
	protected void querySubjectByContent(String content){
		List<SuggestItem> list = dbManager.querySubjectByContent(content,themeManager.isWhite()?"white":"black");
		boolean isAlreadyExist = false;
			// isAlreadyExist needs an exact, case-sensitive match on suggest; a null or empty
			// result counts as no match.
			if(list != null && list.size() > 0){
			for(SuggestItem item:list){
				if(item.suggest.equals(content)){
					isAlreadyExist = true;
					break;
				}
			}
		}
		updateSubjectList(list, false, isAlreadyExist,content);
		
	}
	
	private void initHeaderView(){
		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.subject_item_layout, null);
		subjectItemView = headerView.findViewById(R.id.subjectItemView);
		subjectText  = (TextView) headerView.findViewById(R.id.subjectTx);
		ThemeManager manager = ThemeManager.getInstance(getApplicationContext());
		boolean isWhite = manager.isWhite();
		int appColor;
		if(isWhite){
			appColor = getResources().getColor(R.color.color_ddd);
		}else{
			appColor = getResources().getColor(R.color.color_4949);
		}
		// The hint colour follows the theme mode picked just above.
		searchEdit.setHintTextColor(appColor);
		searchEdit.getEtContent().addTextChangedListener(new SubjectSearchWatcher(this));
	}
	

	private void bindListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);
		searchList.setOnItemClickListener(new SubjectItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_navi_img:
			// The keyboard is closed before the screen finishes.
			closeInputMethodPannel(searchEdit.getEtContent());
			finish();
			break;
		default:
			break;
		}
	}

}
