/*
 * Shows one doctor's replies as a paged list and fills in that doctor's intro above it.
 * onCreateView reads doc_id, sets up the list and handler, and requests page 1. NetTask reports
 * back through mHandler, where msg.what selects success or one of three failure toasts. On success
 * the handler passes the bean to CommonService's two listeners and appends the replies to mlist.
 * It enables pull-to-load only after a full page of 10. onLoadMore raises page and sets isLoading,
 * which tells the handler to notify the existing adapter rather than attach it; onLoad clears the
 * flag.
 */
package com.lansavo.ask.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.ask.BaseFragment;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ConvertViewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.bean.FindDoctorInfoList;
import com.lansavo.ask.bean.FindDoctorReplyList;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.util.CommonService;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.view.wheel.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerFragment extends BaseFragment implements XListView.IXListViewListener, CommonService.GetIntroListener{
	/**
	 * One-based page number sent as pn; onLoadMore raises it and the handler lowers it again when
	 * a later page fails.
	 */
	private int page=1;
	/**
	 * True from onLoadMore until onLoad runs; it blocks a second load-more and tells the handler a
	 * page is being appended.
	 */
	private boolean isLoading;
	private mHandler mhandler;
	/**
	 * Holds every reply loaded so far across pages; item clicks index into it.
	 */
	private List<FindDoctorReplyList>mlist;
	private ConvertViewAdapter<FindDoctorReplyList>madapter;
	public Context mContext;
	public XListView mListView;
	private TextView remindTv;
	private int docId;

	/**
	 * docId is set on the instance and kept in the arguments, so a fragment recreated by the system
	 * comes back with the same docId.
	 */
	public static AnswerFragment getInstance(int docid) {
		AnswerFragment fragment = new AnswerFragment();
		fragment.docId = docid;
		fragment.setArguments(new Bundle());
		fragment.getArguments().putInt("doc_id", docid);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Turns off automatic activity duration tracking so the onPageStart and onPageEnd calls in
		// onResume and onPause count this fragment as its own page.
		MobclickAgent.openActivityDurationTrack(false);
		docId = getArguments().getInt("doc_id");
		mContext=getActivity().getApplicationContext();
		View v=inflater.inflate(R.layout.find_answer_main, container,false);
		mListView=(XListView) v.findViewById(R.id.listview);
		remindTv = (TextView) v.findViewById(R.id.answer_remind);
		// Load-more stays off until the handler sees a full first page; pull-to-refresh is never
		// enabled, which matches the empty onRefresh.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mhandler = new mHandler();
		mlist = new ArrayList<FindDoctorReplyList>();
		mListView.setOnItemClickListener(itemListener);
		// The first request goes out with page 1 and isLoading false, so its result takes the
		// branch that attaches the adapter.
		onNetTask();
		// Registers this fragment as the intro listener; setIntroView fills the intro above the
		// list.
		CommonService.setIntro(this);
		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AnswerFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnswerFragment");
	}

	/**
	 * Builds the request for the current page: pn carries page, memberid carries docId, and ps
	 * fixes the page size at 10, which the handler compares against. NetTask is given mhandler to
	 * report the result.
	 */
	public void onNetTask() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("index", "21");
		params.put("memberid",docId+"");
		params.put("stateid", "32");
		params.put("pn",page+"");
		params.put("ps","10");
		params.put("reqtype", "1");
		NetTask netTask=new NetTask(mContext, mhandler);
		netTask.go(params);
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {    
		@Override    
		public void onItemClick(AdapterView<?> parent,     
				View view, int position, long id) {
			// position is offset by the list header
			Intent intent=new Intent(mContext,AskMainContent.class);
			// position counts the XListView header row, so position 1 maps to mlist index 0.
			intent.putExtra("tid",mlist.get(position-1).getTid());
			startActivity(intent);
		}
	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Ignored while a load is pending, so page rises by at most one per outstanding request.
		if(!isLoading){
			isLoading=true;
			page++;
			onNetTask();
		}
	}

	/**
	 * Stops XListView's header and footer spinners, stamps the current time, and clears isLoading
	 * so the next load-more can run; every failure case calls it too.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(PublicUtils.getTime());
		isLoading=false;
	}

	/**
	 * Reached through CommonService with the intro and goodat fields from the handler; an empty
	 * value is replaced by fixed "no information" text. It looks the views up through getView(),
	 * so the fragment's view must exist.
	 */
	@Override
	public void setIntroView(String introduce, String adept) {
		((TextView) getView().findViewById(R.id.intro_goodat)).setText("擅长：" + (StrUtil.isEmpty(adept) ? "暂无该医生的擅长信息" : adept));
		((TextView) getView().findViewById(R.id.intro_des)).setText("简介：" + (StrUtil.isEmpty(introduce) ? "暂无该医生的个人简介信息" : introduce));
	}


	public class mHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
			// Skips all handling once the fragment is detached, since the branches need
			// getActivity() and getResources().
			if(getActivity()!=null){
				// A failed later page is asked for again by the next load-more.
				if(msg.what!=1&&page>1) page--;
				switch (msg.what) {
				case 1:// 获取到数据成功
					FindDoctorInfoList mbean=(FindDoctorInfoList)msg.obj;
					CommonService.infolistener.setFindDoctorMain(mbean.getBean());
					CommonService.introlistener.setIntroView(mbean.getBean().introduct, mbean.getBean().goodat);
					// One adapter is built; it keeps mlist, so a load-more only notifies the
					// adapter the list already holds.
					if (madapter == null) madapter = new ConvertViewAdapter<FindDoctorReplyList>(getActivity().getLayoutInflater(), new ViewBuilder());
					// Exactly 10 replies means a full page, so more may follow; for example, pages
					// of 10 then 4 leave 14 items with load-more turned off. An empty page shows
					// the reminder only on page 1; an empty later page leaves the list as it was.
					if(mbean.getBean().replylist.size()==10){
						mlist.addAll(mbean.getBean().replylist);
						mListView.setPullLoadEnable(true);
					}else if(mbean.getBean().replylist.size()<10&&mbean.getBean().replylist.size()>0){
						mlist.addAll(mbean.getBean().replylist);
						mListView.setPullLoadEnable(false);
					}else{
						if(page==1){
							mListView.setVisibility(View.GONE);
							remindTv.setVisibility(View.VISIBLE);
						}
					}
					// Only onLoadMore sets isLoading, so the first page takes the else branch:
					// update hands mlist to the adapter and setAdapter attaches it.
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
				// Unlike cases 2 and 4, this case shows its toast without calling dimissProgress.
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
	 * Gives ConvertViewAdapter its row views: newView inflates askkit_item and tags it with a
	 * ViewHolder, and bindView reads the holder back and sets every field, both the shown and the
	 * hidden branch, for each bind.
	 */
	class ViewBuilder implements ViewBuilderDelegate<FindDoctorReplyList> {

		@Override
		public View newView(LayoutInflater layoutInflater, FindDoctorReplyList data) {
			View view = layoutInflater.inflate(R.layout.askkit_item, null);
			view.setTag(new ViewHolder(view));
			return view;
		}

		@Override
		public void bindView(View view, int position,FindDoctorReplyList data) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();		
			viewHolder.Content.setText(data.content);
			// bannercount is compared as a string; "0" hides the badge and its divider with
			// INVISIBLE, which keeps their space in the row.
			if(!data.bannercount.equals("0")){
				viewHolder.Flag.setVisibility(View.VISIBLE);
				viewHolder.Flag.setText(data.bannercount+"");
				viewHolder.flagLineIv.setVisibility(View.VISIBLE);
			}else{
				viewHolder.Flag.setVisibility(View.INVISIBLE);
				viewHolder.flagLineIv.setVisibility(View.INVISIBLE);
			}
			if(StrUtil.isEmpty(data.getCreateon())){
				viewHolder.Time.setVisibility(View.INVISIBLE);
			}
			else{
				viewHolder.Time.setVisibility(View.VISIBLE);
				viewHolder.Time.setText(data.getCreateon());
			}
			// A stateid equal to the same "32" the request sends shows the accepted label in blue;
			// any other value shows the not-accepted label in grey.
			if(data.stateid.equals("32")){
				viewHolder.acceptTv.setText("已采纳");
				viewHolder.acceptTv.setTextColor(getResources().getColor(R.color.color_blue));
			}else{
				viewHolder.acceptTv.setText("未采纳");
				viewHolder.acceptTv.setTextColor(getResources().getColor(R.color.color_grey));
			}
			viewHolder.Reply.setText("回复("+data.replycount+")");
		}

		@Override
		public void releaseView(View view, FindDoctorReplyList data) {

		}

	}
	/**
	 * Looks up each row's child views once per inflated row, so bindView does not repeat
	 * findViewById.
	 */
	private static final class ViewHolder {
		public TextView Content,Flag,Reply,Time,acceptTv;
		private ImageView flagLineIv;
		private ImageView adoptLineIv;

		public ViewHolder(View view) {
			Content= (TextView) view.findViewById(R.id.ask_content);
			Flag=(TextView)view.findViewById(R.id.ask_flag);
			Reply=(TextView)view.findViewById(R.id.ask_reply);
			Time=(TextView)view.findViewById(R.id.ask_time);
			acceptTv = (TextView) view.findViewById(R.id.ask_adopt);
			flagLineIv = (ImageView) view.findViewById(R.id.flagLineIv);
			adoptLineIv = (ImageView)view.findViewById(R.id.adoptLineIv);
		}
	}
}
