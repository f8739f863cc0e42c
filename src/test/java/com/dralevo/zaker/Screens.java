package com.dralevo.zaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: worker threads post to the paused main looper, so tests run it until a screen shows the result. */
final class Screens {
	private Screens() {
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

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
