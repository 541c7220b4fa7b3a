/*
 * Serializable response for the random code request, whose payload sits in its data field.
 */
package com.zaltetia.mobile.biz.reg.res;

import com.zaltetia.mobile.model.res.BaseResModel;

import java.io.Serializable;

public class GetRandomCodeRes extends BaseResModel implements Serializable {

    private static final long serialVersionUID = -8567848600107844599L;

    public RandomCodeRes data;

}
