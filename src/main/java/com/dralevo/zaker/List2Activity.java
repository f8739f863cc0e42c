/*
 * Lists records for one code and leixing from local storage in a RecyclerView with
 * pull-to-refresh. On resume and on each pull, a background thread syncs new rows with
 * FindFiles.freshlist, reads the local rows into mvf with findlist and posts message 600. The
 * main-thread handler then hands mvf to the adapter and stops the spinner. mvf is the shared
 * state: written by the worker thread, read by the handler 200 ms later.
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

public class List2Activity extends Activity{
		private String code;
		private String leixing;
		private String title;
		private RecyclerView mListView;
		private List2Adapter mListAdapter;
		/**
		 * Replaced as a whole by each worker run; starts empty so the first page number is 1.
		 */
		private ArrayList<HashMap<String,String>> mvf=new ArrayList<HashMap<String,String>>();
		ArrayList<HashMap<String,String>> mList;
		LinearLayoutManager mLinearLayoutManager;
		SwipeRefreshLayout mSwipeRefreshView;
		
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list2);
		//=============设置4.4状态栏背景
		if (Build.VERSION.SDK_INT >= 19) {
	        Window window = getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.colorAccent);
		}
		Bundle bundle=this.getIntent().getExtras();
		code=bundle.getString("code");
		leixing=bundle.getString("leixing");
		title=bundle.getString("title");
		mSwipeRefreshView = (SwipeRefreshLayout) this.findViewById(R.id.srl);
		mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);//加载条底部颜色
		mSwipeRefreshView.setColorSchemeResources(R.color.colorAccent);//加载条颜色
		mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
		        public void onRefresh() {
			           new Thread(){
		            	  public void run(){
		            		new FindFiles().freshlist(List2Activity.this,code,leixing);
		            		// pg is derived from rows already loaded, 20 per page: 45 rows gives
		            		// 45/20+1 = 3.
		            		int pg=mvf.size()/20+1;
		        		 	mvf=new FindFiles().findlist(List2Activity.this,code,leixing,pg);
		        		 	Message msg=new Message();
		        		 	msg.what=600;
		        		 	myhandler.sendMessageDelayed(msg,200);
		        		 	
		            	  }
			            }.start();
		        	}
		    });
    	// Shows the spinner at once; the load started in onResume turns it off through message
    	// 600.
    	mSwipeRefreshView.setRefreshing(true);//刷新开关
		TextView ltitle=(TextView) this.findViewById(R.id.list2_top_title);
		ltitle.setText(title);
		
		mListView=(RecyclerView) findViewById(R.id.list2_listview);
		mListAdapter=new List2Adapter(this);
		mListView.setAdapter(mListAdapter);
		mLinearLayoutManager=new LinearLayoutManager(List2Activity.this);
		mListView.setLayoutManager(mLinearLayoutManager);

	}
	
	/**
	 * Runs the same sync-then-read sequence as a pull, so returning to the screen also reloads the
	 * list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new Thread(){
      	  public void run(){
      		new FindFiles().freshlist(List2Activity.this,code,leixing);
      		int pg=mvf.size()/20+1;
  		 	mvf=new FindFiles().findlist(List2Activity.this,code,leixing,pg);
  		 	Message msg=new Message();
  		 	msg.what=600;
  		 	myhandler.sendMessageDelayed(msg,200);
  		 	
      	  }
      }.start();
		}
	
	private final Handler myhandler=new Handler(){

	    	   
	    // Message 600 is the only code handled; it runs on the main thread, where the adapter and
	    // SwipeRefreshLayout must be touched.
	    @Override
		public void handleMessage(Message msg){
	    	switch(msg.what){
	      	 	case 600:
	      	 		mListAdapter.addBooks(mvf);  //把数据给adapter
	      	 		mListAdapter.notifyDataSetChanged();  //======adapter更新数据
	      	 		mSwipeRefreshView.setRefreshing(false); //取消正在读取信息的提示
	      	 		break;

	     	}

	     }
	};
	
	/**
	 * The first back press closes the screen with the zoom-out transition; repeats and other keys
	 * fall through.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    finish();
                    overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
                    return true;
            }
            return super.onKeyDown(keyCode, event);
    }

}
