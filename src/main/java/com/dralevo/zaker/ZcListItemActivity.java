/*
 * Runs a practice session of up to ten choice questions from the zc_item table, showing one
 * question per pager page. onCreate reads the group id, type and title from the launching intent.
 * getMvf picks the questions into mvf and clears their stored answers. One page per entry is
 * inflated into pageViews at the same index, and GuidePageAdapter serves those pages to the pager.
 * Clicking an option calls addOrdelAns to toggle that option in the stored answer, then freshUI
 * restyles the current page from the result. The buttons step through the pages, and pressing
 * forward on the last page opens ZcResultActivity with the ids of every question shown.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ZcListItemActivity extends Activity {
	private String mId;
	private String mLeixing;
	private String mTitle;
	private MyViewPager mViewPager;
	/**
	 * Pre-inflated question pages; the entry at index i shows mvf entry i and is the page at pager
	 * position i.
	 */
	private ArrayList<View> pageViews;
	private View mLoadingView;
	private LayoutInflater inflater;
	private GuidePageAdapter mGuidePageAdapter;
	ArrayList<HashMap<String, String>> mList;
	private TextView processTv;
	private View btn1, btn2;
	private TextView btn1txt, btn2txt;
	private TextView titleTv;
	/**
	 * Session questions, one map per database row; getMvf replaces this list, and its indexes line
	 * up with pageViews and the pager positions.
	 */
	private ArrayList<HashMap<String, String>> mvf=new ArrayList<HashMap<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zc_list);
		Bundle bundle = this.getIntent().getExtras();
		mId = bundle.getString("did");
		mLeixing = bundle.getString("dleixing");
		mTitle =  bundle.getString("dtitle");

		btn1 = findViewById(R.id.btn1);
		btn2 = findViewById(R.id.btn2);
		btn2txt = (TextView) findViewById(R.id.btn2txt);
		btn1txt = (TextView) findViewById(R.id.btn1txt);
		titleTv = (TextView) findViewById(R.id.title);
		// Only the type "zx" gets the knowledge-point heading; every other type, including null,
		// gets the company-question heading.
		if ("zx".equals(mLeixing)) {
			titleTv.setText("知识点专项练习");
		} else {
			titleTv.setText("公司真题练习");
		}
		TextView tipTv=(TextView)findViewById(R.id.tip);
		tipTv.setText(mTitle);
		processTv = (TextView) findViewById(R.id.process);
		inflater = getLayoutInflater();
		mLoadingView = findViewById(R.id.loading);
		mViewPager = (MyViewPager) findViewById(R.id.vPager);
		mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
		mGuidePageAdapter = new GuidePageAdapter();
		mViewPager.setScrollble(false);
		// Must run before the loop below, because one page is built for each entry of mvf.
		getMvf();
		pageViews =new ArrayList<View>();
		for (int i = 0; i < mvf.size(); i++) {
			View view = inflater.inflate(R.layout.zc_item, null);
			// the page's tag counts how often an option on it was clicked
			view.setTag(0);
			// A dclass of "1" is treated as single choice; any other value, including null, gets
			// the multiple-choice label and marker style.
			final String dclass=mvf.get(i).get("dclass");
			TextView titleTv=(TextView)view.findViewById(R.id.title);//dtitle
			if("1".equals(dclass))
			{
				titleTv.setText("(单选题)"+mvf.get(i).get("dtitle"));
			}
			else
			{
				titleTv.setText("(多选题)"+mvf.get(i).get("dtitle"));
			}

			View q1 = view.findViewById(R.id.q1);//q1
			TextView q1_in=(TextView) view.findViewById(R.id.q1_in);
			TextView q1_text=(TextView) view.findViewById(R.id.q1_text);
			if("1".equals(dclass))
			{
				q1_in.setBackgroundResource(R.drawable.zc_danxuan_normal);
				q1_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			else
			{
				q1_in.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				q1_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			q1_in.setText("A");
			q1_text.setText(mvf.get(i).get("dq1"));
			// The option row carries its page as a tag so the listener can reach that page's click
			// counter.
			q1.setTag(view);
			q1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						View view=(View)v.getTag();
						Integer count=(Integer) view.getTag();
						count++;
						view.setTag(count);
						// The question is looked up from the pager's current item rather than from
						// the loop index, so this relies on the clicked option being on the
						// visible page.
						int index=mViewPager.getCurrentItem();
						String id=mvf.get(index).get("did");
						String dclass=mvf.get(index).get("dclass");
						String duans=addOrdelAns("1", id, dclass,count);
						// The new answer is kept in the in-memory map as well as written to the
						// database, then the same string drives the restyle.
						mvf.get(index).put("duans", duans);
						freshUI(duans, index, dclass);
				}
			});
			
			// Options B, C and D repeat A's setup, each passing its own option code "2", "3" or
			// "4" to addOrdelAns.
			View q2 = view.findViewById(R.id.q2);//q2
			TextView q2_in=(TextView) view.findViewById(R.id.q2_in);
			TextView q2_text=(TextView) view.findViewById(R.id.q2_text);
			if("1".equals(dclass))
			{
				q2_in.setBackgroundResource(R.drawable.zc_danxuan_normal);
				q2_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			else
			{
				q2_in.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				q2_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			q2_in.setText("B");
			q2_text.setText(mvf.get(i).get("dq2"));
			q2.setTag(view);
			q2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						View view=(View)v.getTag();
						Integer count=(Integer) view.getTag();
						count++;
						view.setTag(count);
						int index=mViewPager.getCurrentItem();
						String id=mvf.get(index).get("did");
						String dclass=mvf.get(index).get("dclass");
						String duans=addOrdelAns("2", id, dclass,count);
						mvf.get(index).put("duans", duans);
						freshUI(duans, index, dclass);
				}
			});
			
			View q3 = view.findViewById(R.id.q3);//q3
			TextView q3_in=(TextView) view.findViewById(R.id.q3_in);
			TextView q3_text=(TextView) view.findViewById(R.id.q3_text);
			if("1".equals(dclass))
			{
				q3_in.setBackgroundResource(R.drawable.zc_danxuan_normal);
				q3_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			else
			{
				q3_in.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				q3_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			q3_in.setText("C");
			q3_text.setText(mvf.get(i).get("dq3"));
			q3.setTag(view);
			q3.setTag(R.string.tag_dclass, dclass);
			q3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						View view=(View)v.getTag();
						Integer count=(Integer) view.getTag();
						count++;
						view.setTag(count);
						int index=mViewPager.getCurrentItem();
						String id=mvf.get(index).get("did");
						String dclass=mvf.get(index).get("dclass");
						String duans=addOrdelAns("3", id, dclass,count);
						mvf.get(index).put("duans", duans);
						freshUI(duans, index, dclass);
				}
			});
						
			View q4 = view.findViewById(R.id.q4);//q4
			TextView q4_in=(TextView) view.findViewById(R.id.q4_in);
			TextView q4_text=(TextView) view.findViewById(R.id.q4_text);
			if("1".equals(dclass))
			{
				q4_in.setBackgroundResource(R.drawable.zc_danxuan_normal);
				q4_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			else
			{
				q4_in.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				q4_in.setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			q4_in.setText("D");
			q4_text.setText(mvf.get(i).get("dq4"));
			q4.setTag(view);
			q4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						View view=(View)v.getTag();
						Integer count=(Integer) view.getTag();
						count++;
						view.setTag(count);
						int index=mViewPager.getCurrentItem();
						String id=mvf.get(index).get("did");
						String dclass=mvf.get(index).get("dclass");
						String duans=addOrdelAns("4", id, dclass,count);
						mvf.get(index).put("duans", duans);
						freshUI(duans, index, dclass);
				}
			});
			pageViews.add(view);
		}
		// Set only after every page exists, since getCount reads the size of pageViews.
		mViewPager.setAdapter(mGuidePageAdapter);
		this.btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pre();
			}
		});
		this.btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});
		// The session opens on the first page, so the back button shows "none" and is disabled.
		btn1txt.setText("无");
		btn1.setClickable(false);
		// With no questions this reads "1/0".
		processTv.setText("1" + "/" + mvf.size());
		// With one item or none the first page is the last, so the forward button submits.
		if (mvf.size() <= 1)
			btn2txt.setText("提交");
	}
	
	private void next()
	{
		int index = mViewPager.getCurrentItem();
		// Reaching or passing the last index submits. Example: with three questions whose ids are
		// 7, 9 and 12, index 2 is at least 2, so tmp becomes "7,9,12". With no questions, 0 >= -1
		// also submits, with an empty id list.
		if(index >= (mvf.size()-1))
		{
			String tmp="";
			for(int i=0;i<mvf.size();i++)
			{
				if(i==0)
				{
					tmp=tmp+mvf.get(i).get("did");
				}
				else
				{
					tmp=tmp+","+mvf.get(i).get("did");
				}
			}
			// The title is passed on, and this activity finishes, so going back from the result
			// screen does not return here.
			Intent intent=new Intent(this, ZcResultActivity.class);
			intent.putExtra("did", tmp);
			intent.putExtra("dtitle", mTitle);
			startActivity(intent);
			this.finish();
			return;
		}
		index++;
		// The label changes before the page moves. With three questions, stepping from index 1 to
		// 2 turns the forward label into submit.
		if(index==(mvf.size()-1))
		{
			btn2txt.setText("提交");
		}
		// After the increment index is at least 1, so this branch enables the back button with the
		// previous-question label.
		if(index > 0)
		{
			btn1txt.setText("上一题");
			btn1.setClickable(true);
		}
		mViewPager.setCurrentItem(index);
	}
	private void pre()
	{
		int index = mViewPager.getCurrentItem();
		// On the first page the call does nothing.
		if (index > 0) {
			index--;
			if (index == 0) {
				btn1txt.setText("无");
				btn1.setClickable(false);
			}
			// After a step back there is always a later page, so the forward label returns to next
			// question.
			if(index<(mvf.size()-1))
			{
				btn2txt.setText("下一题");
			}
			mViewPager.setCurrentItem(index);
		}
	}
	/**
	 * Toggles one option in a question's stored answer and returns the new comma-separated answer,
	 * or "" when no row has that id. It reads the current answer from the database rather than
	 * from mvf. Examples: stored "1,3" with option "3" gives "1" in either mode. Stored "1" with
	 * option "2" gives "1,2" in multiple choice and "2" in single choice. Stored "2" with option
	 * "2" gives "", so clicking a chosen option again clears it.
	 */
	private String addOrdelAns(String option,String id,String dclass,int count)
	{
		String duans="";
		ArrayList<HashMap<String, String>> ls=new DBManager_zcitem(ZcListItemActivity.this).query_list("select *from zc_item where id="+id);
		if(ls.size()>0)
		{
			duans=ls.get(0).get("duans");
			// The test looks for the option anywhere in the string. That works because option
			// codes are the single digits 1 to 4.
			if(duans!= null && duans.length()>0 && duans.indexOf(option) > -1)
			{
				String[] m=duans.split(",");
				duans="";
				// The list is rebuilt without the option and without adding a leading comma.
				// Example: "1,2,4" without "2" becomes "1,4".
				for(int i=0;i<m.length;i++)
				{
					if(!m[i].equals(option))
					{
						if(duans.length()<=0)
						{
							duans=m[i];
						}
						else
						{
							duans=duans+","+m[i];
						}
					}
				}
				DBManager_zcitem db=new DBManager_zcitem(ZcListItemActivity.this);
				String sql="update zc_item set uans='"+duans+"' where id="+id;
				db.exesql(sql);
				return duans;
			}
			else if("2".equals(dclass))
			{
				// In multiple choice a new option is added to the end, so the stored order follows
				// the order of the clicks, such as "3,1".
				if(duans!= null && duans.length()>0)
				{
					duans=duans+","+option;
				}
				else
				{
					duans=option;
				}
				DBManager_zcitem db=new DBManager_zcitem(ZcListItemActivity.this);
				String sql="update zc_item set uans='"+duans+"' where id="+id;
				db.exesql(sql);
			}
			else
			{
				// In single choice any earlier pick is replaced by the new option.
				duans=option;
				DBManager_zcitem db=new DBManager_zcitem(ZcListItemActivity.this);
				String sql="update zc_item set uans='"+duans+"' where id="+id;
				db.exesql(sql);
			}
		}
		return duans;
	}
	
	/**
	 * Restyles the four option markers on the page at position to match duans. A marker gets the
	 * selected style when its digit appears in duans and the normal style when it does not. dcls
	 * picks between the single-choice and multiple-choice drawables.
	 */
	private void freshUI(String duans,int position,String dcls)
	{
		View v=pageViews.get(position); 
		if(duans!=null && duans.length()>0)
		{
			// Example: duans "1,3" for a multiple-choice question marks A and C as selected and
			// resets B and D to normal.
			if(duans.indexOf("1") > -1)
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q1_in)).setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView)v.findViewById(R.id.q1_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
				else
				{
					((TextView)v.findViewById(R.id.q1_in)).setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView)v.findViewById(R.id.q1_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
			}
			else
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q1_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView)v.findViewById(R.id.q1_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
				else
				{
					((TextView)v.findViewById(R.id.q1_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView)v.findViewById(R.id.q1_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
			}
			if(duans.indexOf("2") > - 1)
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q2_in)).setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView)v.findViewById(R.id.q2_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
				else
				{
					((TextView)v.findViewById(R.id.q2_in)).setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView)v.findViewById(R.id.q2_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
			}
			else
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q2_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView)v.findViewById(R.id.q2_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
				else
				{
					((TextView)v.findViewById(R.id.q2_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView)v.findViewById(R.id.q2_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
			}
			if(duans.indexOf("3") > -1)
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q3_in)).setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView)v.findViewById(R.id.q3_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
				else
				{
					((TextView)v.findViewById(R.id.q3_in)).setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView)v.findViewById(R.id.q3_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
			}
			else
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q3_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView)v.findViewById(R.id.q3_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
				else
				{
					((TextView)v.findViewById(R.id.q3_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView)v.findViewById(R.id.q3_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
			}
			if(duans.indexOf("4") > -1)
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q4_in)).setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView)v.findViewById(R.id.q4_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
				else
				{
					((TextView)v.findViewById(R.id.q4_in)).setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView)v.findViewById(R.id.q4_in)).setTextColor(this.getResources().getColor(R.color.green_08b292));
				}
			}
			else
			{
				if("1".equals(dcls))
				{
					((TextView)v.findViewById(R.id.q4_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView)v.findViewById(R.id.q4_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
				else
				{
					((TextView)v.findViewById(R.id.q4_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView)v.findViewById(R.id.q4_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				}
			}
		}
		else
		{
			// An empty or null answer resets all four markers to the normal style.
			if("1".equals(dcls))
			{
				((TextView)v.findViewById(R.id.q1_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView)v.findViewById(R.id.q1_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				
				((TextView)v.findViewById(R.id.q2_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView)v.findViewById(R.id.q2_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				
				((TextView)v.findViewById(R.id.q3_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView)v.findViewById(R.id.q3_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				
				((TextView)v.findViewById(R.id.q4_in)).setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView)v.findViewById(R.id.q4_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
			else
			{
				((TextView)v.findViewById(R.id.q1_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView)v.findViewById(R.id.q1_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				
				((TextView)v.findViewById(R.id.q2_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView)v.findViewById(R.id.q2_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				
				((TextView)v.findViewById(R.id.q3_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView)v.findViewById(R.id.q3_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
				
				((TextView)v.findViewById(R.id.q4_in)).setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView)v.findViewById(R.id.q4_in)).setTextColor(this.getResources().getColor(R.color.black_ff404040));
			}
		}
		
	}
	
	// picks up to 10 items: unanswered first, then wrongly answered, then correctly answered
	private void getMvf()
	{
		// The values are escaped as SQL string literals. String.valueOf turns a null extra into
		// the text "null".
		String pidLiteral=DatabaseUtils.sqlEscapeString(String.valueOf(mId));
		String typeLiteral=DatabaseUtils.sqlEscapeString(String.valueOf(mLeixing));
		// First choice: up to ten random questions of this group and type that have no stored
		// answer.
		mvf=new DBManager_zcitem(this).query_list("select *from zc_item where pid="+pidLiteral+" and type="+typeLiteral+"  and uans='' order by random()  limit 10");
		// If fewer than ten were found, the list is filled from answered questions, wrongly
		// answered ones first and then correctly answered ones.
		if(mvf.size()<10)
		{
			Log.d("111","-----------0---"+mvf.size());
			ArrayList<HashMap<String, String>> tmp=new ArrayList<HashMap<String,String>>();
			// One shuffled list serves both fill passes, so each pass keeps the same random order.
			tmp=new DBManager_zcitem(this).query_list("select *from zc_item where pid="+pidLiteral+" and type="+typeLiteral+"  and uans<>'' order by random()");
			for(HashMap<String, String> m:tmp)
			{
				Log.d("111","-----------id---"+m.get("did"));
				// Example: 4 unanswered and 8 answered, of which 3 are wrong, gives 4 + 3 = 7
				// after this pass, and the next pass adds 3 correct ones to reach 10.
				if(!check(m.get("duans"),m.get("dans")))
				{
					if(mvf.size()<10)
					{
						mvf.add(m);
					}
					if(mvf.size()>=10)
					{
						break;
					}
				}
			}
			Log.d("111","-----------1---"+mvf.size());
			if(mvf.size()<10)
			{
				for(HashMap<String, String> m:tmp)
				{
					if(check(m.get("duans"),m.get("dans")))
					{
						if(mvf.size()<10)
						{
							mvf.add(m);
						}
						if(mvf.size()>=10)
						{
							break;
						}
					}
				}
			}
			Log.d("111","-----------2---"+mvf.size());
		}
		// Every picked question has its stored answer cleared, so the session starts with nothing
		// answered. Any question left unanswered stays in the unanswered pool for the next
		// session.
		for(HashMap<String, String> m:mvf)
		{
			DBManager_zcitem db=	new DBManager_zcitem(this);
			String sql="update zc_item set uans='' where id="+m.get("did");
			db.exesql(sql);
		}
	}
	
	/**
	 * Returns true only when uans is non-blank, every non-blank comma part of it occurs in ans,
	 * and the trimmed lengths match. Examples: "1,3" against "1,3" gives true. "3,1" against "1,3"
	 * also gives true, since only containment and length count. "1" against "1,3" gives false,
	 * since the lengths are 1 and 3. Null or blank uans gives false.
	 */
	private boolean check(String uans,String ans)
	{
		boolean result=false;
		if(uans!=null && uans.trim().length()>0)
			{
			String[] m=uans.split(",");
			for(int i=0;i<m.length;i++)
			{
				if(m[i]!=null && m[i].trim().length()>0)
				{
					// Containment is a substring test on ans, so each part only has to appear
					// somewhere in it.
					if(ans.indexOf(m[i])<0)
					{
						return result;
					}
				}
			}
			// The length test catches missing options, which the containment loop alone cannot
			// detect.
			if(uans.trim().length()==ans.trim().length())
			{
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Serves the pre-inflated pages in pageViews. Pages are only added to and removed from the
	 * pager, never created here.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The page view itself is returned as the key, which is why isViewFromObject can
			// compare by identity.
			View view = pageViews.get(position);
			((ViewPager) container).addView(view);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Pager positions start at 0, so the progress text adds 1. Example: position 2 of 10 shows
		 * "3/10".
		 */
		public void onPageSelected(int position) {
			int p = position + 1;
			processTv.setText(p + "/" + mvf.size());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled, and held-key repeats fall through. The
		// activity closes with a zoom-out transition instead of the default one.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			
			this.overridePendingTransition(R.anim.zoom_in_none,
					R.anim.zoom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
