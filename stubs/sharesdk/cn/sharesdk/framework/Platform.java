package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK social sign-in service. No network: showUser signs in one local user
 * named after the platform, keeps it in the app's preferences and reports it to the listener from
 * another thread.
 */
public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;

	private final SharedPreferences prefs;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		prefs = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
	}

	private String name() {
		return getClass().getSimpleName();
	}

	public boolean isValid() {
		return prefs.contains(name());
	}

	public Db getDb() {
		return new Db(prefs.getString(name(), null));
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		new Thread() {
			public void run() {
				prefs.edit().putString(name(), name()).commit();
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
				}
			}
		}.start();
	}

	/** The signed-in user of a platform; null fields when nobody is signed in. */
	public static class Db {
		private final String name;

		Db(String name) {
			this.name = name;
		}

		public String getUserName() {
			return name;
		}

		public String getUserIcon() {
			return "";
		}

		public String getUserId() {
			return name == null ? null : "local-" + name;
		}
	}
}
