/*
 * Opens with the "did", "dleixing" and "dtitle" extras and shows the title. It then lists zc_list2
 * rows whose pid equals that did, highest id first. Tapping a row looks up "zx" items in zc_item
 * for that row's did. Only if at least one exists does it open ZcListItemActivity, passing the
 * row's did and title and this screen's dleixing. The back key finishes with a zoom animation.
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

public class ZcList3Activity extends Activity{

	private ListView mListView;
	private ZcList3Adapter mListAdapter;
	private String mId;
	private String mLeixing;
	private String mTitle;
	private TextView titleTv;
	ArrayList<HashMap<String, String>> mList;
	/**
	 * Holds the same list object the adapter shows, so a click position indexes the row that was
	 * tapped.
	 */
	private ArrayList<HashMap<String, String>> mvf=new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_list);
		Bundle bundle=getIntent().getExtras();
		mId=bundle.getString("did");
		mLeixing=bundle.getString("dleixing");
		mTitle=bundle.getString("dtitle");
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(mTitle);
		// Data is read synchronously below, so the loading indicator is hidden at once.
		findViewById(R.id.loading).setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter = new ZcList3Adapter(ZcList3Activity.this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<HashMap<String, String>> ls=new ArrayList<HashMap<String, String>>();
				ls=new DBManager_zcitem(ZcList3Activity.this).query_list("select *from zc_item where pid="+mvf.get(position).get("did")+" and type='zx'");
				// A row with no "zx" items ignores the tap and stays on this screen.
				if(ls.size()>0){
					Intent in=new Intent(ZcList3Activity.this,ZcListItemActivity.class);
					in.putExtra("did", mvf.get(position).get("did"));
					in.putExtra("dleixing", mLeixing);//题目类型
					in.putExtra("dtitle", mvf.get(position).get("dtitle"));
					startActivity(in);
					overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
				}
			}
		});
		// Runs while onCreate is still executing, so mvf is filled before any click can arrive.
		mvf=new DBManager_zclist2(ZcList3Activity.this).query_list("select * from zc_list2 where pid="+mId+" order by id desc");
		mListAdapter.addBooks(mvf);
		// The adapter now shares mvf, and this call redraws the list from it.
		mListAdapter.notifyDataSetChanged();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here; repeats from a held key go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
