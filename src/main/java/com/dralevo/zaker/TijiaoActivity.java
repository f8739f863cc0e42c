/*
 * Lets the stored user post a title and body through FindFiles.addForum. onCreate reads the
 * username from mi_login; with no row it opens LoginActivity with type "tijiao" and finishes, and
 * LoginActivity reopens this screen after storing a login. Submitting checks the body, disables
 * the button, shows progress and hides the keyboard, then save() posts on a background thread.
 * After the post, message 100 reaches MyHandler, which shows the win panel. From that panel jixu
 * clears the fields for another post and fanhui closes the screen.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TijiaoActivity extends Activity {
	private EditText biaoti;
	private EditText cnt;
	private View tijiao;
	private RelativeLayout jixu;
	private RelativeLayout fanhui;
	private ProgressBar loading;
	private RelativeLayout win;
	private MyHandler myhandler;
	/**
	 * Name from the first mi_login row, sent to addForum with the post.
	 */
	private String mUsername;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tijiao);
		// 查询当前的登录用户信息
		String sql = "select uid,name,icon from mi_login ";
		DBManager_login dbm = new DBManager_login(this);
		ArrayList<HashMap<String, String>> ls = dbm.query_list(sql);
		if (ls.size() > 0) {
			mUsername = ls.get(0).get("dname");
		}else{
			Intent intent=new Intent(TijiaoActivity.this,LoginActivity.class);
			intent.putExtra("id", "0");
			intent.putExtra("type", "tijiao");
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
		}
		myhandler = new MyHandler();
		biaoti = (EditText) findViewById(R.id.tijiao_biaoti_editor);
		cnt = (EditText) findViewById(R.id.tijiao_editor);
		tijiao = findViewById(R.id.tijiao_tijiao);
		jixu = (RelativeLayout) findViewById(R.id.tijiao_back_jixu);
		fanhui = (RelativeLayout) findViewById(R.id.tijiao_back_quxiao);
		win = (RelativeLayout) findViewById(R.id.tijiao_back_ly);
		loading = (ProgressBar) findViewById(R.id.tijiao_loading);
		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = cnt.getText().toString();
				// Only the body is checked; an empty title is still submitted.
				if (content == null || content.equals("")
						|| content.length() <= 0) {
					Toast t = Toast.makeText(TijiaoActivity.this, "请填写您要提交的内容。",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, -200);
					t.show();
				} else {
					// The button stays disabled until jixu is pressed, so a second tap cannot
					// start another post while one is running.
					tijiao.setEnabled(false);
					loading.setVisibility(View.VISIBLE);
					closeKeyboard();
					save();
				}
			}
		});
		jixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tijiao.setEnabled(true);
				openKeyboard();
				win.setVisibility(View.GONE);
				biaoti.setText("");
				cnt.setText("");
				biaoti.forceLayout();
			}
		});
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			}
		});
		openKeyboard();
	}

	private void save() {
		new Thread(new Runnable() {
			public void run() {
				String bt = biaoti.getText().toString();
				String cn = cnt.getText().toString();
				FindFiles ff = new FindFiles();
				ff.addForum(cn, mUsername, bt);
				Message msg = new Message();
				msg.what = 100;
				// The result message arrives 1500 ms after addForum returns; if the call takes 300
				// ms, the progress bar shows for about 1.8 s.
				myhandler.sendMessageDelayed(msg, 1500);
			}
		}).start();
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and can change views
	 * that the worker thread must not touch.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				loading.setVisibility(View.GONE);
				win.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Waits 500 ms on a Timer thread, then toggles the soft keyboard. Because toggleSoftInput
	 * flips the current state, it opens the keyboard only when it is hidden. Cancelling the timer
	 * ends its thread after this single run.
	 */
	private void openKeyboard() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				timer.cancel();
			}
		}, 500);
	}

	/**
	 * Hides the keyboard using biaoti's window token. Any exception is swallowed, so submitting
	 * goes on regardless.
	 */
	private void closeKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(biaoti.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back press finishes with the zoom animation; repeats fall through to
			// the default handling.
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
