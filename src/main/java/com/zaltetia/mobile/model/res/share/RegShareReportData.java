/*
 * Wraps a single RewardData object under the reward key.
 */
package com.zaltetia.mobile.model.res.share;

import com.zaltetia.mobile.model.res.reward.RewardData;

public class RegShareReportData {
    public RewardData reward;

    public RegShareReportData() {
    }
}
