/*
 * Parses a login response string into account details. On code 1 it reads the appuser object for
 * the member id, token, names, picture, push setting and phone, then takes the first entry of the
 * data array as medId. The phone is kept twice: raw in userMobile_1 and masked for display in
 * userMobile.
 */
package com.lansavo.ask.vo;

import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.view.wheel.StrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户授权
 * 
 *
 */
public class UserPassinfo extends BaseBean {

	public UserPassinfo() {
		super();
	}

	private String tokenId;
	private String nickName;
	private int memberId;
	private String userName;
    private String userLogo;
    private String userMobile;
    /**
     * Holds the raw telphone value; userMobile holds the masked form derived from it.
     */
    private String userMobile_1;
    private int pushOpen;
	private int medId;
     


	public void setJson(String result) {
		JSONObject json;
		try {  

			json = new JSONObject(result);
			this.code = json.optInt("code");
			this.tip = json.optString("tip"); 
			// Only code 1 reads the payload; any other code leaves every account field as it was.
			if(code==1) {
				
				// 登录信息
				JSONObject jobj = json.optJSONObject("appuser");
				// Without an appuser object the account fields stay unset, but medId is still read
				// from the data array.
				if (jobj!=null) {
					memberId = jobj.optInt("memberid",0); 
					tokenId = jobj.optString("tokenid", "");
					userName = jobj.optString("username", "");  
					userLogo = jobj.optString("picture", "");
					
					userMobile_1 = jobj.optString("telphone", "");

					// pushopen is kept as an integer, or 0 when the key is absent.
					pushOpen = jobj.optInt("pushopen",0);
			        // 手机号中间四位以 * 遮盖
			        if (!StrUtil.isEmpty(userMobile_1) && userMobile_1.length() >= 11) {

			        	// Masks digits 4 to 7, e.g. "13812345678" becomes "138****5678"; a shorter
			        	// number is shown as it is.
			        	StringBuffer sb = new StringBuffer();
			        	String firstNumber = userMobile_1.substring(0, 3);
				  		String lastNumber = userMobile_1.substring(7, 11);
				  		sb.append(firstNumber);
				  		sb.append("****");
				  		sb.append(lastNumber);
				  		
				  		// The masked text goes only to userMobile; userMobile_1 keeps the full
				  		// number.
				  		userMobile = sb.toString();
					}else
					    userMobile = jobj.optString("telphone", "");


					// nickname defaults to empty text, like the other appuser strings.
					nickName = jobj.optString("nickname", "");
					 
				}

				
				
				JSONArray jarray = json.optJSONArray("data");
				if(jarray!=null && jarray.length()>0){
					// Takes only the first element of the data array, read as an integer; the rest
					// of the array is ignored.
					medId = (Integer) jarray.get(0);
				}
			} 
		} catch (JSONException e) {
			// A parse failure sets code to 3, so the code no longer matches the success value 1.
			code = 3;
			LogUtil.d("UserPassinfo", "setJson==" + e.getMessage());
			e.printStackTrace();
		}

	}
 

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getPushOpen() {
		return pushOpen;
	}

	public void setPushOpen(int pushOpen) {
		this.pushOpen = pushOpen;
	}

	public String getTokenId() {
		return tokenId;
	}


	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

 
	public String getUserLogo() {
		return userLogo;
	}


	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}


	public String getUserMobile() {
		return userMobile;
	}


	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}


	public String getUserMobile_1() {
		return userMobile_1;
	}


	public void setUserMobile_1(String userMobile_1) {
		this.userMobile_1 = userMobile_1;
	}


	public int getMedId() {
		return medId;
	}


	public void setMedId(int medId) {
		this.medId = medId;
	}

	
	
	
}
