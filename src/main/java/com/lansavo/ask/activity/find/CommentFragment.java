/*
 * Shows one doctor's patient comments as a paged list, following the same request and handler flow
 * as AnswerFragment. onCreateView reads doc_id and requests page 1, and mHandler receives
 * NetTask's result. The handler appends up to 10 DocCommentsBean items to mlist and enables
 * load-more only after a full page. onLoadMore and onLoad raise page and toggle isLoading around
 * each further request. The fragment has no item click or intro handling, and onLoad stamps fixed
 * text instead of a clock time.
 */
package com.lansavo.ask.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.ask.BaseFragment;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ConvertViewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.bean.DocCommentList;
import com.lansavo.ask.bean.DocCommentsBean;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentFragment extends BaseFragment implements XListView.IXListViewListener{
	/**
	 * One-based page sent as pn; raised by onLoadMore and lowered again by the handler when a
	 * later page fails.
	 */
	private int page=1;
	/**
	 * Set by onLoadMore and cleared by onLoad; it chooses between notifying the adapter and
	 * attaching it.
	 */
	private boolean isLoading;
	private mHandler mhandler;
	private List<DocCommentsBean>mlist;
	private ConvertViewAdapter<DocCommentsBean>madapter;
	public Context mContext;
	public XListView mListView;
	private TextView remindTv;
	private int docId;

	/**
	 * docId is kept in the arguments too, so a system-recreated fragment sends the same doctorid.
	 */
	public static CommentFragment getInstance(int docid) {
		CommentFragment fragment = new CommentFragment();
		fragment.docId = docid;
		fragment.setArguments(new Bundle());
		fragment.getArguments().putInt("doc_id", docid);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MobclickAgent.openActivityDurationTrack(false);
		docId = getArguments().getInt("doc_id");
		mContext=getActivity().getApplicationContext();
		View v=inflater.inflate(R.layout.find_comment_main, container,false);
		mListView=(XListView) v.findViewById(R.id.listview);
		remindTv = (TextView) v.findViewById(R.id.answer_remind);
		// The handler turns load-more on after a full page; refresh stays off because onRefresh
		// does nothing.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mhandler = new mHandler();
		mlist = new ArrayList<DocCommentsBean>();
		onNetTask();
		return v;
	}

	/**
	 * Requests one page of 10 comments for doctorid; the result comes back to mhandler.
	 */
	public void onNetTask() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("index", "25");
		params.put("doctorid",docId+"");
		params.put("pn",page+"");
		params.put("ps","10");
		params.put("reqtype", "1");
		NetTask netTask=new NetTask(mContext, mhandler);
		netTask.go(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentFragment");
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// A load-more that arrives while a request is pending is dropped, so page cannot skip
		// ahead.
		if(!isLoading){
			isLoading=true;
			page++;
			onNetTask();
		}
	}

	/**
	 * Fixed "刚刚" ("just now") text is shown as the refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		isLoading=false;
	}

	public class mHandler extends Handler {
		
		@Override
        public void handleMessage(Message msg) {
			if(getActivity()!=null){
				// A failed later page is asked for again by the next load-more.
				if(msg.what!=1&&page>1) page--;
				switch (msg.what) {
				case 1:// 获取到数据成功
					DocCommentList mbean=(DocCommentList)msg.obj;
					// Built once; it keeps mlist, so a load-more only notifies the adapter the
					// list already holds.
					if (madapter == null) madapter = new ConvertViewAdapter<DocCommentsBean>(getActivity().getLayoutInflater(), new ViewBuilder());
					// A full page of 10 keeps load-more on; for example, pages of 10 then 7 give
					// 17 comments with load-more off. An empty first page swaps the list for the
					// reminder text.
					if(mbean.getMyAskList().size()==10){
						mlist.addAll(mbean.getMyAskList());
						mListView.setPullLoadEnable(true);
					}else if(mbean.getMyAskList().size()<10&&mbean.getMyAskList().size()>0){
						mlist.addAll(mbean.getMyAskList());
						mListView.setPullLoadEnable(false);
					}else{
						if(page==1){
							mListView.setVisibility(View.GONE);
							remindTv.setVisibility(View.VISIBLE);
						}
					}
					// The first page attaches the adapter; later pages were appended to the same
					// mlist, so a notify is enough.
					if(isLoading){
						madapter.notifyDataSetChanged();
						onLoad();
					}else{
						madapter.update(mlist);
						mListView.setAdapter(madapter);
					}
					break;
				case 2:// 网络/服务器异常
					PublicUtils.dimissProgress();
					PublicUtils.popToast(mContext, getResources().getString(R.string.no_connect));
					onLoad();
					break;
				case 3:// 连接服务失败
					PublicUtils.popToast(mContext, getResources().getString(R.string.fail_connect));
					onLoad();
					break;
				case 4:// 请求超时
					PublicUtils.dimissProgress();
					PublicUtils.popToast(mContext, getResources().getString(R.string.out_connect));
					onLoad();
					break;
				}
			}
        }
	}


	/**
	 * Supplies rows for ConvertViewAdapter: newView inflates find_comment_item and tags it with a
	 * ViewHolder, and bindView fills the row from that holder.
	 */
	class ViewBuilder implements ViewBuilderDelegate<DocCommentsBean> {

		@Override
		public View newView(LayoutInflater layoutInflater, DocCommentsBean data) {
			View view = layoutInflater.inflate(R.layout.find_comment_item, null);
			view.setTag(new ViewHolder(view));
			return view;
		}

		@Override
		public void bindView(View view, int position,DocCommentsBean data) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.content.setVisibility(View.VISIBLE);
			// Ratestar 1, 2 and 3 select the bad, middle and good icon and label; any other value
			// leaves the icon and label unchanged.
			if(data.getRatestar()==1){
				viewHolder.imageView.setImageResource(R.drawable.ico_bad_comment);
				viewHolder.commentAtt.setText("差评");
			}else if(data.getRatestar()==2){
				viewHolder.imageView.setImageResource(R.drawable.ico_mid_comment);
				viewHolder.commentAtt.setText("中评");			
			}else if(data.getRatestar()==3){
				viewHolder.imageView.setImageResource(R.drawable.ico_good_comment);
				viewHolder.commentAtt.setText("好评");
			}
			viewHolder.userName.setText(data.getUsername());
			viewHolder.time.setText(StringUtil.subStringTime(data.getCreateon()));
			// Null or empty content hides the text with GONE, so the row collapses to name, time
			// and rating.
			if(StringUtil.isNullOrEmpty(data.getContent())){
				viewHolder.content.setVisibility(View.GONE);
			}else{
				viewHolder.content.setVisibility(View.VISIBLE);
				viewHolder.content.setText(data.getContent());
			}				
		}

		@Override
		public void releaseView(View view, DocCommentsBean data) {
		}
	}
	/**
	 * Caches the child views of one inflated row so that each bind skips the lookups.
	 */
	private static final class ViewHolder {
		public TextView userName,time,content,commentAtt;
		public ImageView imageView;
		
		public ViewHolder(View view) {
			userName = (TextView) view.findViewById(R.id.comment_username);
			time = (TextView) view.findViewById(R.id.comment_time);
			content = (TextView) view.findViewById(R.id.comment_content);
			commentAtt = (TextView) view.findViewById(R.id.comment_att);
			imageView = (ImageView) view.findViewById(R.id.comment_img);
		}
	}

}
