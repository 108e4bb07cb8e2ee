/*
 * Hosts the question library screen: onCreate sets the ask_main layout, then runs findView and
 * setListener, both left empty here, and onClick has only a default branch.
 */
package com.lansavo.ask.activity.ask;

import android.os.Bundle;
import android.view.View;

import com.lansavo.ask.R;
import com.lansavo.ask.util.CommonService;
import com.lansavo.ask.view.BaseActivity;

/**
 * 问题库主界面
 * 
 */
public class AskMainActivity extends BaseActivity implements CommonService.InitService, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_main);
		findView();
		setListener();
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onNetTask() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
