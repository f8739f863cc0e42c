package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ShareSDK social sign-in service: hands a message code to the callback on the
 * main thread.
 */
public class UIHandler {
	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}
}
