package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's operation callback (not served on Maven Central).
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
