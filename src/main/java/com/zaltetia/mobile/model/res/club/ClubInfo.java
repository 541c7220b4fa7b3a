/*
 * Serializable club profile with public fields for id, school, name, description, logo, user type
 * and verification text.
 */
package com.zaltetia.mobile.model.res.club;

import java.io.Serializable;

public class ClubInfo implements Serializable {

    /**
     * Changing this fixed id makes previously serialized ClubInfo streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -817575817730747180L;
    
    public String club_id;//小组id
    public String school;
    public long schoolid;
    public String club_name;
    public String  club_desc;
    public String club_logo;//小组logo
    public int v;
    public int usertype;//用户类型
    public String verify_content;//v认证描述
    public String sex;

}
