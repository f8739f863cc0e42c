package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.until;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

import newsfeed.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the news server stand-in, launches the app's launcher screen under
 * Robolectric and prints the rows the home screen shows. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		NewsServer news = NewsServer.start(0);
		Tool.base = news.base();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dralevo.zaker");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		until(() -> home.findViewById(R.id.loading).getVisibility() == View.GONE);
		ListView rows = home.findViewById(R.id.listview);
		System.out.println("首页 (news server at " + news.base() + "):");
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			System.out.println("  " + ((HashMap<?, ?>) rows.getAdapter().getItem(i)).get("dtitle"));
		}
		news.stop();
	}
}
