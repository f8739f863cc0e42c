/*
 * Shows a paged list of e-book tutorials that grows as the user scrolls. add() fetches one page
 * with FindFiles.getjcList(pg) on a worker thread, appends it to mvf and moves pg to the page's
 * first did. It then signals message 100 so the main thread hides the spinner and gives the
 * adapter a copy of every row so far. The scroll listener calls add() again when scrolling stops
 * at the last row, using the spinner's visibility as the in-flight flag. Tapping a row opens
 * JcItemActivity with that row's did and title.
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

public class JcGridActivity extends Activity {
	private View mLoadingView;
    private ListView mListView;
    private JcGridAdapter mListAdapter;
    private TextView titleTv;
    private String code;
    
    /**
     * Every row loaded so far, in load order; item clicks index it by list position.
     */
    private ArrayList<HashMap<String, String>> mvf = new ArrayList<HashMap<String, String>>();
    /**
     * The most recently fetched page.
     */
    private ArrayList<HashMap<String, String>> tmp = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mList;
	/**
	 * Paging cursor passed to getjcList. It starts at 0, and after each non-empty page it becomes
	 * that page's first did; for example, a first row with did "57" sets it to 57.
	 */
	int pg=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jc_list);
        
		titleTv = (TextView)this.findViewById(R.id.title);
		titleTv.setText("电子书教程");
        
        mLoadingView = findViewById(R.id.loading);
        mListView = (ListView) this.findViewById(R.id.listview);
        mListAdapter = new JcGridAdapter(this);
        mListView.setAdapter(mListAdapter);
        
        mListView.setOnScrollListener(new MyOnScrollListener());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                
        		Intent intent = new Intent(JcGridActivity.this,JcItemActivity.class);
        		// The clicked position is used directly as an index into mvf.
        		intent.putExtra("id",mvf.get(position).get("did"));
				intent.putExtra("title",mvf.get(position).get("dtitle"));
        		JcGridActivity.this.startActivity(intent);
        		JcGridActivity.this.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);

			}
		});
        
		add();
	}
	private void add(){
		// The visible spinner also marks a fetch in progress, so the scroll listener will not
		// start a second one.
		mLoadingView.setVisibility(View.VISIBLE);
		new Thread() {

			public void run() {
				tmp.clear();
				tmp = new FindFiles().getjcList(pg);
				if(tmp.size()>0)
					pg = Integer.parseInt(tmp.get(0).get("did"));
				for(HashMap<String,String> m: tmp){
					mvf.add(m);
				}
				Message msg = new Message();
				msg.what = 100;
				myhandler.sendMessage(msg);
			}
		}.start();

	}
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				mLoadingView.setVisibility(View.GONE);
				// The toast appears only when nothing at all has loaded; an empty later page after
				// earlier data shows no message.
				if (mvf.size() <= 0) {
					Toast.makeText(JcGridActivity.this, "获取数据失败，请检查您的网络",
							Toast.LENGTH_SHORT).show();
				}
				// A copy of the whole accumulated mvf is handed to the adapter each time, not just the
				// new page, so the next page's worker thread never changes the rows shown.
				mListAdapter.addBooks(new ArrayList<HashMap<String, String>>(mvf));
				mListAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 判断是滚动到底部
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Scrolling stopped with the last row visible triggers the next page fetch, unless one
				// is still loading.
				if (view.getLastVisiblePosition() == view.getCount() -1 && mLoadingView.getVisibility() != View.VISIBLE) {
					add();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled, closing the list with a zoom-out animation; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			JcGridActivity.this.finish();
			JcGridActivity.this.overridePendingTransition(R.anim.zoom_in_none,
					R.anim.zoom_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
