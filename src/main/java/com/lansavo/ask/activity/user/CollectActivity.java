/*
 * Shows the member's collected doctors in a pull-to-refresh list, ten per page. selectCollect
 * requests page index, and handler either replaces the list on page 1 or appends to it, switching
 * load-more on or off by page size. Static flags in Constant carry state across screens. Returning
 * from the search screen after a doctor was collected triggers a full reload in onStart. Returning
 * from the detail screen lets onRestart drop the opened doctor if it was un-collected there.
 */
package com.lansavo.ask.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.CollectAdapter;
import com.lansavo.ask.activity.find.FindDcotorActivity;
import com.lansavo.ask.activity.find.FindDoctorInfoActivity;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.vo.CollectItem;
import com.lansavo.ask.vo.CollectList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户我的收藏的医生列表
 * 
 */
public class CollectActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String TAG = "UserMainActivity";
	private Context context;

	private PrefrencesDataUtil appDataSP;
	private HeadBar headBar;
	private XListView collectXListview;
	private CollectList collectList;
	/**
	 * 1 means the next reply replaces the list instead of being appended.
	 */
	private int index = 1;// 分页的页码
	private boolean isRefresh = false;// 判断是否状态更新中
	/**
	 * handler reads this to decide whether a failed reply rolls index back; onLoad clears it.
	 */
	private boolean isLoad = false;// 判断是否状态更新中
	private CollectAdapter collectAdapter;
	private ArrayList<CollectItem> list;
	private LinearLayout notCollectLayout;//收藏为空的提示布局
	private Button findDocBtn;//搜医生按钮
	private LoadingLayout collectloadLayout;//加载圈
	
	private int index_doc = -1;//在收藏页面点击的医生位置，返回时用于移除已取消收藏的医生

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_actiivty);
		context = this;
		findViews();
		initDatas();
		setListener();
		selectCollect();
	}

	private void findViews() {
		headBar = (HeadBar) findViewById(R.id.collectHeadBar);
		collectXListview = (XListView) findViewById(R.id.collectXListview);
		collectloadLayout = (LoadingLayout) findViewById(R.id.collectloadLayout);
		notCollectLayout = (LinearLayout) findViewById(R.id.notCollectLayout);
		findDocBtn = (Button) findViewById(R.id.findDocBtn);
	}

	private void initDatas() {
		headBar.setTitleTvString("\u6536\u85cf\u7684\u533b\u751f");
		headBar.setOtherBtnBg(R.drawable.btn_headbar_main,
				"");
		appDataSP = new PrefrencesDataUtil(context);
		list = new ArrayList<CollectItem>();
		// The adapter is built once over list; code below changes list and then calls
		// notifyDataSetChanged instead of making a new adapter.
		collectAdapter = new CollectAdapter(list, context, notCollectLayout);
		collectXListview.setAdapter(collectAdapter);
		collectXListview.setPullLoadEnable(true);
		collectXListview.setPullRefreshEnable(true);
	}

	private void setListener() {
		headBar.setOtherBtnAction(mainListener);
		collectXListview.setXListViewListener(this);
		findDocBtn.setOnClickListener(this);
		collectXListview.setOnItemClickListener(this);

		collectloadLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry shows the loading state again and requests the current page.
				collectloadLayout.setLoadStrat();
				selectCollect();
			}
		});

	}

	/**
	 * 从搜索页面过来，需要清空页面，并发请求重置数据
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads only when the user went to the doctor search from here and a doctor was
		// collected there. IS_GOTO_FINDOC is cleared so the next start does not reload again.
		// index is reset, so the reply replaces the list.
		if (Constant.IS_GOTO_FINDOC && Constant.IS_COLLECT_DOC) {
			index = 1;
			collectloadLayout.setLoadStrat();
			notCollectLayout.setVisibility(View.GONE);
			selectCollect();
			Constant.IS_GOTO_FINDOC = false;
		}
	}

	/**
	 * 查询收藏的医生
	 */
	private void selectCollect() {
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "238");
			params.put("reqtype", "1");
			params.put("appkey", "YOUR_APP_KEY");
			params.put("appsecret", "YOUR_APP_SECRET");
			params.put("memberid",
					"" + appDataSP.getIntValue("member_id", 0));
			params.put("tokenid", appDataSP.getStrValue("token_id", ""));
			params.put("typeid", "1");
			params.put("pn", index + "");
			// Page size 10 must match the size check in handler: a reply of 7 items turns
			// load-more off, while a full 10 keeps it on.
			params.put("ps", "10");
			new NetTask(context, handler).go(params);
		} else {
			// No request is sent without a network, so handler and onLoad do not run for this
			// attempt.
			collectloadLayout.setLoadStop(false,null,R.string.no_connect);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onLoad runs first for every result, so refresh and load-more spinners stop even on
			// errors. A failed or refused load-more gives its page back, so the next one asks for it again.
			if (isLoad && (msg.what != 1 || ((CollectList) msg.obj).code != 1)) index--;
			// onLoad clears isLoad, so the rollback check above must stay before this call.
			// Example: load-more moved index to 3, the reply fails, and index returns to 2.
			onLoad();
			switch (msg.what) {
			case 1:
				collectList = (CollectList) msg.obj;
				if (collectList.code == 1) {
					if (collectList.getList() == null) {
						// A null list on page 1 means nothing is collected; on a later page it
						// only means there are no more pages.
						if (index == 1) {
							collectloadLayout.setLoadStop(true,notCollectLayout,null);
						} else {
							//数据为空
							collectXListview.setPullLoadEnable(false);
						}
					} else {//数据不为空
						// Page 1 replaces the old items, whether from the first load, a pull
						// refresh or the reload in onStart.
						if(index == 1) {
							collectloadLayout.setLoadStop(true,collectXListview,null);
							list.clear();
						}
						list.addAll(collectList.getList());
						collectAdapter.notifyDataSetChanged();

						if (collectList.getList().size() < 10) {// 获取不到更多，设置没有更多
							collectXListview.setPullLoadEnable(false);
						} else {
							collectXListview.setPullLoadEnable(true);
						}
					}
				} else if (collectList.code == 0) {
					// code 0 puts the server's tip in the loading layout; other codes only stop
					// the spinners.
					collectloadLayout.setLoadStop(false,null,collectList.tip);
				} 
				break;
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
				break;
			}

		}

	};

	View.OnClickListener mainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, MainActivity.class));
		}
	};

	@Override
	public void onRefresh() {
		if (NetUtil.checkNetIsAccess(context)) {
			isRefresh = true;
			index = 1;
			selectCollect();
		} else {
			// isRefresh is true here only if an earlier refresh is still unanswered; then a toast
			// is used, otherwise the loading layout shows the error.
			if(isRefresh) {
				ToastUtil.show(context, R.string.no_connect);
			} else {
				collectloadLayout.setLoadStop(false,null,R.string.no_connect);
			}
			onLoad();
		}
		
	}

	@Override
	public void onLoadMore() {
		if (NetUtil.checkNetIsAccess(context)) {
			isLoad = true;
			// The page number is advanced before the request and rolled back in handler if the
			// request fails.
			index++;
			selectCollect();
		} else {
			ToastUtil.show(context, R.string.no_connect);
			onLoad();
		}
	}

	private void onLoad() {
		// Stops both list spinners, whatever started them, and stamps the refresh time before
		// clearing both flags.
		collectXListview.stopRefresh();
		collectXListview.stopLoadMore();
		collectXListview.setRefreshTime(PublicUtils.getTime());
		isRefresh = false;
		isLoad = false;
	}

	@Override
	public void onClick(View v) {
		if (v == findDocBtn) {
			startActivity(new Intent(context, FindDcotorActivity.class));
			// onStart checks this flag together with IS_COLLECT_DOC when the user comes back.
			Constant.IS_GOTO_FINDOC = true;
		}
	}
	
	/**
	 * 从医生详细页面回来
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onStart on return, so the removal here happens before any reload
		// that onStart starts.
		if(Constant.IS_GOTO_DOC) {
			if(Constant.IS_CHECK_DOC == 0) {//取消收藏
				// Skips the removal when index_doc is -1 or the list has shrunk since the click.
				if((-1 < index_doc) && (index_doc < list.size())) {
					list.remove(index_doc);
				}
				if(list.size() <= 0) {
					collectloadLayout.setLoadStop(true,notCollectLayout,null);
				} else {
					collectAdapter.notifyDataSetChanged();
				}
				// Resetting both values stops a later restart from removing another item.
				index_doc = -1;
				Constant.IS_CHECK_DOC = -1;
			}
		}
		// Cleared in every case, so only a return straight from the detail screen is handled.
		Constant.IS_GOTO_DOC = false;
	}
	
	/**
	 * 进入医生详情，并记录点击的位置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.d(TAG, "position="+position);
		Intent intent = new Intent(context, FindDoctorInfoActivity.class);
		// List positions are one ahead of list indexes: tapping position 3 opens list.get(2) and
		// stores 2 in index_doc.
		intent.putExtra("doc_id", list.get(position-1).getMemberId());
		intent.putExtra("is_collect", 1);
		context.startActivity(intent);
		index_doc = position-1;
		Constant.IS_GOTO_DOC = true;
	}
}
