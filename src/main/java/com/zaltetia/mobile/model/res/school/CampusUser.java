/*
 * One user row: a numeric id, plus string user_id, name, sex, school, icon, description and v
 * fields.
 */
package com.zaltetia.mobile.model.res.school;

public class CampusUser {
    public String user_icon;
    public long id;
    public String school_name;
    public String user_id;
    public String user_sex;
    public String user_desc;
    public String user_name;
    public String user_v;
}
