/*
 * Lists zc_list rows whose code matches the "code" extra, newest id first, twenty at a time, and
 * loads the next twenty each time the list comes to rest at its last row. Rows gather in mvf, and
 * pg holds the next page number. The handler then hides the loading view and hands mvf to
 * ZcList2Adapter. A tap opens ZcList3Activity for code "zx", and ZcListItemActivity for other
 * codes only when zc_item has matching 'gs' rows.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ZcList2Activity extends Activity {

	private ListView mListView;

	ArrayList<HashMap<String, String>> mList;

	/**
	 * Every row loaded so far, in display order; list positions index into it directly.
	 */
	private ArrayList<HashMap<String, String>> mvf = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows from the latest query only.
	 */
	private ArrayList<HashMap<String, String>> tmp = new ArrayList<HashMap<String, String>>();

	private ZcList2Adapter mListAdapter;

	/**
	 * One-based page number of the next page to load: page 1 reads from offset 0, page 3 from
	 * offset 40.
	 */
	private int pg = 1;

	private View mLoadingView;
	private String code, title;

	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_play_list);

		Bundle extras = getIntent().getExtras();
		this.code = extras.getString("code");

		titleTv = (TextView) findViewById(R.id.title);

		// Only "zx" gets the topic-practice title; any other code, null included, gets the
		// company-question title.
		if ("zx".equals(code)) {
			titleTv.setText("知识点专项练习");
		} else {
			titleTv.setText("公司真题练习");
		}

		mLoadingView = findViewById(R.id.loading);

		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new ZcList2Adapter(this, code);

		mListView.setAdapter(mListAdapter);

		mListView.setOnScrollListener(new MyOnScrollListener());

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("zx".equals(code)) {

					Intent intent = new Intent(ZcList2Activity.this,
							ZcList3Activity.class);

					intent.putExtra("did", mvf.get(position).get("did"));
					intent.putExtra("dleixing", "zx");
					intent.putExtra("dtitle", mvf.get(position).get("dtitle"));

					startActivity(intent);

					// 动画
					overridePendingTransition(R.anim.right_to_left,
							R.anim.left_to_right);

				} else {

					Intent intent = new Intent(ZcList2Activity.this,
							ZcListItemActivity.class);

					ArrayList<HashMap<String, String>> m = new ArrayList<HashMap<String, String>>();

					DBManager_zcitem db1 = new DBManager_zcitem(
							ZcList2Activity.this);
					m = db1.query_list("select *from zc_item where pid="
							+ mvf.get(position).get("did") + " and type='gs'");

					// When no matching zc_item row exists the tap does nothing.
					if (m.size() > 0) {
						intent.putExtra("did", mvf.get(position).get("did"));
						intent.putExtra("dleixing", "gs");
						intent.putExtra("dtitle", mvf.get(position)
								.get("dtitle"));

						startActivity(intent);

						// 动画
						overridePendingTransition(R.anim.right_to_left,
								R.anim.left_to_right);
					}

				}

			}
		});

		this.add();
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads more only once scrolling stops with the last row in view, not during a fling.
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				add();
			}
		}

	}

	private void add() {
		mLoadingView.setVisibility(View.VISIBLE);

		this.tmp.clear();

		// For example pg 2 gives offset 20, so the query reads rows 21 to 40 of the sorted result.
		int from = (this.pg - 1) * 20;
		String sql = "select * from zc_list where code=" + quote(this.code)
				+ "  order by id desc limit " + from + ",20";

		DBManager_zclist db1 = new DBManager_zclist(ZcList2Activity.this);
		this.tmp = db1.query_list(sql);

		Iterator<HashMap<String, String>> iter = this.tmp.iterator();

		while (iter.hasNext()) {
			HashMap<String, String> m = iter.next();
			this.mvf.add(m);
		}
		// The adapter may already hold mvf, so it hears of the new rows at once.
		mListAdapter.notifyDataSetChanged();

		// Advanced after every load, so an empty page still moves on to the next offset.
		this.pg += 1;

		Message msg = new Message();
		msg.what = 100;
		// The loading view is hidden and the list handed over again 200 ms later, on the handler.
		myhandler.sendMessageDelayed(msg, 200);
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so a'b becomes 'a''b'.
	 * String.valueOf turns null into the text null.
	 */
	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mLoadingView.setVisibility(View.GONE);

				// The toast shows only when nothing has been loaded at all, not when a later page
				// comes back empty.
				if (mvf.size() <= 0)
					Toast.makeText(ZcList2Activity.this, "获取数据失败，请检查您的网络",
							Toast.LENGTH_SHORT).show();

				// The whole accumulated list is passed each time, not just the newest page.
				mListAdapter.addBooks(mvf);
				mListAdapter.notifyDataSetChanged();
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press event is handled; it finishes with the exit animation and
		// returns true so the press is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();

			// 动画
			overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
