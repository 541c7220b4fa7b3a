/*
 * Wraps a RegShareReportData in data; unlike the nearby response types it does not extend
 * BaseResModel.
 */
package com.zaltetia.mobile.model.res.share;

public class RegShareReportRes {
    public RegShareReportData data;

    public RegShareReportRes() {
    }
}
