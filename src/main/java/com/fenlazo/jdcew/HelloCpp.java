/*
 * Hosts the Cocos2d-x game: it loads the native library, sets up analytics, initializes the
 * purchase layer in the order that layer requires, and forwards resume and pause to analytics and
 * purchases.
 */
package com.fenlazo.jdcew;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity {
	static {
		// Runs when the class loads, before any native call can happen.
		System.loadLibrary("hellocpp");
	}
	public static HelloCpp context = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static reference used by the lifecycle forwards below.
		context = this;
		//友盟
		com.umeng.analytics.MobclickAgent.setDebugMode(true);
		com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
		com.cl.sms.SmsSDK.InitApplication(this);
		com.cl.sms.SmsSDK.initSDK(this);
		// Read after InitApplication, so it holds the type narrowed from the SIM.
		if (com.cl.sms.SmsSDK.smsType == com.cl.sms.SmsSDK.SMS_TYPE.TYPE_CM) {
			cn.cmgame.billing.api.GameInterface.initializeApp(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(context);
		com.cl.sms.SmsSDK.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(context);
		com.cl.sms.SmsSDK.onPause(context);
	}

}
