/*
 * Runs a title search over the mi_list table for the keyword passed in the "msg" extra and shows
 * the matching rows in a RecyclerView with pull-to-refresh. The query runs synchronously on the UI
 * thread in onCreate and again on every pull. Each time, the result is stored in mvf and a message
 * with what 100 is posted with a 500 ms delay. The handler then gives mvf to the adapter,
 * refreshes the list and stops the spinner, so the spinner started in onCreate stays visible for
 * at least half a second.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchDetailActivity extends Activity{
	private RecyclerView mListView;
	private List2Adapter mListAdapter;
	LinearLayoutManager mLinearLayoutManager;
	SwipeRefreshLayout mSwipeRefreshView;
	ArrayList<HashMap<String, String>> mList;
	private String keyword;
	private ArrayList<HashMap<String, String>> mvf = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list2);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.colorAccent);
		}

		// Both callers in SearchActivity put "msg", so getExtras() is not null when started from
		// there.
		keyword = getIntent().getExtras().getString("msg");
		((TextView) findViewById(R.id.list2_top_title)).setText("搜索");
		
		mSwipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.srl);
		// 设置下拉进度的背景颜色，默认就是白色的
		mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
		// 设置下拉进度的主题颜色
		mSwipeRefreshView.setColorSchemeResources(android.R.color.holo_red_dark);
		// 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
		mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// quotes are doubled so the search text stays inside the LIKE literal
				String sql="select * from mi_list where title like '%" + String.valueOf(keyword)
						.replace("'", "''") + "%'";
				mvf=new DBManager_list(SearchDetailActivity.this).query_list(sql);
				Message msg = new Message();
				msg.what = 100;
				// The refresh path shares mvf with onCreate; the handler shows whatever list the
				// latest query stored.
				myhandler.sendMessageDelayed(msg, 500);
			}
		});

		mListView = (RecyclerView) findViewById(R.id.list2_listview);
		mListAdapter = new List2Adapter(SearchDetailActivity.this);
		mListView.setAdapter(mListAdapter);
		// Started by hand so the first load shows the spinner too; the delayed message sent below
		// turns it off.
		mSwipeRefreshView.setRefreshing(true);
		mLinearLayoutManager=new LinearLayoutManager(this);
		mListView.setLayoutManager(mLinearLayoutManager);
		// Example: input O'Brien gives LIKE '%O''Brien%'; a null keyword becomes the text "null".
		String sql="select * from mi_list where title like '%" + String.valueOf(keyword)
				.replace("'", "''") + "%'";
		mvf=new DBManager_list(SearchDetailActivity.this).query_list(sql);
		Message msg = new Message();
		msg.what = 100;
		myhandler.sendMessageDelayed(msg, 500);
	}
	/**
	 * Created during field initialization on the UI thread, so this Handler is bound to the main
	 * looper and handleMessage may touch views.
	 */
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only what 100 is acted on; other messages are ignored.
				case 100:
					mListAdapter.addBooks(mvf);
					mListAdapter.notifyDataSetChanged();
					mSwipeRefreshView.setRefreshing(false);
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)   { 
	    if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){ 
	    	finish();
	    	overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
	    	return true;

	    }else{ 
	     return super.onKeyDown(keyCode, event); } 
	}
	
}
