package com.zaltetia.mobile.app.event;

/**
 * 友盟统计事件 id
 */
public class AppEventIds {

	public static final String EVENT_ABOUT = "event_about";
	public static final String EVENT_LOGOUT = "event_logout";
	public static final String EVENT_SHOW_ALBUMS = "event_show_albums";
	public static final String EVENT_TAKE_PHOTO = "event_take_photo";

	public static final String USERPROFILE_AVATAR = "userprofile_avatar";
	public static final String USERPROFILE_NICKNAME = "userprofile_nickname";
	public static final String USERPROFILE_GENDER = "userprofile_gender";
	public static final String USERPROFILE_SCHOOL = "userprofile_school";
	public static final String USERPROFILE_DESC = "userprofile_desc";

	public static final String MAIN_TAB_CLICK = "main_tab_click";
	public static final String PARTNER_TAB_CLICK = "partner_tab_click";
	public static final String CARD_TAB_CLICK = "card_tab_click";
}
