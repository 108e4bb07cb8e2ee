/*
 * Runs one backend request on AsyncTask's thread pool and reports the outcome to a Handler. go
 * stores the params, the optional images map and the dialog, then starts the task. doInBackground
 * checks connectivity, POSTs, picks the result class from the "index" param and builds a Message
 * whose what encodes success or the kind of failure. onPostExecute, on the main thread, dismisses
 * the dialog and sends that Message. errorText maps those failure codes to string resources for
 * display.
 */
package com.lansavo.ask.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lansavo.ask.MyApplication;
import com.lansavo.ask.R;
import com.lansavo.ask.bean.AskContentBase;
import com.lansavo.ask.bean.AskContentDocList;
import com.lansavo.ask.bean.AskContentMain;
import com.lansavo.ask.bean.AskContentQuestionList;
import com.lansavo.ask.bean.AskContentRepeat;
import com.lansavo.ask.bean.AskContentReturnBan;
import com.lansavo.ask.bean.DocCommentList;
import com.lansavo.ask.bean.FindDoctorInfoList;
import com.lansavo.ask.vo.AskDoctor;
import com.lansavo.ask.vo.BannerLogList;
import com.lansavo.ask.vo.BuyBanner;
import com.lansavo.ask.vo.CollectList;
import com.lansavo.ask.vo.DocDetail;
import com.lansavo.ask.vo.FindDoctorRelateList;
import com.lansavo.ask.vo.FocusImgList;
import com.lansavo.ask.vo.KikInfoList;
import com.lansavo.ask.vo.MedicalRecordDetailed;
import com.lansavo.ask.vo.MedicalRecordList;
import com.lansavo.ask.vo.MineQuestionList;
import com.lansavo.ask.vo.MyCoin;
import com.lansavo.ask.vo.Payment;
import com.lansavo.ask.vo.ProvinceList;
import com.lansavo.ask.vo.SearchList;
import com.lansavo.ask.vo.SecondKeshiList;
import com.lansavo.ask.vo.Start;
import com.lansavo.ask.vo.TelDepartmentOne;
import com.lansavo.ask.vo.TelDocKeshi;
import com.lansavo.ask.vo.TelDocSearch;
import com.lansavo.ask.vo.TelMineList;
import com.lansavo.ask.vo.UserPassinfo;
import com.lansavo.ask.vo.VersionMsg;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the backend: POSTs the params (form-encoded, or multipart with the files of the
 * images map) to Constant.SERVER_URL, parses the reply with the result class of params "index",
 * and sends the handler what=1 with that object, or 2 no network, 3 server error, 4 timeout,
 * 7 bad JSON, 8 unknown. Single use, like any AsyncTask.
 */
public class NetTask extends AsyncTask<Void, Void, Message> {
	private static final String TAG = "NetTask";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private final Context context;
	private final Handler handler;
	/**
	 * Set by go before execution; params must hold a numeric "index", and images maps form field
	 * names to local file paths.
	 */
	private HashMap<String, String> params;
	private HashMap<String, String> images;
	/**
	 * Dismissed when the result arrives, whatever the outcome.
	 */
	private Dialog dialog;

	public NetTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void go(HashMap<String, String> params) {
		go(params, null, null);
	}

	public void go(HashMap<String, String> params, Dialog dialog) {
		go(params, null, dialog);
	}

	public void go(HashMap<String, String> params, HashMap<String, String> images) {
		go(params, images, null);
	}

	public void go(HashMap<String, String> params, HashMap<String, String> images, Dialog dialog) {
		this.params = params;
		this.images = images;
		this.dialog = dialog;
		// The pool lets several requests run at once instead of queuing on the serial default
		// executor; as with any AsyncTask, calling go twice on one instance throws
		// IllegalStateException.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Message doInBackground(Void... v) {
		// Code 2 is returned before any request is made when no network is connected.
		if (!NetUtil.checkNetIsAccess(context)) {
			return handler.obtainMessage(2);
		}
		try {
			String body = post();
			// A non-200 status is reported as server error 3, the same as an I/O failure.
			if (body == null) {
				return handler.obtainMessage(3);
			}
			// A missing or non-numeric index throws NumberFormatException, and an index with no
			// case throws IllegalArgumentException; both reach the RuntimeException branch as code
			// 8.
			return handler.obtainMessage(1, parse(Integer.parseInt(params.get("index")), body));
		} catch (InterruptedIOException e) {
			LogUtil.d(TAG, "timeout==" + e.getMessage());
			return handler.obtainMessage(4);
		} catch (IOException e) {
			LogUtil.d(TAG, "io==" + e.getMessage());
			// Other I/O failures, such as refused connections or unknown hosts, map to 3.
			return handler.obtainMessage(3);
		} catch (JSONException e) {
			LogUtil.d(TAG, "json==" + e.getMessage());
			return handler.obtainMessage(7);
		} catch (RuntimeException e) {
			LogUtil.d(TAG, "unknown==" + e);
			return handler.obtainMessage(8);
		}
	}

