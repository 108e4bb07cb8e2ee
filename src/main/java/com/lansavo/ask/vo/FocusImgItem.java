/*
 * Holds one carousel image: the image address, title and link address from the imgurl, title and
 * httpurl keys. Missing keys give empty text.
 */
package com.lansavo.ask.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页 轮播图
 */
public class FocusImgItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgUrl;
	private String title;
	private String httpUrl;

	public void setJson(JSONObject json) {
		imgUrl = json.optString("imgurl");
		title = json.optString("title");
		httpUrl = json.optString("httpurl");
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getHttpUrl() {
		return httpUrl;
	}
}
