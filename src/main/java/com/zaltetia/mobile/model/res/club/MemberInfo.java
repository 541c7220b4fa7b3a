/*
 * Extends CampusUser, adding nickname, school, selfdesc and pos string fields.
 */
package com.zaltetia.mobile.model.res.club;

import com.zaltetia.mobile.model.res.school.CampusUser;

public class MemberInfo extends CampusUser{

    public String nickname;
    public String school;
    public String selfdesc;
    public String pos;
	
	
}
