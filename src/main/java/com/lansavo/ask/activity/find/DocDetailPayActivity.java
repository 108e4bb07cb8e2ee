/*
 * Books a paid phone consultation: the screen fills the doctor card and the chosen slot from the
 * intent, lets the user pick a city and enter a phone number, then places the order and pays
 * through Alipay. Picking a city first fetches the city table from the server when the local
 * database has none, then opens the wheel. Paying posts the order and, on success, runs the Alipay
 * call on a worker thread. Three handlers bring the city, order and payment replies back to the
 * main thread.
 */
package com.lansavo.ask.activity.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.vo.DocDetail;
import com.lansavo.ask.vo.Payment;
import com.lansavo.ask.vo.ProvinceList;
import com.lansavo.ask.vo.Result;

import java.util.HashMap;

/**
 * 电话预约支付: the doctor and slot chosen on FindDocDetaillActivity (extras "docDetail", "selectTime"),
 * the phone number the doctor calls back, the city (province-city wheel), then the order and Alipay.
 */
public class DocDetailPayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Text the city field is compared against; a field still showing it counts as no city chosen.
	 */
	private static final String NOT_SELECT = "--请选择--";
	private Context context;
	private PrefrencesDataUtil appDataSP;
	private DBHelper dbHelper;
	private DocDetail docDetail;
	private TextView selTimeTv;
	private TextView selCityTv;
	private EditText myTelEt;
	private Dialog progressDialog;
	private Payment payment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docdetailpay_activity);
		context = this;
		appDataSP = new PrefrencesDataUtil(context);
		dbHelper = DBHelper.getInstance(context);
		docDetail = (DocDetail) getIntent().getSerializableExtra("docDetail");
		HeadBar headBar = (HeadBar) findViewById(R.id.consultDocInfoHead);
		headBar.setTitleTvString("电话预约");
		ImageManager.from(context).displayImage((ImageView) findViewById(R.id.docPicIv), docDetail.getPhotoUri(), R.drawable.pic_bg);
		((TextView) findViewById(R.id.docNameTv)).setText(docDetail.getDoctorName());
		((TextView) findViewById(R.id.docSubjectTv)).setText(docDetail.getLczcName());
		((TextView) findViewById(R.id.docFromTv)).setText(docDetail.getHosName());
		((TextView) findViewById(R.id.docPriceTv)).setText("￥" + docDetail.getPrice());
		((RatingBar) findViewById(R.id.docRatBar)).setRating(docDetail.getLoveLevel());
		selTimeTv = (TextView) findViewById(R.id.selTimeTv);
		selTimeTv.setText(getIntent().getStringExtra("selectTime"));
		selCityTv = (TextView) findViewById(R.id.selCityTv);
		myTelEt = (EditText) findViewById(R.id.myTelEt);
		// Prefills the number saved under "user_mobile_true", or leaves the field empty.
		myTelEt.setText(appDataSP.getStrValue("user_mobile_true", ""));
		findViewById(R.id.cityRetlly).setOnClickListener(this);
		findViewById(R.id.payforDocTv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityRetlly:
			// The wheel reads cities from the local database, so a first use fetches them (index
			// 309), and cityHandler stores them before it opens the wheel.
			if (dbHelper.isCityDataExist()) {
				showCityWheel();
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("index", "309");
				params.put("reqtype", "2");
				new NetTask(context, cityHandler).go(params);
			}
			break;
		case R.id.payforDocTv:
			String tel = myTelEt.getText().toString().trim();
			String city = selCityTv.getText().toString().trim();
			// Checks run in order: an empty phone number is reported before a missing city, and
			// nothing is sent until both pass.
			if (tel.length() == 0) {
				ToastUtil.show(context, "请输入您的手机号码");
			} else if (city.length() == 0 || NOT_SELECT.equals(city)) {
				ToastUtil.show(context, "请选择您所在的城市");
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("index", "303");
				params.put("reqtype", "4");
				params.put("doctorUid", "" + docDetail.getDoctorUid());
				params.put("memberid", "" + appDataSP.getIntValue("member_id", 0));
				params.put("tokenid", appDataSP.getStrValue("token_id", ""));
				params.put("phoneNo", tel);
				// Only the text after the first "-" is looked up, e.g. "A-B" looks up "B"; with no
				// "-", indexOf gives -1, so the whole text is used.
				params.put("cityId", dbHelper.getCityId(city.substring(city.indexOf("-") + 1)));
				params.put("orderTime", selTimeTv.getText().toString().trim());
				progressDialog = PublicUtils.showDialog(context, true);
				new NetTask(context, orderHandler).go(params, progressDialog);
			}
			break;
		default:
			break;
		}
	}

	private void showCityWheel() {
		new DialogPopupWindow(context, R.layout.choose_two).showWheelCity(context, R.id.rl_consultdocbyTel_main, selCityTv,
				dbHelper.getProvice("citys"), dbHelper);
	}

	/** Shows the failure text of NetTask's codes; true when msg carries a result. */
	private boolean isResult(Message msg) {
		if (msg.what != 1) {
			ToastUtil.show(context, NetTask.errorText(msg.what));
		}
		return msg.what == 1;
	}

	Handler cityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isResult(msg)) {
				ProvinceList provinces = (ProvinceList) msg.obj;
				// A reply counts only with code 0 and a province list. It is then saved under
				// "citys", the same name showCityWheel reads.
				if (provinces.code == 0 && provinces.getProvinceList() != null) {
					dbHelper.insertCityData(provinces, "citys");
					showCityWheel();
				} else {
					ToastUtil.show(context, R.string.data_fail);
				}
			}
		}
	};

	Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first, so it goes away whatever the reply.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			if (isResult(msg)) {
				payment = (Payment) msg.obj;
				if (payment.code == 0) {
					// AliPay.pay returns its result string directly, so it runs on a new thread.
					// The string is then handed to payHandler, which runs on the main thread.
					new Thread() {
						public void run() {
							String result = new AliPay((Activity) context, payHandler).pay(payment.getPayInfo());
							payHandler.obtainMessage(1, result).sendToTarget();
						}
					}.start();
				} else if (payment.code == 3) {
					ToastUtil.show(context, R.string.data_error);
				} else {
					ToastUtil.show(context, payment.tip);
				}
			}
		}
	};

	Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a result status of "9000" counts as paid, and the screen then closes; any other
			// status shows pay_fail and keeps the screen open.
			if ("9000".equals(new Result((String) msg.obj).getResult())) {
				ToastUtil.show(context, R.string.pay_ok);
				finish();
			} else {
				ToastUtil.show(context, R.string.pay_fail);
			}
		}
	};
}
