/*
 * Holds a single string field, object_key, with no behavior.
 */
package com.zaltetia.mobile.model.res.carmer;

public class UploadImageOrVideoInfo{

    public String object_key;

}
