/*
 * Plain holder for a message, a code and two integer ids, all set by the constructor.
 */
package com.dralevo.zaker;

public class ImageInfo {
	public String imageMsg;
	public String code;
	public int imageId;
	public int bgId;
	public ImageInfo(String imageMsg,String code,int imageId,int bgId){
		this.code = code;
		this.imageId = imageId;
		this.imageMsg = imageMsg;
		this.bgId = bgId;
	}
}
