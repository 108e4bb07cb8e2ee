/*
 * Shows a doctor list for one chosen department, loaded in pages of ten from the network and shown
 * through a pull-to-refresh list. onCreate reads the department arrays, wires the listeners and
 * asks for page 1. Refresh, load-more, the department popup and the retry button all reset or
 * advance the page field and call onNetTask(String), whose replies reach mhandler. Collect buttons
 * in each row send separate requests to collectHandler, and the handler toggles the row recorded
 * in index_doc. Opening a doctor's detail screen hands that row's collect state through Constant
 * fields, and onRestart reads it back.
 */
package com.lansavo.ask.activity.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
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
import com.lansavo.ask.activity.adapter.PopupListviewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.activity.kit.KitSearchActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.LoginActivity;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.util.CommonService;
import com.lansavo.ask.util.Constant;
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
import com.lansavo.ask.vo.CollectItem;
import com.lansavo.ask.vo.CollectList;
import com.lansavo.ask.vo.UserPassinfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 找医生
 */
public class FindDcotorActivity extends BaseActivity implements CommonService.InitService, OnClickListener, XListView.IXListViewListener, PopupWindow.OnDismissListener {

    /**
     * LOG tag
     */
    private static final String TAG = "FindDcotorActivity";

    /**
     * 加载网络
     */
    private NetTask netTask;
    /**
     * 是否已经正在加载,防止重复加载多次
     */
    private boolean isLoading;
    /**
     * Pull-to-refresh list of doctors; its header and footer spinners are stopped by onLoad after
     * every reply.
     */
    private XListView mListView;

    /**
     * Receives list-page replies; the same class as collectHandler, told apart only by instance
     * identity.
     */
    private mHandler mhandler;

    /**
     * Gets the collect and uncollect replies, so they are never read as list pages.
     */
    private mHandler collectHandler;

    private Context mContext;

    /**
     * Shown only while a collect or uncollect request runs; the handler cancels it on every reply,
     * so a null check is needed for list replies.
     */
    private Dialog progressDialog;

    /**
     * Row adapter for the doctor list; ViewBuilder creates and binds its rows.
     */
    private ConvertViewAdapter<CollectItem> madapter;

    /**
     * Every loaded page concatenated in order; index_doc and the row positions in bindView both
     * index into it.
     */
    private List<CollectItem> mlist;

    /**
     * Adapter for the department popup; its indexState marks the selected department.
     */
    private PopupListviewAdapter adapter;

    private PrefrencesDataUtil appDataSP;

    private PopMenu mpopMenu;

    private Resources res;

    /**
     * Content view of the department popup, inflated once in findView and reused each time the
     * popup opens.
     */
    private View view;

    /**
     * 科别的名字
     */
    private String[] subjects;
    /**
     * 科别的id
     */
    private String[] subjects_id;

    /**
     * 下拉图片
     */
    private ImageView mArrowImg;

    private TextView mTipsTxt;

    private RelativeLayout mSpinnerReinly;

    private ImageView mSearchIv;

    /**
     * 1-based page number sent as pn; page 1 means a fresh list, so the handler clears mlist and
     * reports errors in the loading layout instead of a toast.
     */
    private int page;

    /**
     * Full-screen loading or error state, used while no rows are shown.
     */
    private LoadingLayout findDocLoadLayout;

    private LayoutInflater inflater;

    private ListView listView;

    /**
     * popmenu加载以后的加载科别
     */
    private String fid = "0";

    /**
     * 头部文件信息啊
     */
    private HeadBar mheadbar;

    /**
     * Set from the launching intent, set true while a collect request is pending and cleared when
     * its reply arrives.
     */
    private boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two handlers must exist before any request starts, because each request keeps the
        // handler it was given.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finddoctor_main);

        mContext = this;

        mhandler = new mHandler();
        collectHandler = new mHandler();

        res = getResources();

        // page must be 1 before the first request so that the reply replaces the list rather than
        // appending to it.
        page = 1;


