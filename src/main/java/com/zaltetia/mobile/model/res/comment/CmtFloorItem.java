/*
 * Serializable record of one floor reply: id, name, content and pic strings, integer louzhu_cmt
 * and mine_cmt, and a long cmt_time.
 */
package com.zaltetia.mobile.model.res.comment;

import java.io.Serializable;

public class CmtFloorItem implements Serializable {

	public String cmt_id;
	public String cmt_user_id;
	public String cmt_user_name;
	public String cmt_to_id;
	public String cmt_to_name;
	public String cmt_content;
	public String cmt_to_userid;
	public int louzhu_cmt;
	public String cmt_pic;
	public int mine_cmt;
	public long cmt_time;
}
