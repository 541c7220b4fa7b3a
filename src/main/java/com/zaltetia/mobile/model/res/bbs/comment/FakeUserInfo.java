/*
 * Plain holder of three string fields: nickname, userid and icon.
 */
package com.zaltetia.mobile.model.res.bbs.comment;

public class FakeUserInfo {

    public String nickname;
    public String userid;
    public String icon;
    
}
