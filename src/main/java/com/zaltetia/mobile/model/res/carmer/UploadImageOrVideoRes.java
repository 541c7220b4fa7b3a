/*
 * Extends BaseResModel, carrying an UploadImageOrVideoInfo in its data field.
 */
package com.zaltetia.mobile.model.res.carmer;

import com.zaltetia.mobile.model.res.BaseResModel;

public class UploadImageOrVideoRes extends BaseResModel {

    public UploadImageOrVideoInfo data;
}
