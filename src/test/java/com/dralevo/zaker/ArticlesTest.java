/*
 * Drives the article screens under Robolectric. It covers the favourites list filled from the
 * local favourites store, a category list fetched from the server with pictures and refreshed by a
 * pull, and the article screen's favourite and like buttons. Each test builds a screen from an
 * intent, polls with until for background work, then checks views, stored rows and the next
 * started intent.
 */
package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.intent;
import static com.dralevo.zaker.Screens.row;
import static com.dralevo.zaker.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Screens.News news = new Screens.News();

	@Test
	public void favouritesListTheSavedArticlesAndOpenThem() throws Exception {
		// Saves one favourite before the screen starts, so the sc list must show exactly this row.
		new DBManager_soucang(app).addcach(row("did", "7", "dcode", "ms", "dleixing", "a", "dtitle", "收藏的文章",
				"dtags", "", "dimg", "", "ddat", "2026-12-01"));
		List2Activity screen = Robolectric.buildActivity(List2Activity.class,
				intent(List2Activity.class, "code", "sc", "leixing", "", "title", "我的收藏")).setup().get();
		final RecyclerView list = screen.findViewById(R.id.list2_listview);
		// Rows are polled for until row 0 is bound, and only then read.
		until(() -> list.findViewHolderForAdapterPosition(0) != null);
		assertEquals(1, list.getAdapter().getItemCount());
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
		assertEquals("收藏的文章", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
		assertEquals("我的收藏", ((TextView) screen.findViewById(R.id.list2_top_title)).getText().toString());

		row.itemView.performClick();
		// Tapping the row must start DetailActivity with the article's did as the id extra.
		Intent next = Screens.next(screen);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("id"));
	}

	@Test
	public void categoryFetchesItsArticlesWithPicturesAndPullBringsNewOnes() throws Exception {
		List2Activity screen = Robolectric.buildActivity(List2Activity.class,
				intent(List2Activity.class, "code", "ms", "leixing", "forum", "title", "论坛")).setup().get();
		final RecyclerView list = screen.findViewById(R.id.list2_listview);
		// Also waits for the picture: the row counts as ready only once its ImageView holds a
		// decoded bitmap.
		until(() -> list.findViewHolderForAdapterPosition(0) != null && ((ImageView) list
				.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
		assertEquals(1, list.getAdapter().getItemCount());
		View row = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("大家周末都去哪儿", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2026-12-06", ((TextView) row.findViewById(R.id.text)).getText().toString());

		// A post is added after the first load, so the pull must take the count from 1 to 2 and
		// put the new post at the top.
		new FindFiles().addForum("周日上午出发", "小张", "一起去爬山");
		Screens.pull((SwipeRefreshLayout) screen.findViewById(R.id.srl));
		until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null
				&& "一起去爬山".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
						.findViewById(R.id.title)).getText().toString()));
	}

	@Test
	public void favouriteButtonAddsAndRemovesTheArticleAndLikeShowsItsToast() {
		// The article goes into the list store only. The favourites store starts empty, so the
		// first tap must add.
		new DBManager_list(app).addcach(row("did", "9", "dcode", "ms", "dleixing", "a", "dtitle", "文章",
				"dtags", "", "dimg", "", "ddat", ""));
		DetailActivity screen = Robolectric.buildActivity(DetailActivity.class,
				intent(DetailActivity.class, "id", "9", "title", "文章")).setup().get();
		ImageView icon = screen.findViewById(R.id.sc_img);

		screen.findViewById(R.id.btn_sc).performClick();
		assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("文章", new DBManager_soucang(app).query_list("select * from mi_soucang").get(0).get("dtitle"));
		assertEquals(R.mipmap.icofloat_collection_done_v5, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// A fresh screen for the same id must already show the saved icon, so the state has to be
		// read from the store rather than kept by the first screen.
		DetailActivity again = Robolectric.buildActivity(DetailActivity.class,
				intent(DetailActivity.class, "id", "9", "title", "文章")).setup().get();
		ImageView savedIcon = again.findViewById(R.id.sc_img);
		assertEquals(R.mipmap.icofloat_collection_done_v5, shadowOf(savedIcon.getDrawable()).getCreatedFromResId());

		// A second tap on the same screen undoes the first: it shows the removal toast, empties
		// the favourites table and restores the plain icon.
		screen.findViewById(R.id.btn_sc).performClick();
		assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DBManager_soucang(app).query_list("select * from mi_soucang").size());
		assertEquals(R.mipmap.icofloat_collection_v5, shadowOf(icon.getDrawable()).getCreatedFromResId());

		screen.findViewById(R.id.btn_ding).performClick();
		assertEquals("赞 +1", ShadowToast.getTextOfLatestToast());
	}
}
