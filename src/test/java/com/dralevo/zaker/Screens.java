package com.dralevo.zaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import newsfeed.NewsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: worker threads post to the paused main looper, so tests run it until a screen shows the result. */
final class Screens {
	private Screens() {
	}

	/** Runs the news server stand-in for each test, with Tool.base pointed at it. */
	static class News extends ExternalResource {
		private NewsServer server;

		@Override
		protected void before() throws Throwable {
			server = NewsServer.start(0);
			Tool.base = server.base();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Runs the main looper (with its delayed messages) until the condition holds, for up to 10 s. */
	static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the screen never showed the expected result");
	}

	static Intent intent(Class<? extends Activity> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** A record as the app keeps it, from key, value pairs. */
	static HashMap<String, String> row(String... pairs) {
		HashMap<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** Pulls the list down, as a user does to refresh it. */
	static void pull(SwipeRefreshLayout layout) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/** Scrolls to the last row and lets the list come to rest there. */
	static void scrollToEnd(final ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		stopScrolling(list);
	}

	/** Tells the list's scroll listener that scrolling came to rest where the list now is. */
	static void stopScrolling(ListView list) throws Exception {
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
