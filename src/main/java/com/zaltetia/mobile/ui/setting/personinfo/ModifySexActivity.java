/*
 * Lets the user pick male or female. When the views are bound, the stored value selects one item.
 * A tap on the other item sends the new value to the server on a background thread, and on success
 * the cached user info is updated, persisted, and the screen closes. A tap on the item matching
 * the stored value does nothing; when no value is stored, both items send a request.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifySexRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName="modify_sex_layout")
public class ModifySexActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(resName="titlebar")
	protected TitleBar titleBar;	//标题栏
	
	@ViewById(resName="sex_male")
	protected TableView maleView;	//男性选择项
	
	@ViewById(resName="sex_female")
	protected TableView femaleView;	//女性选择项
	
	private UserDataService userDataService; // Person Info Local Store
	
	private UserInfo userInfo;
	

	@AfterViews
	protected void afterViews(){
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		userInfo = userDataService.getUserInfo();
		// Only "f" selects the female item; any other stored value, including null, selects male.
		if("f".equals(userInfo.sex)){
			maleView.setSelected(false);
			femaleView.setSelected(true);
		}else{
			maleView.setSelected(true);
			femaleView.setSelected(false);
		}
		
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
		
		// Only the left title-bar button gets a listener, and it closes the screen.
		titleBar.setLeftNaviViewListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.sex_male:
			// Compares with the stored value, not the selection state, so a null stored value
			// still sends "m" even though male already appears selected.
			if(!"m".equals(userInfo.sex)){
				showProgressDialog("");
				modifySex("m");
			}
			break;
		case R.id.sex_female:
			if(!"f".equals(userInfo.sex)){
				showProgressDialog("");
				modifySex("f");
			}
			break;
		case R.id.left_navi_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Background 
	protected void modifySex(final String sex){
		try{
			PersonSettingService mStyleService=new PersonSettingService(this);
			ModifySexRes res=mStyleService.modifySex(sex);
			// The chosen value is passed along so the handler stores exactly the value sent to the
			// server.
			processResult(res,sex);
		}catch(ServiceException se){
			// Close the dialog before logging, since processResult will not run.
			dismissProgressDialog();
			se.printStackTrace();
		}
	}
	
	@UiThread
	protected void processResult(ModifySexRes res,String sex){
		dismissProgressDialog();
		// A null reply only closes the dialog; a failed reply shows the server's errmsg and keeps
		// the screen open.
		if(res!=null){
			if(ResponseUtils.isResponseSucess(res)){
				userInfo.sex=sex;
				userDataService.saveUserInfo(userInfo);
				toast("修改成功", Toast.LENGTH_SHORT); 
				finish();
			}else{
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
}
