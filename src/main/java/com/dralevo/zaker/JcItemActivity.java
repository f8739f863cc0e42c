/*
 * Shows the entries for the id passed in the launching intent and opens JcDetailActivity for the
 * chosen one. onCreate wires up the list and starts a background thread that fetches the list with
 * FindFiles.getjcList2. That thread replaces items and posts message 100 to myhandler, which hides
 * the loading view and updates the UI on the main thread. A tap on a row, or a result of exactly
 * one entry, starts JcDetailActivity with that entry's "did" and "dtitle" values.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class JcItemActivity extends Activity {

	private View mLoadingView;

	private ListView mListView;

	private JcItemAdapter mListAdapter;

	private String mId;
	private String title;
	private TextView titleTv;
	/**
	 * Starts empty and is replaced wholesale by the worker thread; both the handler and the click
	 * listener read entries from it by index.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent once by the worker thread after the fetch. An empty list shows the network
			// toast and then still takes the else branch, because its size is not 1.
			case 100:
				mLoadingView.setVisibility(View.GONE);
				if (items.size() <= 0){
					Toast.makeText(JcItemActivity.this,
							"获取数据失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
				if (items.size() == 1) {
					// A single entry opens its detail page directly
					Intent intent = new Intent(JcItemActivity.this,
							JcDetailActivity.class);
					intent.putExtra("id", items.get(0)
							.get("did"));
					intent.putExtra("title", items.get(0)
							.get("dtitle"));
					// Finishing before the start keeps this one-entry list off the back stack, so
					// Back from the detail page skips it.
					finish();
					startActivity(intent);
					overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
				} else {
					mListAdapter.addBooks(items);
					mListAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jc_list2);
		Bundle bundle = this.getIntent().getExtras();
		mId = bundle.getString("id");
		title = bundle.getString("title");
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(title);
		mLoadingView = findViewById(R.id.loading);
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new JcItemAdapter(this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JcItemActivity.this,
						JcDetailActivity.class);
				// The clicked position is used directly as an index into items.
				intent.putExtra("id", items.get(position)
						.get("did"));
				intent.putExtra("title", items.get(position)
						.get("dtitle"));
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
			}
		});
		mLoadingView.setVisibility(View.VISIBLE);
		// The fetch runs off the main thread; its result reaches the views only through myhandler.
		new Thread() {
			@Override
			public void run() {
				FindFiles ff = new FindFiles();
				items = ff.getjcList2(mId);
				Message msg = new Message();
				msg.what = 100;
				myhandler.sendMessage(msg);
			};
		}.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back press closes the screen with the zoom animation; repeats from a
			// held key get the default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
