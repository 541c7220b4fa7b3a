/*
 * Plain holder of two int amounts, tael and next_tael, plus a jump URL and a description.
 */
package com.zaltetia.mobile.model.res.reward;

public class RewardData {
	public int tael;
    public int next_tael;
    public String jump_url;
    public String desc;

    public RewardData() {
    }

}
