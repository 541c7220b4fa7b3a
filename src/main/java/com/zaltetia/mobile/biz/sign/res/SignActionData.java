/*
 * Payload of a sign action response, holding a RewardData reward.
 */
package com.zaltetia.mobile.biz.sign.res;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class SignActionData {
    public RewardData reward; 
}
