/*
 * Collects feedback text, plus phone, QQ and email fields, and submits it to the server. The head
 * bar's confirm button runs submitOnClickListener, which checks the content, builds the request
 * map and starts a NetTask. feedBackHandler receives the result, closes the progress dialog and
 * either closes the screen or shows a toast for the server tip or failure code. A text watcher
 * shows a character count beside the content field, and onDestroy cancels the last task started.
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.HashMap;

/**
 * 用户意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private static final String TAG = "FeedBackActivity";
    private Context context;
    private HeadBar headBar;
    private EditText contentEt, mobleEt, qqEt, emailEt;
    private TextView countTv;
    private Dialog progressDialog;
    private PrefrencesDataUtil appDataSP;
    /**
     * Held as a field so onDestroy can cancel it; each submission replaces it, so it points to the
     * most recent task.
     */
    private NetTask netTask;
    private UserPassinfo upi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_activity);
        context = this;
        findViews();
        initDatas();
        setListener();
    }

    private void findViews() {
        headBar = (HeadBar) findViewById(R.id.feedbackHead);
        contentEt = (EditText) findViewById(R.id.contentEt);
        // Places the cursor after any text the layout puts in each field; for an empty field that
        // is position 0.
        contentEt.setSelection(contentEt.getText().length());
        mobleEt = (EditText) findViewById(R.id.mobleEt);
        mobleEt.setSelection(mobleEt.getText().length());
        qqEt = (EditText) findViewById(R.id.qqEt);
        qqEt.setSelection(qqEt.getText().length());
        emailEt = (EditText) findViewById(R.id.emailEt);
        emailEt.setSelection(emailEt.getText().length());
        countTv = (TextView) findViewById(R.id.countTv);
    }

    private void initDatas() {
        headBar.setTitleTvString("意见反馈");
        headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
        appDataSP = new PrefrencesDataUtil(context);
    }

    private void setListener() {
        headBar.setOtherBtnAction(submitOnClickListener);
        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, e.g. "37/200"; this listener only displays
                // the count and does not cut or block longer input.
                countTv.setText(s.length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    View.OnClickListener submitOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String content = contentEt.getText().toString();
            // Only plain space characters are removed for the emptiness test, so "   " is rejected
            // while text made of tabs or line breaks passes; the content sent is the unstripped
            // text.
            String stripped = content.replaceAll(" ", "");
            if (stripped.length() > 0) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("index", "221");
                params.put("reqtype", "2");
                params.put("appkey", "YOUR_APP_KEY");
                params.put("appsecret", "YOUR_APP_SECRET");
                params.put("apptype", "2");
                params.put("content", content);
                // A missing member id is sent as "0".
                params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
                // The contact fields are sent exactly as typed, empty strings included, with no
                // format check.
                params.put("telphone", mobleEt.getText().toString());
                params.put("qq", qqEt.getText().toString());
                params.put("email", emailEt.getText().toString());
                params.put("sysio", "2");

                // The map is built before the connectivity check, so when offline it is simply
                // dropped and no_connect is shown.
                if (NetUtil.checkNetIsAccess(context)) {
                    progressDialog = PublicUtils.showDialog(context, true);
                    netTask = new NetTask(context, feedBackHandler);
                    netTask.go(params, progressDialog);
                } else {
                    ToastUtil.show(context, R.string.no_connect);
                }
            } else {
                ToastUtil.show(context, "请留下您的反馈意见");
            }

        }
    };
    // msg.what is the NetTask result code; 1 means a parsed response
    Handler feedBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cancelling first means every result code below, the default included, closes the
            // dialog.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            switch (msg.what) {
                case 1:
                    upi = (UserPassinfo) msg.obj;
                    // Three outcomes: 1 thanks the user and closes the screen, 0 shows the
                    // server's tip and stays open, and any other code shows data_error.
                    if (upi.code == 1) {
                        ToastUtil.show(context, "提交成功，谢谢你的反馈");
                        finish();
                    } else if (upi.code == 0) {
                        ToastUtil.show(context, upi.tip);
                    } else {
                        ToastUtil.show(context, R.string.data_error);
                    }
                    break;
                case 2:
                    ToastUtil.show(context, R.string.no_connect);
                    break;
                case 3:
                    ToastUtil.show(context, R.string.fail_connect);
                    break;
                case 4:
                    ToastUtil.show(context, R.string.out_connect);
                    break;
                case 7:
                    ToastUtil.show(context, R.string.fail_json);
                    break;
                case 8:
                    ToastUtil.show(context, R.string.un_known);
                    break;
                // Result codes without their own case, such as 5 or 6, end up here.
                default:
                    ToastUtil.show(context, R.string.request_err);
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before anything was submitted; otherwise
        // cancel(true) is asked of the last task started.
        if (netTask != null) {
            netTask.cancel(true);
        }
    }
}
