/*
 * Shows the mobile number saved in preferences. When the change button is tapped, it opens
 * SecondBindMobileActivity only if NetUtil reports a connection, and shows a no-connection toast
 * otherwise.
 */
package com.lansavo.ask.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;

/**
 * 修改手机号页面
 */
public class EditMobileActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "UserEditctivity";

	private Context context;

	private PrefrencesDataUtil appDataSP;
	private HeadBar headBar;
	private TextView mobileTv;
	private TextView verflyMobileTv;
	private Button changeMobileBtn;
	private NetTask netTask;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_mobile_activity);
		context = this;
		findViews();
		initDatas();
		setListener();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.editMobileHead);
		mobileTv = (TextView) findViewById(R.id.mobileTv);
		verflyMobileTv = (TextView) findViewById(R.id.verflyMobileTv);
		changeMobileBtn = (Button) findViewById(R.id.changeMobileBtn);
	}

	private void initDatas() {
		headBar.setTitleTvString("\u7ed1\u5b9a\u624b\u673a");
		headBar.setOtherBtnBg(R.drawable.headbar_item_bg,"");
		appDataSP = new PrefrencesDataUtil(context);
		// Read once in onCreate, so a number changed on the next screen is not shown here until
		// this screen is created again; empty when nothing is stored.
		mobileTv.setText(appDataSP.getStrValue("user_mobile", ""));
	}

	private void setListener() {
		changeMobileBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == changeMobileBtn) {
			if(NetUtil.checkNetIsAccess(context)) {
				// This screen is not finished, so it stays underneath the binding screen and is
				// shown again on back.
				startActivity(new Intent(context,SecondBindMobileActivity.class));
			} else {
				ToastUtil.show(context, R.string.no_connect);
			}
		}
	}
}
