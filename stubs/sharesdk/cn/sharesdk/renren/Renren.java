package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK social sign-in service: the Renren platform.
 */
public class Renren extends Platform {
	public Renren(Context context) {
		super(context);
	}
}
