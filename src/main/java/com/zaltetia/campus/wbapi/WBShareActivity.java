/*
 * Empty subclass that takes all its share-callback behaviour from WBShareCallBackActivity.
 */
package com.zaltetia.campus.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
