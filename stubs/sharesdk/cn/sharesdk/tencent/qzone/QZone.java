package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK social sign-in service: the QZone platform.
 */
public class QZone extends Platform {
	public QZone(Context context) {
		super(context);
	}
}
