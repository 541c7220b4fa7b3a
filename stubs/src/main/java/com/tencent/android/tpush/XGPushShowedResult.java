package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's notification-shown result (not served on Maven Central).
 */
public class XGPushShowedResult {
}
