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
 * 我的文字提问: the member's own questions (index 233), ten a page; a row opens the question, the
 * empty view asks a first one. Reloads when a question page reports a change.
 */
public class AskConsultFragment extends BaseFragment implements XListView.IXListViewListener {
	private final ArrayList<MineQuestion> mList = new ArrayList<MineQuestion>();
	private MineQusetionAdapter adapter;
	private XListView listView;
	private LoadingLayout loadingLayout;
	private View notLayout;
	private Context context;
	private int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ask_consult_fragment, container, false);
		context = getActivity();
		listView = (XListView) view.findViewById(R.id.askConsulXListView);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.askConsulloadLayout);
		notLayout = view.findViewById(R.id.askConsulNotLayout);
		adapter = new MineQusetionAdapter(mList, context);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MineQuestion q = mList.get(position - 1);
				Intent intent = new Intent(context, AskMainContent.class);
				intent.putExtra("tid", q.gettId());
				intent.putExtra("title", q.getTitle());
				startActivity(intent);
			}
		});
		view.findViewById(R.id.onceTasteBtn).setOnClickListener(v -> startActivity(new Intent(context, AskQuestionActivoty.class)));
		loadingLayout.setBtnRetry(v -> {
			loadingLayout.setLoadStrat();
			load(1);
		});
		load(1);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Constant.IS_CHECK_MINEASK_STATE) {
			Constant.IS_CHECK_MINEASK_STATE = false;
			load(1);
		}
	}

	private void load(int page) {
		index = page;
		PrefrencesDataUtil sp = new PrefrencesDataUtil(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "233");
		params.put("reqtype", "1");
		params.put("memberid", sp.getIntValue("member_id", 0) + "");
		params.put("tokenid", sp.getStrValue("token_id", ""));
		params.put("pn", page + "");
		params.put("ps", "10");
		new NetTask(context, handler).go(params);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(PublicUtils.getTime());
			if (msg.what != 1) {
				loadingLayout.setLoadStop(false, null, R.string.data_fail);
				return;
			}
			MineQuestionList bean = (MineQuestionList) msg.obj;
			if (bean.code != 1) {
				loadingLayout.setLoadStop(false, null, bean.tip);
				return;
			}
			if (index == 1) {
				mList.clear();
			}
			if (bean.getList() != null) {
				mList.addAll(bean.getList());
			}
			adapter.notifyDataSetChanged();
			listView.setPullLoadEnable(bean.getList() != null && bean.getList().size() == 10);
			if (mList.isEmpty()) {
				listView.setVisibility(View.GONE);
				loadingLayout.setLoadStop(true, notLayout, null);
			} else {
				notLayout.setVisibility(View.GONE);
				loadingLayout.setLoadStop(true, listView, null);
			}
		}
	};

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		load(index + 1);
	}
}
