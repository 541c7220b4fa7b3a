/*
 * Serializable holder of three int options for posting, each defaulting to 0.
 */
package com.zaltetia.mobile.biz.act.res;

import java.io.Serializable;

public class ActPostCondition implements Serializable {
    private static final long serialVersionUID = 7040068441531456108L;
    public int freeType = 0;
    public int oppositeType = 0;
    public int peopleCountType = 0;

}
