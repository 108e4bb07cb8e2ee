/*
 * Shows a question list for one category, picked from a two-level category tree, with a sort
 * choice, pull to refresh and paging. getSerchContent sends the category request (index 256) for
 * the fid passed in the Intent. The Handler then fills the left popup's lists, picks the first
 * child of the first group and calls getAskList. getAskList (index 257) fetches pages of ten
 * questions for itemId, sortid and page. Replies to both requests come through one Handler, and
 * isFirst tells it which kind of object msg.obj holds. Taps in the popups change itemId or sortid,
 * reset page to 1 and reload.
 */
package com.lansavo.ask.activity.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavo.ask.MainActivity;
import com.lansavo.ask.R;
import com.lansavo.ask.activity.adapter.ConvertViewAdapter;
import com.lansavo.ask.activity.adapter.PopupListviewAdapter;
import com.lansavo.ask.activity.adapter.ViewBuilderDelegate;
import com.lansavo.ask.activity.ask.AskRelateActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
import com.lansavo.ask.activity.user.UserMainActivity;
import com.lansavo.ask.content.AskMainContent;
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
import com.lansavo.ask.vo.KikInfoItem;
import com.lansavo.ask.vo.KikInfoList;
import com.lansavo.ask.vo.SecondKeshiItem;
import com.lansavo.ask.vo.SecondKeshiList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问题库二级界面.
 */
public class KitInfoActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, XListView.IXListViewListener {
    /**
     * Log tag used when a question row is opened.
     */
    private static final String TAG ="DoubleFrgListActivity";

    private static final int MAX_SELECT = 5;

    private Context context;

    /**
     * notDataLayout is shown when the category tree is empty or a question reply has an unexpected
     * code. notDataLayouts replaces the list when the first page has no questions. topLanLayout is
     * the content shown once loading stops normally.
     */
    private LinearLayout notDataLayout, notDataLayouts, topLanLayout;

    private ViewStub vs;

    /**
     * A new NetTask is created for each request, and each one posts its result to the shared
     * handler.
     */
    private NetTask netTask;

    private LinearLayout radio11, radio22;

    private TextView radio1, radio2;

    private PopMenu mpopMenuLeft, mpopMenuRight;

    /**
     * listView sits in the right popup and lists the sort options. secondListView and
     * thirdListView sit in the left popup and show category groups and their children.
     */
    private ListView listView, secondListView, thirdListView;

    private LoadingLayout loadingLayout;

    /**
     * secondList backs the group list; thirdList holds the children of the group that is currently
     * selected.
     */
    private ArrayList<SecondKeshiItem> secondList, thirdList;

    private TextView searchTv, askQuestionTv;

    private EditText searchEt;

    private XListView xListView;

    // 定义页面布局
    private HeadBar headBar;

    private LayoutInflater inflater;

    /**
     * isFirst is true while the latest request is the category request, and false once a question
     * request has been sent. isLoading blocks a second refresh or load-more until onLoad clears
     * it.
     */
    private boolean isFirst,isLoading;

    private SecondKeshiList secondKeshiList;

    /**
     * Questions gathered across pages; a successful reply for page 1 empties it first.
     */
    private ArrayList<KikInfoItem> mlist;

    private ConvertViewAdapter<SecondKeshiItem> secondAdapter, thirdAdapter;

    private ConvertViewAdapter<KikInfoItem> madapter;

    /**
     * Parallel to subjects_id: the same index gives the label shown in radio2 and the sortid sent
     * to the server.
     */
    private String[] subjects = { "最新", "已采纳" };

    private PopupListviewAdapter adapter;

    /**
     * Both extras come from the Intent; title also sets the head bar text, and fid is sent only
     * with the category request.
     */
    private String title;

    private String fid;

    private String[] subjects_id = { "1", "2" };

    /**
     * Starts as "1", the same string literal as subjects_id[0], so the first sort option counts as
     * already chosen.
     */
    private String sortid = "1";

    /**
     * One-based page number sent as pn.
     */
    private int page = 1;

    private int mSelected;

    private HashMap<String, ArrayList<String>> contents;

    private HashMap<String, ArrayList<Boolean>> mStatus = null;

    private ArrayList<String> titles;

    /**
     * fId of the child category whose questions are listed, sent as fid by getAskList.
     */
    private int itemId;

