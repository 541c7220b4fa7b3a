/*
 * Shows one club as a pull-to-refresh list of its activities, with two header views above the list
 * that describe the club. afterViews builds the headers and reads the clubId extra, finishing the
 * activity when it is empty. It then wires the listeners and starts two background loads through
 * ClubService. One callback fills the header and stores clubInfo, and the other hands the
 * activities to the adapter. prepareShareData later reads clubInfo, and a single onClick switch
 * routes every tap by view id.
 */
package com.zaltetia.mobile.ui.club;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActivityListAdapter;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.club.ClubService;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.club.ClubIndexRes;
import com.zaltetia.mobile.model.res.club.ClubInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.person.WClubDesView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "club_layout")
public class ClubActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "clubListView")
    protected PullToRefreshListView clubListView;

    protected WClubDesView clubDesHeader;

    protected ClubDesView clubDesView;

    ActivityListAdapter activityAdapter;

    private ClubService clubService;
    
    private String clubId;
    
    String extraText;
    
    /**
     * Stays null until afterGetClubIndex receives a reply with errno 0.
     */
    private ClubInfo clubInfo;

    @AfterViews
    protected void afterViews() {
        clubService = new ClubService(getApplicationContext());
        
        clubDesHeader = new WClubDesView(getApplicationContext());
        clubDesView = new ClubDesView(getApplicationContext());
        
        // setupListeners sets the adapter later, so both headers are added first, which ListView
        // on older platform versions requires. clubDesHeader is added first, so it sits above
        // clubDesView.
        clubListView.getRefreshableView().addHeaderView(clubDesHeader);
        clubListView.getRefreshableView().addHeaderView(clubDesView);
        
        // This must run before setupListeners, which sets a click listener on
        // clubDesHeader.authenticatedTable.
        clubDesHeader.setAuthenticatedView(clubDesView.authView);
        
        // An empty or absent id finishes the activity before any listener is set or any load
        // starts.
        clubId = this.getIntent().getStringExtra("clubId");
        if (TextUtils.isEmpty(clubId)) {
        	finish();
        	return;
        }

        setupListeners();

        // Only afterGetClubIndex dismisses this dialog, so it stays up until the club index
        // returns or fails, whatever the activity list does.
        showProgressDialog("");
        loadClubInfo();
        loadClubActList("", "");
    }

    @Background
    protected void loadClubInfo() {
        // On a ServiceException the callback still runs with null so the dialog closes. The
        // exception is then logged.
        try {
            ClubIndexRes res = this.clubService.getClubIndex(clubId);
            afterGetClubIndex(res);
        } catch (ServiceException e) {
            afterGetClubIndex(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetClubIndex(ClubIndexRes res) {
    	dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0) {
            	clubInfo = res.data;
            	clubDesHeader.updateClubDesView(res.data);
            	// The members row is shown only when usertype is 1. Otherwise it is gone and
            	// cannot be tapped.
            	clubDesView.membersView.setVisibility(res.data.usertype == 1 ? View.VISIBLE : View.GONE);
            } else {
                // A reply with a nonzero errno shows its errmsg. A null reply from a failed call
                // shows nothing.
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
    
    @Background
    protected void loadClubActList(String boardId, String lastActId) {
        // A failure passes null, which leaves the list unchanged, then logs the error.
        try {
            BoardListRes res = this.clubService.getClubActivities(clubId, boardId, lastActId);
            afterLoadClubList(res);
        } catch (ServiceException e) {
            afterLoadClubList(null);
            e.printStackTrace();
        }
    }
    
    @UiThread
    protected void afterLoadClubList(BoardListRes res) {
        if (res != null) {
            if (res.errno == 0) {
                // Only replies with errno 0 reach the adapter. Error replies leave it unchanged.
                activityAdapter.updateActList(true, res.data.actinfo);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * activityAdapter is created here, so this must run before loadClubActList is started, or
     * afterLoadClubList would find no adapter.
     */
    private void setupListeners() {
        activityAdapter = new ActivityListAdapter(getApplicationContext(), new ClubActListener(this));
        clubListView.setAdapter(activityAdapter);
        this.titleBar.getLeftNaviView().setOnClickListener(this);
        this.titleBar.getRightNaviView().setOnClickListener(this);
        this.clubListView.setOnLastItemVisibleListener(new LastItemListener(this));
        clubDesHeader.authenticatedTable.setOnClickListener(this);
        clubDesView.descView.setOnClickListener(this);
        clubDesView.membersView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each case matches the id of a view that setupListeners registered. Any other id does
        // nothing.
        switch (v.getId()) {
        case R.id.left_navi_img:
            this.finish();
            break;
        case R.id.right_navi_img:
            // Single-item menu. ShareMenuListener, which holds this activity, handles the choice.
            String[] items = new String[] { "分享" };
            dialogHelper.alertItems(null, items, new ShareMenuListener(this), true);
            break;
        case R.id.clubDes:
            // Targets the ClubDesActivity_ subclass, which binds the views and runs the threading.
            // ClubDesActivity needs the clubId extra, or it finishes at once.
            intent = new Intent(this, ClubDesActivity_.class);
            intent.putExtra("clubId", clubId);
            startActivity(intent);
            break;
        case R.id.clubMembers:
            intent = new Intent(this, ClubMembersActivity_.class);
            intent.putExtra("clubId", clubId);
            startActivity(intent);
            break;
        case R.id.authenticatedView:
        	// Takes no extras, because ClubInfoActivity shows fixed text.
        	intent = new Intent(this, ClubInfoActivity.class);
        	startActivity(intent);
        	break;
        }
    }

    /**
     * Needs clubInfo to be set by a successful index load, because club_name is read for the text,
     * title and fullText fields.
     */
    protected ShareData prepareShareData() {
        ShareData shareData = new ShareData();
        shareData.shareType = "club";
        shareData.targetId = this.clubId;
        shareData.text = "我发现了一个彩虹Club『" + this.clubInfo.club_name + "』，这里有很多有意思的校园活动，不看你会后悔的！";
        shareData.title = "我发现了一个彩虹Club『" + this.clubInfo.club_name + "』";
        shareData.summary = "这里有很多有意思的校园活动，不看你会后悔的！";
        shareData.fullText = "我发现了一个彩虹Club『" + this.clubInfo.club_name + "』，这里有很多有意思的校园活动，不看你会后悔的！";
        // An image is attached only when the logo URL is non-empty. Otherwise media keeps its
        // default.
        if(!TextUtils.isEmpty(this.clubInfo.club_logo)){
        	shareData.media = new UMImage(this.getApplicationContext(), this.clubInfo.club_logo);
        }
        return shareData;
    }
}
