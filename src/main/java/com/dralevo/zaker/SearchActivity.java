/*
 * Lists saved search history and starts a search, either from the typed text or from a tapped
 * history row, by opening SearchDetailActivity with the query in the "msg" extra. The history is
 * read into mvf through FindFiles.findhis and handed to the adapter. A row click indexes mvf by
 * position, so mvf must always be the list last given to the adapter. The search button records
 * the query with DBManager_his before leaving, and the delete button clears the mi_his table and
 * reloads the history the same way onCreate does.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends Activity {
	private ListView mListView;
	private SearchAdapter mSearchAdapter;
	/**
	 * Rows behind the list; a click reads the tapped map's "dtitle" value as the query.
	 */
	private ArrayList<HashMap<String, String>> mvf = new ArrayList<HashMap<String, String>>();
	private EditText ed;
	private View delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.colorAccent);
		}
		mListView = (ListView) findViewById(R.id.search_listview);
		mSearchAdapter = new SearchAdapter(this);
		mListView.setAdapter(mSearchAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
				// position indexes mvf directly, which works only while the adapter shows mvf in
				// the same order.
				intent.putExtra("msg", mvf.get(position).get("dtitle"));
				startActivity(intent);
				// overridePendingTransition has to come right after startActivity to replace the
				// default transition.
				overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
			}
		});
		mvf = new FindFiles().findhis(SearchActivity.this);
		
		mSearchAdapter.addBooks(mvf);
		mSearchAdapter.notifyDataSetChanged();
		View btn = findViewById(R.id.search_top_search);
		ed = (EditText) findViewById(R.id.search_txt);
		btn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank input is searched as an empty string after trim, but addcach does not save it
				// to history.
				String msg=ed.getText().toString().trim();
				new DBManager_his(SearchActivity.this).addcach(msg);
				Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
			}
			
			
		});
		delete = findViewById(R.id.search_delete);
		delete.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String sql="delete from mi_his ";
				new DBManager_his(SearchActivity.this).exesql(sql);
				// Reloading from the database after the delete replaces mvf, keeping click
				// positions in step with what the adapter is given.
				mvf = new FindFiles().findhis(SearchActivity.this);
				
				mSearchAdapter.addBooks(mvf);
				mSearchAdapter.notifyDataSetChanged();
			}
			
			
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)   { 
	    // getRepeatCount()==0 handles only the first Back event of a press; held-key repeats go to
	    // the default handling.
	    if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){ 
	    	finish();
	    	overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
	    	return true;

	    }else{ 
	     return super.onKeyDown(keyCode, event); } 
	}
	
}
