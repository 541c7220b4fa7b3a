/*
 * Two string lists of suggestions, named black and white, read from the response.
 */
package com.zaltetia.mobile.biz.subject.res;

import java.util.List;

public class SuggestRes {
    public List<String> black;
    public List<String> white;
}
