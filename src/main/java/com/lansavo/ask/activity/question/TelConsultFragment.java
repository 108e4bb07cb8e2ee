/*
 * Shows the member's phone-consultation questions in a pull-to-refresh list that pages through the
 * server ten items at a time. onCreateView binds the views and adapter, then requests page 1 if
 * the list is still empty. onRefresh and onLoadMore move the shared page counter and call
 * getQuestionList, whose NetTask reports back through handler. The handler merges each page into
 * mList and decides whether further pages may be requested. The xListViewLoading flag keeps
 * refresh and load-more from overlapping until onLoad clears it.
 */
package com.lansavo.ask.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansavo.ask.BaseFragment;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.telask.TelAskDoclistActivity;
import com.lansavo.ask.adapter.TelQusetionAdapter;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.vo.TelMineItem;
import com.lansavo.ask.vo.TelMineList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电话咨询问题列表
 * 
 */
public class TelConsultFragment extends BaseFragment implements
		XListView.IXListViewListener, View.OnClickListener {

	private static final String TAG = "TelConsultFragment";

	/**
	 * 无数据时显示的界面
	 */
	private View askConsulNotLayout;
	private Button onceTasteBtn;
	private TextView telKFTv;

	/**
	 * 进度加载条
	 */
	private LoadingLayout loadingLayout;
	/**
	 * 问题列表
	 */
	private ArrayList<TelMineItem> mList;
	private TelMineList mbean;

	private TelQusetionAdapter adapter;

	/**
	 * 网络请求
	 */
	private NetTask netTask;
	private PrefrencesDataUtil appDataSP;
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 列表刷新、加载更多标志
	 */
	private XListView askConsulXListView;
	private boolean xListViewLoading = false;
	/**
	 * 加载的页面
	 */
	private int index = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created once per fragment instance and handed to the adapter in initDatas;
		// the handler then clears and fills it in place.
		mList = new ArrayList<TelMineItem>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.tel_consult_fragment, container,
					false);
			findViews(view);

			initDatas();

			setListener();

			// A fetch starts only when nothing is loaded yet, so a view rebuilt for an instance
			// that already holds items shows them without a new request.
			if (mList == null || mList.size() <= 0) {
				if (NetUtil.checkNetIsAccess(context)) {
					getQuestionList();
				} else {
					loadingLayout.setLoadStop(false, null, R.string.no_connect);
				}
			}
		} catch (Exception e) {
			// Any exception thrown while inflating or binding is only logged, and the view, which
			// may be null, is still returned.
			LogUtil.e(TAG, "界面加载失败");
		}
		return view;
	}

	private void findViews(View view) {
		askConsulXListView = (XListView) view
				.findViewById(R.id.telConsulXListView);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.telConsulloadLayout);

		askConsulNotLayout = view.findViewById(R.id.telConsulNotLayout);

		onceTasteBtn = (Button) view.findViewById(R.id.onceTasteBtn);
		telKFTv = (TextView) view.findViewById(R.id.telKFTv);
	}

	private void initDatas() {
		// context comes from the hosting activity here and is used by every later request, toast
		// and preference read, so initDatas must run before setListener and getQuestionList.
		context = getActivity();
		appDataSP = new PrefrencesDataUtil(context);

		adapter = new TelQusetionAdapter(mList, context);
		askConsulXListView.setAdapter(adapter);
		// Without a stored "yhTel" value the default hint string is shown; otherwise the stored
		// number follows a hotline label.
		if (appDataSP.getStrValue("yhTel", null) == null) {
			telKFTv.setText(getString(R.string.tel_hint));
		} else {
			telKFTv.setText("客服热线：" + appDataSP.getStrValue("yhTel", null));
		}
	}

	private void setListener() {
		onceTasteBtn.setOnClickListener(this);
		askConsulXListView.setPullRefreshEnable(true);
		askConsulXListView.setXListViewListener(this);

		// 加载失败，重试
		loadingLayout.setBtnRetry(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry puts the loading layout back into its loading state before requesting
				// again, or shows the no-connection message at once when offline.
				loadingLayout.setLoadStrat();
				if (NetUtil.checkNetIsAccess(context)) {
					getQuestionList();
				} else {
					loadingLayout.setLoadStop(false, null, R.string.no_connect);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TelConsultFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TelConsultFragment");
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// onLoad runs first for every reply, stopping both pull animations and clearing
			// xListViewLoading so the next gesture can start a request.
			onLoad();

			switch (msg.what) {
			case 1:
				mbean = (TelMineList) msg.obj;
				if (mbean.code == 0) {
					// A page-1 reply replaces the list, so a refresh drops stale rows before the
					// new ones are added; later pages append.
					if (1 == index) {
						mList.clear();
					}

					if (mbean.getList() == null
							|| mbean.getList().size() == 0) {
						// An empty page 1 swaps in the no-data layout, while an empty later page
						// only turns load-more off.
						if (1 == index) {
							loadingLayout.setLoadStop(true, askConsulNotLayout,
									null);
						} else {
							askConsulXListView.setPullLoadEnable(false);
						}
					} else {
						mList.addAll(mbean.getList());
						adapter.notifyDataSetChanged();
						loadingLayout.setLoadStop(true, askConsulXListView,
								null);
						// Page size is 10, so only a full page keeps load-more on: page 2
						// returning 7 items turns it off, returning 10 keeps it on.
						if (mbean.getList().size() == 10) {
							askConsulXListView.setPullLoadEnable(true);
						} else {
							askConsulXListView.setPullLoadEnable(false);
						}
					}
				} else {
					// On page 1 a failure replaces the content with an error in the loading
					// layout; on later pages the rows already shown stay and only a toast appears,
					// as in every error case below.
					if (1 == index) {
						loadingLayout.setLoadStop(false, null, R.string.data_fail);
					} else {
						ToastUtil.show(context, R.string.data_fail);
					}
				}
				break;
			case 2:
				if (1 == index) {
					loadingLayout.setLoadStop(false, null, R.string.no_connect);
				} else {
					ToastUtil.show(context, R.string.no_connect);
				}
				break;
			case 3:
				if (1 == index) {
					loadingLayout.setLoadStop(false, null, R.string.fail_connect);
				} else {
					ToastUtil.show(context, R.string.fail_connect);
				}
				break;

			case 4:
				if (1 == index) {
					loadingLayout.setLoadStop(false, null, R.string.out_connect);
				} else {
					ToastUtil.show(context, R.string.out_connect);
				}
				break;
			case 7:
				if (1 == index) {
					loadingLayout.setLoadStop(false, null, R.string.fail_json);
				} else {
					ToastUtil.show(context, R.string.fail_json);
				}
				break;
			case 8:
				if (1 == index) {
					loadingLayout.setLoadStop(false, null, R.string.un_known);
				} else {
					ToastUtil.show(context, R.string.un_known);
				}
				break;
			default:
				if (1 == index) {
					loadingLayout.setLoadStop(false, null, R.string.request_err);
				} else {
					ToastUtil.show(context, R.string.request_err);
				}
				break;
			}
			// A failed later page is asked for again by the next load-more.
			if (index > 1 && (msg.what != 1 || mbean.code != 0)) {
				index--;
			}
		}
	};

	/**
	 * 请求问题列表
	 */
	private void getQuestionList() {

		HashMap<String, String> params = new HashMap<String, String>();
		// "index" selects the server operation, not the page; the page number travels in
		// pageIndex.
		params.put("index", "308");
		// Pages start at 1. onRefresh resets to 1 and onLoadMore increments before requesting; a
		// failed page is stepped back in the handler.
		params.put("pageIndex", index + "");
		params.put("pageSize", "10");
		params.put("reqtype", "2");
		// Member id and token come from preferences, defaulting to 0 and an empty string when
		// absent.
		params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));

		netTask = new NetTask(context, handler);
		netTask.go(params);
	}

	@Override
	public void onRefresh() {
		// While a refresh or load-more request is pending, further gestures are ignored.
		if (!xListViewLoading) {
			if (NetUtil.checkNetIsAccess(context)) {
				xListViewLoading = true;
				index = 1;
				getQuestionList();
			} else {
				// Offline, onLoad still has to run to stop the animation the gesture started.
				onLoad();
				ToastUtil.show(context, R.string.no_connect);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!xListViewLoading) {
			if (NetUtil.checkNetIsAccess(context)) {
				xListViewLoading = true;
				index++;
				getQuestionList();
			} else {
				onLoad();
				ToastUtil.show(context, R.string.no_connect);
			}
		}
	}

	private void onLoad() {
		askConsulXListView.stopRefresh();
		askConsulXListView.stopLoadMore();
		askConsulXListView.setRefreshTime(PublicUtils.getTime());
		xListViewLoading = false;
	}

	@Override
	public void onClick(View v) {
		if (v == onceTasteBtn) {
			// "isCloseTel" defaults to true, so the doctor list opens unless the preference is
			// stored as false, in which case a maintenance message is shown.
			if(appDataSP.getBoolValue("isCloseTel", true)){
				startActivity(new Intent(context, TelAskDoclistActivity.class));
			}else{
				ToastUtil.show(context, "系统维护中,请稍后再使用.");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (netTask != null) {
			// Only the most recent request is cancelled, since each getQuestionList call replaces
			// the netTask field.
			netTask.cancel(true);
		}
	}
}
