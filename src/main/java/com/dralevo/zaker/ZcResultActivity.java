/*
 * Builds a results report for a set of quiz items. Comma-separated ids from the "did" extra are
 * each loaded from zc_item into mvf, and the correct answers are counted. A grid shows one
 * numbered cell per row, coloured by correctness. Tapping the wrong-only button, the all button or
 * a cell opens ZcJiexiActivity with ids, the title and a start position "dp", then finishes this
 * screen. check decides correctness for the count, the wrong-id list and the cell colours alike.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ZcResultActivity extends Activity {
	private String mTitle;
	private String mId;// 题目ids
	private TextView titleTv;
	private GridView mGridView;
	private ImageAdapter imageAdapter;
	private LayoutInflater inflater;
	private TextView processTv;
	private View btn1;
	private View btn2;
	private TextView btn2txt;
	private TextView btn1txt;
	ArrayList<HashMap<String, String>> mList;
	/**
	 * One row per accepted id, in id order; the adapter, the score and the wrong-id list all read
	 * from here.
	 */
	private ArrayList<HashMap<String, String>> mvf=new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zc_result);
		Bundle bundle = getIntent().getExtras();
		mId = bundle.getString("did");
		mTitle = bundle.getString("dtitle");
		inflater = getLayoutInflater();
		
		btn1 = findViewById(R.id.btn1);
		btn2 = findViewById(R.id.btn2);
		btn2txt=(TextView)findViewById(R.id.btn2txt);
		btn1txt=(TextView)findViewById(R.id.btn1txt);
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("结果报告");
		TextView tipTv = (TextView) findViewById(R.id.tip);
		tipTv.setText(mTitle);
		processTv = (TextView) findViewById(R.id.process);
		mGridView = (GridView) findViewById(R.id.grid);
		imageAdapter = new ImageAdapter();
		mGridView.setAdapter(imageAdapter);
		// Tokens that are not all digits after trimming are skipped, so for "3, 7,x" only rows 3
		// and 7 are loaded and mvf can be shorter than the id list.
		String[] m= mId.split(",");
		for(int i=0;i<m.length;i++){
			// 只接受数字id, 防止拼接SQL
			String itemId=m[i].trim();
			if(!itemId.matches("\\d+")){
				continue;
			}
			ArrayList<HashMap<String, String>> l=new DBManager_zcitem(this).query_list("select *from zc_item where id="+itemId);
			mvf.add(l.get(0));
		}
		// The score is computed once here, before the listeners exist, and is shown below as
		// correct count over mvf size.
		for(HashMap<String, String> mp:mvf){
			String ans=mp.get("dans");
			String uans=mp.get("duans");
			if(check(uans,ans)){
				zq++;
			}
		}
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZcResultActivity.this,
						ZcJiexiActivity.class);
				// Joins the ids of wrongly answered rows, e.g. rows 4 and 9 wrong gives "4,9";
				// stays empty when all are correct.
				String tmp="";
				for(HashMap<String, String> mp:mvf){
					String ans=mp.get("dans");
					String uans=mp.get("duans");
					String id=mp.get("did");
					if(!check(uans,ans)){
						if("".equals(tmp)){
							tmp=id;
						}else{
							tmp+=","+id;
						}
						
					}
				}			
				intent.putExtra("did", tmp);
				intent.putExtra("dtitle", mTitle);
				intent.putExtra("dp", "0");
				startActivity(intent);
				finish();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZcResultActivity.this,
						ZcJiexiActivity.class);
				// Sends the raw id string as received, including any tokens skipped above.
				intent.putExtra("did", mId);
				intent.putExtra("dtitle", mTitle);
				intent.putExtra("dp", "0");
				startActivity(intent);
				finish();
			}
		});
		
		processTv.setText("正确   "+zq+"/"+mvf.size());
		
		
	}

	/**
	 * Each non-blank token of uans must occur as a substring of ans, and the trimmed lengths must
	 * match. For ans "A,C", "C,A" passes (3 equals 3) but "A" fails (1 versus 3); null or blank
	 * uans is wrong.
	 */
	private boolean check(String uans,String ans){
		//多选
		boolean ret=false;
		if(uans!=null&&uans.trim().length()>0){
			String[] m=uans.split(",");
			for(int i=0;i<m.length;i++){
				if(m[i]!=null&&m[i].trim().length()>0){
					if(ans.indexOf(m[i])<0){
						return ret;
					}
				}
			}
			if(uans.trim().length()==ans.trim().length()){
				ret=true;
			}
		}else{
			ret=false;
		}
		
		return ret;
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back press, not key repeats, closes the screen with the zoom animation
		// and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	class ImageAdapter extends BaseAdapter  {

		public ImageAdapter() {
		}

		public int getCount() {
			return mvf.size();
		}

		public Object getItem(int position) {
			return mvf.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles convertView when given; the cell label is position+1, so position 0 shows "1".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.zc_grid_item, null);				
			}
			TextView inTv = (TextView) convertView.findViewById(R.id.text);
			HashMap<String, String> model = mvf
					.get(position);
			// 保存当前位置
			convertView.setTag(position);
			String ans=model.get("dans");
			String uans=model.get("duans");
			if(check(uans,ans)){
				//正确
				inTv.setBackgroundResource(R.drawable.zc_zhengque);
				inTv.setText(""+(position+1));
			}else{
				//错误
				inTv.setBackgroundResource(R.drawable.zc_cuowu);
				inTv.setText(""+(position+1));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZcResultActivity.this,
							ZcJiexiActivity.class);
					intent.putExtra("did", mId);
					intent.putExtra("dtitle", mTitle);
					// The tag holds the 0-based grid position set above, whereas both buttons
					// start at "0".
					intent.putExtra("dp", v.getTag().toString());
					startActivity(intent);
					finish();
				}
			});
			return convertView;
		}
	}
	/**
	 * Correct-answer count, filled in onCreate.
	 */
	private int zq=0;
}