        findView();
        // initDatas must run before onNetTask because it replaces the default fid with the first
        // department id.
        initDatas();
        setListener();

        // Without network no request is sent; the retry button set in setListener makes the next
        // attempt.
        if (NetUtil.checkNetIsAccess(mContext)) {
            onNetTask(fid);
        } else {
            findDocLoadLayout.setLoadStop(false, null, R.string.no_connect);
        }

    }

    @Override
    public void findView() {
        mListView = (XListView) findViewById(R.id.finddoctor_listview);
        findDocLoadLayout = (LoadingLayout) findViewById(R.id.findDocLoadLayout);

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSearchIv = (ImageView) findViewById(R.id.search_Iv);
        mArrowImg = (ImageView) findViewById(R.id.tips_arrow);
        mTipsTxt = (TextView) findViewById(R.id.tips);

        // 获取popmenu的视图
        view = inflater.inflate(R.layout.popmenu, null, true);

        // 获取popmenu里的listview
        listView = (ListView) view.findViewById(R.id.listView);

        mSpinnerReinly = (RelativeLayout) findViewById(R.id.ask_spinner);
        // 创建popmenu
        mpopMenu = new PopMenu(mContext, view, 100);

        mheadbar = (HeadBar) findViewById(R.id.askQuestionHead);

    }

    private void initDatas() {

        subjects = res.getStringArray(R.array.subjects);
        subjects_id = res.getStringArray(R.array.subjects_id);

        // subjects and subjects_id are parallel arrays: index i of one matches index i of the
        // other, and both must hold at least one entry.
        fid = subjects_id[0];
        mTipsTxt.setText(subjects[0]);

        mlist = new ArrayList<CollectItem>();
        appDataSP = new PrefrencesDataUtil(mContext);

        isCollect = getIntent().getBooleanExtra("isCollect", false);
        mheadbar.setTitleTvString("找医生");
        mheadbar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
        mheadbar.setOtherBtnBg(R.drawable.btn_headbar_user, "");

        // The popup lists the same subjects array, so a clicked position indexes straight into
        // subjects_id.
        adapter = new PopupListviewAdapter(inflater, mContext, subjects);
        // 将数据源适配到科别
        listView.setAdapter(adapter);

        madapter = new ConvertViewAdapter<CollectItem>(getLayoutInflater(), new ViewBuilder());
        mListView.setAdapter(madapter);
    }

    @Override
    public void setListener() {
        // Load-more starts enabled; the handler turns it off once a page comes back with fewer
        // than ten rows.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

        mSpinnerReinly.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);

        listView.setOnItemClickListener(spinner_item_listener);
        mpopMenu.setOnDismissListener(this);

        mheadbar.setOtherBtnAction(userOnClickListener);
        mheadbar.setOther2BtnAction(mainOnClickListener);

        //重新尝试加载
        findDocLoadLayout.setBtnRetry(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button re-sends the current fid with the current page, so after a
                // failed first load it asks for page 1 again.
                if (NetUtil.checkNetIsAccess(mContext)) {
                    findDocLoadLayout.setLoadStrat();
                    onNetTask(fid);
                } else {
                    findDocLoadLayout.setLoadStop(false, null, R.string.no_connect);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, "doctor");
        LogUtil.d(TAG, "youmeng_doctor");
    }

    /**
     * One handler class serves both list-page loads (mhandler) and collect/uncollect requests
     * (collectHandler); the instance a reply comes to decides how it is read, so both kinds may be
     * in flight at a time.
     */
    public class mHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Replies from both handlers pass through here, so the collect dialog and the list
            // spinners are stopped together, whichever request ended.
            if (progressDialog != null)
                progressDialog.cancel();
            // onLoad also clears isLoading, which lets the next refresh or load-more through.
            onLoad();
            boolean collectReply = this == collectHandler;
            if (collectReply && msg.what != 1) {
                // A failed collect only shows a toast; the list stays as it is.
                ToastUtil.show(mContext, NetTask.errorText(msg.what));
                return;
            }
            switch (msg.what) {
                case 1:
                    // A collect reply's msg.obj is a UserPassinfo from a collect or uncollect call;
                    // a list reply's is a CollectList page.
                    if (collectReply) {
                        // index_doc was set by the row's collect button just before the request,
                        // so the toggle hits the clicked row.
                        UserPassinfo userInfo = (UserPassinfo) msg.obj;
                        if (1 == userInfo.code) {
                            // The server reply does not say which way the state went; the new
                            // value is the opposite of the row's current flag.
                            if (mlist.get(index_doc).getIscollectdoctor() == 1) {
                                mlist.get(index_doc).setIscollectdoctor(0);
                                ToastUtil.show(mContext, "已取消收藏");
                                Constant.IS_COLLECT_DOC = false;
                            } else {
                                Constant.IS_COLLECT_DOC = true;
                                mlist.get(index_doc).setIscollectdoctor(1);
                                ToastUtil.show(mContext, "收藏成功");
                            }
                            madapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(mContext, userInfo.tip);
                        }
                        // The row index and the collect mode are cleared in both the success and
                        // the failure branch.
                        index_doc = -1;
                        isCollect = false;
                    } else {
                        CollectList mbean = (CollectList) msg.obj;
                        if (1 == mbean.code) {
                            // A successful page 1 replaces the old rows and hides the loading
                            // layout; later pages are appended after the existing ones.
                            if (page == 1) {
                                mlist.clear();
                                findDocLoadLayout.setLoadStop(true, null, null);
                            }
                            if (mbean.getList() != null && mbean.getList().size() > 0) {
                                mlist.addAll(mbean.getList());
                                madapter.update(mlist);
                                madapter.notifyDataSetChanged();
                                // Ten matches the ps sent in onNetTask: a full page of 10 means
                                // more may exist, while a page of, say, 7 rows is taken as the
                                // last and disables load-more.
                                if (10 == mbean.getList().size()) {
                                    mListView.setPullLoadEnable(true);
                                } else {
                                    mListView.setPullLoadEnable(false);
                                }

                            } else {
                                // An empty first page shows the nots toast; an empty later page
                                // only stops further load-more, and page is not stepped back, so
                                // it is not asked for again.
                                if (page == 1) {
                                    ToastUtil.show(mContext, R.string.nots);
                                    // 没有数据
                                    findDocLoadLayout.setLoadStop(true, null, null);
                                } else {
                                    mListView.setPullLoadEnable(false);
                                }
                            }
                        } else if (mbean.code == 0) {
                            // 失败
                            findDocLoadLayout.setLoadStop(false, null, mbean.tip);
                        } else {
                            findDocLoadLayout.setLoadStop(false, null, R.string.not_datas);
                        }
                    }
                    break;
                case 2:
                    // Each error code is shown in the loading layout on page 1, where no rows
                    // exist, and as a toast on later pages so the rows already shown stay visible.
                    if (page == 1) {
                        findDocLoadLayout.setLoadStop(false, null, R.string.no_connect);
                    } else {
                        ToastUtil.show(mContext, R.string.no_connect);
                    }
                    break;
                case 3:
                    if (page == 1) {
                        findDocLoadLayout.setLoadStop(false, null, R.string.fail_connect);
                    } else {
                        ToastUtil.show(mContext, R.string.fail_connect);
                    }
                    break;
                case 4:
                    if (page == 1) {
                        findDocLoadLayout.setLoadStop(false, null, R.string.out_connect);
                    } else {
                        ToastUtil.show(mContext, R.string.out_connect);
                    }
                    break;
                case 7:
                    if (page == 1) {
                        findDocLoadLayout.setLoadStop(false, null, R.string.fail_json);
                    } else {
                        ToastUtil.show(mContext, R.string.fail_json);
                    }
                    break;
                case 8:
                    if (page == 1) {
                        findDocLoadLayout.setLoadStop(false, null, R.string.un_known);
                    } else {
                        ToastUtil.show(mContext, R.string.un_known);
                    }
                    break;
                default:
                    if (page == 1) {
                        findDocLoadLayout.setLoadStop(false, null, R.string.request_err);
                    } else {
                        ToastUtil.show(mContext, R.string.request_err);
                    }
                    break;
            }
            // A failed or refused later page is asked for again by the next load-more.
            if (!collectReply && page > 1 && (msg.what != 1 || ((CollectList) msg.obj).code != 1)) page--;
        }
    }

    @Override
    public void onNetTask() {

    }

    public void onNetTask(String id) {

        // The parameters are rebuilt on every call, so pn always carries the page value current at
        // send time.
        HashMap<String, String> params = new HashMap<String, String>();
        // 请求网络
        params.put("index", "22");
        // 科别的ID
        params.put("fid", id);
        params.put("typeid", "4");
        // 当前几页
        params.put("pn", String.valueOf(page));
        // 每页请求个数
        params.put("ps", "10");
        // 这是请求的身份
        params.put("reqtype", "1");
        // 当前用户的ID
        params.put("memberid", String.valueOf(appDataSP.getIntValue("member_id", 0)));

        // A new task is made per request, and the netTask field keeps only the most recent one.
        netTask = new NetTask(mContext, mhandler);
        netTask.go(params);
    }

    /**
     * 请求刷新数据
     */
    @Override
    public void onRefresh() {
        // While a load is pending the call is ignored; isLoading is cleared in onLoad when a reply
        // arrives.
        if (isLoading) {

        } else {
            if (NetUtil.checkNetIsAccess(mContext)) {
                isLoading = true;
                // page is reset to 1 so the handler clears mlist and replaces it with the fresh
                // first page.
                page = 1;
                onNetTask(fid);
            } else {
                // Without network onLoad still runs so the pull-to-refresh header does not stay
                // spinning.
                onLoad();
                // 网络连接失败
                ToastUtil.show(mContext, R.string.no_connect);
            }
        }
    }

    /**
     * 请求加载数据
     */
    @Override
    public void onLoadMore() {
        if (isLoading) {

        } else {
            if (NetUtil.checkNetIsAccess(mContext)) {
                isLoading = true;
                // page is advanced before the request; the handler steps it back when the
                // load-more fails, so the next load-more asks for the same page again.
                page++;
                onNetTask(fid);
            } else {
                onLoad();
                // 网络连接失败
                ToastUtil.show(mContext, R.string.no_connect);
            }
        }
    }

    /**
     * Ends both list gestures, stamps the refresh time and releases the isLoading guard; it is run
     * for every reply and for each no-network case.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(PublicUtils.getTime());
        isLoading = false;
    }

    /**
     * popmenu关闭时恢复科别选择栏的样式
     */
    @Override
    public void onDismiss() {
        // Undoes the blue text and selected arrow that onClick sets when the popup opens.
        mTipsTxt.setTextColor(mContext.getResources().getColor(R.color.color_grey));
        mArrowImg.setImageResource(R.drawable.spinner_arrow_unselect);
    }

    /**
     * popmenu选中listview的item来执行程序
     */
    AdapterView.OnItemClickListener spinner_item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
            // The popup closes first, whichever department is picked.
            mpopMenu.dismiss();
            // Picking the department already shown sends no request.
            if (fid != subjects_id[index]) {

                // Without network nothing changes: fid, the label and the popup highlight keep the
                // previous department.
                if (NetUtil.checkNetIsAccess(mContext)) {
                    findDocLoadLayout.setLoadStrat();
                    // 重置第几页
                    page = 1;
                    // 设定当前ID
                    fid = subjects_id[index];
                    mTipsTxt.setText(subjects[index]);
                    //重置listview状态
                    adapter.indexState = index;
                    adapter.notifyDataSetChanged();
                    // 清空数据
                    madapter.clear();

                    onNetTask(fid);
                } else {
                    // 无网络状态
                    ToastUtil.show(mContext, R.string.no_connect);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_spinner:
                mTipsTxt.setTextColor(mContext.getResources().getColor(R.color.color_blue));
                mArrowImg.setImageResource(R.drawable.spinner_arrow_select);
                // The popup is anchored below the department bar that was tapped.
                mpopMenu.showAsDropDown(v);
                break;

            case R.id.search_Iv:
                Intent mintent = new Intent(mContext, KitSearchActivity.class);
                // Extra value 2 is passed on to the search screen as ask_search_id.
                mintent.putExtra("ask_search_id", 2);
                startActivity(mintent);
                break;
        }
    }

    /**
     * 自定义的view adpater
     */
    class ViewBuilder implements ViewBuilderDelegate<CollectItem> {

        @Override
        public View newView(LayoutInflater layoutInflater, CollectItem data) {
            // Each new row gets a ViewHolder in its tag, so later binds of a recycled row skip the
            // findViewById lookups.
            View view = layoutInflater.inflate(R.layout.finddoctor_item, null);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, final int position, final CollectItem data) {
            // Rows are recycled, so every view touched here is set on each bind, leaving no value
            // behind from the doctor the row showed before.
            final ViewHolder viewHolder = (ViewHolder) view.getTag();

            ImageManager.from(mContext).displayImage(viewHolder.docLogoIv, data.getDoctorPiture(), R.drawable.pic_bg);
            // An empty goodAt still fills the text with a fixed placeholder line.
            if (StringUtil.isNullOrEmpty(data.getGoodAt()))
                viewHolder.Content.setText("擅长:暂无该医生的擅长信息");
            else
                viewHolder.Content.setText("擅长:" + data.getGoodAt());
            viewHolder.Name.setText(data.getDoctorName());
            // The department label is hidden when the doctor has no department name and shown
            // again otherwise, since a recycled row may have hidden it.
            if (StrUtil.isEmpty(data.getKeshiName())) {
                viewHolder.Subject.setVisibility(View.GONE);
            } else {
                viewHolder.Subject.setVisibility(View.VISIBLE);
                viewHolder.Subject.setText(data.getKeshiName());
            }
            viewHolder.Profession.setText(data.getClinicalTitle());

            // The online look is applied first and then replaced for offline doctors, so both
            // states reset the background and colour on every bind.
            viewHolder.onLine.setBackgroundResource(R.drawable.finddoctor_onlines_icon);
            viewHolder.onLine.setTextColor(getResources().getColor(R.color.color_white));
            if (data.getOnLine().equals("1")) {
                viewHolder.onLine.setText("在线");
            } else {
                viewHolder.onLine.setBackgroundResource(R.drawable.finddoctor_outlines_icon);
                viewHolder.onLine.setText("离线");
                viewHolder.onLine.setTextColor(getResources().getColor(R.color.color_hgrey));
            }

            viewHolder.RatBar.setRating(data.getSatisFaction());

            viewHolder.finddoctorAskTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "AskQuestion");
                    LogUtil.d(TAG, "youmeng_AskQuestion");
                    // 点击提问按钮
                    Intent mintent = new Intent(mContext, AskQuestionActivoty.class);
                    // The question screen receives the doctor's member id as tomId.
                    mintent.putExtra("tomId", data.getMemberId());
                    startActivity(mintent);
                }
            });

            // The listener is chosen from the flag at bind time: a collected doctor gets an
            // uncollect request, any other gets a collect request.
            if (1 == data.getIscollectdoctor()) {
                viewHolder.collectBtn.setImageResource(R.drawable.collect_p_bg);
                viewHolder.collectBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 取消收藏
                        index_doc = position;

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("index", "247");
                        params.put("reqtype", "1");
                        params.put("appkey", "YOUR_APP_KEY");
                        params.put("appsecret", "YOUR_APP_SECRET");
                        params.put("memberid", String.valueOf(appDataSP.getIntValue("member_id", 0)));
                        params.put("tokenid", appDataSP.getStrValue("token_id", ""));
                        params.put("doctorid", String.valueOf(data.getMemberId()));

                        isCollect = true;

                        // The progress dialog is reopened on every click, and the handler cancels
                        // it when the reply comes.
                        progressDialog = PublicUtils.showDialog(mContext, true);

                        // Sent to collectHandler so the reply is read as a UserPassinfo, not a
                        // list page.
                        netTask = new NetTask(mContext, collectHandler);
                        netTask.go(params);
                    }
                });
            } else {
                viewHolder.collectBtn.setImageResource(R.drawable.collect_n_bg);
                viewHolder.collectBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Collecting needs a login; logged-out users are sent to the login screen
                        // and no request is made.
                        if (!appDataSP.getBoolValue("is_login", false)) {
                            FindDcotorActivity.this.startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            index_doc = position;

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("index", "237");
                            params.put("reqtype", "1");
                            params.put("appkey", "YOUR_APP_KEY");
                            params.put("appsecret", "YOUR_APP_SECRET");
                            params.put("memberid", String.valueOf(appDataSP.getIntValue("member_id", 0)));
                            params.put("tokenid", appDataSP.getStrValue("token_id", ""));
                            params.put("doctorid", String.valueOf(data.getMemberId()));
                            // Unlike the uncollect request, the collect request also sends typeid
                            // and sysio.
                            params.put("typeid", "1");
                            params.put("sysio", "2");

                            isCollect = true;
                            progressDialog = PublicUtils.showDialog(mContext, true);

                            netTask = new NetTask(mContext, collectHandler);
                            netTask.go(params);
                        }
                    }
                });
            }
            viewHolder.mainLy.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row and its current collect flag are left in index_doc and
                    // Constant.IS_CHECK_DOC; onRestart writes whatever flag is held there on
                    // return back into this row.
                    index_doc = position;
                    Constant.IS_GOTO_DOC=true;
                    Constant.IS_CHECK_DOC=data.getIscollectdoctor();
                    Intent intent = new Intent(
                            FindDcotorActivity.this,
                            FindDoctorInfoActivity.class);
                    intent.putExtra("doc_id", data.getMemberId());
                    intent.putExtra("is_collect", data.getIscollectdoctor());
                    startActivity(intent);
                }
            });

        }

        @Override
        public void releaseView(View view, CollectItem data) {
        }
    }

    /**
     * Row position waiting for a collect reply or a return from the detail screen; -1 means none,
     * and both paths share this one field.
     */
    private int index_doc = -1;

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    private final static class ViewHolder {
        private ImageView docLogoIv;
        public ImageView finddoctorAskTv, collectBtn;
        public TextView Name, Content, Subject, onLine, Profession;
        public RatingBar RatBar;
        public LinearLayout mainLy;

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

    /**
     * Wired to the head bar's second extra button, which initDatas gives the main icon.
     */
    View.OnClickListener mainOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
    };

    /**
     * Wired to the head bar's first extra button, which initDatas gives the user icon.
     */
    View.OnClickListener userOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(mContext, UserMainActivity.class));
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a return from this screen's detail click, flagged by IS_GOTO_DOC, copies the
        // collect flag back into the list.
        if (Constant.IS_GOTO_DOC) {
            // The bounds check skips the copy when the list was refreshed or shortened while the
            // detail screen was open.
            if (index_doc > -1 && index_doc < mlist.size()) {
                mlist.get(index_doc).setIscollectdoctor(Constant.IS_CHECK_DOC);
                madapter.notifyDataSetChanged();
            }
            index_doc = -1;
            Constant.IS_CHECK_DOC = -1;
        }
        // The flag is cleared on every restart, so a later return from another screen does not
        // copy a stale value.
        Constant.IS_GOTO_DOC = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently started request is held in netTask, so that is the one cancelled
        // here.
        if(netTask!=null){
            netTask.cancel(true);
        }
    }
}
