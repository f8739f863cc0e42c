/*
 * Shows a fixed two-entry menu, "zx" for topic practice and "gs" for company exam practice. A tap
 * opens ZcList2Activity with the entry's code under the "code" extra. After the list is shown, a
 * new thread calls three FindFiles refresh methods in a fixed order: freshZcList2, freshZcList3,
 * then FreshZcListItem. onCreate does not wait for these calls to finish.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ZcListActivity extends Activity{

	private ListView mListView;
	private PlayListAdapter mListAdapter;
	private String code;
	private String title;
	private TextView titleTv;
	ArrayList<HashMap<String, String>> mList;
	/**
	 * Filled with the two menu entries in onCreate; a click position indexes this list to get the
	 * code.
	 */
	private ArrayList<HashMap<String, String>> mvf=new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_list);
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("自我测试");
		findViewById(R.id.loading).setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new PlayListAdapter(ZcListActivity.this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in=new Intent(ZcListActivity.this,ZcList2Activity.class);
				// The code passed here is "zx" or "gs".
				in.putExtra("code", mvf.get(position).get("dcode"));
				startActivity(in);
				overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
			}
		});
		HashMap<String, String> mp=new HashMap<String, String>();
		mp.put("dcode", "zx");
		mp.put("dtitle", "知识点专项练习");
		mvf.add(mp);
		HashMap<String, String> mp1=new HashMap<String, String>();
		mp1.put("dcode", "gs");
		mp1.put("dtitle", "公司真题练习");
		mvf.add(mp1);
		mListAdapter.addBooks(mvf);
		mListAdapter.notifyDataSetChanged();
		//扫描获取，放到后台线程中去
		new Thread(){
			public void run(){
				new FindFiles().freshZcList2(ZcListActivity.this);
				new FindFiles().freshZcList3(ZcListActivity.this);
				new FindFiles().FreshZcListItem(ZcListActivity.this);
			}
		}.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial back press finishes the activity with the zoom animation; other keys
		// get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
