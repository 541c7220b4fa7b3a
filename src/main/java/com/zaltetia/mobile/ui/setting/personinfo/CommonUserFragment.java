/*
 * Tab fragment for the user's own profile page. Once its views are bound, it builds a three-column
 * grid of function entries, wires clicks on the title bar and profile header, and fills the header
 * from the locally stored user. afterViews must run first because it creates the user store and
 * the settings service that the other methods rely on. Clicks on the profile header open
 * PersonInfoActivity_, and the right title button opens AppSettingActivity_. updateCountView
 * fetches counts on a background thread and passes the result, or null on a service error, to
 * afterGetMyCount on the UI thread.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.presonsetting.MyCountRes;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.bbs.person.PersonDesView;
import com.zaltetia.mobile.ui.setting.AppSettingActivity_;
import com.zaltetia.mobile.ui.setting.adapter.AppFuncAdapter;
import com.zaltetia.mobile.user.info.PersonUserInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 用户个人信息页面
 */
@EFragment(
    resName = "person_info_fragment"
)
public class CommonUserFragment
    extends BaseTabFragment
    implements View.OnClickListener
{

    /**
     * Handed to personView in setupFuncList so the header can drive it.
     */
    @ViewById(
        resName = "authenticatedView"
    )
    protected TableView authenticatedView;

    @ViewById(
        resName = "appFuncList"
    )
    protected RecyclerView appFuncList;

    @ViewById(
        resName = "titlebar"
    )
    protected TitleBar titleBar;

    @ViewById(
        resName = "personView"
    )
    protected PersonDesView personView;

    private UserDataService userDataService;

    private PersonSettingService personSettingService;

    private AppFuncAdapter funcAdapter;

    /**
     * Backing list shared with the adapter; setupFuncList clears and refills it so repeated setup
     * does not duplicate entries.
     */
    protected List<AppFuncAdapter.FuncItem> funcList = new ArrayList<>();

    @AfterViews
    protected void afterViews() {
        // Both services take attachedActivity, so they are built here once the fragment has views
        // rather than at construction.
        userDataService = new UserInfoFileServiceImpl(attachedActivity);
        personSettingService = new PersonSettingService(attachedActivity);
        setupFuncList();
        bindClickListeners();
        // 加载用户信息
        loadUserInfo();
    }

    /**
     * Copies the stored user's fields into the PersonUserInfo shape that PersonDesView takes, then
     * passes the user status and 0 as the other two arguments.
     */
    private void loadUserInfo() {
        UserInfo userInfo = userDataService.getUserInfo();
        PersonUserInfo personUserInfo = new PersonUserInfo();
        personUserInfo.user_icon = userInfo.icon_s;
        personUserInfo.user_name = userInfo.nickname;
        personUserInfo.user_sex = userInfo.sex;
        personUserInfo.school = userInfo.schoolname;
        personUserInfo.desc = userInfo.desc;
        personUserInfo.user_id = userInfo.userid;
        personUserInfo.user_v = userInfo.v;
        personView.updateViews(personUserInfo, userInfo.user_status, 0);
    }


    private void setupFuncList() {
        funcList.clear();
        // The list is filled before the adapter is created so the grid starts with every item;
        // subclasses can override initFuncData to supply a different set.
        initFuncData();

        personView.setAuthenticatedView(authenticatedView);

        funcAdapter = new AppFuncAdapter(attachedActivity, funcList);
        // Three columns, so the eight default items are laid out in rows of 3, 3 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(attachedActivity, 3);
        appFuncList.addItemDecoration(new AppFuncAdapter.DividerGridItemDecoration(attachedActivity));
        appFuncList.setBackgroundColor(Color.WHITE);
        appFuncList.setLayoutManager(layoutManager);
        appFuncList.setAdapter(funcAdapter);
    }

    /**
     * Adds eight label and icon pairs in display order; the grid shows them left to right, then
     * top to bottom.
     */
    protected void initFuncData() {
        funcList.add(new AppFuncAdapter.FuncItem("我的钱包", R.drawable.bc_wallet));
        funcList.add(new AppFuncAdapter.FuncItem("银两商场", R.drawable.bc_market));
        funcList.add(new AppFuncAdapter.FuncItem("我的订单", R.drawable.bc_order));
        funcList.add(new AppFuncAdapter.FuncItem("我的关注", R.drawable.bc_guanzhu));
        funcList.add(new AppFuncAdapter.FuncItem("我的帖子", R.drawable.bc_tiezi));
        funcList.add(new AppFuncAdapter.FuncItem("我的点赞", R.drawable.bc_dianzan));
        funcList.add(new AppFuncAdapter.FuncItem("我发布的交友", R.drawable.bc_jiaoyou));
        funcList.add(new AppFuncAdapter.FuncItem("微任务", R.drawable.bc_task));
    }

    private void bindClickListeners() {
        // The title buttons and the header all report to this fragment's single onClick, which
        // dispatches on view id.
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        personView.setOnClickListener(this);
    }

    /**
     * Runs off the UI thread; a ServiceException becomes a null result so the failure path still
     * reaches afterGetMyCount.
     */
    @Background
    protected void updateCountView() {
        try {
            afterGetMyCount(personSettingService.getMyCounts());
        } catch (ServiceException e) {
            afterGetMyCount(null);
        }
    }

    @UiThread
    protected void afterGetMyCount(MyCountRes res) {
        if (res == null || res.errno != 0 || res.data == null) {
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a matching case fall to default and do nothing.
        switch (v.getId()) {
            // 跳转到个人中心
            case R.id.personView:
                Intent intent = new Intent(getContext(), PersonInfoActivity_.class);
                startActivity(intent);
                break;
            case R.id.right_navi_img:
                startActivity(new Intent(attachedActivity, AppSettingActivity_.class));
                break;
            default:
                break;
        }
    }

}
