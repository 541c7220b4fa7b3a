/*
 * Serializable payload of the random code response: the code string and a target number.
 */
package com.zaltetia.mobile.biz.reg.res;

import java.io.Serializable;

public class RandomCodeRes implements Serializable {

    private static final long serialVersionUID = -2208528162809595261L;

    public String randcode;

    public String targetnum;

}
