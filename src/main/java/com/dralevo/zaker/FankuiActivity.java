/*
 * Shows the feedback page, where tapping the button area only shows a thank-you toast; no input is
 * read or sent in this code. Back finishes the activity with a zoom-out animation.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FankuiActivity extends Activity {
	private LayoutInflater mInflater;
	private LinearLayout contain_root;
	private View root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fankui_page);
		mInflater = getLayoutInflater();
		LinearLayout fankui_pg_btn_ly = (LinearLayout) findViewById(R.id.fankui_pg_btn_ly);
		// The whole layout acts as the button, and each tap shows the same long toast.
		fankui_pg_btn_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FankuiActivity.this, "感谢您提出宝贵的意见！！",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			FankuiActivity.this.finish();
			FankuiActivity.this.overridePendingTransition(R.anim.zoom_in_none,
					R.anim.zoom_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
