package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's registration result (not served on Maven Central).
 */
public class XGPushRegisterResult {
}
