/*
 * Serializable vote block holding the isvote flag, the total vote count and the list of options.
 */
package com.zaltetia.mobile.model.res.act;

import java.io.Serializable;
import java.util.List;

public class VoteItem implements Serializable{
	public String isvote;
	public int total_vote_num;
	public List<VoteItemInfo> options;
}
