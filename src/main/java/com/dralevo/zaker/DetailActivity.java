/*
 * Shows one post by id in a WebView and lets the user toggle it as a favourite in local storage.
 * onCreate reads the id and title extras, points the WebView at the server page for that id and
 * keeps it invisible until loading reports full progress; the error callback hides it instead. The
 * favourite button checks mi_soucang, then either deletes the row or copies the matching mi_list
 * rows into it, and swaps the icon to match. All delayed UI changes go through myhandler on the
 * main thread.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DetailActivity extends Activity{
	private String mId;
	private WebView webview;
	private boolean isSc=false;
	private View mLoading;
	private String title;
	private View layout1;
	public static String GLOBAL_IMG_CACH_PATH=""; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		if (Build.VERSION.SDK_INT >= 19) {
	        Window window = getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.webwhite);
		}
		Bundle bundle=this.getIntent().getExtras();
		// getExtras() must return a bundle or this line throws; a missing "id" leaves mId null,
		// which sqlString turns into the literal 'null'.
		mId=bundle.getString("id");
		title=bundle.getString("title");


		mLoading=this.findViewById(R.id.detail_loading);
		webview=(WebView) this.findViewById(R.id.detail_webview);
		WebSettings settings=webview.getSettings();
		settings.setJavaScriptEnabled(true);
		
		webview.setWebViewClient(new WebViewClient()
		{
			// Returning true tells WebView the host handled the navigation, after loading the same
			// URL into this view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				  // 使网页在当前webview中打开
				  view.loadUrl(url);
				  return true;
		    }
			
			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
			{
				view.setVisibility(View.GONE);
				myhandler.postDelayed(new Runnable(){
			   		   public void run(){
			   			mLoading.setVisibility(View.GONE);
			   		   }
			   	},1000);
				Toast.makeText(DetailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		    }
		});
		String ul=Tool.base+"/ms!getbbs.action?id="+mId;
		webview.setWebChromeClient(new WebChromeClient(){
			// At 100% the WebView and layout1 become visible and the loading view hides, 1.5 s
			// later. layout1 is assigned further down in onCreate, but the posted runnable can
			// only run after onCreate returns on the main thread.
			@Override
			public void onProgressChanged(WebView view,int newProgress){
				if(newProgress==100){
					    myhandler.postDelayed(new Runnable(){
					   		   public void run(){
					   			webview.setVisibility(View.VISIBLE);
					   			mLoading.setVisibility(View.GONE);
					   			layout1.setVisibility(View.VISIBLE);
					   		   }
					   	},1500);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webview.setVisibility(View.INVISIBLE);
		webview.loadUrl(ul);
		final View btnsc=findViewById(R.id.btn_sc);
		final View btnding=findViewById(R.id.btn_ding);
		layout1=findViewById(R.id.layout1);
		final ImageView scimg=(ImageView)findViewById(R.id.sc_img);
		// Sets the initial icon: any row in mi_soucang with this id marks the post as already
		// saved.
		String sql="select * from mi_soucang where id="+sqlString(mId);
		DBManager_soucang dbmsc=new DBManager_soucang(this);
		ArrayList<HashMap<String,String>> it=dbmsc.query_list(sql);
		if(it.size()>0){
			scimg.setImageResource(R.mipmap.icofloat_collection_done_v5);
		}
		
		btnsc.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String sql="select * from mi_soucang where id="+sqlString(mId);
				DBManager_soucang dbmsc=new DBManager_soucang(DetailActivity.this);
				ArrayList<HashMap<String,String>> it=dbmsc.query_list(sql);
				if(it.size()>0){
					sql="delete from mi_soucang where id="+sqlString(mId);
					new DBManager_soucang(DetailActivity.this).exesql(sql);
					scimg.setImageResource(R.mipmap.icofloat_collection_v5);
					Toast.makeText(DetailActivity.this, "删除收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					// Adding passes every mi_list row with this id to addcach on the mi_soucang
					// helper, one call per row.
					sql="select * from mi_list where id="+sqlString(mId);
					DBManager_list dbm=new DBManager_list(DetailActivity.this);
					ArrayList<HashMap<String,String>> ls=dbm.query_list(sql);
					Iterator<HashMap<String,String>> it2 = ls.iterator();
					while(it2.hasNext()){
						final HashMap<String,String> mp=it2.next();
						new DBManager_soucang(DetailActivity.this).addcach(mp);
					}
					scimg.setImageResource(R.mipmap.icofloat_collection_done_v5);
					Toast.makeText(DetailActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btnding.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Toast.makeText(DetailActivity.this,"赞 +1",Toast.LENGTH_SHORT).show();
			}
		});

	}
  
  /**
   * Quotes a value as an SQL string literal and doubles inner single quotes, e.g. it's becomes
   * 'it''s'; null becomes 'null' through String.valueOf.
   */
  private static String sqlString(String value){
	  return DatabaseUtils.sqlEscapeString(String.valueOf(value));
  }

  /**
   * Only the first back press event (repeat count 0) is consumed, closing the activity with the
   * zoom-out transition; held-key repeats and other keys go to the default handling.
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

  /**
   * Its message switch has no cases; the handler serves for postDelayed calls, which run on the
   * main thread because the activity is constructed there.
   */
  private final Handler myhandler=new Handler(){
	    	   
		    @Override
			public void handleMessage(Message msg){
		    	switch(msg.what){
		    	
		     	}

		     }
		};
	
}
