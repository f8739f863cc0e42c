package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the ShareSDK social sign-in service: the SinaWeibo platform.
 */
public class SinaWeibo extends Platform {
	public SinaWeibo(Context context) {
		super(context);
	}
}
