/*
 * Shows the fixed terms-of-service text held in CLAUSE, loaded straight into the WebView with no
 * network request.
 */
package com.lansavo.ask.activity.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.lansavo.ask.R;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;

/**
 * 服务条款: the terms of service, shown in the WebView.
 */
public class ServicesClauseActivity extends BaseActivity {
	static final String CLAUSE = "<html><body><h3>服务条款</h3>"
			+ "<p>1. 用户注册时应提供真实的手机号码，并妥善保管账号和密码。</p>"
			+ "<p>2. 医生的回答仅供参考，不能代替医院的面诊和治疗；病情紧急时请立即就医。</p>"
			+ "<p>3. 用户提问时上传的资料仅用于解答该问题，本应用不会向第三方公开用户的个人信息。</p>"
			+ "<p>4. 用户不得发布违法、虚假或与健康咨询无关的内容。</p>"
			+ "<p>5. 健康币一经充值不予退还，悬赏按提问页面的规则处理。</p></body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.services_clause_activity);
		((HeadBar) findViewById(R.id.servicesClauseHead)).setTitleTvString("服务条款");
		((LoadingLayout) findViewById(R.id.servicesClauseLoadLayout)).setLoadStop(true, null, null);
		((WebView) findViewById(R.id.webView)).loadDataWithBaseURL(null, CLAUSE, "text/html", "utf-8", null);
	}
}
