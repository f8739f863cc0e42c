/*
 * Logs a user in through Sina Weibo, Renren or QZone via ShareSDK, stores the user's id, name and
 * icon with DBManager_login, then opens the screen named by the "type" extra. onCreate first reads
 * the mi_login table, and if a stored row has a name it calls login() at once. Otherwise a tap on
 * a platform view calls authorize(). authorize() either reuses an already-valid platform's stored
 * user data or registers this activity as listener and requests user info. The listener callbacks
 * post MSG_ codes through UIHandler to handleMessage, which calls login() or shows a toast, so
 * login() always runs from onCreate or handleMessage.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends Activity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {

	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * m_id is forwarded to HuifuActivity, and m_type picks the next screen. The three user fields
	 * are filled from the stored row or the platform and are read by login().
	 */
	private String m_id;
	private String m_username;
	private String m_usericon;
	private String m_userid;
	private String m_type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);
		findViewById(R.id.tvWeibo).setOnClickListener(this);
		findViewById(R.id.tvkaixin).setOnClickListener(this);
		findViewById(R.id.tvrenren).setOnClickListener(this);
		// 获取传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		// TijiaoActivity launches this screen with id "0" and type "tijiao".
		m_id = bundle.getString("id");
		m_type = bundle.getString("type");
		// 查询当前的登录用户信息
		String sql = "select uid,name,icon from mi_login ";
		DBManager_login dbm = new DBManager_login(this);
		ArrayList<HashMap<String, String>> ls = dbm.query_list(sql);
		// Only the first stored row is used. An automatic login needs its "dname" value to be
		// non-null, and login() itself then also needs "duid".
		if (ls.size() > 0) {
			m_username = ls.get(0).get("dname");
			m_usericon = ls.get(0).get("dicon");
			m_userid = ls.get(0).get("duid");
			if (m_username != null) {
				login();
			}
		}
	}

	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvWeibo:
			authorize(new SinaWeibo(this));
			break;
		case R.id.tvrenren:
			authorize(new Renren(this));
			break;
		case R.id.tvkaixin:
			authorize(new QZone(this));
			break;
		}
	}

	/** 执行授权,获取用户信息 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// An already-authorized platform yields its cached user data without a network request. It
		// still goes through UIHandler, so login() runs from handleMessage just as it does after a
		// fresh authorization.
		if (plat.isValid()) {
			m_username = plat.getDb().getUserName();
			m_usericon = plat.getDb().getUserIcon();
			m_userid = plat.getDb().getUserId();
			UIHandler.sendEmptyMessage(MSG_LOGIN, this);
			return;
		}
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(true);
		// Passing null asks for the authorized user's own info. The outcome arrives in onComplete,
		// onError or onCancel with the action ACTION_USER_INFOR.
		plat.showUser(null);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Callbacks for any other platform action are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			// 获取当前的授权人信息
			m_username = platform.getDb().getUserName();
			// 获取到用户头像地址
			m_usericon = platform.getDb().getUserIcon();
			m_userid = platform.getDb().getUserId();
			// 通知主线程进行登录操作
			UIHandler.sendEmptyMessage(MSG_LOGIN, LoginActivity.this);
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, LoginActivity.this);
		}
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, LoginActivity.this);
		}
	}

	/** 模拟登陆操作 */
	private void login() {
		// With no user id nothing is stored and the activity stays open.
		if (m_userid != null) {
			// 进行登录用户数据入库
			HashMap<String, String> mp = new HashMap<String, String>();
			mp.put("duid", m_userid);
			mp.put("dname", m_username);
			mp.put("dicon", m_usericon);
			DBManager_login dbm = new DBManager_login(LoginActivity.this);
			// The stored row is what TijiaoActivity and this class read back from mi_login to find
			// the current user.
			dbm.addcach(mp);
			// "huifu" opens HuifuActivity with m_id, and "tijiao" opens TijiaoActivity. Any other
			// type just finishes, returning to the previous screen.
			if ("huifu".equals(m_type)) {
				Intent intent = new Intent(LoginActivity.this,
						HuifuActivity.class);
				intent.putExtra("id", m_id);
				startActivity(intent);
			} else if ("tijiao".equals(m_type)) {
				Intent intent = new Intent(LoginActivity.this,
						TijiaoActivity.class);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN: {
			login();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
		}
			break;
		}
		// Returns false for every message code.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back press finishes with the zoom animation; key repeats get the
			// default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
