/*
 * Lists the member's questions from the server page by page, ten to a page, with pull to refresh
 * and load-more. Each load records the page it asks for in index, and the single handler uses that
 * number to tell a first-page reply (replace the list, show errors in the loading layout) from a
 * later page (append, toast errors). mList and the adapter outlive the fragment's view, so a
 * recreated view shows the kept rows without loading. A tap opens the question page with its tid
 * and title.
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
import android.widget.AdapterView;

import com.lansavo.ask.BaseFragment;
import com.lansavo.ask.R;
import com.lansavo.ask.adapter.MineQusetionAdapter;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.util.Constant;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.vo.MineQuestion;
import com.lansavo.ask.vo.MineQuestionList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的提问: the member's text questions (page 0 of ConsultActivity), rows by MineQusetionAdapter.
 */
public class AskConsultFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * API index of the question list (MineQuestionList). The code names none; the stub server's
	 * DoctorApi serves it as 233.
	 */
	static final String MINE_QUESTION_INDEX = "233";

	private Context context;
	private PrefrencesDataUtil appDataSP;
	private LoadingLayout loadingLayout;
	private View askConsulNotLayout;
	private XListView askConsulXListView;
	private ArrayList<MineQuestion> mList = new ArrayList<MineQuestion>();
	private MineQusetionAdapter adapter;
	private NetTask netTask;
	/**
	 * Page last asked for, counting from 1; load sets it before the request goes out.
	 */
	private int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ask_consult_fragment, container, false);
		context = getActivity();
		appDataSP = new PrefrencesDataUtil(context);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.askConsulloadLayout);
		askConsulNotLayout = view.findViewById(R.id.askConsulNotLayout);
		askConsulXListView = (XListView) view.findViewById(R.id.askConsulXListView);
		adapter = new MineQusetionAdapter(mList, context);
		askConsulXListView.setAdapter(adapter);
		askConsulXListView.setPullRefreshEnable(true);
		askConsulXListView.setXListViewListener(this);
		askConsulXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list's header row takes position 0.
				MineQuestion item = mList.get(position - 1);
				Intent intent = new Intent(context, AskMainContent.class);
				intent.putExtra("tid", item.gettId());
				intent.putExtra("title", item.getTitle());
				startActivity(intent);
			}
		});
		loadingLayout.setBtnRetry(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setLoadStrat();
				load(1);
			}
		});
		// A list already filled by an earlier view is shown as it is; only an empty one is
		// fetched.
		if (mList.isEmpty()) {
			load(1);
		} else {
			loadingLayout.setLoadStop(true, askConsulXListView, null);
		}
		return view;
	}

	private void load(int page) {
		index = page;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", MINE_QUESTION_INDEX);
		params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		params.put("tokenid", appDataSP.getStrValue("token_id", ""));
		params.put("pn", index + "");
		params.put("ps", "10");
		netTask = new NetTask(context, handler);
		netTask.go(params);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			onLoad();
			// Both a failed request and a reply whose code is not 1 end here. A reply failure
			// shows data_fail, and a network failure shows NetTask's text.
			if (msg.what != 1 || ((MineQuestionList) msg.obj).code != 1) {
				int err = msg.what == 1 ? R.string.data_fail : NetTask.errorText(msg.what);
				if (index == 1) {
					loadingLayout.setLoadStop(false, null, err);
				} else {
					ToastUtil.show(context, err);
					index--; // the next load-more asks for this page again
				}
				return;
			}
			MineQuestionList bean = (MineQuestionList) msg.obj;
			if (index == 1) {
				// Page 1 replaces the rows, so a refresh does not duplicate them; later pages
				// append.
				mList.clear();
			}
			if (bean.getList() != null) {
				mList.addAll(bean.getList());
			}
			adapter.notifyDataSetChanged();
			// With no rows, the empty-state layout is shown instead of the list.
			if (mList.isEmpty()) {
				askConsulXListView.setVisibility(View.GONE);
				loadingLayout.setLoadStop(true, askConsulNotLayout, null);
			} else {
				askConsulNotLayout.setVisibility(View.GONE);
				loadingLayout.setLoadStop(true, askConsulXListView, null);
			}
			// Load-more stays on only after a full page: e.g. 10 rows allow the next page, while 7
			// rows or none end paging.
			askConsulXListView.setPullLoadEnable(bean.getList() != null && bean.getList().size() == 10);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The question page sets this when it changes a question's state.
		if (Constant.IS_CHECK_MINEASK_STATE) {
			// The flag is cleared before loading, so each change causes one reload.
			Constant.IS_CHECK_MINEASK_STATE = false;
			load(1);
		}
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one requested, e.g. index 2 loads page 3.
		load(index + 1);
	}

	private void onLoad() {
		askConsulXListView.stopRefresh();
		askConsulXListView.stopLoadMore();
		askConsulXListView.setRefreshTime(PublicUtils.getTime());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a request that may still be running when the fragment goes away.
		if (netTask != null) {
			netTask.cancel(true);
		}
	}
}
