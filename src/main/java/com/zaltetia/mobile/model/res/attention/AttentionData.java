/*
 * Follow result that holds reward info and the is_attention flag string.
 */
package com.zaltetia.mobile.model.res.attention;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class AttentionData {

	public RewardData reward;// 关注成功返回塞入声望等信息
	public String is_attention; // "1"表示已关注
}
