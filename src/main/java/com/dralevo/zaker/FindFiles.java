/*
 * Connects the server's XML endpoints with the local SQLite tables behind the DBManager_* helpers.
 * Read methods build a SELECT and return rows as maps. Fetch methods download text with Weburl,
 * escape ampersands, and parse record elements into maps keyed by their child tag names.
 * getRecords returns those maps directly, while the fresh* methods write each one into a table
 * through addcach. readStringXml knows list and category tags, readPlayStringXml knows play and
 * question tags, and both return an empty list rather than throwing when download or parsing
 * fails.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.database.DatabaseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FindFiles {
	
	public FindFiles(){
		
	}

	/**
	 * Wraps the value in single quotes and doubles any inner quote, e.g. it's becomes 'it''s';
	 * null becomes 'null'.
	 */
	private static String sqlString(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	//==查询数据库
	public ArrayList<HashMap<String,String>> findleixing(final Context ctx,final String code){
		// Returns all mi_leixing rows whose code matches exactly, as column-to-value maps.
		String sql="select * from mi_leixing where code="+sqlString(code)+"  ";
		DBManager_leixing dbm=new DBManager_leixing(ctx);
		ArrayList<HashMap<String,String>> ls=dbm.query_list(sql);
		return ls;
	}
	
	public ArrayList<HashMap<String,String>> findhis(final Context ctx){
		// The five rows with the largest id, largest first.
		String sql="select * from mi_his order by id desc  limit 5";
		DBManager_his dbm=new DBManager_his(ctx);
		ArrayList<HashMap<String,String>> ls=dbm.query_list(sql);
		return ls;		
	}
	
	//==查询数据库
	public ArrayList<HashMap<String,String>> findlist(final Context ctx,final String code,final String leixing,final int pg){
		// The code "sc" reads every mi_soucang row and ignores leixing; any other code filters
		// mi_list by both code and leixing. Both queries sort by descending id.
		String sql="";
		ArrayList<HashMap<String,String>> list;
		if("sc".equals(code)){
			sql="select * from mi_soucang order by id desc ";
			DBManager_soucang dbm=new DBManager_soucang(ctx);
			list=dbm.query_list(sql);
		}else{
			sql="select * from mi_list where code="+sqlString(code)+" and leixing="+sqlString(leixing)+" order by id desc";
			DBManager_list dbm=new DBManager_list(ctx);
			list=dbm.query_list(sql);
		}
		return list;
	}
	
	public ArrayList<HashMap<String,String>> getPlayList(){
		// Each returns the records parsed by readPlayStringXml, or an empty list if the request or
		// parse fails.
		return getRecords(Tool.base+"/ms!getPlayList.action");
	}
	
	public ArrayList<HashMap<String,String>> getPlayList2(final String code){
		return getRecords(Tool.base+"/ms!getPlayList2.action?code="+code);
	}
	
	
	public ArrayList<HashMap<String,String>> getPlayList3(final String id){
		return getRecords(Tool.base+"/ms!getPlayList3.action?id="+id);
	}
	
	public void freshleixing(final Context ctx){
		InputStream myIn=null;
	    try {
			String url=Tool.base+"/ms!freshleixing.action";
			String ds = new Weburl().getDataDetail(url);
			ds=ds.replaceAll("&", "&amp;");
			myIn=new ByteArrayInputStream(ds.getBytes());
		} catch (Exception e) {
			
		}
	    List<HashMap<String,String>> mpls = readStringXml(myIn);
	    // The table is cleared only when at least one record arrived, so a failed or empty
	    // download keeps the old rows.
	    if(mpls.size()>0){
	    	String sql="delete from mi_leixing ";
	    	new DBManager_leixing(ctx).exesql(sql);
	    }
	    Iterator <HashMap<String,String>> itor=mpls.iterator();
	    while(itor.hasNext()){
			HashMap<String,String> mp=itor.next();
			new DBManager_leixing(ctx).addcach(mp);
		}
	}
	
	//获取数据
	public void freshlist(final Context ctx,final String code,final String dleixing){
		// The code "sc" is skipped because findlist reads it from mi_soucang, which this download
		// does not feed.
		if(!"sc".equals(code)){
			InputStream myIn=null;
	    	String sql="select max(id) as id from mi_list where code="+sqlString(code)+" and leixing="+sqlString(dleixing);
			String id=new DBManager_list(ctx).queryid(sql);//取得本地数据的最大值
			// The smallest local id for the same code and leixing is sent as id2 next to the
			// largest, so the server receives both bounds of what is stored.
			sql="select min(id) as id from mi_list where code="+sqlString(code)+" and leixing="+sqlString(dleixing);
			String id2=new DBManager_list(ctx).queryid(sql);
		    try {
				String url=Tool.base+"/ms!freshdetail.action?code="+code+"&leixing="+dleixing+"&id="+id+"&id2="+id2;
				String ds = new Weburl().getDataDetail(url);
				ds=ds.replaceAll("&", "&amp;");
				myIn=new ByteArrayInputStream(ds.getBytes());
			} catch (Exception e) {
				
			}
		    // New records are only added; nothing is deleted here, so whether a row repeats
		    // depends on addcach.
		    List<HashMap<String,String>> mpls = readStringXml(myIn);
		    Iterator <HashMap<String,String>> itor=mpls.iterator();
		    while(itor.hasNext()){
				HashMap<String,String> mp=itor.next();
				new DBManager_list(ctx).addcach(mp);
			}
		}
	}
		
	//==同步自测题库
	public void freshZcList2(final Context ctx){
		// Both zc lists are filled by inserting every downloaded record into their table, with no
		// clearing beforehand; a failed download inserts nothing.
		for(HashMap<String,String> mp:getRecords(Tool.base+"/ms!freshzclist.action")){
			new DBManager_zclist(ctx).addcach(mp);
		}
	}
	
	public void freshZcList3(final Context ctx){
		for(HashMap<String,String> mp:getRecords(Tool.base+"/ms!freshzclist2.action")){
			new DBManager_zclist2(ctx).addcach(mp);
		}
	}
	
	public void FreshZcListItem(final Context ctx){
		// The largest local zc_item id is sent as the id parameter of the request.
		String id=new DBManager_zcitem(ctx).queryId("select max(id) as id from zc_item");//取得本地数据的最大值
		for(HashMap<String,String> mp:getRecords(Tool.base+"/ms!freshzcitem.action?id="+id)){
			new DBManager_zcitem(ctx).addcach(mp);
		}
	}
	
	//==电子书教程
	public ArrayList<HashMap<String,String>> getjcList(final int pg){
		// The page number travels in the id parameter of the request.
		return getRecords(Tool.base+"/ms!getjcList.action?id="+pg);
	}
	
	public ArrayList<HashMap<String,String>> getjcList2(final String id){
		return getRecords(Tool.base+"/ms!getjcList2.action?id="+id);
	}
	
	//==论坛发帖、回复
	public void addhuifu(final String cnt,final String name,final String id){
		// Each field is URL-encoded before sending; the response is discarded.
		new Weburl().getDataDetail(Tool.base+"/ms!addhuifu.action?id="+encode(id)+"&name="+encode(name)+"&cnt="+encode(cnt));
	}
	
	public void addForum(final String cnt,final String name,final String title){
		new Weburl().getDataDetail(Tool.base+"/ms!addForum.action?name="+encode(name)+"&title="+encode(title)+"&cnt="+encode(cnt));
	}
	
	/**
	 * Percent-encodes as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c"; null becomes "null".
	 * UTF-8 is always supported, so the empty fallback is not reached in practice.
	 */
	private static String encode(String value){
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	/**
	 * Any exception during download or stream creation leaves the list empty; parse errors are
	 * already handled inside readPlayStringXml, which also returns an empty list.
	 */
	private ArrayList<HashMap<String,String>> getRecords(String url){
		ArrayList<HashMap<String,String>> mpls = new ArrayList<HashMap<String,String>>();
	    try {
			String ds = new Weburl().getDataDetail(url);
			// Escapes each ampersand so a bare & in the reply does not stop the XML parser.
			ds=ds.replaceAll("&", "&amp;");
			InputStream myIn=new ByteArrayInputStream(ds.getBytes());
			mpls=readPlayStringXml(myIn);
		} catch (Exception e) {
			
		}
		return mpls;
	}
	
	//==解析XML
	private List<HashMap<String,String>> readStringXml(InputStream xml) {
	   // A null stream from a failed download makes parse throw, and the outer catch returns the
	   // empty list.
	   List<HashMap<String,String>> mpls = new ArrayList<HashMap<String,String>>();
	   try {
	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();   
	   DocumentBuilder builder;
		    builder = factory.newDocumentBuilder();
	  
	   Document document;
		document = builder.parse(xml);
		HashMap<String,String> mp;
	   Element rdElement;
	   NodeList childNodes;
	   // getElementsByTagName finds record elements at any depth under the root, in document
	   // order.
	   NodeList rdNodes = document.getDocumentElement().getElementsByTagName("record");
	   for(int i=0;i<rdNodes.getLength();i++){
		   try {
			rdElement = (Element) rdNodes.item(i);
			childNodes = rdElement.getChildNodes();
			// Each record gets a fresh map holding only the recognised tags it contains; a
			// repeated tag keeps its last value, and each "nvl" in the text is removed.
			mp=new HashMap<String,String>();
		    for (int j = 0; j < childNodes.getLength(); j++) { 
		    	if (childNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
		    		if ("dtitle".equals(childNodes.item(j).getNodeName())) {
		    			// An element with no child node makes getFirstChild() null, so this throws
		    			// and the catch below prints the error and drops the whole record.
		    			mp.put("dtitle", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dcode".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dcode", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("did".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("did", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dleixing".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dleixing", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dtags".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dtags", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dimg".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dimg", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("ddat".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("ddat", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    	}
		    }
		    mpls.add(mp);
		} catch (Exception e1) {
		    System.out.print(e1);
		  }
	   }
	   } catch (Exception e) {
	   }
	   
	   return mpls;
	}
	
	//==解析XML
	private ArrayList<HashMap<String,String>> readPlayStringXml(InputStream xml) {
	   ArrayList<HashMap<String,String>> mpls = new ArrayList<HashMap<String,String>>();
	   try {
	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();   
	   DocumentBuilder builder;
		    builder = factory.newDocumentBuilder();
	  
	   Document document;
		document = builder.parse(xml);
		HashMap<String,String> mp;
	   Element rdElement;
	   NodeList childNodes;
	   NodeList rdNodes = document.getDocumentElement().getElementsByTagName("record");
	   for(int i=0;i<rdNodes.getLength();i++){
		   try {
			rdElement = (Element) rdNodes.item(i);
			childNodes = rdElement.getChildNodes();
			// Same walk as readStringXml with the play and question tags; a record that throws is
			// dropped without output.
			mp=new HashMap<String,String>();
		    for (int j = 0; j < childNodes.getLength(); j++) { 
		    	if (childNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
		    		if ("dtitle".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dtitle", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dcode".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dcode", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("did".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("did", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dpid".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dpid", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dvurl".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dvurl", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dtype".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dtype", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dclass".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dclass", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dq1".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dq1", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dq2".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dq2", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dq3".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dq3", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dq4".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dq4", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("dans".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("dans", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    		else if ("djiexi".equals(childNodes.item(j).getNodeName())) {
		    			mp.put("djiexi", childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", ""));
	                }
		    	}
		    }
		    mpls.add(mp);
		} catch (Exception e1) {
		  }
	   }
	   } catch (Exception e) {
	   }
	   
	   return mpls;
	}
	
}
