/*
 * Shows a paged list of doctors offering phone consultation whose names match a search keyword,
 * fetched from the server and shown in a pull-to-refresh list. onCreate reads the keyword from the
 * launching intent, sets up views and starts the first request through onNetTask, which hands the
 * parameters to a NetTask that reports back to mHandler. Search, pull-to-refresh and load-more all
 * share the keyword, page and isLoading fields: they set page before calling onNetTask, and the
 * handler either fills mlist or shows an error, stepping page back when a later page fails.
 * ViewBuilder and ViewHolder render each row, and tapping a row opens the doctor's detail screen.
 */
package com.lansavo.ask.activity.telask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lansavo.ask.activity.find.FindDocDetaillActivity;
import com.lansavo.ask.activity.question.AskQuestionActivoty;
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
import com.lansavo.ask.view.XListView;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.TelDocSearch;
import com.lansavo.ask.vo.TelDocSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电话咨询-相关医生
 */
public class TelDocRelateActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "TelDocRelateActivity";

    private TextView searchTv;
    private EditText searchEt;

    /**
     * Search term sent as doctorNameLike; it starts as the "ask_keyword" intent extra and changes
     * only when a new search passes the checks in onClick. It must be non-null before initDatas
     * runs, since that reads its length.
     */
    private String keyword;
    private XListView mListView;
    private HeadBar headBar;
    private LoadingLayout loadLayout;
    private LinearLayout notDataLayout;
    private ConvertViewAdapter<TelDocSearchItem> madapter;
    /**
     * Holds the rows from every page loaded so far; it is cleared only when a page 1 response
     * succeeds.
     */
    private List<TelDocSearchItem> mlist;
    /**
     * Last parsed response, which the handler reads again after its switch to decide whether to
     * step page back.
     */
    private TelDocSearch docSearch;
    private Context context;
    private PrefrencesDataUtil appDataSP;
    private DBHelper mDBhelper;
    private NetTask netTask;
    private TextView askQuestionTv;
    /**
     * 1-based page number sent as pageIndex; onLoadMore adds one, while refresh and a new search
     * reset it to 1.
     */
    private int page = 1;
    private mHandler mhandler;
    /**
     * Keeps onRefresh and onLoadMore from starting a second request while one is pending; onLoad
     * clears it, and the handler calls onLoad for every message.
     */
    private boolean isLoading;
    private boolean isCollect;
    private int index_doc = -1;

    /**
     * Attached to the head bar's first extra button in setListener; it opens the user's own
     * screen.
     */
    View.OnClickListener userMainListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, UserMainActivity.class));
        }
    };

    /**
     * Attached to the head bar's second extra button; it opens the app's main screen.
     */
    View.OnClickListener mainListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, MainActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tel_doc_relate_activity);
        context = this;
        keyword = getIntent().getStringExtra("ask_keyword");
        mhandler = new mHandler();
        findView();
        initDatas();
        setListener();
        if (NetUtil.checkNetIsAccess(context)) {
            onNetTask();
        } else {
            loadLayout.setLoadStop(false, null, R.string.no_connect);
        }
    }

    public void findView() {
        headBar = (HeadBar) findViewById(R.id.telDocRelateHead);
        mListView = (XListView) findViewById(R.id.telDocRelateXListview);
        searchTv = (TextView) findViewById(R.id.searchTv);
        searchEt = (EditText) findViewById(R.id.searchEt);
        loadLayout = (LoadingLayout) findViewById(R.id.telDocRelateloadLayout);
        notDataLayout = (LinearLayout) findViewById(R.id.notDataLayout);
        askQuestionTv = (TextView) findViewById(R.id.askQuestionTv);

    }

    private void initDatas() {
        mlist = new ArrayList<TelDocSearchItem>();
        appDataSP = new PrefrencesDataUtil(context);
        mDBhelper = DBHelper.getInstance(context);
        headBar.setTitleTvString("电话咨询");// 设置标题
        headBar.setOtherBtnBg2(R.drawable.btn_headbar_main, "");
        headBar.setOtherBtnBg(R.drawable.btn_headbar_user, "");

        // The box starts with the incoming keyword and the cursor at its end, so the user can edit
        // it and search again.
        searchEt.setText(keyword);
        searchEt.setSelection(keyword.length());
        searchEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });// 限制搜索字符输入
        // The adapter starts empty; rows appear only after the handler calls update with mlist.
        madapter = new ConvertViewAdapter<TelDocSearchItem>(getLayoutInflater(), new ViewBuilder());
        mListView.setAdapter(madapter);

    }

    public void setListener() {
        searchTv.setOnClickListener(this);
        headBar.setOtherBtnAction(userMainListener);
        headBar.setOther2BtnAction(mainListener);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(madapter);
        askQuestionTv.setOnClickListener(this);
        // Retry repeats the request with the current keyword and page, after putting the layout
        // back into its loading state.
        loadLayout.setBtnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLayout.setLoadStrat();
                if (NetUtil.checkNetIsAccess(context)) {
                    onNetTask();

                } else {
                    loadLayout.setLoadStop(false, null, R.string.no_connect);
                }
            }
        });

    }

    /**
     * Builds one request for the current keyword and page, e.g. keyword "头痛" on page 3 gives
     * pageIndex "3" and pageSize "10". The handler relies on this size of 10 to tell whether more
     * pages exist. Each call makes a new NetTask, and the field keeps only the latest one for
     * onDestroy.
     */
    public void onNetTask() {
        HashMap<String, String> params = new HashMap<String, String>();
        // 接口ID 咨询-相关医生
        params.put("index", "302");
        // 关键字
        params.put("doctorNameLike", keyword);
        // 查询医生类型：2 电话
        params.put("reqtype", "2");
        // 页数
        params.put("pageIndex", page + "");
        params.put("pageSize", "10");

        netTask = new NetTask(context, mhandler);
        netTask.go(params);
    }

    @Override
    public void onClick(View v) {
        // A search is rejected if the text is empty or the same as the current keyword (submitting
        // "头痛" while showing "头痛" only shows a toast), and also if it fails the Chinese-text
        // check. An accepted term is saved to the "tel_db" history, and page resets to 1 so the
        // response replaces the list instead of adding to it.
        if (v == searchTv) {
            String searchStr = searchEt.getText().toString();
            if (StrUtil.isEmpty(searchStr) || keyword.equals(searchStr)) {
                ToastUtil.show(context, "请重新输入");
                return;
            }
            if (!StrUtil.isChinese(searchStr)) {
                ToastUtil.show(context, R.string.chinese_search);
                return;
            }
            if (NetUtil.checkNetIsAccess(context)) {
                keyword = searchStr;
                mDBhelper.insertHistory(keyword, "tel_db");
                page = 1;
                onNetTask();

                loadLayout.setLoadStrat();
                notDataLayout.setVisibility(View.GONE);// 隐藏空界面
            } else {
                ToastUtil.show(context, R.string.no_connect);
            }
        } else if (v == askQuestionTv) {
            startActivity(new Intent(context, AskQuestionActivoty.class));
        }

    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            if (NetUtil.checkNetIsAccess(context)) {
                isLoading = true;
                page = 1;
                onNetTask();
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
                page++;
                onNetTask();
            } else {
                onLoad();
                ToastUtil.show(context, R.string.no_connect);
            }
        }
    }

    /**
     * Closes both the refresh header and the load-more footer, stamps the refresh time and allows
     * the next pull.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(PublicUtils.getTime());
        isLoading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netTask != null) {
            netTask.cancel(true);
        }
    }

    /**
     * Builds and fills the rows for the adapter, one TelDocSearchItem per row.
     */
    class ViewBuilder implements ViewBuilderDelegate<TelDocSearchItem> {

        @Override
        public View newView(LayoutInflater layoutInflater, TelDocSearchItem data) {
            // The holder is stored in the view's tag so bindView can reuse the looked-up child
            // views instead of searching for them again.
            View view = layoutInflater.inflate(R.layout.tel_ask_doc_item, null);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, int position, final TelDocSearchItem data) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            ImageManager.from(context).displayImage(viewHolder.telDocLogoIv, data.getPhotoUri(), R.drawable.pic_bg);
            // The skill text is made to start with "擅长：". For example, "内科" becomes "擅长：内科",
            // "擅长内科" becomes "擅长：内科", and "擅长：内科" is left as is. replaceAll changes every match,
            // so "擅长内科擅长外科" becomes "擅长：内科擅长：外科".
            if (StringUtil.isNullOrEmpty(data.getSkill())) {
                viewHolder.telDocGoodAt.setText("擅长：暂无该医生的擅长信息");
            } else {
                try {
                    String skill = data.getSkill();
                    if (skill.indexOf("擅长") != 0) {
                        skill = "擅长：" + skill;
                    } else if (skill.indexOf("擅长") == 0 && skill.indexOf("擅长：") != 0) {
                        skill = skill.replaceAll("擅长", "擅长：");
                    }
                    viewHolder.telDocGoodAt.setText(skill);
                } catch (Exception e) {
                    LogUtil.e(TAG, "skill err replace");
                    viewHolder.telDocGoodAt.setText("擅长：暂无该医生的擅长信息");
                }
            }
            viewHolder.telDocName.setText(data.getDoctorName());
            // Visibility is set in both branches because a reused row may still carry the state
            // from the item it showed before.
            if (StrUtil.isEmpty(data.getLczcName())) {
                viewHolder.telDocSubject.setVisibility(View.GONE);
            } else {
                viewHolder.telDocSubject.setVisibility(View.VISIBLE);
                viewHolder.telDocSubject.setText(data.getLczcName());
            }

            viewHolder.telDocBar.setRating(data.getLoveLevel());// 评分
            viewHolder.telDocHospital.setText(data.getHosName());
            // The price is shown with a yuan sign in front of the value as returned.
            viewHolder.telDocPrice.setText("￥" + data.getPirce());
            // A new listener is attached on every bind and holds this item, so a reused row opens
            // the doctor it currently shows. The doctor is passed as "doc_id".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FindDocDetaillActivity.class);
                    intent.putExtra("doc_id", data.getDoctorUid());

                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void releaseView(View view, TelDocSearchItem data) {

        }

    }

    /**
     * Looks up a row's child views once, when the row is inflated.
     */
    private static final class ViewHolder {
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

    /**
     * msg.what 1 carries a parsed TelDocSearch; each other code maps to its own error string, and
     * any code not listed falls to request_err. onLoad runs first so the list indicators stop
     * whatever the outcome.
     */
    public class mHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            onLoad();// 停止下拉刷新和上拉加载
            switch (msg.what) {
            case 1:
                docSearch = (TelDocSearch) msg.obj;

                if (docSearch.code == 0) {
                    // Setting the adapter again on page 1 returns the list to its top when a
                    // refresh or search replaces the results.
                    if (1 == page) {
                        mlist.clear();
                        mListView.setAdapter(madapter);
                    }
                    if (docSearch.getList() == null || docSearch.getList().size() == 0) {
                        // 如果第一页返回list为空，显示空界面；
                        // 如果不是第一页就是到底了，不能有任何操作
                        if (1 == page) {
                            // An empty first page swaps the loading layout to the no-data view. An
                            // empty later page only turns off load-more, and page stays where it
                            // is.
                            loadLayout.setLoadStop(true, notDataLayout, null);
                        } else {
                            // 不可上拉加载
                            mListView.setPullLoadEnable(false);
                        }
                    } else {
                        mlist.addAll(docSearch.getList());
                        madapter.update(mlist);
                        madapter.notifyDataSetChanged();
                        loadLayout.setLoadStop(true, mListView, null);
                        // 满一页时才可上拉加载更多
                        if (docSearch.getList().size() == 10) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }

                    }

                } else {
                    // On page 1 the whole screen shows the error, because no rows exist yet. On
                    // later pages a toast is shown instead, so the rows already loaded stay
                    // visible.
                    if (1 == page) {
                        loadLayout.setLoadStop(false, null, R.string.data_fail);
                    } else {
                        ToastUtil.show(context, R.string.data_fail);
                    }
                }
                break;
            case 2:
                if (1 == page) {
                    loadLayout.setLoadStop(false, null, R.string.no_connect);
                } else {
                    ToastUtil.show(context, R.string.no_connect);
                }
                break;
            case 3:
                if (1 == page) {
                    loadLayout.setLoadStop(false, null, R.string.fail_connect);
                } else {
                    ToastUtil.show(context, R.string.fail_connect);
                }
                break;
            case 4:
                if (1 == page) {
                    loadLayout.setLoadStop(false, null, R.string.out_connect);
                } else {
                    ToastUtil.show(context, R.string.out_connect);
                }
                break;
            case 7:
                if (1 == page) {
                    loadLayout.setLoadStop(false, null, R.string.fail_json);
                } else {
                    ToastUtil.show(context, R.string.fail_json);
                }
                break;
            case 8:
                if (1 == page) {
                    loadLayout.setLoadStop(false, null, R.string.un_known);
                } else {
                    ToastUtil.show(context, R.string.un_known);
                }
                break;
            default:
                if (1 == page) {
                    loadLayout.setLoadStop(false, null, R.string.request_err);
                } else {
                    ToastUtil.show(context, R.string.request_err);
                }
                break;
            }
            // A failed later page is asked for again by the next load-more.
            if (page > 1 && (msg.what != 1 || docSearch.code != 0)) {
                // Example: loading page 3 fails with code 3, so a toast is shown and page goes
                // back to 2. The next pull then asks for page 3 again instead of skipping to 4.
                page--;
            }
        }
    }

}
