/*
 * Lists rows of string maps by their "dtitle". Under each title it shows how many "zx" items in
 * zc_item belong to the row's "did", how many were attempted and the share answered correctly.
 * Every getView call runs its own database query for the row being drawn, so statistics reflect
 * the data at draw time.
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

public class ZcList3Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> mModels = new ArrayList<HashMap<String, String>>();

	public ZcList3Adapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void addBooks(ArrayList<HashMap<String, String>> book) {
		// Adopts the caller's list directly; addBook and clean then modify that shared list.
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
			convertView = mInflater.inflate(R.layout.zc_list3_item, null);
		}
		HashMap<String, String> model = mModels.get(position);
		convertView.setTag(Integer.valueOf(position));
		TextView tx = (TextView) convertView.findViewById(R.id.list_text);
		tx.setText(model.get("dtitle"));
		String id=model.get("did");
		// The query builds the pid condition from the row's did, and an empty result shows "共0题".
		ArrayList<HashMap<String, String>> ls=new DBManager_zcitem(mContext).query_list("select *from zc_item where pid="+id+" and type='zx' ");
		Integer wc=0;
		int zq=0;
		for(HashMap<String, String> m:ls){
			// Attempted counts any "duans" other than the empty string, while zq needs check to
			// accept the answer.
			if(!"".equals(m.get("duans")))wc++;
			if(check(m.get("duans"),m.get("dans")))zq++;
		}
		String zql="";
		if(wc>0){
			// For example 1 correct of 3 attempted gives 0.333…, shown as 33.33% with two fraction
			// digits in an English locale.
			Double x=zq/wc.doubleValue();
			NumberFormat nt = NumberFormat.getPercentInstance();
			nt.setMinimumFractionDigits(2);
			zql=nt.format(x);
		}
		TextView tx2 = (TextView) convertView.findViewById(R.id.text);
		if("".equals(zql))tx2.setText("共"+ls.size()+"题");
		else tx2.setText("共"+ls.size()+"题  | 已练习"+wc+" | 正确率"+zql);
		return convertView;
	}
	/**
	 * 判断答案是否对
	 */
	private boolean check(String uans,String ans){
		// Each non-blank piece of the comma-separated answer must occur in ans, and the trimmed
		// lengths must match; blank pieces are skipped rather than rejected.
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
