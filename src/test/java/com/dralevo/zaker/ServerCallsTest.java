package com.dralevo.zaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
	@Rule
	public final Screens.News news = new Screens.News();

	private static List<String> values(ArrayList<HashMap<String, String>> rows, String key) {
		List<String> out = new ArrayList<String>();
		for (HashMap<String, String> row : rows) {
			out.add(row.get(key));
		}
		return out;
	}

	@Test
	public void playListsAndDeletedIdsComeFromTheServer() {
		FindFiles calls = new FindFiles();
		assertEquals(Arrays.asList("音乐", "讲座"), values(calls.getPlayList(), "dtitle"));
		assertEquals(Arrays.asList("古典精选", "民谣时光"), values(calls.getPlayList2("yy"), "dtitle"));
		assertEquals(Arrays.asList("media/1.mp3", "media/2.mp3"), values(calls.getPlayList3("1"), "dvurl"));
		assertEquals(Arrays.asList("4"), new DeleteData().getData("ms"));

		Tool.base = "http://127.0.0.1:1";
		assertTrue(calls.getPlayList().isEmpty());
		assertTrue(calls.getjcList(0).isEmpty());
		assertTrue(new DeleteData().getData("ms").isEmpty());
	}

	@Test
	public void weburlReturnsPagesAsTextOrBytes() {
		Weburl web = new Weburl();
		assertTrue(web.getData51(Tool.base + "/ms!getbbs.action?id=1").contains("城市地铁新线开通"));
		assertTrue(web.getDataDetail(Tool.base + "/ms!getbbs.action?id=1", "utf-8").contains("新线全长"));
		byte[] picture = web.fetchDataDetail(Tool.base + "/placeholder.png");
		assertEquals("PNG", new String(picture, 1, 3));
		assertNull(web.getDataDetail(Tool.base + "/ms!getbbs.action?id=999"));
	}

	@Test
	public void fetchedArticlesKeepAmpersandsAndTurnNvlIntoEmpty() {
		Context app = RuntimeEnvironment.getApplication();
		new FindFiles().freshlist(app, "ms", "tech");
		new FindFiles().freshlist(app, "ms", "forum");
		assertEquals("能源&材料", new FindFiles().findlist(app, "ms", "tech", 1).get(1).get("dtags"));
		assertEquals("", new FindFiles().findlist(app, "ms", "forum", 1).get(0).get("dtags"));
	}
}
