/*
 * Shows doctors that match a search keyword in a pull-to-refresh list, and lets the user search
 * again, ask a question, open a doctor's details, or toggle whether a doctor is collected.
 * onCreate reads the keyword, wires views and the adapter, then onNetTask sends the search, and
 * the reply reaches mhandler, which fills mlist and refreshes the adapter. Each row's collect
 * button stores its position in index_doc and sends a request whose reply reaches collectHandler,
 * which flips that row's iscollectdoctor flag. mlist, page, isLoading and index_doc are shared
 * between the click handlers, the refresh callbacks and the handler.
 */
package com.lansavo.ask.activity.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ConvertViewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.CommonService.InitService;
import com.lansavo.ask.util.Escape;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.view.XListView.IXListViewListener;
import com.lansavo.ask.vo.FindDoctorRelateItem;
import com.lansavo.ask.vo.FindDoctorRelateList;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindDoctorRelateActivity extends BaseActivity implements InitService, OnClickListener,IXListViewListener{
	private HeadBar headBar;
	private LoadingLayout loadLayout;
	private TextView searchTv,askQuestionTv;
	private XListView mListView;
	private EditText searchEt;
	private String keyword;
	private Context mContext;
	private Dialog progressDialog;
	/**
	 * Backing list for the adapter; index_doc and the bound row positions index into it.
	 */
	private List<FindDoctorRelateItem> mlist;
	/**
	 * Receives search replies; handleMessage tells it apart from collectHandler only by object
	 * identity, since both are the same class.
	 */
	private mHandler mhandler;
	// Gets the collect replies, so they are never read as search results.
	private mHandler collectHandler;
	private NetTask netTask;
	/**
	 * Set to 1 on create and on refresh and raised by onLoadMore; a successful search reply clears
	 * mlist first only when it is 1, otherwise it appends.
	 */
	private int page;
	/**
	 * isLoading stops onRefresh and onLoadMore from starting a second request and is cleared in
	 * onLoad after any reply; isCollect is raised before each collect request and lowered when a
	 * collect reply with what 1 arrives.
	 */
	private boolean isLoading, isCollect;
	private DBHelper mDBhelper;
	private PrefrencesDataUtil appDataSP;
	private ConvertViewAdapter<FindDoctorRelateItem> madapter; 
	private LinearLayout notDataLayout;
	/**
	 * 要取消收藏或重新加收藏的index
	 */
	private int index_doc = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finddoctor_relate_main);
		mContext = this;
		page = 1;
		keyword = getIntent().getStringExtra("ask_keyword");
		// Both handlers must exist before onNetTask(1) below and before any row is bound, because
		// requests are given one of them.
		mhandler = new mHandler();
		collectHandler = new mHandler();
		// Order matters: initDatas uses the views found here, setListener uses the adapter built
		// in initDatas.
		findView();
		initDatas();
		setListener();
		onNetTask(1);

	}

	@Override
	public void findView() {
		headBar = (HeadBar) findViewById(R.id.findDoctorRelateHead);
		mListView = (XListView) findViewById(R.id.ask_listview);
		searchTv = (TextView) findViewById(R.id.searchTv);
		searchEt = (EditText) findViewById(R.id.searchEt);
		loadLayout = (LoadingLayout) findViewById(R.id.loadLayout);
		notDataLayout=(LinearLayout)findViewById(R.id.notDataLayout);
		askQuestionTv=(TextView)findViewById(R.id.askQuestionTv);
	}

	private void initDatas() {
		mlist = new ArrayList<FindDoctorRelateItem>();
		appDataSP = new PrefrencesDataUtil(mContext);
		mDBhelper = DBHelper.getInstance(mContext);
		headBar.setTitleTvString("找医生");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		searchEt.setText(keyword);
		// The ask_keyword extra must be present; its length puts the cursor after the pre-filled
		// text.
		searchEt.setSelection(keyword.length());
		// Caps typed search text at 10 characters.
		searchEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)});
		madapter = new ConvertViewAdapter<FindDoctorRelateItem>(getLayoutInflater(), new ViewBuilder());
		mListView.setAdapter(madapter);

	}

	@Override
	public void setListener() {
		searchTv.setOnClickListener(this);
		headBar.setOtherBtnAction(userMainListener);
		headBar.setOther2BtnAction(mainListener);
		// Only pull-to-refresh is switched on; pulling to load more is switched off.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(madapter);
		askQuestionTv.setOnClickListener(this);

	}
	  OnClickListener userMainListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,UserMainActivity.class));
				
			}
		};
	  OnClickListener mainListener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,MainActivity.class));
				
			}
		};
	/**
	 * The interface's no-argument version does nothing; every request goes through onNetTask(int).
	 */
	@Override
	public void onNetTask() {
	}

	/**
	 * Builds the search request with the escaped keyword and, only when logged in, the member id;
	 * the reply goes to mhandler. Each call replaces netTask, so onDestroy can cancel only the
	 * latest search.
	 */
	public void onNetTask(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "23");
		params.put("q", Escape.escape(keyword)+"");
		params.put("reqtype", "1");
		
		if (appDataSP.getBoolValue("is_login", false)) {
			params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
		}

		netTask = new NetTask(mContext, mhandler);
		netTask.go(params);
	}

	@Override
	public void onClick(View v) {
		if (v == searchTv) {
			final String searchStr = searchEt.getText().toString();
			// A search runs only when the text differs from the current keyword; tapping search
			// with the same text does nothing, and a new keyword is also saved to the find_db
			// history.
			if (!keyword.equals(searchStr)) {
				keyword = searchStr;
				mDBhelper.insertHistory(keyword, "find_db");
				onNetTask(1);
				// Puts the loading layout back into its loading state and hides the no-data view
				// while the new search runs.
				loadLayout.setLoadStrat();
				notDataLayout.setVisibility(View.GONE);
			}
		}
		else if(v==askQuestionTv){
			startActivity(new Intent(mContext,AskQuestionActivoty.class));
		}
	}

	/**
	 * Both the search request and the collect toggle reply with what 1. The instance a reply comes
	 * to (collectHandler or mhandler) decides whether msg.obj is cast to UserPassinfo or
	 * FindDoctorRelateList, and whether a failure replaces the list.
	 */
	public class mHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null)
				progressDialog.cancel();
			boolean collectReply = this == collectHandler;
			switch (msg.what) {

			case 1:
				if (collectReply) {
					UserPassinfo userInfo = (UserPassinfo) msg.obj;
					// Code 1 means the toggle succeeded: the row at index_doc flips 1 to 0 or 0 to
					// 1, then index_doc goes back to -1 and the list redraws. Any other code shows
					// the server tip and leaves the row as it was.
					if (1 == userInfo.code) {
						if (mlist.get(index_doc).getIscollectdoctor() == 1) {
							mlist.get(index_doc).setIscollectdoctor(0);
							ToastUtil.show(mContext, "已取消收藏");
						} else {
							mlist.get(index_doc).setIscollectdoctor(1);
							ToastUtil.show(mContext, "收藏成功");
						}
						index_doc = -1;
						madapter.notifyDataSetChanged();
					} else {
						ToastUtil.show(mContext, userInfo.tip);
					}
					isCollect = false;
				} else {
					FindDoctorRelateList list = (FindDoctorRelateList) msg.obj;
					// Code 0 makes the loading layout show notDataLayout and leaves mlist
					// untouched.
					if (list.code == 0) {
						loadLayout.setLoadStop(true,notDataLayout, null);
						onLoad();
						break;
					}
					// On the first page old results are dropped; setting the adapter again also
					// returns the list to its first row.
					if (page == 1) {
						mlist.clear();
						mListView.setAdapter(madapter);
					}
					mlist.addAll(list.getList());
					madapter.update(mlist);
					madapter.notifyDataSetChanged();
					loadLayout.setLoadStop(true, mListView, null);
					onLoad();
				}
				break;
			case 2:// 无网络

				PublicUtils.popToast(mContext, getResources().getString(R.string.no_connect));
				// isLoading is true only during a pull refresh or load more. In that case, or for a
				// collect, the list stays on screen and only the toast is shown. Otherwise the whole
				// loading layout switches to the error state.
				if (!isLoading && !collectReply)
					loadLayout.setLoadStop(false, null, R.string.no_connect);
				onLoad();
				break;
			case 3:// 失败

				PublicUtils.popToast(mContext, getResources().getString(R.string.fail_connect));
				if (!isLoading && !collectReply)
					loadLayout.setLoadStop(false, null, R.string.fail_connect);
				onLoad();
				break;
			case 4:// 超时

				PublicUtils.popToast(mContext, getResources().getString(R.string.out_connect));
				if (!isLoading && !collectReply)
					loadLayout.setLoadStop(false, null, R.string.out_connect);
				onLoad();
				break;
			// Any other what value only stops the list animations and clears isLoading.
			default:
				onLoad();
				break;
			}
		}

	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			// Raised before the request so a second pull during the same request is ignored until
			// onLoad runs.
			isLoading = true;
			page = 1;
			onNetTask(1);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			page++;
			onNetTask(1);
		}
	}

	/**
	 * Runs for every reply, collect replies included, so it ends both the header and footer
	 * animations, stamps the refresh time, and always clears isLoading.
	 */
	private void onLoad() {
		// XListView 回调
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(PublicUtils.getTime());
		isLoading = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the last search task is held here; collect requests are started without keeping a
		// reference.
		if (netTask != null) {
			netTask.cancel(true);
		}
	}
	/**
	 * newView inflates a row and tags it with a ViewHolder; bindView reads that tag back, so each
	 * view passed to bindView must come from newView.
	 */
	class ViewBuilder implements ViewBuilderDelegate<FindDoctorRelateItem>{

		@Override
		public View newView(LayoutInflater layoutInflater,FindDoctorRelateItem data) {
			View view = layoutInflater.inflate(R.layout.finddoctor_item, null);
			view.setTag(new ViewHolder(view));
			return view;
		}

		@Override
		public void bindView(View view,final int position,final FindDoctorRelateItem data) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			
			// pic_bg shows until the doctor's picture loads.
			ImageManager.from(mContext).displayImage(viewHolder.docLogoIv, data.getDoctorPiture(), R.drawable.pic_bg);
			if(StringUtil.isNullOrEmpty(data.getGoodAt()))
				viewHolder.Content.setText("擅长：暂无该医生的擅长信息");
			else
				viewHolder.Content.setText("擅长："+data.getGoodAt());
			viewHolder.Name.setText(data.getDoctorName());
			viewHolder.Subject.setText(data.getKeshiName());
			viewHolder.Profession.setText(data.getClinicalTitle());
			
			// Background and text colour are reset on every bind because views are reused; for
			// example getOnLine "1" gives 在线 in white, and any other value switches to the offline
			// background with 离线 in grey.
			viewHolder.onLine.setBackgroundResource(R.drawable.finddoctor_onlines_icon);
			viewHolder.onLine.setTextColor(getResources().getColor(R.color.color_white));
			if (data.getOnLine().equals("1")){
				viewHolder.onLine.setText("在线");
			}
			else{
				viewHolder.onLine.setBackgroundResource(R.drawable.finddoctor_outlines_icon);
				viewHolder.onLine.setText("离线");
				viewHolder.onLine.setTextColor(getResources().getColor(R.color.color_hgrey));				
			}
			viewHolder.RatBar.setRating(data.getSatisFaction());
			
			viewHolder.finddoctorAskTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AskQuestionActivoty.class);
					intent.putExtra("tomId", data.getMemberId());
					startActivity(intent);

				}
			});
			// The icon and click action follow the row's current flag; a collected row sends index
			// 247 without a login check, an uncollected row first checks login and sends index 237
			// with typeid and sysio added.
			if (1 == data.getIscollectdoctor()) {
				viewHolder.collectBtn.setImageResource(R.drawable.collect_p_bg);
				viewHolder.collectBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured when the row is bound and read by collectHandler to
						// find which row to flip.
						index_doc = position;
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("index", "247");
						params.put("reqtype", "1");
						params.put("appkey", "YOUR_APP_KEY");
						params.put("appsecret", "YOUR_APP_SECRET");
						// Member id defaults to 0 and the token to an empty string when not
						// stored.
						params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
						params.put("tokenid", appDataSP.getStrValue("token_id", ""));
						params.put("doctorid", data.getMemberId() + "");
						// The reply goes to collectHandler, so it is routed to the collect branch.
						isCollect = true;
						progressDialog = PublicUtils.showDialog(mContext, true);
						new NetTask(mContext, collectHandler).go(params);

					}
				});
			} else {
				viewHolder.collectBtn.setImageResource(R.drawable.collect_n_bg);
				viewHolder.collectBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A logged-out user is sent to login and no request is made.
						if (!appDataSP.getBoolValue("is_login", false)) {
							startActivity(new Intent(mContext, LoginActivity.class));
						} else {
							index_doc = position;
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("index", "237");
							params.put("reqtype", "1");
							params.put("appkey", "YOUR_APP_KEY");
							params.put("appsecret", "YOUR_APP_SECRET");
							params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
							params.put("tokenid", appDataSP.getStrValue("token_id", ""));
							params.put("doctorid", data.getMemberId() + "");
							params.put("typeid", "1");
							params.put("sysio", "2");
							isCollect = true;
							progressDialog = PublicUtils.showDialog(mContext, true);
							new NetTask(mContext, collectHandler).go(params);
						}

					};
				});

			}

			// A tap on the row opens the doctor's details, passing the doctor id and the current
			// collect flag.
			viewHolder.mainLy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, FindDoctorInfoActivity.class);
					intent.putExtra("doc_id", data.getMemberId());
					intent.putExtra("is_collect", data.getIscollectdoctor());
					startActivity(intent);
				}
			});
			
		}

		/**
		 * Nothing is released when a row view is dropped.
		 */
		@Override
		public void releaseView(View view,FindDoctorRelateItem data) {
		}
		
	}
	/**
	 * Looks up each child view once per inflated row so bindView avoids repeated findViewById
	 * calls.
	 */
	private static final class ViewHolder {
		public TextView Name;
		public TextView Content;
		public TextView Subject;
		public TextView onLine;
		public TextView Profession;
		public ImageView collectBtn,finddoctorAskTv;
		public RatingBar RatBar;
		public LinearLayout mainLy;
		private ImageView docLogoIv;
		public ViewHolder(View v) {
			docLogoIv = (ImageView) v.findViewById(R.id.docLogoIv);
			Name = (TextView) v.findViewById(R.id.finddoctor_info_name);
			Content = (TextView) v.findViewById(R.id.finddoctor_content);
			Subject = (TextView) v.findViewById(R.id.finddoctor_info_subject);
			onLine = (TextView) v.findViewById(R.id.finddoctor_info_online);
			Profession = (TextView) v.findViewById(R.id.finddoctor_info_profession);
			collectBtn = (ImageView) v.findViewById(R.id.collectBtn);
			finddoctorAskTv = (ImageView) v.findViewById(R.id.finddoctor_ask);
			RatBar = (RatingBar) v.findViewById(R.id.finddoctor_star);
			mainLy = (LinearLayout) v.findViewById(R.id.doc_main_ly);
		}
	}	
}
