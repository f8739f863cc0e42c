package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK social sign-in service (not available here): nothing to start or stop.
 */
public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
