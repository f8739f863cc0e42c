package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.intent;
import static com.dralevo.zaker.Screens.row;
import static com.dralevo.zaker.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void noServer() {
		Tool.base = "http://127.0.0.1:1";
	}

	@Test
	public void typedTextIsSearchedAndSavedOnceButBlankIsNot() {
		SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
		EditText text = screen.findViewById(R.id.search_txt);
		View search = screen.findViewById(R.id.search_top_search);

		text.setText(" 新闻 ");
		search.performClick();
		Intent next = Screens.next(screen);
		assertEquals(SearchDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("新闻", next.getStringExtra("msg"));
		search.performClick();
		text.setText("  ");
		search.performClick();

		assertEquals(1, new FindFiles().findhis(app).size());
		assertEquals("新闻", new FindFiles().findhis(app).get(0).get("dtitle"));
	}

	@Test
	public void historyShowsTheLastFiveOpensATappedOneAndClears() {
		for (int i = 1; i <= 6; i++) {
			new DBManager_his(app).addcach("词" + i);
		}
		SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
		ListView history = screen.findViewById(R.id.search_listview);
		assertEquals(5, history.getAdapter().getCount());

		shadowOf(history).performItemClick(1);
		assertEquals("词5", Screens.next(screen).getStringExtra("msg"));

		screen.findViewById(R.id.search_delete).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(0, new FindFiles().findhis(app).size());
	}

	@Test
	public void resultsListMatchingTitlesRefreshOnPullAndOpenTheArticle() throws Exception {
		new DBManager_list(app).addcach(article("1", "北京新闻"));
		new DBManager_list(app).addcach(article("2", "上海天气"));
		SearchDetailActivity screen = Robolectric.buildActivity(SearchDetailActivity.class,
				intent(SearchDetailActivity.class, "msg", "新闻")).setup().get();
		final RecyclerView list = screen.findViewById(R.id.list2_listview);
		until(() -> list.findViewHolderForAdapterPosition(0) != null);
		assertEquals(1, list.getAdapter().getItemCount());

		new DBManager_list(app).addcach(article("3", "广州新闻"));
		SwipeRefreshLayout pull = screen.findViewById(R.id.srl);
		Screens.pull(pull);
		until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent next = Screens.next(screen);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("北京新闻", next.getStringExtra("title"));
	}

	private static HashMap<String, String> article(String id, String title) {
		return row("did", id, "dcode", "ms", "dleixing", "a", "dtitle", title, "dtags", "", "dimg", "", "ddat", "");
	}
}
