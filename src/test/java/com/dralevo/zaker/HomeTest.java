/*
 * Launches the app through the launcher intent and checks the home list: seven fixed entries
 * followed by the server's three categories. It also checks what a tap on each kind of row starts.
 */
package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public final Screens.News news = new Screens.News();

	@Test
	public void launcherListsTheEntriesAndTheServersCategories() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dralevo.zaker");
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		final ListView list = screen.findViewById(R.id.listview);
		// More than seven rows means the categories have been appended after the fixed entries.
		until(() -> list.getAdapter().getCount() > 7);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("dtitle").toString());
		}
		assertEquals(Arrays.asList("我的收藏", "搜索", "电子书教程", "自我测试", "我要发帖", "意见反馈", "关于我们",
				"要闻", "科技", "论坛"), titles);

		// Row 8 is the second category, because rows 0 to 6 are entries and row 7 is the first
		// category. It opens List2Activity with code ms and its leixing.
		shadowOf(list).performItemClick(8);
		Intent category = Screens.next(screen);
		assertEquals(List2Activity.class.getName(), category.getComponent().getClassName());
		assertEquals("ms", category.getStringExtra("code"));
		assertEquals("tech", category.getStringExtra("leixing"));
		assertEquals("科技", category.getStringExtra("title"));
		// Row 0 is the favourites entry, which also opens the list screen, but with code sc.
		shadowOf(list).performItemClick(0);
		assertEquals("sc", Screens.next(screen).getStringExtra("code"));
		shadowOf(list).performItemClick(3);
		assertEquals(ZcListActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
	}
}
