package com.fenlazo.jdcew;

import com.cl.sms.SmsSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The C++ game's side of SmsSDK's two native callbacks: it records each result and marks a paid item bought. */
@Implements(SmsSDK.class)
public class ShadowSmsSDK {
	/** What reached the game, such as "success 3" or "cancel 3". */
	public static final List<String> results = new ArrayList<>();

	@Implementation
	protected static void nativeSuccess(int id) {
		results.add("success " + id);
		SmsSDK.isHaveBuy[id] = true;
	}

	@Implementation
	protected static void nativeCancel(int id) {
		results.add("cancel " + id);
	}
}
