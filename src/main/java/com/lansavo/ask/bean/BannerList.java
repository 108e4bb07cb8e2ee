/*
 * Parses banner entries from JSON array text, giving each one a sort value, a URL and a skip type.
 * The same class serves both as one banner and as the holder of the parsed list. setJson fills
 * mlist with fresh instances whose own mlist stays null.
 */
package com.lansavo.ask.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告横幅列表
 */
public class BannerList  extends BaseBean implements Serializable {

	private static final long serialVersionUID = -1676786784623499999L;
	public String sort;
	public String url;
	public String skip_type;
	public BannerList mbean;
	public List<BannerList> mlist;
	
	public void setJson(String result) throws JSONException {
		// Throws JSONException if the text is not a JSON array; each element is read back as text
		// and parsed again, so a non-object element also throws.
		JSONArray arrayObject = new JSONArray(result);
		mlist= new ArrayList<BannerList>();
			for (int i = 0; i < arrayObject.length(); i++) {
				String itemJson = arrayObject.optString(i);
				// A new bean is made on each pass, so after the loop mbean refers to the last
				// banner parsed.
				mbean = new BannerList();
				JSONObject ao = new JSONObject(itemJson);
				mbean.sort = ao.optString("sort");
				mbean.url = ao.optString("url");
				mbean.skip_type = ao.optString("skip_type");
				mlist.add(mbean);
		}
		this.setMlist(mlist);
	}
	
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getSkip_type() {
		return skip_type;
	}

	public void setSkip_type(String skip_type) {
		this.skip_type = skip_type;
	}
	
	public List<BannerList> getMlist() {
		return mlist;
	}

	public void setMlist(List<BannerList> mlist) {
		this.mlist = mlist;
	}


}
