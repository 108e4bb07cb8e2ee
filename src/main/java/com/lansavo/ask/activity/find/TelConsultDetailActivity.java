/*
 * Shows one phone consultation read from the intent. Every field is filled once in onCreate, and
 * the two state numbers pick their labels from the STATES and PAYS tables.
 */
package com.lansavo.ask.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.vo.TelMineItem;

/**
 * One phone consultation order of the member ("askQueKey", a TelMineItem): the doctor, the booked
 * time, the phone and city given, the call and payment states; "再次咨询" opens the doctor again.
 */
public class TelConsultDetailActivity extends BaseActivity {
	/**
	 * Indexed by getBusinessState(), so the state must be 0 to 4; e.g. 1 shows result_ok.
	 */
	private static final int[] STATES = { R.string.result_out, R.string.result_ok, R.string.result_fail,
			R.string.result_wait, R.string.result_not };
	/**
	 * Indexed by getPayState(), valid from 0 to 3; e.g. 2 shows pay_return.
	 */
	private static final int[] PAYS = { R.string.pay_not, R.string.pay_ok, R.string.pay_return, R.string.pay_fail };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telconsultdetail_activity);
		// Declared final so that the button listener below can read the doctor's uid from it.
		final TelMineItem data = (TelMineItem) getIntent().getSerializableExtra("askQueKey");
		((HeadBar) findViewById(R.id.consultDocInfoHead)).setTitleTvString("咨询详情");
		ImageManager.from(this).displayImage((ImageView) findViewById(R.id.docPicIv), data.getPhotoUri(), R.drawable.pic_bg);
		((TextView) findViewById(R.id.docNameTv)).setText(data.getDoctorName());
		((TextView) findViewById(R.id.docSubjectTv)).setText(data.getLczcName());
		((TextView) findViewById(R.id.docPriceTv)).setText("￥" + data.getPhonePirce());
		((TextView) findViewById(R.id.docFromTv)).setText(data.getHosName());
		((RatingBar) findViewById(R.id.docRatBar)).setRating(data.getLoveLevel());
		((TextView) findViewById(R.id.selTimeTv)).setText("预约时段：" + data.getDateWeek() + "\n下单时间：" + data.getOrderTime());
		((TextView) findViewById(R.id.myTelTv)).setText("接听电话：" + data.getPhoneNo());
		((TextView) findViewById(R.id.myCityTv)).setText("所在城市编号：" + data.getCityID());
		((TextView) findViewById(R.id.askStateTv)).setText("咨询状态：" + getString(STATES[data.getBusinessState()]));
		((TextView) findViewById(R.id.payStateTv)).setText("支付状态：" + getString(PAYS[data.getPayState()]));
		findViewById(R.id.isAskTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the doctor detail screen and passes this order's doctor uid under
				// "doc_id".
				Intent intent = new Intent(TelConsultDetailActivity.this, FindDocDetaillActivity.class);
				intent.putExtra("doc_id", data.getDoctorUid());
				startActivity(intent);
			}
		});
	}
}
