/*
 * Lets the user pick a top-up amount from a wheel and pay for it. Labels in bannerArr and prices
 * in bannerMoneyArr are parallel resource arrays matched by index. The header confirm button looks
 * up the price for buyCountBtn's current text and sends an order request through NetTask.
 * getInfoHandler receives the reply and, on success, calls AliPay.pay on a worker thread, which
 * posts the returned string to mHandler. mHandler treats only status "9000" as success and closes
 * the screen.
 */
package com.lansavo.ask.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alipay.android.app.sdk.AliPay;
import com.lansavo.ask.R;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.DialogPopupWindow;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.BuyBanner;
import com.lansavo.ask.vo.Result;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 充值页面
 */
public class BuyBannerActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "BuyBannerActivity";
	private Context context;
	private PrefrencesDataUtil appDataSP;
	// 已安装应用的包名
	private ArrayList<String> pkgNames;

	private HeadBar headBar;
	private Button buyCountBtn;
	/**
	 * Entry i is paired with bannerMoneyArr[i], so both resource arrays must keep the same order
	 * and length.
	 */
	private String[] bannerArr;
	private String[] bannerMoneyArr;
	private Dialog progressDialog;
	private NetTask netTask;
	/**
	 * Set by getInfoHandler before the payment thread starts; that thread reads the pay info from
	 * it.
	 */
	private BuyBanner buyInfo;

	// 支付宝
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_banner_activity);
		context = this;
		// findViews must run first, because initDatas and setListener use the views it looks up.
		findViews();
		initDatas();
		setListener();

		findAllPkgNames();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.buyBannerHead);
		buyCountBtn = (Button) findViewById(R.id.buyCountBtn);
	}

	private void initDatas() {
		headBar.setTitleTvString("\u6211\u7684\u5065\u5eb7\u5e01");
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg,
				"\u786e\u5b9a");
		appDataSP = new PrefrencesDataUtil(context);
		bannerArr = context.getResources().getStringArray(
				R.array.buy_banner_count);
		bannerMoneyArr = context.getResources().getStringArray(
				R.array.buy_banner_money);
	}

	private void setListener() {
		buyCountBtn.setOnClickListener(this);
		headBar.setOtherBtnAction(okClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the "paymoney" event each time the screen comes to the front, not only on first
		// open.
		MobclickAgent.onEvent(context, "paymoney");
		LogUtil.d(TAG, "youmeng_paymoney");
	}

	@Override
	public void onClick(View v) {
		if (v == buyCountBtn) {
			DialogPopupWindow dpw = new DialogPopupWindow(context,
					R.layout.choose_one);
			// The wheel gets the label list and is anchored on buyCountBtn, whose text the confirm
			// handler reads later.
			dpw.showWheelOne(context, R.id.buyBannerMain, buyCountBtn,
					Arrays.asList(bannerArr));
		}
	}

	View.OnClickListener okClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// moneyD stays 0 when the text matches no label, and the check below turns that into
			// an error toast.
			double moneyD = 0;
			String buy = buyCountBtn.getText().toString();
			for (int i = 0; i < bannerArr.length; i++) {
				if (buy.equals(bannerArr[i])) {
					// Example: if the text equals bannerArr[2], the price is bannerMoneyArr[2]
					// parsed as a double, so "10" becomes 10.0.
					moneyD = Double.valueOf(bannerMoneyArr[i]);
					break;
				}
			}
			if (moneyD <= 0) {
				ToastUtil.show(context, "\u5065\u5eb7\u5e01\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			} else {
				if (NetUtil.checkNetIsAccess(context)) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("index", "255");
					params.put("reqtype", "4");
					params.put("appkey", "YOUR_APP_KEY");
					params.put("appsecret", "YOUR_APP_SECRET");
					params.put("memberid",
							"" + appDataSP.getIntValue("member_id", 0));
					params.put("tokenid",
							appDataSP.getStrValue("token_id", ""));
					// Concatenating a double keeps its decimal part, so a price of 10 is sent as
					// "10.0".
					params.put("amount", "" + moneyD);
					// The same dialog goes to NetTask and is kept in progressDialog so
					// getInfoHandler can cancel it.
					progressDialog = PublicUtils.showDialog(context, true);
					netTask = new NetTask(context, getInfoHandler);
					netTask.go(params, progressDialog);
				} else {
					ToastUtil.show(context, R.string.no_connect);
				}
			}
		}
	};

	Handler getInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				buyInfo = (BuyBanner) msg.obj;
				// code 1 carries pay info for an order; code 0 carries a server message in tip;
				// anything else counts as bad data.
				if (buyInfo.code == 1) {
					LogUtil.d(TAG, buyInfo.getPayInfo());
					// pay runs on a separate thread, and its returned string is sent to mHandler,
					// which was created on the main thread and so handles it there.
					new Thread() {
						public void run() {
							// 构造AliPay 对象
							AliPay alipay = new AliPay((Activity) context,
									mHandler);
							// 调用支付接口
							String result = alipay.pay(buyInfo.getPayInfo());
							Log.i(TAG, "result = " + result);
							Message msg = new Message();
							msg.what = RQF_PAY;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					}.start();
				} else if (buyInfo.code == 0) {
					ToastUtil.show(context, buyInfo.tip);
				} else {
					ToastUtil.show(context, R.string.data_error);
				}
				break;
			// Cases 2 to 8 are failure codes from NetTask, each mapped to its own message; unknown
			// codes get a generic one.
			case 2:
				ToastUtil.show(context, R.string.no_connect);
				break;
			case 3:
				ToastUtil.show(context, R.string.fail_connect);
				break;
			case 4:
				ToastUtil.show(context, R.string.out_connect);
				break;
			case 7:
				ToastUtil.show(context, R.string.fail_json);
				break;
			case 8:
				ToastUtil.show(context, R.string.un_known);
				break;
			default:
				ToastUtil.show(context, R.string.request_err);
			}

		}

	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY: {
				try {
					// Result parses the raw string from pay; an empty status or any status other
					// than exactly "9000" shows the failure toast and keeps the screen open.
					Result result = new Result((String) msg.obj);
					String resultStatus = result.getResult();
					LogUtil.e(TAG, "result=" + result);
					LogUtil.e(TAG, "result.getResult()=" + resultStatus);
					if (StrUtil.isEmpty(resultStatus)
							|| !resultStatus.equals("9000")) {
						ToastUtil.show(context, "充值失败");
					} else {
						ToastUtil.show(context, "充值成功");
						BuyBannerActivity.this.finish();
					}
				} catch (Exception e) {
					
				}
			}
				break;
			}
		}
	};

	/**
	 * Rebuilds pkgNames from scratch with the package name of every installed package;
	 * GET_PERMISSIONS also asks for each package's permission data.
	 */
	public void findAllPkgNames() {

		pkgNames = new ArrayList<String>();
		final List<PackageInfo> list = this.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		for (PackageInfo packageInfo : list) {
			pkgNames.add(packageInfo.packageName);
		}
	}

}
