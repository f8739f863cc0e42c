package com.dralevo.zaker;

public class ImageInfo {
	public String imageMsg;
	public String code;
	public int imageId;
	public int bgId;
	public ImageInfo(String msg,String cd,int id1,int id2){
		this.code = cd;
		this.imageId = id1;
		this.imageMsg = msg;
		this.bgId = id2;
	}
}
