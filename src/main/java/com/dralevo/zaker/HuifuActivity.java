/*
 * Lets the stored user post a reply to the item whose id arrives in the intent. onCreate reads the
 * user name from mi_login, and with no login row it passes the id to LoginActivity with type
 * "huifu" and finishes. Submitting sends the text, name and id through FindFiles.addhuifu on a
 * worker thread. Message 100 then returns to the main thread, hides the spinner and shows a panel:
 * "continue" clears the editor for another reply, and "back" closes the page.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HuifuActivity extends Activity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu);

		// The launching intent must carry extras with the target id under "id"; the id is passed
		// on to login or to the reply call.
		mId = this.getIntent().getExtras().getString("id");

		String sql = "select uid,name,icon from mi_login ";
		DBManager_login dbm = new DBManager_login(this);
		ArrayList<HashMap<String, String>> ls = dbm.query_list(sql);
		// Only the first login row is used, for its name.
		if (ls.size() >0) {
			m_username = ls.get(0).get("dname");
		}else{
			Intent intent = new Intent(HuifuActivity.this, LoginActivity.class);
			intent.putExtra("id", mId);
			intent.putExtra("type","huifu");
			HuifuActivity.this.startActivity(intent);
			// finish() does not end onCreate, so the view setup below still runs while the
			// activity leaves, and m_username stays null.
			HuifuActivity.this.finish();
			HuifuActivity.this.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
		}

		tijiao = this.findViewById(R.id.huifu_tijiao);
		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tijiao();
			}
		});

		loading = this.findViewById(R.id.huifu_loading);
		
		cnt = (EditText)this.findViewById(R.id.huifu_editor);
		
		win = (RelativeLayout) findViewById(R.id.huifu_back_ly);
		jixu = (RelativeLayout) findViewById(R.id.huifu_back_jixu);
		fanhui = (RelativeLayout) findViewById(R.id.huifu_back_quxiao);

		jixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prepares for another reply: submit is enabled again, the result panel is hidden
				// and the editor is emptied.
				tijiao.setEnabled(true);
				openKeyboard();
				win.setVisibility(View.GONE);
				cnt.setText("");
				cnt.forceLayout();
			}
		});
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HuifuActivity.this.finish();
				HuifuActivity.this.overridePendingTransition(R.anim.zoom_in_none,
						R.anim.zoom_out);
			}
		});

		openKeyboard();
	}

	private void tijiao() {
		cn = cnt.getText().toString();

		// Empty text shows a toast centred 200 pixels above the middle. Otherwise the button is
		// disabled until the panel's "continue" re-enables it, so one tap sends one reply.
		if(cn != null && !"".equals(cn)){
			tijiao.setEnabled(false);
			loading.setVisibility(View.VISIBLE);
			closeKeyboard();
			
			// The send runs off the main thread. Its result is not checked, and the panel appears
			// 100 ms after the call returns.
			new Thread(){

				@Override
				public void run() {
					new FindFiles().addhuifu(cn, m_username, mId);

					Message msg = new Message();
					msg.what = 100;
					myhandler.sendMessageDelayed(msg, 100);
				}
			}.start();
		}else{
			Toast t =Toast.makeText(this, "请填写您要提交的内容。", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, -200);
			t.show();
		}

	}

	/**
	 * The Handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may change views.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				loading.setVisibility(View.GONE);
				win.setVisibility(View.VISIBLE);
				break;
			}
		};
	};



	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			HuifuActivity.this.finish();
			HuifuActivity.this.overridePendingTransition(R.anim.zoom_in_none,
					R.anim.zoom_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * After a 500 ms delay, toggles the soft keyboard from the Timer's own thread. Cancelling the
	 * timer after its single run lets that thread end, and any exception is ignored.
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
	 * Hides the keyboard using the editor's window token; any exception is ignored.
	 */
	private void closeKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cnt.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Set from the first mi_login row and null when there is none.
	 */
	private String m_username;
	private View loading;
	private View tijiao;
	private EditText cnt;
	private View win;
	/**
	 * Text captured on the main thread in tijiao and read by the worker thread.
	 */
	private String cn;
	private View jixu;
	private View fanhui;
	private String mId;
	
}
