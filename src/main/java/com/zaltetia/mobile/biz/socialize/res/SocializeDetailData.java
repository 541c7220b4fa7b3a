/*
 * Serializable holder for a single SocializeItem in its info field.
 */
package com.zaltetia.mobile.biz.socialize.res;

import java.io.Serializable;

public class SocializeDetailData implements Serializable {

    public SocializeItem info;

}
