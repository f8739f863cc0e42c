package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.intent;
import static com.dralevo.zaker.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
	@Rule
	public final Screens.News news = new Screens.News();

	@Test
	public void booksComeAPageAtATimeEachOnce() throws Exception {
		JcGridActivity screen = Robolectric.setupActivity(JcGridActivity.class);
		final ListView list = screen.findViewById(R.id.listview);
		until(() -> list.getAdapter().getCount() == 10);
		Screens.scrollToEnd(list);
		// Coming to rest there again while that page loads fetches nothing more.
		Screens.stopScrolling(list);
		until(() -> list.getAdapter().getCount() >= 20);
		Thread.sleep(200);
		until(() -> true);
		assertEquals(20, list.getAdapter().getCount());
		Set<Object> books = new HashSet<Object>();
		for (int i = 0; i < 20; i++) {
			books.add(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("did"));
		}
		assertEquals(20, books.size());

		shadowOf(list).performItemClick(0);
		Intent book = Screens.next(screen);
		assertEquals(JcItemActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("软件工程", book.getStringExtra("title"));
	}

	@Test
	public void aBookListsItsChaptersOpensASingleOneAtOnceAndSaysWhenEmpty() throws Exception {
		final JcItemActivity two = Robolectric.buildActivity(JcItemActivity.class,
				intent(JcItemActivity.class, "id", "3", "title", "C语言程序设计")).setup().get();
		final ListView chapters = two.findViewById(R.id.listview);
		until(() -> chapters.getAdapter().getCount() == 2);

		final JcItemActivity one = Robolectric.buildActivity(JcItemActivity.class,
				intent(JcItemActivity.class, "id", "1", "title", "Java入门")).setup().get();
		until(() -> one.isFinishing());
		Intent chapter = Screens.next(one);
		assertEquals("第一章 环境搭建", chapter.getStringExtra("title"));
		JcDetailActivity page = Robolectric.buildActivity(JcDetailActivity.class, chapter).setup().get();
		WebView web = page.findViewById(R.id.webview);
		assertEquals(Tool.base + "/ms!getjc.action?id=1", shadowOf(web).getLastLoadedUrl());

		Robolectric.buildActivity(JcItemActivity.class, intent(JcItemActivity.class, "id", "2", "title", "Python入门"))
				.setup();
		until(() -> "获取数据失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
	}
}
