/*
 * Runs two synchronous checks on the static screens. The feedback button must show a thank-you
 * toast, and the about screen must load its text into a WebView through loadDataWithBaseURL, with
 * the contact mail address in that data.
 */
package com.dralevo.zaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Test
	public void feedbackButtonThanksTheUser() {
		FankuiActivity screen = Robolectric.setupActivity(FankuiActivity.class);
		screen.findViewById(R.id.fankui_pg_btn_ly).performClick();
		assertEquals("感谢您提出宝贵的意见！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsTextInTheWebView() {
		AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
		WebView web = (WebView) screen.findViewById(R.id.about_pg_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("feedback@mail.example"));
	}
}
