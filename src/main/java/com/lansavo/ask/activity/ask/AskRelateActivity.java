/*
 * Shows a paged list of questions that match a keyword, fetched ten at a time through NetTask and
 * drawn by ConvertViewAdapter with ViewBuilder. onCreate reads the keyword and mode from the
 * intent, builds the views, then requests page 1. Pull-to-refresh, load-more, the retry button and
 * a new search each set page and call onNetTask. Each reply reaches mHandler on the UI thread,
 * which stops the list indicators, then replaces or extends mlist depending on page, or shows an
 * error state. page and isLoading are shared by these paths, and isLoading stops a second pull
 * from starting while one is pending.
 */
package com.lansavo.ask.activity.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ConvertViewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.activity.dao.DBHelper;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.content.AskMainContent;
import com.lansavo.ask.util.CommonService;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.PopMenu;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.SearchItem;
import com.lansavo.ask.vo.SearchList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相关问题列表页面
 * 
 */
public class AskRelateActivity extends BaseActivity implements CommonService.InitService, View.OnClickListener,
		XListView.IXListViewListener {

	private static final String TAG = "AskRelateActivity";
	/**
	 * Fed with mlist after each successful page; ViewBuilder creates and fills its rows.
	 */
	private ConvertViewAdapter<SearchItem> madapter;
	/**
	 * All items loaded so far across pages; cleared when a good first page arrives and appended to
	 * for later pages.
	 */
	private List<SearchItem> mlist;
	private XListView mListView;
	private Context mContext;
	private ListView listView;
	private LayoutInflater inflater;
	private PopMenu mpopMenu;
	private HeadBar headBar;
	private LinearLayout notDataLayout; // 默认无数据
	private TextView askQuestionTv; // 提问
	/**
	 * Created in onCreate on the main thread, so the no-argument Handler constructor ties it to
	 * that looper and replies are handled on the UI thread.
	 */
	private mHandler mhandler;
	/**
	 * Holds only the most recent request; it stays null if no request was ever sent.
	 */
	private NetTask netTask;
	/**
	 * Search term sent with every request; it is replaced only when the search button is tapped
	 * with different text and the network is up.
	 */
	private String keyword;
	/**
	 * One-based page number sent as pn; 1 means replace the list, anything higher means append to
	 * it.
	 */
	private int page;
	/**
	 * Set by onRefresh and onLoadMore, and cleared by onLoad when a reply arrives or the network
	 * check fails.
	 */
	private boolean isLoading; // 是否正在加载数据
	private View view;
	private DBHelper mDBhelper; // 数据库操作对象
	private LoadingLayout searchloadLayout; // 整个加载页面
	private LinearLayout searchLayout; // 搜索栏
	private EditText searchEt; // 搜索输入框
	private TextView searchTv; // 搜索按钮
	private boolean isWithAsk; // 是否为相关问题模式（隐藏搜索栏）
	private LinearLayout notDataWithLayout; // 默认无数据布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_main);

		mContext = this;
		// Start at the first page so the first reply replaces rather than appends.
		page = 1;
		// The intent must carry ask_keyword: findView measures its length and onClick compares new
		// input against it.
		keyword = getIntent().getStringExtra("ask_keyword");
		// Read before findView, which uses it to pick the title and to show or hide the search
		// bar.
		isWithAsk = getIntent().getBooleanExtra("isWithAsk", false);
		mlist = new ArrayList<SearchItem>();
		mhandler = new mHandler();

		findView();
		setListener();

		// Built after findView because the popup's content view is inflated there.
		mpopMenu = new PopMenu(mContext, view, 100);

		if (NetUtil.checkNetIsAccess(mContext)) {
			onNetTask(1);
		} else {
			// Without a network the first load is skipped and the loading layout shows the
			// no-connection state with its retry button.
			searchloadLayout.setLoadStop(false, null, R.string.no_connect);
		}

	}

	// 弹出菜单项点击监听
	AdapterView.OnItemClickListener spinner_item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (NetUtil.checkNetIsAccess(mContext)) {
				searchloadLayout.setLoadStrat();
				// A menu choice starts over from page 1, dropping the current rows before the new
				// request.
				page = 1;
				mpopMenu.dismiss();
				madapter.clear();
				onNetTask(1);
			} else {
				ToastUtil.show(mContext, R.string.no_connect);
			}
		}

	};

	@Override
	public void findView() {
		headBar = (HeadBar) findViewById(R.id.askQuestionHead);
		searchLayout = ((LinearLayout) findViewById(R.id.searchLayout));
		if (isWithAsk) {
			headBar.setTitleTvString("相关问题");
			searchLayout.setVisibility(View.GONE);
		} else {
			headBar.setTitleTvString("问题库");
			searchLayout.setVisibility(View.VISIBLE);
		}
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		mListView = (XListView) findViewById(R.id.ask_listview);
		searchloadLayout = (LoadingLayout) findViewById(R.id.searchloadLayout);
		notDataLayout = (LinearLayout) findViewById(R.id.notDataLayout);
		notDataWithLayout = (LinearLayout) findViewById(R.id.notDataWithLayout);
		askQuestionTv = (TextView) findViewById(R.id.askQuestionTv);
		searchTv = (TextView) findViewById(R.id.searchTv);
		searchEt = (EditText) findViewById(R.id.searchEt);
		// The incoming keyword is set before the 30-character filter is installed; filters act on
		// later edits, so the initial text is not cut, and the cursor goes after it.
		searchEt.setText(keyword);
		searchEt.setSelection(keyword.length());
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(30); // 限制输入关键字最大长度
		InputFilter[] filter = new InputFilter[] { lengthFilter };
		searchEt.setFilters(filter);
		mDBhelper = DBHelper.getInstance(mContext);

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and handed to PopMenu in onCreate.
		view = inflater.inflate(R.layout.popmenu, null, true);
	}

	/**
	 * 主页监听器
	 */
	View.OnClickListener mainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(mContext, MainActivity.class));
		}
	};

	/**
	 * 个人中心监听器
	 */
	View.OnClickListener userListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(mContext, UserMainActivity.class));
		}
	};

	@Override
	public void setListener() {
		// The first extra header button opens the user center, the second the main screen.
		headBar.setOtherBtnAction(userListener);
		headBar.setOther2BtnAction(mainListener);
		askQuestionTv.setOnClickListener(this);
		searchTv.setOnClickListener(this);
		// 设置listview属性
		mListView.setPullLoadEnable(true);
		// Refresh and load-more gestures call back into onRefresh and onLoadMore.
		mListView.setXListViewListener(this);

		madapter = new ConvertViewAdapter<SearchItem>(getLayoutInflater(), new ViewBuilder());
		mListView.setAdapter(madapter);

		// view 重新加载
		searchloadLayout.setBtnRetry(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reuses the current page, which is 1 whenever the full-page error is
				// showing, because later pages report failures only with a toast.
				searchloadLayout.setLoadStrat();
				if (NetUtil.checkNetIsAccess(mContext)) {
					onNetTask(1);
				} else {
					searchloadLayout.setLoadStop(false, null, R.string.no_connect);
				}
			}
		});

	}

	@Override
	public void onNetTask() {

	}

	/**
	 * Builds the search request for the current keyword and page and starts a NetTask that posts
	 * its outcome to mhandler. The page size ps is 10, and the handler relies on it: for page 3,
	 * pn is "3", and a full reply of 10 items keeps load-more on.
	 */
	public void onNetTask(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "24");
		params.put("keyword", keyword + "_"); // 关键字搜索
		params.put("pn", page + "");
		params.put("ps", "10");
		params.put("reqtype", "1");
		// Each call replaces netTask, so onDestroy can cancel only the latest request.
		netTask = new NetTask(mContext, mhandler);
		netTask.go(params);

	}

	@Override
	public void onClick(View v) {
		// Opening the question form also closes this list.
		if (v == askQuestionTv) {
			startActivity(new Intent(mContext, AskQuestionActivoty.class));
			finish();
		} else if (v == searchTv) {
			String searchStr = searchEt.getText().toString();
			if (StrUtil.isEmpty(searchStr)) { // 搜索内容为空
				ToastUtil.show(mContext, "请填写要搜索的内容");
			} else if (!keyword.equals(searchStr)) { // 更换了关键字
				// The keyword changes only after the network check, so a tap while offline leaves
				// the old term and list in place.
				if (NetUtil.checkNetIsAccess(mContext)) {
					// 设置关键字
					keyword = searchStr;
					searchloadLayout.setLoadStrat();
					// 添加到历史表
					mDBhelper.insertHistory(keyword, "ask_db");
					// A new term always starts over at page 1, so its reply replaces the old
					// results.
					page = 1;
					onNetTask(1);
				} else {
					ToastUtil.show(mContext, R.string.no_connect);
				}
			}
		}

	}

	/**
	 * In what, 1 carries a SearchList in obj. 2, 3, 4, 7 and 8 are failure kinds with their own
	 * messages, and any other value is a generic request error. On page 1 a failure replaces the
	 * whole screen with an error state; on later pages it only shows a toast, so the loaded rows
	 * stay visible.
	 */
	public class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message, so the refresh and load-more indicators stop and
			// isLoading clears whatever the result.
			onLoad();
			switch (msg.what) {
			case 1:

				SearchList mbean = (SearchList) msg.obj;
				if (1 == mbean.code) // 服务器返回正常
				{
					if (page == 1)// 第一页清理adapter
					{
						// Old rows are dropped only when a successful first-page reply has
						// arrived.
						mlist.clear();
						mListView.setAdapter(madapter);
						// Swaps the loading view for the list.
						searchloadLayout.setLoadStop(true, mListView, null);
					}
					if (mbean.getList() == null) { // 服务器返回数据异常
						if (page == 1) {
							searchloadLayout.setLoadStop(false, null, R.string.no_connect);
						} else {
							// A missing list on a later page is treated as the end of the results.
							mListView.setPullLoadEnable(false);
						}
					} else {
						mlist.addAll(mbean.getList());
						madapter.update(mlist);
						madapter.notifyDataSetChanged();
						// A full page of 10, matching ps, may have more behind it; a short page
						// ends paging. With 23 matches, pages 1 and 2 return 10 each and page 3
						// returns 3, which turns load-more off.
						if (10 == mbean.getList().size()) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
					}
				} else {
					// 服务器返回提示信息
					ToastUtil.show(mContext, mbean.tip);
					// On the first page the server tip is followed by the empty-result layout for
					// the current mode; later pages keep their rows.
					if (page == 1) {
						if (isWithAsk) {
							searchloadLayout.setLoadStop(true, notDataWithLayout, null);
						} else {
							searchloadLayout.setLoadStop(true, notDataLayout, null);
						}
					}
				}
				break;
			case 2:
				// 无网络
				if (page == 1) {
					searchloadLayout.setLoadStop(false, null, R.string.no_connect);
				} else {

					ToastUtil.show(mContext, R.string.no_connect);
				}
				break;
			case 3:
				// 连接错误
				if (page == 1) {
					searchloadLayout.setLoadStop(false, null, R.string.fail_connect);
				} else {

					ToastUtil.show(mContext, R.string.fail_connect);
				}
				break;
			case 4:
				// 连接超时
				if (page == 1) {
					searchloadLayout.setLoadStop(false, null, R.string.out_connect);
				} else {

					ToastUtil.show(mContext, R.string.out_connect);
				}
				break;
			case 7:
				// json解析错误
				if (page == 1) {
					searchloadLayout.setLoadStop(false, null, R.string.fail_json);
				} else {

					ToastUtil.show(mContext, R.string.fail_json);
				}
				break;
			case 8:
				// 未知错误
				if (page == 1) {
					searchloadLayout.setLoadStop(false, null, R.string.un_known);
				} else {

					ToastUtil.show(mContext, R.string.un_known);
				}
				break;
			default:
				if (page == 1) {
					searchloadLayout.setLoadStop(false, null, R.string.request_err);
				} else {

					ToastUtil.show(mContext, R.string.request_err);
				}
				break;
			}
			// A failed or refused later page is asked for again by the next load-more.
			if ((msg.what != 1 || ((SearchList) msg.obj).code != 1) && page > 1) {
				// For example, a failed page 3 drops page back to 2, so the next load-more asks
				// for 3 again; page 1 is never lowered.
				page--;
			}
		}
	}

	/**
	 * Shared by every reply and every offline path; it also sets the refresh time label to the
	 * current time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(PublicUtils.getTime());
		isLoading = false;
	}

	class ViewBuilder implements ViewBuilderDelegate<SearchItem> {
		/**
		 * Each new row gets a ViewHolder stored in its tag, which bindView reads back, so rows
		 * must come from newView.
		 */
		public View newView(final LayoutInflater layoutInflater, final SearchItem data) {
			View view = layoutInflater.inflate(R.layout.askkit_item, null);
			view.setTag(new ViewHolder(view));
			return view;
		}

		/**
		 * Every visibility and text is set in both branches because rows are reused for other
		 * items.
		 */
		public void bindView(final View view, final int position, final SearchItem data) {
			final ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.Content.setText(data.getContent());
			if (StrUtil.isEmpty(data.getCreateon())) { // 如果日期为空，则不显示
				viewHolder.Time.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.Time.setVisibility(View.VISIBLE);
				viewHolder.Time.setText(data.getCreateon());
			}
			viewHolder.Reply.setText("回复" + "(" + data.getReplycount() + ")");
			if (data.getBannercount() > 0) { // 若上榜大于0，则显示
				viewHolder.Flag.setVisibility(View.VISIBLE);
				viewHolder.flagLineIv.setVisibility(View.VISIBLE);
				viewHolder.Flag.setText(data.getBannercount() + "");
			} else { // 上榜<=0，不显示
				viewHolder.Flag.setVisibility(View.INVISIBLE);
				viewHolder.flagLineIv.setVisibility(View.INVISIBLE);
			}
			// 判断是否采纳
			if (32 == data.getStateid()) { // 已采纳
				viewHolder.askAdopt.setText("已采纳");
				viewHolder.askAdopt.setTextColor(getResources().getColor(R.color.color_blue));
			} else { // 未采纳
				viewHolder.askAdopt.setText("未采纳");
				viewHolder.askAdopt.setTextColor(getResources().getColor(R.color.color_grey));
			}

			// The listener is replaced on each bind, so a tap opens the item now shown and passes
			// its tid and its content as the title.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AskMainContent.class);
					intent.putExtra("tid", data.getTid()); // 主题ID
					LogUtil.d(TAG, data.getTid() + "");
					intent.putExtra("title", data.getContent());
					LogUtil.d(TAG, data.getContent());
					startActivity(intent);
				}
			});

		}

		public void releaseView(final View view, final SearchItem data) {
		}
	}

	/**
	 * Caches a row's child views so that bindView avoids repeated lookups.
	 */
	private static final class ViewHolder {
		public TextView Content;
		public TextView Flag;
		public TextView Reply;
		public TextView Time;
		public TextView askAdopt; // 是否被采纳
		private ImageView flagLineIv; // 被上榜数的竖线
		private ImageView adoptLineIv; // 是否被采纳的竖线
		private ImageView replyLineIv; // 回复人数竖线

		public ViewHolder(final View v) {
			Content = (TextView) v.findViewById(R.id.ask_content);
			Flag = (TextView) v.findViewById(R.id.ask_flag);
			Reply = (TextView) v.findViewById(R.id.ask_reply);
			Time = (TextView) v.findViewById(R.id.ask_time);
			askAdopt = (TextView) v.findViewById(R.id.ask_adopt);
			flagLineIv = (ImageView) v.findViewById(R.id.flagLineIv);
			adoptLineIv = (ImageView) v.findViewById(R.id.adoptLineIv);
			replyLineIv = (ImageView) v.findViewById(R.id.replyLineIv);
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a request from refresh or load-more is still pending.
		if (!isLoading) {
			if (NetUtil.checkNetIsAccess(mContext)) {
				isLoading = true;
				// Refresh restarts at page 1, so its reply replaces the list.
				page = 1;
				onNetTask(1);
			} else {
				// onLoad is called directly because no reply will come to stop the pull indicator.
				onLoad();
				ToastUtil.show(mContext, R.string.no_connect);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			if (NetUtil.checkNetIsAccess(mContext)) {
				isLoading = true;
				// page is raised before the request, so the handler sees a page above 1 and
				// appends instead of replacing; a failure steps it back.
				page++;
				onNetTask(1);
			} else {
				// As in onRefresh, no request is sent, and page is left as it was.
				onLoad();
				ToastUtil.show(mContext, R.string.no_connect);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// netTask is null when no request was sent, for example when onCreate found no network.
		if (netTask != null) {
			netTask.cancel(true);
		}
	}

}
