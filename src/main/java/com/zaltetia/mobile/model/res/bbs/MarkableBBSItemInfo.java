/*
 * Feed item that can be scored: rose is the score and rosenum the count, while subclasses report
 * whether it is marked and its post state.
 */
package com.zaltetia.mobile.model.res.bbs;

public abstract class MarkableBBSItemInfo extends BBSItemInfo {
	public String islike;
	
	public float rose;
	public int rosenum;
	
	public abstract boolean isMarked();
	public boolean isMarkable(){
		return true;
	}
	
	public int getScoreNumber(){
		return rosenum;
	}
	public float getScore(){
		return rose;
	}
	public abstract int getPostState();
}
