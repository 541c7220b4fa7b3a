/*
 * Extends CampusUser with its own id and serves as one entry of LikeListRes.like_arr.
 */
package com.zaltetia.mobile.model.res.like;

import com.zaltetia.mobile.model.res.school.CampusUser;

public class LikeItem extends CampusUser{

    /*
     * 记录id
     */
    public String id;


}
