package com.zaltetia.host;

import android.content.Context;

import com.zaltetia.campus.encrp.Encrp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libEncrp, which is not in the tree (not the real one): the key
 * for a signed task request is the server's sign itself, the plainest key that its callers allow.
 * The stand-in server decrypts with the same key.
 */
@Implements(Encrp.class)
public class ShadowEncrp {

	@Implementation
	protected static void __staticInitializer__() {
		// no native library to load
	}

	@Implementation
	protected static String generateEncPwd(String pwd, Context context) {
		return pwd;
	}
}
