/*
 * Shows the phone-consultation doctor list: it first loads a department tree, fills a two-column
 * pop-up chooser from it, then loads doctors of the chosen department ten at a time into a
 * pull-to-refresh list. Both requests go through NetTask and report back to the single handler,
 * which uses the isFirst flag, set just before each request, to tell a department response from a
 * doctor page. The department response preselects the first department of the first group and
 * requests its first doctor page. A later pick in the pop-up resets page to 1 and fetches again.
 * The page counter, isLoading flag and selection fields are shared by the handler, the list
 * callbacks and the row builders.
 */
package com.lansavo.ask.activity.telask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ConvertViewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.activity.find.FindDocDetaillActivity;
import com.lansavo.ask.activity.kit.KitSearchActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.ImageManager;
import com.lansavo.ask.util.LogUtil;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.StringUtil;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.LoadingLayout;
import com.lansavo.ask.view.PopMenu;
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.TelDepartmentOne;
import com.lansavo.ask.vo.TelDepartmentTwo;
import com.lansavo.ask.vo.TelDepartmentTwoItem;
import com.lansavo.ask.vo.TelDocKeshi;
import com.lansavo.ask.vo.TelDocKeshiItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * [电话咨询主页面（专家列表）]
 * 
 */
public class TelAskDoclistActivity extends BaseActivity implements
		View.OnClickListener, PopupWindow.OnDismissListener, XListView.IXListViewListener{

	private static final String TAG = "TelAskDoclistActivity";
    private Context context;  
    private HeadBar headBar;
    private LoadingLayout loadingLayout;
    private LinearLayout notDataLayout;
    private RelativeLayout topLanLayout;
    private ImageView searchIv;//搜索
    private XListView xListView;
    private TextView telAskTipsTv;
    private ListView secondListView;//二级分类选择
    private ListView thirdListView;  //三级分类选择
    private PopMenu mpopMenuLeft;// 左边弹出框的popmenu
    private NetTask netTask;
    /**
     * Last doctor-page response; the page rollback at the end of the handler reads it only when it
     * was just stored by the same message.
     */
    private TelDocKeshi mbean;
    private TelDepartmentOne telDOne;
    /**
     * Doctors shown so far across all loaded pages; page 1 clears it, later pages append. It is
     * created in initData, not with the other lists in getViews.
     */
    private ArrayList<TelDocKeshiItem> mlist;
    /**
     * Second-level groups from the department response, backing the left column of the pop-up.
     */
    private ArrayList<TelDepartmentTwo> telDTwoList;
    /**
     * Departments of the currently highlighted group, backing the right column; refilled whenever
     * a group is tapped.
     */
    private ArrayList<TelDepartmentTwoItem> TelDTwoIList;
    private ConvertViewAdapter<TelDocKeshiItem> madapter;
    private ConvertViewAdapter<TelDepartmentTwo> secondAdapter;
    private ConvertViewAdapter<TelDepartmentTwoItem> thirdAdapter;
	
	private PrefrencesDataUtil appDataSP;
	
	/**
	 * Department id sent as deptSn by getAskList; it changes only when a department is chosen and
	 * a request can be sent.
	 */
	private String itemId;
	/**
	 * Guards onRefresh and onLoadMore against starting a second doctor request; cleared by onLoad,
	 * which the handler calls first for every response.
	 */
	private boolean isLoading;
	/**
	 * True while the pending request is the department tree, false for a doctor page; the handler
	 * routes each reply by its value on arrival, so it must be set before NetTask.go.
	 */
	private boolean isFirst;
	/**
	 * One-based doctor page requested last; a failed later page is rolled back by the handler.
	 */
	private int page = 1;
	/**
	 * Id of the department highlighted in the right column, compared with equals in
	 * ViewBuilderT.bindView.
	 */
	private String mTClickPositionId;
	/**
	 * Row index highlighted in the left column; starts at 0 to match the handler's default pick of
	 * the first group.
	 */
	private int mSClickPosition = 0;
	private LayoutInflater inflater;
	private String title;
	private String fid;

    /**
     * Single receiver for both request kinds: msg.what 1 carries a parsed response in msg.obj, and
     * every other value is an error that shows its own message.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Called first so isLoading is cleared and the list animations stop, whatever the
			// outcome.
			onLoad();
			switch (msg.what) {
			case 1:
				// Department tree branch: a response code of 0 is success, anything else shows the
				// data_fail message with the retry button.
				if (isFirst) {
					telDOne = (TelDepartmentOne) msg.obj;
					if(telDOne.code == 0){
						if(telDOne.getList()!=null&&telDOne.getList().size()>0){
							
							topLanLayout.setVisibility(View.VISIBLE);
							telDTwoList.clear();
							telDTwoList.addAll(telDOne.getList());
							secondAdapter.update(telDTwoList);
							secondListView.setAdapter(secondAdapter);
							
							// Preselects the first department of the first group so a doctor list
							// appears without the user opening the pop-up.
							ArrayList<TelDepartmentTwoItem> mmlist = telDTwoList.get(0).getList();
							if (mmlist != null &&mmlist.size()!=0) {
								TelDTwoIList.clear();
								TelDTwoIList.addAll(telDTwoList.get(0).getList());
								thirdAdapter.update(TelDTwoIList);
								thirdAdapter.notifyDataSetChanged();
								// itemId and mTClickPositionId both start at this id, so the right
								// column highlights the department whose doctors are loading.
								itemId = TelDTwoIList.get(0).getDeptId();
								mTClickPositionId = itemId;
								telAskTipsTv.setText(TelDTwoIList.get(0).getDeptName());
								//根据二级分类来显示对应的三级分类下面的所显示的医生resume
								if(NetUtil.checkNetIsAccess(context)){
									getAskList();
								}else {
									loadingLayout.setLoadStop(false, null,R.string.no_connect);
								}
								
							} else {
								// With no departments under the first group, the chooser bar is
								// hidden and the no-data view shown, and no doctor request is
								// made.
								topLanLayout.setVisibility(View.GONE);
								loadingLayout.setLoadStop(true, notDataLayout, null);
							}
						} else {
							topLanLayout.setVisibility(View.GONE);
							loadingLayout.setLoadStop(true, notDataLayout, null);
						}
					}else {
						loadingLayout.setLoadStop(false, null, R.string.data_fail);
					}
				} else {
					// Doctor page branch.
					mbean = (TelDocKeshi) msg.obj;
					if (mbean.code == 0) {
						// A first page replaces the list: rows are cleared and the adapter set on
						// the list again before the new rows are added.
						if (page == 1) {
							mlist.clear();
							xListView.setAdapter(madapter);
						}

						if (null != mbean.getList() && mbean.getList().size() > 0) {
							notDataLayout.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
							// Exactly 10 rows, the pageSize sent by getAskList, means another page
							// may follow. For example, 10 rows enable pull-up loading and 7 rows
							// disable it. A total that is a multiple of 10 costs one extra empty
							// request, which the else branch below ends.
							if (mbean.getList().size() == 10) {
								xListView.setPullLoadEnable(true);
							} else {
								xListView.setPullLoadEnable(false);
							}
							mlist.addAll(mbean.getList());
							madapter.update(mlist);
							loadingLayout.setLoadStop(true, topLanLayout, null);
						} else {
							// An empty first page shows the no-data view; an empty later page only
							// stops further loading and keeps the rows already shown.
							if (page == 1) {
								loadingLayout.setLoadStop(true, topLanLayout, null);
								xListView.setVisibility(View.GONE);
								notDataLayout.setVisibility(View.VISIBLE);
							} else {
								xListView.setPullLoadEnable(false);
							}
						}
					} else {
						// A non-zero code on page 1 shows the no-data view; on a later page
						// nothing changes here and the rollback below applies.
						if (page == 1) {
							loadingLayout.setLoadStop(true,  topLanLayout, null);
							notDataLayout.setVisibility(View.VISIBLE);
							xListView.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Every error case follows one pattern: a toast, then a retry screen for the
			// department request, the no-data view for a first doctor page, and no view change for
			// a later page, which keeps its rows.
			case 2:
				ToastUtil.show(context,R.string.no_connect);
				if (isFirst) {
					loadingLayout.setLoadStop(false, null,
							R.string.no_connect);
				} else {
					if (page == 1) {
						loadingLayout.setLoadStop(true, topLanLayout, null);
						notDataLayout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				}
				break;
			case 3:
				ToastUtil.show(context,R.string.fail_connect);
				if (isFirst) {
					loadingLayout.setLoadStop(false, null,
							R.string.fail_connect);
				} else {
					if (page == 1) {
						loadingLayout.setLoadStop(true,  topLanLayout, null);
						notDataLayout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				}
				break;
			case 4:
				ToastUtil.show(context,R.string.out_connect);
				if (isFirst) {
					loadingLayout.setLoadStop(false, null,
							R.string.out_connect);
				} else {
					if (page == 1) {
						loadingLayout.setLoadStop(true,  topLanLayout, null);
						notDataLayout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				}
				break;
			case 7:
				ToastUtil.show(context,R.string.fail_json);
				if (isFirst) {
					loadingLayout.setLoadStop(false, null,
							R.string.fail_json);
				} else {
					if (page == 1) {
						loadingLayout.setLoadStop(true,  topLanLayout, null);
						notDataLayout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				}
				break;
			case 8:
				ToastUtil.show(context,R.string.un_known);
				if (isFirst) {
					loadingLayout.setLoadStop(false, null,
							R.string.un_known);
				} else {
					if (page == 1) {
						loadingLayout.setLoadStop(true,  topLanLayout, null);
						notDataLayout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				}
				break;
			default:
				ToastUtil.show(context,R.string.request_err);
				if (isFirst) {
					loadingLayout.setLoadStop(false, null,
							R.string.request_err);
				} else {
					if (page == 1) {
						loadingLayout.setLoadStop(true,  topLanLayout, null);
						notDataLayout.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
					}
				}
				break;
			}
			// A failed later doctor page is asked for again by the next load-more.
			if (!isFirst && page > 1 && (msg.what != 1 || mbean.code != 0)) {
				// Example: load-more raises page from 2 to 3 and the reply is an error, so page
				// drops back to 2 and the next load-more requests 3 again. An empty later page
				// with code 0 is not rolled back.
				page--;
			}
		}
    };
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telaskdoclist_activity);
		
        context = this;
		// getViews must run first: it builds the pop-up, the adapters and the list views that
		// initData and setListener use, and it already starts the department request.
		getViews();
		// initData creates mlist, which the doctor-page branch of the handler clears and fills.
		initData();
		setListener();
		
	}

 
    private void getViews() {
    	inflater = LayoutInflater.from(context);
    	
    	// The pop-up content holds both chooser columns; it is inflated once and handed to a
    	// single PopMenu.
    	final View viewLeft = inflater.inflate(R.layout.kikinfo_dialog_left, null, true);
    	secondListView = (ListView) viewLeft.findViewById(R.id.secondListView);
    	thirdListView = (ListView) viewLeft.findViewById(R.id.thirdListView);
    	mpopMenuLeft = new PopMenu(context, viewLeft);
    		
    		headBar = (HeadBar) findViewById(R.id.telAskDoclistHead);
    		headBar.setTitleTvString("电话咨询");
    	loadingLayout = (LoadingLayout) findViewById(R.id.telAskDoclistloadLayout);
    	notDataLayout = (LinearLayout) findViewById(R.id.notDataLayout);
    	topLanLayout = (RelativeLayout) findViewById(R.id.tel_ask_spinner_layout);
    	xListView = (XListView) findViewById(R.id.tel_ask_XListview);
		searchIv = (ImageView) findViewById(R.id.tel_ask_search_Iv);
		telAskTipsTv = (TextView) findViewById(R.id.tel_ask_tips_tv);
		headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
		headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
		telDTwoList = new ArrayList<TelDepartmentTwo>();
		TelDTwoIList =new ArrayList<TelDepartmentTwoItem>();
        madapter = new ConvertViewAdapter<TelDocKeshiItem>(
				inflater, new ViewBuilder());
        secondAdapter = new ConvertViewAdapter<TelDepartmentTwo>(inflater, new ViewBuilderS());
        thirdAdapter = new ConvertViewAdapter<TelDepartmentTwoItem>(inflater, new ViewBuilderT());
		// Only the right column gets its adapter here; the left one gets secondAdapter when the
		// department response arrives.
		thirdListView.setAdapter(thirdAdapter);
		getYHDepartment();
	}

	private void initData() {
		mlist = new ArrayList<TelDocKeshiItem>();//用于存放三级分类所对应的科室和对应的resume
		xListView.setAdapter(madapter);
		appDataSP = new PrefrencesDataUtil(context);		
	}

    /**
     * [获取科室]<br/>
     */
	private void getYHDepartment() {
		// Without a network the retry screen is shown at once and no request is made.
		if (NetUtil.checkNetIsAccess(context)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "301");
			params.put("reqtype", "2");
			// Marks the coming reply as the department tree for the handler.
			isFirst = true;
			netTask = new NetTask(context, handler);
			netTask.go(params);
		} else {
			loadingLayout.setLoadStop(false, null, R.string.no_connect);
		}
	}
    
    public void setListener() {
		headBar.setOtherBtnAction(userListener);
    	headBar.setOther2BtnAction(mainListener);
    	mpopMenuLeft.setOnDismissListener(this);
		// Pull-up loading starts enabled; the handler then sets it from the size of each doctor
		// page.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		searchIv.setOnClickListener(this);
		topLanLayout.setOnClickListener(this);
		loadingLayout.setBtnRetry(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry restarts the loading view and the department request, which on success
				// again loads the first department's doctors.
				loadingLayout.setLoadStrat();
				getYHDepartment();
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// The chooser label turns blue while the pop-up is open; onDismiss turns it grey again.
		if(v == topLanLayout){
			telAskTipsTv.setTextColor(context.getResources().getColor(R.color.color_blue));
			mpopMenuLeft.showAsDropDown(v);
		} else if(v == searchIv){
			Intent intent = new Intent(context, KitSearchActivity.class);
        	intent.putExtra("ask_search_id", 3);//这里是为了让其能处在搜索条件里面选择电话后设定
        	startActivity(intent);
			
		}

	}
	@Override
	public void onDismiss() {
		telAskTipsTv.setTextColor(context.getResources().getColor(R.color.color_grey));
		
	}
	//获取所属科室的专家
	private void getAskList() {
		// Requests one page of doctors for itemId; the pageSize of 10 must match the size check in
		// the handler that enables loading more.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "306");
		params.put("appkey", "YOUR_APP_KEY");
		params.put("appsecret", "YOUR_APP_SECRET");
		params.put("deptSn", ""+itemId);//这里是根据二级分类下的三级分类号
		params.put("isBigDept", "False");
		params.put("pageIndex", page+"");
		params.put("pageSize","10");
		params.put("reqtype", "2");
		// Cleared before the request so the handler treats the reply as a doctor page.
		isFirst = false;
		netTask = new NetTask(context, handler);
		netTask.go(params);		
	}

	
	@Override
	public void onRefresh() {
		// Ignored while a doctor request is running; without network onLoad only stops the pull
		// animation.
		if (!isLoading) {
			if (NetUtil.checkNetIsAccess(context)) {
				isLoading = true;
				// Refresh always goes back to page 1, which the handler treats as a full
				// replacement of the list.
				page = 1;
				getAskList();
			} else {
				onLoad();
				ToastUtil.show(context, R.string.no_connect);
			}
		}
		
		
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			if (NetUtil.checkNetIsAccess(context)) {
				isLoading = true;
				// page is raised before the request and lowered again if the request fails.
				page = page + 1;
				getAskList();
			} else {
				onLoad();
				ToastUtil.show(context, R.string.no_connect);
			}
		}
		
	}
	
	/**
	 * [下拉刷新和刷新完成回调函数]
	 */
	private void onLoad() {
		// Stops both pull animations, stamps the refresh time and clears isLoading so the next
		// pull can start a request.
		xListView.stopRefresh();
		xListView.stopLoadMore();

		xListView.setRefreshTime(PublicUtils.getTime());

		isLoading = false;
	}
	
	

	
	/**
	 * [该方法主要用于对应的三级分类列表内容获取的适配器。以及适配器事件处理]<br/>
	 * 
	 */
	class ViewBuilder implements ViewBuilderDelegate<TelDocKeshiItem> {

		/**
		 * Doctor rows keep their found views in a ViewHolder tag, so bindView only fills them.
		 */
		@Override
		public View newView(LayoutInflater layoutInflater, TelDocKeshiItem data) {

			View view = layoutInflater.inflate(R.layout.tel_ask_doc_item, null);
			view.setTag(new ViewHolder(view));
			return view;

		}

		@Override
		public void bindView(View view, int position, final TelDocKeshiItem data) {
			final ViewHolder viewHolder = (ViewHolder) view.getTag();
	        LogUtil.i("bindView====", "bindView"+data.getDoctorName());
	        ImageManager.from(context).displayImage(viewHolder.telDocLogoIv,
					data.getPhotoUri(), R.drawable.pic_bg); 
	  
			// Makes the skill text begin with 擅长：. Example: 内科 becomes 擅长：内科 and the second step
			// leaves it alone. 擅长心脏 keeps its start, then replaceAll gives 擅长：心脏. replaceAll
			// changes every occurrence, so 擅长A擅长B becomes 擅长：A擅长：B. Text already starting with 擅长：
			// passes unchanged.
			if (StringUtil.isNullOrEmpty(data.getSkill())) {
				viewHolder.telDocGoodAt.setText("擅长：暂无该医生的擅长信息");
			} else {
				try {
					String skill = data.getSkill();
					if (skill.indexOf("擅长") == 0) {
						
					} else {
						skill = "擅长：" + skill;
					}
					if(skill.indexOf("擅长") == 0 && skill.indexOf("擅长：") == 0) {
						
					} else {
						skill = skill.replaceAll("擅长", "擅长：");
					}
					viewHolder.telDocGoodAt.setText(skill);
				} catch (Exception e) {
					LogUtil.e(TAG, "skill err replace");
					viewHolder.telDocGoodAt.setText("擅长：暂无该医生的擅长信息");
				}
			}
			viewHolder.telDocName.setText(data.getDoctorName());
			viewHolder.telDocHospital.setText(data.getHosName());
			if (StrUtil.isEmpty(data.getLczcName()) ) {						
				// Hiding the line when getLczcName is empty avoids a blank gap in the row.
				viewHolder.telDocSubject.setVisibility(View.GONE);
			} else {
				viewHolder.telDocSubject.setVisibility(View.VISIBLE);
				viewHolder.telDocSubject.setText(data.getLczcName());
			}
			viewHolder.telDocPrice.setText("￥" + data.getPirce());
			viewHolder.telDocBar.setRating(data.getLoveLevel());
			//进入医生详情页。
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FindDocDetaillActivity.class);
					// The detail screen receives the doctor's uid under the doc_id key.
					intent.putExtra("doc_id", data.getDoctorUid());
					context.startActivity(intent);
				}
			});
		}

		@Override
		public void releaseView(View view, TelDocKeshiItem data) {

		}

	}
	
	/**
	 * [该内部类主要用于PopMenu第一分类]<br/>
	 * 
	 */
	class ViewBuilderS implements ViewBuilderDelegate<TelDepartmentTwo> {

		@Override
		public View newView(LayoutInflater layoutInflater, TelDepartmentTwo data) {

			View view = layoutInflater.inflate(R.layout.list_double_list_first_item, null);
			view.setTag(new ViewHolderS(view));

			return view;

		}

		@Override
		public void bindView(View view, final int position, final TelDepartmentTwo data) {
			final ViewHolderS viewHolder = (ViewHolderS) view.getTag();
			viewHolder.Content.setText(data.getDeptName());
				// 如果当前位置等于选中位置，那么将该项设为选中状态
			if (position == mSClickPosition) {

				// 设置背景颜色
				view.setBackgroundColor(getResources().getColor(R.color.color_white));

			} else {
				// 设置背景颜色
				view.setBackgroundColor(getResources().getColor(R.color.xml_bg));
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {
						try {
							
							
							mSClickPosition = position;
							secondAdapter.notifyDataSetChanged();
							// Tapping a group only refills the right column; itemId and the doctor
							// list change only when a department in that column is tapped.
							ArrayList<TelDepartmentTwoItem> mmlist = telDTwoList.get(position).getList();
							TelDTwoIList.clear();
							// A null sublist leaves the third-level list empty.
							if (mmlist != null) TelDTwoIList.addAll(mmlist);
							thirdAdapter.update(TelDTwoIList);
							thirdListView.setAdapter(thirdAdapter);
							
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

				});
		}

		@Override
		public void releaseView(View view, TelDepartmentTwo data) {

		}

	}

	/*
	 * 该类主要用于popmenu的后列的listview
	 */
	class ViewBuilderT implements ViewBuilderDelegate<TelDepartmentTwoItem> {

		@Override
		public View newView(LayoutInflater layoutInflater, TelDepartmentTwoItem data) {

			View view = layoutInflater.inflate(R.layout.list_double_list_first_item, null);
			view.setTag(new ViewHolderT(view));

			return view;

		}

		@Override
		public void bindView(View view, final int position, final TelDepartmentTwoItem data) {
			final ViewHolderT viewHolder = (ViewHolderT) view.getTag();
			viewHolder.Content.setText(data.getDeptName());
			viewHolder.lines.setVisibility(View.VISIBLE);
			// Both branches set the text color, the divider color and the divider height (1 or 0.5
			// through dip2px), so a row's look depends only on whether its id matches
			// mTClickPositionId.
			if (data.getDeptId().equals(mTClickPositionId)) {
	
				viewHolder.Content.setTextColor(getResources().getColor(R.color.color_blue));// 设置文本颜色
				viewHolder.lines.setBackgroundColor(getResources().getColor(R.color.color_blue));// 设置分割线颜色
				LinearLayout.LayoutParams Linearparams = (LinearLayout.LayoutParams) viewHolder.lines.getLayoutParams();
				Linearparams.height = dip2px(1,context);// 高度为1
				viewHolder.lines.setLayoutParams(Linearparams);
			} else {
				viewHolder.Content.setTextColor(getResources().getColor(R.color.color_hgrey));// 设置文本颜色
				viewHolder.lines.setBackgroundColor(getResources().getColor(R.color.color_hgrey));// 设置分割线颜色
				LinearLayout.LayoutParams Linearparams = (LinearLayout.LayoutParams) viewHolder.lines.getLayoutParams();
				Linearparams.height = dip2px(0.5f,context);// 高度为0.5
				viewHolder.lines.setLayoutParams(Linearparams);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The highlight moves and the pop-up closes on every tap; a new request is
						// sent only when the department differs from itemId and the network is
						// available, otherwise itemId keeps the department whose doctors are
						// shown.
						mTClickPositionId =  data.getDeptId();
						mpopMenuLeft.dismiss();
						
						if(itemId != data.getDeptId()){
							if(NetUtil.checkNetIsAccess(context)){
								itemId = data.getDeptId();
								thirdAdapter.notifyDataSetChanged();
								telAskTipsTv.setText(data.getDeptName());
								//根据二级分类来显示对应的三级分类下面的所显示的医生resume
								loadingLayout.setLoadStrat();
								page = 1;
								getAskList();
							}else {
								ToastUtil.show(context, R.string.no_connect);
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public void releaseView(View view, TelDepartmentTwoItem data) {

		}

	}
    
	/**
	 * Holds the views of one doctor row, found once in newView and read in bindView.
	 */
	private final static class ViewHolder {
        private ImageView telDocLogoIv;
		private TextView telDocName;
		private TextView telDocSubject;
		private TextView telDocPrice;
		private TextView telDocHospital;
		private RatingBar telDocBar;
		private TextView telDocGoodAt;

		public ViewHolder(View v) {
			telDocLogoIv = (ImageView) v.findViewById(R.id.tel_doc_LogoIv);
			telDocName = (TextView) v.findViewById(R.id.tel_doc_name);
			telDocSubject = (TextView) v.findViewById(R.id.tel_doc_subject);
			telDocPrice = (TextView) v.findViewById(R.id.tel_doc_price);
			telDocHospital = (TextView) v.findViewById(R.id.tel_doc_hospital);
			telDocBar = (RatingBar) v.findViewById(R.id.tel_doc_star);
			telDocGoodAt = (TextView) v.findViewById(R.id.tel_doc_goodat);
		}
	}
	 private final static class ViewHolderS {
	        public TextView Content;

	        public ViewHolderS(View v) {
	        	Content = (TextView) v.findViewById(R.id.list_dobule_list_first_item_title);
	        }
	    }
	 
	 /**
	  * lines is the divider under a department name, recolored and resized in
	  * ViewBuilderT.bindView.
	  */
	 private final static class ViewHolderT {
		 public TextView Content;
	     private View lines;
	        public ViewHolderT(View v) {
	        	Content = (TextView) v.findViewById(R.id.list_dobule_list_first_item_title);
	            lines = v.findViewById(R.id.lines);
	        }
	    }
	
	    /**
	     * Header button that opens MainActivity; userListener below opens UserMainActivity, and
	     * both are attached in setListener.
	     */
	    View.OnClickListener mainListener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			startActivity(new Intent(context,MainActivity.class));
			
		}
	};
	 View.OnClickListener userListener= new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,UserMainActivity.class));
		}
	};
}
