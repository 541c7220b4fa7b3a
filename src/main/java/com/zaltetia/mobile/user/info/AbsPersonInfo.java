/*
 * Abstract person profile whose six string getters subclasses must supply; getClubInfo is optional
 * and returns null unless a subclass overrides it.
 */
package com.zaltetia.mobile.user.info;

import com.zaltetia.mobile.model.res.club.ClubInfo;

public abstract class AbsPersonInfo {
	public abstract String getUserId();
	public abstract String getUserName();
	public abstract String getUserIcon();
	public abstract String getUserSex();
	public abstract String getUserCampus();
	public abstract String getUserDesc();
	
	public ClubInfo getClubInfo() {
		return null;
	}
}
