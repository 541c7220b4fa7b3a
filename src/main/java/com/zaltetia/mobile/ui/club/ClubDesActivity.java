/*
 * Shows a club's type and description. afterViews reads the clubId extra, finishing when it is
 * empty, then opens a progress dialog and fetches ClubInfoRes on a background thread.
 * afterGetClubDes closes the dialog on the UI thread and either writes the text or shows errmsg.
 */
package com.zaltetia.mobile.ui.club;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.mobile.biz.club.ClubService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.club.ClubInfoRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "club_des_detail_layout")
public class ClubDesActivity extends BaseActivity {
	
	@ViewById(resName = "clubDesView")
	protected TextView descView;
	
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	
	private ClubService clubService;
	
	@AfterViews
	protected void afterViews(){
		clubService = new ClubService(getApplicationContext());
		// The back handler is attached before the clubId check, so it is set even on the finishing
		// path.
		titleBar.getLeftNaviView().setOnClickListener(new ClubDesBackListener(this));
		
		String clubId = this.getIntent().getStringExtra("clubId");
        if (TextUtils.isEmpty(clubId)) {
        	finish();
        	return;
        }
        
        showProgressDialog("");
		getClubDes(clubId);
	}
	
	@Background
	protected void getClubDes(String clubId) {
	    // On a ServiceException the callback still runs with null so the progress dialog closes.
	    // The exception is then logged.
	    try {
	        ClubInfoRes res = this.clubService.getClubInfo(clubId);
	        this.afterGetClubDes(res);
	    } catch (ServiceException e) {
	        this.afterGetClubDes(null);
	        e.printStackTrace();
	    }
	}
	
	@UiThread
	protected void afterGetClubDes(ClubInfoRes res) {
		dismissProgressDialog();
	    // A null reply from a failed call only closes the dialog, with no toast.
	    if (res != null) {
	        if (res.errno == 0) {
	            // Type and description share one TextView. Each has its own label, and a CRLF
	            // separates them.
	            this.descView.setText("类型:" + res.data.club_type + "\r\n简介:" + res.data.club_desc);
	        } else {
	            this.toast(res.errmsg, Toast.LENGTH_LONG);
	        }
	    }
	}
}