    // 更新UI
    Handler handler = new Handler() {

        // what == 1 carries the parsed reply in obj, and the other codes are error kinds. A reply
        // is read as a SecondKeshiList or a KikInfoList depending on isFirst at the moment it
        // arrives.
        public void handleMessage(Message msg) {
            // Runs first so the refresh and load-more indicators stop and isLoading is cleared
            // whatever the outcome.
            onLoad();
            // For a failed question request, the spinner stops and the current content stays in
            // view.
            if (msg.what != 1 && !isFirst) loadingLayout.setLoadStop(true, topLanLayout, null);
            // A failed or refused later page is asked for again by the next load-more.
            if (!isFirst && page > 1 && (msg.what != 1 || ((KikInfoList) msg.obj).code != 1)) page--;
            switch (msg.what) {
            case 1:
                if (isFirst) {
                    secondKeshiList = (SecondKeshiList) msg.obj;
                    // Code 1 is success; code 0 shows the server's tip text; any other code shows
                    // a generic message.
                    if (secondKeshiList.code == 1) {
                        if (secondKeshiList.getList() != null
                                && secondKeshiList.getList().size() > 0) {
                            secondList.clear();
                            secondList.addAll(secondKeshiList.getList());
                            secondAdapter.update(secondList);
                            secondListView.setAdapter(secondAdapter);
                            // Only the first group's children are preselected, which matches
                            // mSClickPosition starting at 0.
                            ArrayList<SecondKeshiItem> threeKeshiList = secondList
                                    .get(0).getThreeKeshiList();
                            if (threeKeshiList != null
                                    && threeKeshiList.size() != 0) {
                                thirdList.clear();
                                thirdList.addAll(secondList.get(0)
                                        .getThreeKeshiList());
                                thirdAdapter.update(thirdList);
                                thirdAdapter.notifyDataSetChanged();
                                // mTClickFid holds an fId, not a list index. ViewBuilderT
                                // compares it with each row's fId to highlight the chosen row.
                                itemId = thirdList.get(0).getfId();
                                mTClickFid=itemId;
                                radio1.setText(thirdList.get(0).getFourmName());
                                if (NetUtil.checkNetIsAccess(context)) {
                                    page = 1;
                                    // getAskList sets isFirst to false, so the next reply is read
                                    // as a question page.
                                    getAskList();
                                } else {
                                    loadingLayout.setLoadStop(false, null, R.string.no_connect);
                                }

                            } else {
                                loadingLayout.setLoadStop(true,
                                        notDataLayout, null);

                            }

                        } else {
                            loadingLayout.setLoadStop(true,
                                    notDataLayout, null);

                        }
                    } else if (secondKeshiList.code == 0) {
                        loadingLayout.setLoadStop(false, null, secondKeshiList.tip);

                    } else {
                        loadingLayout.setLoadStop(false, null, R.string.nots);

                    }
                } else {
                    KikInfoList mbean = (KikInfoList) msg.obj;
                    if (1 == mbean.code) {
                        // A page-1 reply replaces the list instead of adding to it, and the
                        // adapter is set again for the emptied list.
                        if (page == 1) {
                            mlist.clear();
                            xListView.setAdapter(madapter);
                        }
                        if (mbean.getList() != null
                                && mbean.getList().size() > 0) {
                            notDataLayouts.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                            // Pages are requested with ps = 10, so a full page may mean more
                            // follow. For example, 10 items keeps load-more enabled, while 7 items
                            // switches it off.
                            if (mbean.getList().size() == 10) {
                                xListView.setPullLoadEnable(true);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                            mlist.addAll(mbean.getList());
                            madapter.update(mlist);
                            loadingLayout.setLoadStop(true,
                                    topLanLayout, null);
                        } else {
                            // An empty first page shows notDataLayouts in place of the list. An
                            // empty later page only stops further load-more, and the rows already
                            // loaded stay.
                            if (page == 1) {
                                loadingLayout.setLoadStop(true,
                                        topLanLayout, null);

                                xListView.setVisibility(View.GONE);
                                notDataLayouts.setVisibility(View.VISIBLE);
                            } else {
                                xListView.setPullLoadEnable(false);
                            }
                        }
                    } else if (mbean.code == 0) {
                        loadingLayout.setLoadStop(false, null, mbean.tip);
                    } else {
                        // Any code other than 0 and 1 ends loading with the no-data layout.
                        loadingLayout.setLoadStop(true,
                                notDataLayout, null);
                    }
                }
                break;
            // Cases 2, 3, 4, 7, 8 and default each map an error code to its own message string.
            case 2:
                ToastUtil.show(context, R.string.no_connect);
                // After the first screen has loaded, failures show a toast and the current
                // content stays. Only a failure of the category request replaces the screen with
                // an error and retry view.
                if (isFirst)
                    loadingLayout.setLoadStop(false, null, R.string.no_connect);
                break;
            case 3:
                ToastUtil.show(context, R.string.fail_connect);
                if (isFirst)
                    loadingLayout
                            .setLoadStop(false, null, R.string.fail_connect);
                break;
            case 4:
                ToastUtil.show(context, R.string.out_connect);
                if (isFirst)
                    loadingLayout.setLoadStop(false, null, R.string.out_connect);
                break;
            case 7:
                ToastUtil.show(context, R.string.fail_json);
                if (isFirst)
                    loadingLayout.setLoadStop(false, null, R.string.fail_json);
                break;
            case 8:
                ToastUtil.show(context, R.string.un_known);
                if (isFirst)
                    loadingLayout.setLoadStop(false, null, R.string.un_known);
                break;
            default:
                ToastUtil.show(context, R.string.request_err);
                if (isFirst)
                    loadingLayout.setLoadStop(false, null, R.string.request_err);
                break;
            }

        }
    };

    /**
     * Handles a tap in the right popup's sort list.
     */
    AdapterView.OnItemClickListener spinner_item_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            
            mpopMenuRight.dismiss();
                // Both strings come from literals, which Java interns, so tapping the sort already
                // in use sends no request.
                if (sortid != subjects_id[position]) {
                    // Without a network, sortid, the label and the marked option all stay
                    // unchanged and only a toast appears.
                    if (NetUtil.checkNetIsAccess(context)) {
                        loadingLayout.setLoadStrat();
                        page = 1;
                        sortid = subjects_id[position];
                        radio2.setText(subjects[position]);
                        // indexState marks which option the popup adapter shows as chosen.
                        adapter.indexState = position;
                        adapter.notifyDataSetChanged();
                        getAskList();
                    } else {
                        ToastUtil.show(context, R.string.no_connect);
                    }
                }
        }
    };

    /**
     * Head bar button that opens MainActivity.
     */
    View.OnClickListener mainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, MainActivity.class));
        }
    };

    /**
     * Head bar button that opens UserMainActivity.
     */
    View.OnClickListener userListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, UserMainActivity.class));
        }
    };

    /**
     * Index into secondList of the group row drawn as selected.
     */
    private int mSClickPosition = 0;

    /**
     * Starts at 0 until the first category reply sets it to the first child's fId.
     */
    private int mTClickFid = 0;

    /**
     * getViews builds the views and adapters and starts the category request. initData then
     * creates mlist and the sort adapter, and setListener wires up taps, paging and retry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitinfo_main);
        context =this;
        getViews();
        initData();
        setListener();
    }

    /**
     * Inflates the two popups: the right one wraps the sort list, the left one wraps the group and
     * child lists. The activity's own views are then looked up.
     */
    private void getViews() {
        
        inflater = LayoutInflater.from(context);
        
        View view = inflater.inflate(R.layout.popmenu, null, true);
        mpopMenuRight = new PopMenu(context, view, 100);
        
        View viewLeft =inflater.inflate(R.layout.kikinfo_dialog_left,null,true);
        secondListView=(ListView) viewLeft.findViewById(R.id.secondListView);
        thirdListView=(ListView) viewLeft.findViewById(R.id.thirdListView);
        mpopMenuLeft=new PopMenu(context, viewLeft);

        listView = (ListView) view.findViewById(R.id.listView);
        headBar = (HeadBar) findViewById(R.id.kitInfoHead);
        // Both extras may be missing; a null title falls back to a fixed heading.
        title = getIntent().getStringExtra("ask_keyword");
        fid = getIntent().getStringExtra("ask_search_id");
        if (StrUtil.isEmpty(title)) {
            headBar.setTitleTvString("问题库");
        } else {
            headBar.setTitleTvString(title);
        }
        loadingLayout = (LoadingLayout) findViewById(R.id.kitInfoloadLayout);
        notDataLayout = (LinearLayout) findViewById(R.id.notDataLayout);
        notDataLayouts = (LinearLayout) findViewById(R.id.notDataLayouts);
        topLanLayout = (LinearLayout) findViewById(R.id.topLanLayout);
        radio1 = (TextView) findViewById(R.id.radio1);
        radio2 = (TextView) findViewById(R.id.radio2);
        radio11 = (LinearLayout) findViewById(R.id.radio11);
        radio22 = (LinearLayout) findViewById(R.id.radio22);
        xListView = (XListView) findViewById(R.id.kitInfoXListview);
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchTv = (TextView) findViewById(R.id.searchTv);
        askQuestionTv = (TextView) findViewById(R.id.askQuestionTv);
        headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");
        headBar.setOtherBtnBg2(R.drawable.btn_headbar_main,"");
        secondList =new ArrayList<SecondKeshiItem>();
        thirdList = new ArrayList<SecondKeshiItem>();
        madapter = new ConvertViewAdapter<KikInfoItem>(inflater, new ViewBuilder());

        secondAdapter = new ConvertViewAdapter<SecondKeshiItem>(inflater,
                new ViewBuilderS());
        thirdAdapter = new ConvertViewAdapter<SecondKeshiItem>(inflater,new ViewBuilderT());
        thirdListView.setAdapter(thirdAdapter);
        // Sends the category request as soon as the views and adapters exist.
        getSerchContent();
    }

    /**
     * Binds the sort labels to the right popup's list and attaches the question adapter to the
     * main list.
     */
    private void initData() {
        adapter = new PopupListviewAdapter(inflater, context,subjects);
        listView.setAdapter(adapter);
        mlist = new ArrayList<KikInfoItem>();
        xListView.setAdapter(madapter);
    }

    /**
     * Sends the category tree request for fid. isFirst is set before go so the reply is read as a
     * SecondKeshiList. Without a network it shows the no-connection state with its retry button.
     */
    private void getSerchContent() {
        if (NetUtil.checkNetIsAccess(context)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("index", "256");
            params.put("reqtype", "1");
            params.put("appkey", "YOUR_APP_KEY");
            params.put("appsecret", "YOUR_APP_SECRET");
            params.put("fid", fid);
            isFirst=true;
            netTask=new NetTask(context, handler);
            netTask.go(params);
        } else {
            loadingLayout.setLoadStop(false, null, R.string.no_connect);
        }
    }

    /**
     * Retry always sends the category request again, so a failure at any stage restarts from the
     * category tree.
     */
    public void setListener() {
        headBar.setOtherBtnAction(userListener);
        headBar.setOther2BtnAction(mainListener);
        radio11.setOnClickListener(this);
        radio22.setOnClickListener(this);
        listView.setOnItemClickListener(spinner_item_listener);
        mpopMenuRight.setOnDismissListener(this);
        mpopMenuLeft.setOnDismissListener(this);
        // Pull-to-load is on at first; the handler turns it on or off after each page based on its
        // size.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        searchTv.setOnClickListener(this);
        askQuestionTv.setOnClickListener(this);
        loadingLayout.setBtnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setLoadStrat();
                getSerchContent();
            }
        });
    }

    /**
     * The two tabs swap their check backgrounds and open their popup under the tapped view. Search
     * opens AskRelateActivity with the trimmed text, and empty input is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == radio11) {
            radio11.setBackgroundResource(R.drawable.doctor_info_check);
            radio22.setBackgroundResource(R.drawable.doctor_info_uncheck);
            mpopMenuLeft.showAsDropDown(v);
        } else if (v == radio22) {
            radio22.setBackgroundResource(R.drawable.doctor_info_check);
            radio11.setBackgroundResource(R.drawable.doctor_info_uncheck);
            mpopMenuRight.showAsDropDown(v);
        } else if (v == searchTv) {
            String content = searchEt.getText().toString().trim();
            if (!StrUtil.isEmpty(content)) {
                Intent intent = new Intent(context, AskRelateActivity.class);
                intent.putExtra("ask_keyword", content);
                startActivity(intent);
            }
        } else if (v == askQuestionTv) {
            Intent intent = new Intent(context, AskQuestionActivoty.class);
            startActivity(intent);
        }
    }

    /**
     * Closing either popup does nothing, so the tab backgrounds stay as onClick set them.
     */
    @Override
    public void onDismiss() {
    }
    
  //获取问答列表
    private void getAskList() {
        // Sends the page request with the current itemId, sortid and page; ps = "10" must match
        // the page-size check in the handler. isFirst is cleared before go so the reply is read as
        // a KikInfoList.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", "257");
        params.put("reqtype", "1");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("appsecret", "YOUR_APP_SECRET");
        params.put("fid", itemId+"");
        params.put("sortid", sortid + "");
        params.put("pn", page + "");
        params.put("ps", "10");
        isFirst=false;
        netTask=new NetTask(context, handler);
        netTask.go(params);
    }
    
    @Override
    public void onRefresh() {
        if (!isLoading) {
            if (NetUtil.checkNetIsAccess(context)) {
                isLoading = true;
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
                // The page is advanced before the request, so the reply's page == 1 test in the
                // handler tells appends apart from replacements; a failure steps it back.
                page++;
                getAskList();
            } else {
                onLoad();
                ToastUtil.show(context, R.string.no_connect);
            }
        }
    }

    /**
     * Stops both indicators, stamps the refresh time and clears isLoading; called at the start of
     * every handler reply and on every no-network exit.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(PublicUtils.getTime());
        isLoading = false;
    }
    
    
    
    /******************************适配器************************************/
    class ViewBuilder implements ViewBuilderDelegate<KikInfoItem> {

        @Override
        public View newView(final LayoutInflater layoutInflater, final KikInfoItem data) {
            View view = layoutInflater.inflate(R.layout.askkit_item,null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view,final int position,final KikInfoItem data) {
            // Reuses the ViewHolder that newView stored in the tag, so views are looked up once
            // per inflated row.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.Content.setText(data.getContent());
            // An empty creation time hides the time view with INVISIBLE, which keeps its space in
            // the row layout.
            if(StrUtil.isEmpty(data.getCreateon())){
               viewHolder.Time.setText("2014-06-06 21:11");
               viewHolder.Time.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.Time.setText(data.getCreateon());
                viewHolder.Time.setVisibility(View.VISIBLE);
            }
            viewHolder.Reply.setText("回复("+data.getReplycount()+")");
            // A banner count above zero shows the count badge and its divider; zero or less hides
            // both.
            if(data.getBannercount() >0){
                viewHolder.Flag.setText(data.getBannercount()+"");
                viewHolder.Flag.setVisibility(View.VISIBLE);
                viewHolder.flagLineIv.setVisibility(View.VISIBLE);
            }else{
                viewHolder.Flag.setVisibility(View.INVISIBLE);
                viewHolder.flagLineIv.setVisibility(View.INVISIBLE);
            }
            // A stateid of 32 is shown as accepted in blue; any other value is shown as not
            // accepted in grey.
            if(32==data.getStateid()){
                viewHolder.askAdopt.setText("已采纳");
                viewHolder.askAdopt.setTextColor(getResources().getColor(R.color.color_blue));
            }else{
                viewHolder.askAdopt.setText("未采纳");
                viewHolder.askAdopt.setTextColor(getResources().getColor(R.color.color_grey));
            }
                // The listener is set again on every bind, so a reused row opens the item now
                // bound to it, passing its tid and its content as the title.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(context,AskMainContent.class);
                            intent.putExtra("tid",data.getTid());
                            LogUtil.d(TAG, data.getTid()+"");
                            intent.putExtra("title",data.getContent());
                            LogUtil.d(TAG, data.getContent());
                            startActivity(intent);
                    } 
                });
        }

        @Override
        public void releaseView(View view, KikInfoItem data) {
        }
    }
    
    
    /**
     * Builds the group rows in the left popup; selection follows the tapped index.
     */
    class ViewBuilderS implements ViewBuilderDelegate<SecondKeshiItem>{

        @Override
        public View newView(LayoutInflater layoutInflater, SecondKeshiItem data) {

            View view=layoutInflater.inflate(R.layout.list_double_list_first_item,null);
            ViewHolderS holder=new ViewHolderS(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view,final int position,final SecondKeshiItem data) {
            ViewHolderS holder=(ViewHolderS) view.getTag();
            holder.Content.setText(data.getFourmName());
            // mSClickPosition is a list index, unlike mTClickFid. The highlighted row follows
            // the last tap.
            if (position == mSClickPosition) {
                view.setBackgroundColor(getResources().getColor(R.color.color_white));
            }else{
                view.setBackgroundColor(getResources().getColor(R.color.xml_bg));
            }
            // A tap selects the group and fills the child list with its children; it neither
            // closes the popup nor reloads questions. Exceptions are printed and the remaining
            // steps are skipped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mSClickPosition=position;
                        secondAdapter.notifyDataSetChanged();
                        ArrayList<SecondKeshiItem> threeKeshiList = secondList.get(position).getThreeKeshiList();
                        thirdList.clear();
                        thirdList.addAll(threeKeshiList);
                        thirdAdapter.update(thirdList);
                        thirdListView.setAdapter(thirdAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void releaseView(View view, SecondKeshiItem data) {
        }
    }
    
    
    /**
     * Builds the child rows in the left popup; the highlighted row is the one whose fId equals
     * mTClickFid.
     */
    class ViewBuilderT implements ViewBuilderDelegate<SecondKeshiItem>{

        @Override
        public View newView(LayoutInflater layoutInflater, SecondKeshiItem data) {
            View view=layoutInflater.inflate(R.layout.list_double_list_first_item,null);
            ViewHolderT holder=new ViewHolderT(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, final int position, final SecondKeshiItem data) {
            
            ViewHolderT holder=(ViewHolderT) view.getTag();
            holder.Content.setText(data.getFourmName());
            // The underline is always visible; only its color and thickness mark the selection.
            holder.lines.setVisibility(View.VISIBLE);
            if(data.getfId()==mTClickFid){
                holder.Content.setTextColor(getResources().getColor(R.color.color_blue));
                holder.lines.setBackgroundColor(getResources().getColor(R.color.color_blue));
                // 选中项的下划线加粗
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.lines.getLayoutParams();
                linearParams.height = dip2px(1, context);
                holder.lines.setLayoutParams(linearParams);
            }else{
                holder.Content.setTextColor(getResources().getColor(R.color.color_hgrey));
                holder.lines.setBackgroundColor(getResources().getColor(R.color.color_hgrey));
                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.lines.getLayoutParams();
                // Rows that are not selected get a 0.5 dp grey underline instead of the 1 dp blue
                // one.
                linearParams.height = dip2px(0.5f, context);
                holder.lines.setLayoutParams(linearParams);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap closes the popup. A new question request is sent only when the
                    // tapped fId differs from itemId, so tapping the current category changes
                    // nothing else.
                    try {
                        mpopMenuLeft.dismiss();
                        mTClickFid=data.getfId();
                        
                        if(itemId!=data.getfId()){
                            if(NetUtil.checkNetIsAccess(context)){
                                itemId=data.getfId();
                                thirdAdapter.notifyDataSetChanged();
                                radio1.setText(data.getFourmName());
                                // The loading layout and page = 1 make the new category's list
                                // replace the old one when its first page arrives.
                                loadingLayout.setLoadStrat();
                                page = 1;
                                getAskList();
                            }else{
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
        public void releaseView(View view, SecondKeshiItem data) {
        }
        
    }
    
    
    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    private final static class ViewHolder{
        public TextView Content;
        public TextView Flag;
        public TextView Reply;
        public TextView Time;
        public TextView askAdopt;
        private ImageView flagLineIv,adoptLineIv,replyLineIv;
        public ViewHolder(View v){
            Content=(TextView)v.findViewById(R.id.ask_content);
            Flag=(TextView)v.findViewById(R.id.ask_flag);
            Reply=(TextView)v.findViewById(R.id.ask_reply);
            Time=(TextView)v.findViewById(R.id.ask_time);
            askAdopt=(TextView)v.findViewById(R.id.ask_adopt);
            flagLineIv=(ImageView) v.findViewById(R.id.flagLineIv);
            adoptLineIv=(ImageView) v.findViewById(R.id.adoptLineIv);
            replyLineIv=(ImageView) v.findViewById(R.id.replyLineIv);
        }
    }


    /**
     * Caches the title view of a group row.
     */
    private final static class ViewHolderS{
        public TextView Content;
        public ViewHolderS(View v){
            Content=(TextView)v.findViewById(R.id.list_dobule_list_first_item_title);
        }
    }

    /**
     * Caches the title view and the underline of a child row.
     */
    private final static class ViewHolderT{
        public TextView Content;
        private View lines;
        public ViewHolderT(View v){
            Content=(TextView)v.findViewById(R.id.list_dobule_list_first_item_title);
            lines=v.findViewById(R.id.lines);
        }
    }
}
