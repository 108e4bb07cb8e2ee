/*
 * Holds the small and full image URLs of one question picture, read from JSON with empty-string
 * defaults for absent keys.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *  提问接口问题图片
 */
public class AskContentImg implements Serializable{

	private static final long serialVersionUID = -6682624455312057997L;
	private String smallimg;
	private String imageurl;
	public AskContentImg(){
		
	}
	
	/**
	 * Missing keys give empty strings here, whereas the no-argument constructor leaves both fields
	 * null.
	 */
	public AskContentImg(JSONObject jsonObject){
		smallimg = jsonObject.optString("smallimg");
		imageurl = jsonObject.optString("imageurl");
	}

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

}
