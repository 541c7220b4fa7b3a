/*
 * Wraps one native routine that turns a password and context into an encoded string.
 */
package com.zaltetia.campus.encrp;

import android.content.Context;

public class Encrp {
	
    static {
        // Runs when the class is initialized, so the native library is bound before generateEncPwd
        // is called.
        System.loadLibrary("Encrp");
    }
    
    public static native String generateEncPwd(String pwd, Context context);
}
