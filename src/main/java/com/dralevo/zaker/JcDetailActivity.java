/*
 * Shows one tutorial chapter. The title and id arrive as intent extras: the title goes into the
 * header, and the WebView loads the chapter page from Tool.base with the id as its query
 * parameter. Back closes the screen with a zoom-out transition.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * One chapter of an e-book tutorial, shown from the server's page.
 */
public class JcDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jc_detail);
		Bundle bundle = this.getIntent().getExtras();
		((TextView) findViewById(R.id.title)).setText(bundle.getString("title"));
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(Tool.base + "/ms!getjc.action?id=" + bundle.getString("id"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event closes the screen; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
