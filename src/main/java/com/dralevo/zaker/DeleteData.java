/*
 * Downloads an XML record list for a given type code and reduces it to one id string per record.
 * getData builds the request URL, fetches the text, escapes each ampersand and hands a byte stream
 * to readStringXml. readStringXml walks every record element and keeps the text of its did child.
 */
package com.dralevo.zaker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteData {
	public DeleteData(){
		
	}
	
    public ArrayList<String> getData(String code){
    	// If the download throws, myIn stays null; parsing null then fails inside readStringXml
    	// and an empty list comes back.
    	InputStream myIn=null;
    	try {
			String url=Tool.base+"/dm!getdel.action?type="+code;
			String ds = new Weburl().getDataDetail(url);
			ds=ds.replaceAll("&", "&amp;");
		    myIn=new ByteArrayInputStream(ds.getBytes());
		} catch (Exception e) {
		}
    	ArrayList<String> mpls=readStringXml(myIn);
    	return mpls;
    }
    
    private ArrayList<String> readStringXml(InputStream xml) {
 	   ArrayList<String> mpls = new ArrayList<String>();
 	   try {
 	   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();   
 	   DocumentBuilder builder;
 		    builder = factory.newDocumentBuilder();
 	  
 	   Document document;
 		document = builder.parse(xml);
 	   String did="";
	   Element rdElement;
	   NodeList childNodes;
 	   NodeList rdNodes = document.getDocumentElement().getElementsByTagName("record");
 	   for(int i=0;i<rdNodes.getLength();i++){
 		   try {
			rdElement = (Element) rdNodes.item(i);
			childNodes = rdElement.getChildNodes();
			// A record without a did child still yields "0", and each "nvl" in a did text becomes
			// "0". A did element with no text node throws on getFirstChild(), and the catch below
			// drops that record.
			did="0";
 		    for (int j = 0; j < childNodes.getLength(); j++) { 
 		    	if (childNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
 		    		if ("did".equals(childNodes.item(j).getNodeName())) {
 		    			did=childNodes.item(j).getFirstChild().getNodeValue().replaceAll("nvl", "0");
 	                }
 		    	}
 		    }
 		    mpls.add(did);
		} catch (Exception e) {
		   
		   }
 		  
 	   }
 	   } catch (Exception e) {
 	   }
 	   
 	   return mpls;
 	}
}