	@Override
	protected void onPostExecute(Message msg) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// The Message was obtained from this handler, so it is delivered there; msg.obj holds the
		// parsed result only when what is 1.
		handler.sendMessage(msg);
	}

	/** The message text of a failure code (what other than 1). */
	public static int errorText(int what) {
		// Codes 2, 3, 4, 7 and 8 match the ones doInBackground produces; anything else, including
		// 1, falls to the generic request error.
		switch (what) {
		case 2:
			return R.string.no_connect;
		case 3:
			return R.string.fail_connect;
		case 4:
			return R.string.out_connect;
		case 7:
			return R.string.fail_json;
		case 8:
			return R.string.un_known;
		default:
			return R.string.request_err;
		}
	}

	/** The reply body, or null when the status is not 200. */
	private String post() throws IOException {
		HttpClient client = MyApplication.getInstance().getHttpClient();
		HttpPost post = new HttpPost(Constant.SERVER_URL);
		// Without images the params go as a UTF-8 form body; with images they go as multipart.
		if (images == null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, UTF_8));
		} else {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
			// Text parts are labelled UTF-8 so non-ASCII values keep their characters.
			ContentType text = ContentType.create("text/plain", UTF_8);
			for (Map.Entry<String, String> e : params.entrySet()) {
				builder.addTextBody(e.getKey(), e.getValue(), text);
			}
			for (Map.Entry<String, String> e : images.entrySet()) {
				File file = new File(e.getValue());
				// Each images value is read as a file path and sent under its key, with the file's
				// own name as the filename.
				builder.addBinaryBody(e.getKey(), file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
			}
			post.setEntity(builder.build());
		}
		HttpResponse response = client.execute(post);
		// The body is read whatever the status, which also consumes the entity so its connection
		// can be released.
		String body = EntityUtils.toString(response.getEntity(), UTF_8);
		return response.getStatusLine().getStatusCode() == 200 ? body : null;
	}

	/** The result object of one index, filled by that class's own parser. */
	private Object parse(int index, String body) throws JSONException {
		// This is parsed first for every index, so a reply that is not a JSON object yields
		// JSONException (code 7) even for classes that parse the raw body themselves.
		JSONObject json = new JSONObject(body);
		switch (index) {
		case 101:
			Start start = new Start();
			start.setJson(body);
			return start;
		case 223:
			VersionMsg versionMsg = new VersionMsg();
			versionMsg.setJson(body);
			return versionMsg;
		case 239:
			FocusImgList focusImgList = new FocusImgList();
			focusImgList.setJson(body);
			return focusImgList;
		// Every index in this group yields a UserPassinfo.
		case 212:
		case 213:
		case 214:
		case 215:
		case 218:
		case 221:
		case 228:
		case 229:
		case 231:
		case 237:
		case 247:
		case 249:
		case 251:
		case 252:
			UserPassinfo userPassinfo = new UserPassinfo();
			userPassinfo.setJson(body);
			return userPassinfo;
		case 226:
			MedicalRecordList medicalRecordList = new MedicalRecordList();
			medicalRecordList.setJson(body);
			return medicalRecordList;
		case 227:
			MedicalRecordDetailed medicalRecordDetailed = new MedicalRecordDetailed();
			medicalRecordDetailed.setJson(body);
			return medicalRecordDetailed;
		case 209:
			AskDoctor askDoctor = new AskDoctor();
			askDoctor.setJson(body);
			return askDoctor;
		case 22:
		case 238:
			CollectList collectList = new CollectList();
			collectList.setJson(body);
			return collectList;
		case 240:
			MyCoin myCoin = new MyCoin();
			myCoin.setJson(body);
			return myCoin;
		case 255:
			BuyBanner buyBanner = new BuyBanner();
			buyBanner.setJson(body);
			return buyBanner;
		case 256:
			SecondKeshiList secondKeshiList = new SecondKeshiList();
			secondKeshiList.setJson(body);
			return secondKeshiList;
		case 257:
			KikInfoList kikInfoList = new KikInfoList();
			kikInfoList.setJson(body);
			return kikInfoList;
		case 301:
			TelDepartmentOne telDepartmentOne = new TelDepartmentOne();
			telDepartmentOne.setJson(body);
			return telDepartmentOne;
		case 306:
			TelDocKeshi telDocKeshi = new TelDocKeshi();
			telDocKeshi.setJson(body);
			return telDocKeshi;
		case 302:
			TelDocSearch telDocSearch = new TelDocSearch();
			telDocSearch.setJson(body);
			return telDocSearch;
		case 233:
			MineQuestionList mineQuestionList = new MineQuestionList();
			mineQuestionList.setJson(body);
			return mineQuestionList;
		case 308:
			TelMineList telMineList = new TelMineList();
			telMineList.setJson(body);
			return telMineList;
		case 303:
			Payment payment = new Payment();
			payment.setJson(body);
			return payment;
		case 309:
			ProvinceList provinceList = new ProvinceList();
			provinceList.setJson(body);
			return provinceList;
		case 241:
			BannerLogList bannerLogList = new BannerLogList();
			bannerLogList.setJson(body);
			return bannerLogList;
		case 21:
			FindDoctorInfoList findDoctorInfoList = new FindDoctorInfoList();
			findDoctorInfoList.setJson(body);
			return findDoctorInfoList;
		case 23:
			FindDoctorRelateList findDoctorRelateList = new FindDoctorRelateList();
			findDoctorRelateList.setJson(body);
			return findDoctorRelateList;
		case 24:
			SearchList searchList = new SearchList();
			searchList.setJson(body);
			return searchList;
		// From here on, some classes take the parsed JSONObject instead of the raw text.
		case 25:
			return new DocCommentList(json);
		case 26:
		case 29:
			DocDetail docDetail = new DocDetail();
			docDetail.setJson(body);
			return docDetail;
		case 71:
			return new AskContentMain(json);
		case 81:
			return new AskContentQuestionList(json);
		case 84:
			return new AskContentDocList(json);
		case 86:
			return new AskContentReturnBan(json);
		case 91:
			return new AskContentRepeat(json);
		// These indexes all yield a plain AskContentBase.
		case 73:
		case 74:
		case 75:
		case 76:
		case 82:
		case 83:
		case 87:
		case 88:
		case 89:
		case 90:
		case 92:
		case 95:
			return new AskContentBase(json);
		default:
			// This ends up as code 8 in doInBackground.
			throw new IllegalArgumentException("no result class for index " + index);
		}
	}
}
