/*
 * Shows a fixed feedback notice as inline HTML in a WebView with a transparent background, and
 * leaves with a zoom-out animation when Back is pressed.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class AboutActivity extends Activity {
	private LayoutInflater mInflater;
	private LinearLayout contain_root;
	private View root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);
		// The thread policy only logs disk reads, disk writes and network use on this thread; it
		// does not stop the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		mInflater = getLayoutInflater();

		WebView web = (WebView)findViewById(R.id.about_pg_webview);
		// A colour of 0 is fully transparent ARGB, so the page layout shows through behind the
		// HTML.
		web.setBackgroundColor(0);
		String content = "<div style='margin-top:10px;font-size:14px;color:#858585;line-height:22px;'>&nbsp;&nbsp;&nbsp;&nbsp;我们期待您的建议和反馈,据此不断改进以提升用户体验,"
				+ "努力为用户打造中国最好的系列应用产品。有任何意见和建议请联系我们,谢谢！<br/>&nbsp;&nbsp;&nbsp;&nbsp如果您有任何意见和想法请及时通过e-mail:<span style='color:#ff0000;text-decoration:underline'>feedback@mail.example</span>与我们联系。"
				+ "</div>";
		// With a null base URL the HTML string itself is the page, and "utf-8" keeps the Chinese
		// text intact.
		web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 matches only the first down event, so holding Back finishes the
		// activity once; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AboutActivity.this.finish();
			AboutActivity.this.overridePendingTransition(R.anim.zoom_in_none,
					R.anim.zoom_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
