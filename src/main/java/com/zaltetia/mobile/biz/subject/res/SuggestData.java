/*
 * Response payload holding the suggestion lists and the version string sent with them.
 */
package com.zaltetia.mobile.biz.subject.res;

public class SuggestData {
    public SuggestRes sug;
    public String sug_version;
}
