/*
 * Tests the practice section on a local question bank. It covers syncing the bank from the server,
 * paged lists with per-list counts and accuracy, picking and answering questions, moving between
 * them, submitting, and the result and explanation screens. Helpers write questions straight into
 * the zc_item store and read the given answer back, so each test sets exact answer states and
 * checks what taps store. Answers are option numbers as strings, with commas between several in
 * multiple choice.
 */
package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.intent;
import static com.dralevo.zaker.Screens.row;
import static com.dralevo.zaker.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Screens.News news = new Screens.News();

	/** A question; class 1 is single choice, 2 multiple; uans is the answer given, "" for none. */
	private void question(int id, int pid, String type, String cls, String ans, String uans) {
		new DBManager_zcitem(app).addcach(row("did", "" + id, "dpid", "" + pid, "dtype", type, "dclass", cls,
				"dtitle", "题目" + id, "dq1", "甲", "dq2", "乙", "dq3", "丙", "dq4", "丁", "dans", ans, "djiexi", "解析" + id));
		// The given answer is written by a separate update after the insert, because the row map
		// carries no uans.
		new DBManager_zcitem(app).exesql("update zc_item set uans='" + uans + "' where id=" + id);
	}

	private String given(int id) {
		// Reads the given answer back under the key duans.
		return new DBManager_zcitem(app).query_list("select * from zc_item where id=" + id).get(0).get("duans");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private int count(String table) {
		// The count is aliased as id because it is read through queryId.
		return Integer.parseInt(new DBManager_zcitem(app).queryId("select count(*) as id from " + table));
	}

	@Test
	public void syncFillsTheQuestionBankAndKeepsTheAnswersGiven() throws Exception {
		ZcListActivity screen = Robolectric.setupActivity(ZcListActivity.class);
		ListView entries = screen.findViewById(R.id.listview);
		// Two entries show at once, while the bank fills in the background, so the row counts are
		// polled for.
		assertEquals(2, entries.getAdapter().getCount());
		until(() -> count("zc_item") == 18);
		assertEquals(4, count("zc_list"));
		assertEquals(3, count("zc_list2"));
		// Entry 1 opens its lists with code gs.
		shadowOf(entries).performItemClick(1);
		assertEquals("gs", Screens.next(screen).getStringExtra("code"));

		// Answers question 1 and deletes question 18, then syncs again. The count returns to 18
		// and the answer survives, so a sync restores missing rows without overwriting answers
		// already given.
		new DBManager_zcitem(app).exesql("update zc_item set uans='1' where id=1");
		new DBManager_zcitem(app).exesql("delete from zc_item where id=18");
		Robolectric.setupActivity(ZcListActivity.class);
		until(() -> count("zc_item") == 18);
		assertEquals("1", given(1));
	}

	@Test
	public void listsShowPagesOf20WithCountsAndOpenTheirQuestions() throws Exception {
		// 25 lists of code zx fill one page of 20 and leave 5 for the next page.
		for (int i = 1; i <= 25; i++) {
			new DBManager_zclist(app).addcach(row("did", "" + i, "dcode", "zx", "dtitle", "专项" + i));
		}
		new DBManager_zclist(app).addcach(row("did", "30", "dcode", "gs", "dtitle", "真题"));
		new DBManager_zclist(app).addcach(row("did", "31", "dcode", "gs", "dtitle", "空的真题"));
		// Sub-topic 40 hangs under list 25, and question 4 belongs to it.
		new DBManager_zclist2(app).addcach(row("did", "40", "dpid", "25", "dtitle", "子题"));
		// Under list 30, question 1 is right, question 2 is wrong (2 expected, 3 given), and
		// question 3 is unanswered.
		question(1, 30, "gs", "1", "1", "1");
		question(2, 30, "gs", "1", "2", "3");
		question(3, 30, "gs", "1", "2", "");
		question(4, 40, "zx", "1", "4", "4");

		ZcList2Activity zx = Robolectric.buildActivity(ZcList2Activity.class,
				intent(ZcList2Activity.class, "code", "zx")).setup().get();
		final ListView zxList = zx.findViewById(R.id.listview);
		until(() -> zxList.getAdapter().getCount() == 20);
		// Reaching the end of the list must load the second page, taking 20 rows to 25.
		Screens.scrollToEnd(zxList);
		// Paging down by key before the next page is shown finds no unannounced change in the adapter.
		zxList.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
		until(() -> zxList.getAdapter().getCount() == 25);
		// Row 0 opens list 25, so the highest id comes first.
		shadowOf(zxList).performItemClick(0);
		Intent sub = Screens.next(zx);
		assertEquals(ZcList3Activity.class.getName(), sub.getComponent().getClassName());
		assertEquals("25", sub.getStringExtra("did"));

		ZcList3Activity topic = Robolectric.buildActivity(ZcList3Activity.class, sub).setup().get();
		ListView topicList = topic.findViewById(R.id.listview);
		View topicRow = topicList.getAdapter().getView(0, null, topicList);
		// One question, answered right: 1 practised, and 1 of 1 correct gives 100.00%.
		assertEquals("共1题  | 已练习1 | 正确率100.00%", text(topicRow, R.id.text));
		shadowOf(topicList).performItemClick(0);
		assertEquals("zx", Screens.next(topic).getStringExtra("dleixing"));

		ZcList2Activity gs = Robolectric.buildActivity(ZcList2Activity.class,
				intent(ZcList2Activity.class, "code", "gs")).setup().get();
		final ListView gsList = gs.findViewById(R.id.listview);
		// Code gs has lists 30 and 31. Row 1 is 30 (真题), so the ids again run highest first.
		until(() -> gsList.getAdapter().getCount() == 2);
		View gsRow = gsList.getAdapter().getView(1, null, gsList);
		assertEquals("真题", text(gsRow, R.id.list_text));
		// Of 3 questions, 2 were answered and 1 of those 2 was right. The 50.00% is taken over
		// answered questions, not over all 3.
		assertEquals("共3题  | 已练习2 | 正确率50.00%", text(gsRow, R.id.text));
		// List 31 has no questions, so tapping it starts nothing.
		shadowOf(gsList).performItemClick(0);
		assertNull(Screens.next(gs));
		shadowOf(gsList).performItemClick(1);
		assertEquals(ZcListItemActivity.class.getName(), Screens.next(gs).getComponent().getClassName());
	}

	@Test
	public void practicePicksUnansweredThenWrongThenRightAndClearsThem() {
		// Twelve questions all expect option 1: questions 1 to 3 are unanswered, 4 to 8 wrong (2
		// given) and 9 to 12 right (1 given).
		for (int i = 1; i <= 12; i++) {
			question(i, 5, "gs", "1", "1", i <= 3 ? "" : i <= 8 ? "2" : "1");
		}
		// Opening the practice screen picks the set and clears the answers of the questions it
		// picks.
		Robolectric.buildActivity(ZcListItemActivity.class,
				intent(ZcListItemActivity.class, "did", "5", "dleixing", "gs", "dtitle", "真题")).setup();
		int right = 0;
		for (int i = 1; i <= 12; i++) {
			if (i <= 8) {
				assertEquals("question " + i, "", given(i));
			} else if ("1".equals(given(i))) {
				right++;
			}
		}
		// Only 2 of the 4 right answers were cleared, so the set is 3 unanswered + 5 wrong + 2
		// right = 10 questions.
		assertEquals(2, right);
	}

	@Test
	public void singleChoiceReplacesAndMultipleChoiceAddsOrRemoves() {
		question(1, 6, "gs", "1", "2", "");
		question(2, 7, "gs", "2", "1,3", "");
		ZcListItemActivity single = Robolectric.buildActivity(ZcListItemActivity.class,
				intent(ZcListItemActivity.class, "did", "6", "dleixing", "gs", "dtitle", "单选")).setup().get();
		// Single choice: tapping option 1 then option 2 leaves only 2 stored, and option 2 shows
		// the selected single-choice background.
		single.findViewById(R.id.q1).performClick();
		single.findViewById(R.id.q2).performClick();
		assertEquals("2", given(1));
		TextView chosen = single.findViewById(R.id.q2_in);
		assertEquals(R.drawable.zc_danxuan_select, shadowOf(chosen.getBackground()).getCreatedFromResId());

		ZcListItemActivity multiple = Robolectric.buildActivity(ZcListItemActivity.class,
				intent(ZcListItemActivity.class, "did", "7", "dleixing", "gs", "dtitle", "多选")).setup().get();
		// Multiple choice stores taps in order, giving 1,3,2. Tapping 2 again removes it and
		// leaves 1,3.
		multiple.findViewById(R.id.q1).performClick();
		multiple.findViewById(R.id.q3).performClick();
		multiple.findViewById(R.id.q2).performClick();
		assertEquals("1,3,2", given(2));
		multiple.findViewById(R.id.q2).performClick();
		assertEquals("1,3", given(2));
		TextView unchosen = multiple.findViewById(R.id.q2_in);
		assertEquals(R.drawable.zc_duoxuan_normal, shadowOf(unchosen.getBackground()).getCreatedFromResId());
	}

	@Test
	public void previousAndNextMoveAndTheLastPageSubmits() {
		question(1, 8, "zx", "1", "1", "");
		question(2, 8, "zx", "1", "2", "");
		ZcListItemActivity screen = Robolectric.buildActivity(ZcListItemActivity.class,
				intent(ZcListItemActivity.class, "did", "8", "dleixing", "zx", "dtitle", "专项")).setup().get();
		View root = screen.getWindow().getDecorView();
		// Progress reads position/total, counted from 1. The previous button cannot be clicked on
		// the first question.
		assertEquals("1/2", text(root, R.id.process));
		assertFalse(screen.findViewById(R.id.btn1).isClickable());

		screen.findViewById(R.id.btn2).performClick();
		assertEquals("2/2", text(root, R.id.process));
		// On the last question, the next button's label becomes submit.
		assertEquals("提交", text(root, R.id.btn2txt));
		screen.findViewById(R.id.btn1).performClick();
		assertEquals("1/2", text(root, R.id.process));
		assertEquals("下一题", text(root, R.id.btn2txt));
		// Back on the first question, the previous button's label reads 无.
		assertEquals("无", text(root, R.id.btn1txt));

		// Two taps: the first goes to the last question, the second submits.
		screen.findViewById(R.id.btn2).performClick();
		screen.findViewById(R.id.btn2).performClick();
		Intent result = Screens.next(screen);
		assertEquals(ZcResultActivity.class.getName(), result.getComponent().getClassName());
		// The ids are compared as sets, since only which ids are sent matters, not their order.
		assertEquals(new HashSet<String>(Arrays.asList("1", "2")),
				new HashSet<String>(Arrays.asList(result.getStringExtra("did").split(","))));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void resultCountsRightAnswersAndOpensTheExplanations() {
		// Question 1, given 3,1 for an expected 1,3, counts as right, so order does not matter.
		// Question 3, with only 1 of 1,3, counts as wrong. That makes 1 of 3 right.
		question(1, 9, "gs", "2", "1,3", "3,1");
		question(2, 9, "gs", "1", "2", "4");
		question(3, 9, "gs", "2", "1,3", "1");
		ZcResultActivity screen = Robolectric.buildActivity(ZcResultActivity.class,
				intent(ZcResultActivity.class, "did", "1,2,3", "dtitle", "真题")).setup().get();
		assertEquals("正确   1/3", text(screen.getWindow().getDecorView(), R.id.process));
		GridView grid = screen.findViewById(R.id.grid);
		View first = grid.getAdapter().getView(0, null, grid);
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals(R.drawable.zc_zhengque, shadowOf(first.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.zc_cuowu, shadowOf(second.getBackground()).getCreatedFromResId());
		// Grid cells are numbered from 1.
		assertEquals("2", ((TextView) second).getText().toString());

		// btn1 sends only the wrong ids (2,3); btn2 sends all of them.
		screen.findViewById(R.id.btn1).performClick();
		assertEquals("2,3", Screens.next(screen).getStringExtra("did"));
		screen.findViewById(R.id.btn2).performClick();
		assertEquals("1,2,3", Screens.next(screen).getStringExtra("did"));
		// Tapping cell 2 sends all ids plus dp 1, the zero-based page to open.
		second.performClick();
		Intent tapped = Screens.next(screen);
		assertEquals("1,2,3", tapped.getStringExtra("did"));
		assertEquals("1", tapped.getStringExtra("dp"));
	}

	@Test
	public void explanationsShowRightAndGivenAnswersAndRevealOnTap() {
		question(1, 9, "gs", "2", "1,3", "3,1");
		question(2, 9, "gs", "1", "2", "4");
		ZcJiexiActivity screen = Robolectric.buildActivity(ZcJiexiActivity.class,
				intent(ZcJiexiActivity.class, "did", "1,2", "dtitle", "真题", "dp", "1")).setup().get();
		// dp 1 opens the second page, which shows as 2/2.
		assertEquals("2/2", text(screen.getWindow().getDecorView(), R.id.process));
		// Pages are found by their title, which is prefixed with the question kind, rather than by
		// child position.
		View right = page(screen, "(多选题)题目1");
		View wrong = page(screen, "(单选题)题目2");
		// rs1 holds the right answer as letters with trailing spaces (1,3 becomes "A C "), and rs2
		// holds the given answer. rs3 shows the verdict in green or red.
		assertEquals("A C ", text(right, R.id.rs1));
		assertEquals("(正确)", text(right, R.id.rs3));
		assertEquals(0xff08b292, ((TextView) right.findViewById(R.id.rs3)).getCurrentTextColor());
		assertEquals("B ", text(wrong, R.id.rs1));
		assertEquals("D ", text(wrong, R.id.rs2));
		assertEquals("(错误)", text(wrong, R.id.rs3));
		assertEquals(0xffff0404, ((TextView) wrong.findViewById(R.id.rs3)).getCurrentTextColor());

		// The explanation stays hidden until its button is tapped.
		assertEquals(View.GONE, wrong.findViewById(R.id.jiexitxt).getVisibility());
		wrong.findViewById(R.id.jiexibtn).performClick();
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.jiexitxt).getVisibility());
		assertEquals("解析2", text(wrong, R.id.jiexitxt));
	}

	@Test
	public void wrongAnswerExplanationsOpenEmptyWhenAllWereRight() {
		question(1, 9, "gs", "1", "2", "2");
		ZcResultActivity result = Robolectric.buildActivity(ZcResultActivity.class,
				intent(ZcResultActivity.class, "did", "1", "dtitle", "真题")).setup().get();
		// With no wrong answers, the wrong-ids extra is the empty string, and the explanation
		// screen then has no pages.
		result.findViewById(R.id.btn1).performClick();
		Intent wrongOnes = Screens.next(result);
		assertEquals("", wrongOnes.getStringExtra("did"));

		ZcJiexiActivity screen = Robolectric.buildActivity(ZcJiexiActivity.class, wrongOnes).setup().get();
		assertEquals(0, ((MyViewPager) screen.findViewById(R.id.vPager)).getAdapter().getCount());
	}

	/**
	 * Searches the pager's children for the page whose title matches, and fails the test if none
	 * does.
	 */
	private static View page(ZcJiexiActivity screen, String title) {
		ViewGroup pager = screen.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (title.equals(text(pager.getChildAt(i), R.id.title))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title);
	}
}
