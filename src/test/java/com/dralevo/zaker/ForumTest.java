/*
 * Checks sign-in, new posts and replies. A user row in the login store counts as signed in. Guests
 * are sent to LoginActivity with the type (tijiao or huifu) and id of where to go next. Signed-in
 * users submit text that must reach the server.
 */
package com.dralevo.zaker;

import static com.dralevo.zaker.Screens.intent;
import static com.dralevo.zaker.Screens.row;
import static com.dralevo.zaker.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Screens.News news = new Screens.News();

	/**
	 * Stores the user 读者, so later screens skip sign-in and replies carry this name.
	 */
	private void signedIn() {
		new DBManager_login(app).addcach(row("duid", "u1", "dname", "读者", "dicon", ""));
	}

	@Test
	public void platformSignInStoresTheUserAndOpensTheReply() throws Exception {
		final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
				intent(LoginActivity.class, "id", "42", "type", "huifu")).setup().get();
		// Signing in through a platform button ends with the screen finishing, so the test polls
		// for that before checking what was stored.
		screen.findViewById(R.id.tvWeibo).performClick();
		until(() -> screen.isFinishing());

		// The test expects the platform's name as the stored user name.
		assertEquals("SinaWeibo", new DBManager_login(app).query_list("select * from mi_login").get(0).get("dname"));
		Intent next = Screens.next(screen);
		assertEquals(HuifuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("42", next.getStringExtra("id"));
	}

	@Test
	public void storedUserGoesOnAtOnceAndCancelOrErrorShowToasts() throws Exception {
		LoginActivity waiting = Robolectric.buildActivity(LoginActivity.class,
				intent(LoginActivity.class, "id", "0", "type", "tijiao")).setup().get();
		// The callbacks are invoked directly. Their toasts may appear later, so each one is polled
		// for.
		waiting.onCancel(new QZone(waiting), Platform.ACTION_USER_INFOR);
		until(() -> "授权操作已取消".equals(ShadowToast.getTextOfLatestToast()));
		waiting.onError(new QZone(waiting), Platform.ACTION_USER_INFOR, new RuntimeException());
		until(() -> "登录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

		signedIn();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
				intent(LoginActivity.class, "id", "0", "type", "tijiao")).setup().get();
		// With a user stored, the screen finishes during setup and goes straight on to the screen
		// named by type.
		assertTrue(screen.isFinishing());
		assertEquals(TijiaoActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
	}

	@Test
	public void newPostNeedsSignInAndABodyAndReachesTheServer() throws Exception {
		// A guest opening the post screen is sent to sign-in at once, with type tijiao so that
		// sign-in leads back here.
		TijiaoActivity guest = Robolectric.setupActivity(TijiaoActivity.class);
		Intent login = Screens.next(guest);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("tijiao", login.getStringExtra("type"));

		signedIn();
		final TijiaoActivity screen = Robolectric.setupActivity(TijiaoActivity.class);
		screen.findViewById(R.id.tijiao_tijiao).performClick();
		assertEquals("请填写您要提交的内容。", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.tijiao_biaoti_editor)).setText("周末去哪儿 & 玩什么");
		((EditText) screen.findViewById(R.id.tijiao_editor)).setText("求推荐");
		// The title holds an ampersand, and it must come back unchanged from the server list, so
		// the submission has to carry it intact.
		screen.findViewById(R.id.tijiao_tijiao).performClick();
		// Success shows as the back panel becoming visible.
		until(() -> screen.findViewById(R.id.tijiao_back_ly).getVisibility() == View.VISIBLE);
		// Refreshes the forum category before its first page is read.
		new FindFiles().freshlist(app, "ms", "forum");
		assertEquals("周末去哪儿 & 玩什么", new FindFiles().findlist(app, "ms", "forum", 1).get(0).get("dtitle"));
		// Continue must clear the editor, ready for another post.
		screen.findViewById(R.id.tijiao_back_jixu).performClick();
		assertEquals("", ((EditText) screen.findViewById(R.id.tijiao_editor)).getText().toString());
	}

	@Test
	public void replyNeedsSignInAndATextAndReachesThePost() throws Exception {
		HuifuActivity guest = Robolectric.buildActivity(HuifuActivity.class,
				intent(HuifuActivity.class, "id", "42")).setup().get();
		Intent login = Screens.next(guest);
		assertEquals("huifu", login.getStringExtra("type"));
		assertEquals("42", login.getStringExtra("id"));

		signedIn();
		final HuifuActivity screen = Robolectric.buildActivity(HuifuActivity.class,
				intent(HuifuActivity.class, "id", "7")).setup().get();
		screen.findViewById(R.id.huifu_tijiao).performClick();
		assertEquals("请填写您要提交的内容。", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.huifu_editor)).setText("去湿地公园吧");
		screen.findViewById(R.id.huifu_tijiao).performClick();
		until(() -> screen.findViewById(R.id.huifu_back_ly).getVisibility() == View.VISIBLE);
		// The post page for id 7 must now contain the reply, prefixed with the signed-in name.
		assertTrue(new Weburl().getDataDetail(Tool.base + "/ms!getbbs.action?id=7").contains("读者: 去湿地公园吧"));
		screen.findViewById(R.id.huifu_back_quxiao).performClick();
		// Cancel on the success panel closes the screen.
		assertTrue(screen.isFinishing());
	}
}
