/*
 * Builds the home list in two steps. Seven fixed entries are added at once; then a background
 * thread refreshes the categories from the server and reads those with code ms, and the handler
 * appends them after the entries. A tapped row opens the screen registered for its code, or
 * List2Activity when none is, and passes code, leixing and title. The adapter holds mvf itself, so
 * appending to mvf and notifying is all a refresh needs.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen: the entries to the app's screens, then the news categories refreshed from the server.
 */
public class MainActivity extends Activity {

	private ListView mListView;
	private PlayListAdapter mListAdapter;
	private View mLoadingView;
	/**
	 * Maps each fixed entry's code to the screen it opens. Category codes are never put here, so
	 * looking one up returns null.
	 */
	private HashMap<String, Class<?>> screens = new HashMap<String, Class<?>>();
	private ArrayList<HashMap<String, String>> mvf = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the categories the worker thread read until the handler appends them on the main
	 * thread.
	 */
	private ArrayList<HashMap<String, String>> tmp = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_list);
		((TextView) findViewById(R.id.title)).setText("首页");
		mLoadingView = findViewById(R.id.loading);
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new PlayListAdapter(MainActivity.this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Category rows (code ms) and 我的收藏 (code sc) open List2Activity with the row's
				// code, leixing and title; the others open their own screen.
				HashMap<String, String> mp = mvf.get(position);
				Class<?> screen = screens.get(mp.get("dcode"));
				Intent in = new Intent(MainActivity.this, screen == null ? List2Activity.class : screen);
				in.putExtra("code", mp.get("dcode"));
				in.putExtra("leixing", mp.get("dleixing"));
				in.putExtra("title", mp.get("dtitle"));
				startActivity(in);
				overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
			}
		});
		// The order of these calls fixes rows 0 to 6, and categories follow from row 7. For
		// example, the second category sits at row 8.
		add("sc", "我的收藏", List2Activity.class);
		add("search", "搜索", SearchActivity.class);
		add("jc", "电子书教程", JcGridActivity.class);
		add("zc", "自我测试", ZcListActivity.class);
		add("tijiao", "我要发帖", TijiaoActivity.class);
		add("fankui", "意见反馈", FankuiActivity.class);
		add("about", "关于我们", AboutActivity.class);
		mListAdapter.addBooks(mvf);
		mListAdapter.notifyDataSetChanged();
		// Server reads run off the main thread. The thread only fills tmp and posts message 100,
		// which leaves every view and mvf change to the handler.
		new Thread() {
			public void run() {
				new FindFiles().freshleixing(MainActivity.this);
				tmp = new FindFiles().findleixing(MainActivity.this, "ms");
				Message msg = new Message();
				msg.what = 100;
				myhandler.sendMessage(msg);
			}
		}.start();
	}

	private void add(String code, String title, Class<?> screen) {
		HashMap<String, String> mp = new HashMap<String, String>();
		mp.put("dcode", code);
		// Fixed entries carry an empty leixing, and that empty value is what their intent extra
		// gets.
		mp.put("dleixing", "");
		mp.put("dtitle", title);
		mvf.add(mp);
		screens.put(code, screen);
	}

	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mLoadingView.setVisibility(View.GONE);
				mvf.addAll(tmp);
				mListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
