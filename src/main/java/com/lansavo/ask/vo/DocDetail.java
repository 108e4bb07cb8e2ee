/*
 * Parses a doctor detail answer. code and tip come from the top level; the doctor fields and work
 * times are read only when code is 0 and a data object is present. Missing text keys give null
 * rather than empty text, numbers default to 0 and IsConsult to false. When that check fails,
 * every field keeps its Java default. Text that is not JSON is only logged.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情 (indices 26 and 29); success is code 0, the doctor is read from the "data" object.
 */
public class DocDetail extends BaseBean {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "DocDetail";
	private int DoctorUid;
	private String DoctorName;
	private String LczcName;
	private String PhotoUri;
	/**
	 * Read from the key spelled Pirce and returned by getPrice.
	 */
	private double Pirce;
	private int LoveLevel;
	private String HosName;
	private String Skill;
	private String Intro;
	private int DoctorService_phone;
	private boolean IsConsult;
	private List<DocWorkTime> docWorkTimes;

	public void setJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip");
			JSONObject data = json.optJSONObject("data");
			if (code == 0 && data != null) {
				DoctorUid = data.optInt("DoctorUid");
				DoctorName = data.optString("DoctorName", null);
				LczcName = data.optString("LczcName", null);
				PhotoUri = data.optString("PhotoUri", null);
				Pirce = data.optDouble("Pirce", 0.0);
				LoveLevel = data.optInt("LoveLevel");
				HosName = data.optString("HosName", null);
				Skill = data.optString("Skill", null);
				Intro = data.optString("Intro", null);
				DoctorService_phone = data.optInt("DoctorService_phone");
				// optBoolean also accepts the strings "true" and "false"; any other value gives
				// false.
				IsConsult = data.optBoolean("IsConsult");
				// docWorkTimes stays null when WorkTimes is absent, but is an empty list when the
				// array is empty.
				JSONArray jarray = data.optJSONArray("WorkTimes");
				if (jarray != null) {
					docWorkTimes = new ArrayList<DocWorkTime>();
					for (int i = 0; i < jarray.length(); i++) {
						DocWorkTime item = new DocWorkTime();
						item.setJson(jarray.optJSONObject(i));
						docWorkTimes.add(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "setJson==" + e.getMessage());
		}
	}

	public int getDoctorUid() {
		return DoctorUid;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public String getLczcName() {
		return LczcName;
	}

	public String getPhotoUri() {
		return PhotoUri;
	}

	public double getPrice() {
		return Pirce;
	}

	public int getLoveLevel() {
		return LoveLevel;
	}

	public String getHosName() {
		return HosName;
	}

	public String getSkill() {
		return Skill;
	}

	public String getIntro() {
		return Intro;
	}

	public List<DocWorkTime> getDocWorkTimes() {
		return docWorkTimes;
	}

	public int getDoctorService_phone() {
		return DoctorService_phone;
	}

	public boolean isIsConsult() {
		return IsConsult;
	}
}
