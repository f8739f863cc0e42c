/*
 * Backs a list of string-keyed maps for a ListView, showing each row's "dtitle" and using the code
 * given at construction to pick the second text line. With "zx" that line is hidden. With "gs" it
 * is filled with practice statistics read from the zc_item table for the row's "did". With any
 * other code it is left as the layout or a recycled row has it.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ZcList2Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> mModels = new ArrayList<HashMap<String, String>>();
	/**
	 * Decides the second-line behaviour in getView; it is fixed for the adapter's lifetime.
	 */
	private String mCode;

	public ZcList2Adapter(Context context,String code) {
		mContext = context;
		mCode=code;
		mInflater = LayoutInflater.from(mContext);
	}

	public void addBooks(ArrayList<HashMap<String, String>> book) {
		// Keeps the caller's list itself, not a copy, so later addBook and clean calls change that
		// same list.
		mModels = book;
	}

	public void addBook(HashMap<String, String> book) {
		mModels.add(book);
	}

	public void clean() {
		mModels.clear();
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null rather than an exception.
		if (position >= getCount()) {
			return null;
		}
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zc_list2_item, null);
		}
		HashMap<String, String> model = mModels.get(position);
		// The row's position is stored as its tag.
		convertView.setTag(Integer.valueOf(position));
		TextView tx = (TextView) convertView.findViewById(R.id.list_text);
		tx.setText(model.get("dtitle"));
		TextView tx2 = (TextView) convertView.findViewById(R.id.text);
		if("zx".equals(mCode)){
			tx2.setVisibility(View.GONE);
		}
		if("gs".equals(mCode)){
			String id=model.get("did");
			ArrayList<HashMap<String, String>> ls=new DBManager_zcitem(mContext).query_list("select *from zc_item where pid="+id+" and type='gs' ");
			Integer wc=0;
			int zq=0;
			for(HashMap<String, String> m:ls){
				// wc counts every item whose "duans" is not the empty string, a null value
				// included, while zq counts only answers that check accepts.
				if(!"".equals(m.get("duans")))wc++;
				if(check(m.get("duans"),m.get("dans")))zq++;
			}
			String zql="";
			if(wc>0){
				// The ratio is taken in double, so 3 correct of 4 attempted gives 0.75, which the
				// percent format writes as 75.00% in an English locale.
				Double x=zq/wc.doubleValue();
				NumberFormat nt = NumberFormat.getPercentInstance();
				nt.setMinimumFractionDigits(2);
				zql=nt.format(x);
			}
			// zql stays empty only when nothing has been attempted, so only the total count is
			// shown.
			if("".equals(zql))tx2.setText("共"+ls.size()+"题");
			else tx2.setText("共"+ls.size()+"题  | 已练习"+wc+" | 正确率"+zql);
		}
		return convertView;
	}
	/**
	 * 判断答案是否对
	 */
	private boolean check(String uans,String ans){
		// True only when the user answer is non-blank, each non-blank comma piece occurs somewhere
		// in ans, and both trimmed strings are the same length; "A,C" against "A,C" passes, "A"
		// against "AB" fails on length.
		if(uans==null||uans.trim().length()<=0)return false;
		String[] m=uans.split(",");
		for(int i=0;i<m.length;i++){
			if(m[i]==null||m[i].trim().length()<=0||ans.indexOf(m[i])>=0)continue;
			else return false;
		}
		if(uans.trim().length()==ans.trim().length())return true;
		return false;
	}
}
