/*
 * Lets the user change their nickname on the server and keeps the new value in local preferences.
 * onCreate finds the views, fills the field from the stored "nick_name", then attaches listeners.
 * The head bar's confirm button runs okCommitAction, which checks the text and starts a NetTask.
 * NetTask reports back through handler, which closes the progress dialog and either saves the
 * returned nickname and closes the screen, or shows a toast for the failure code.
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
import android.widget.ImageView;

import com.lansavo.ask.R;
import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.NetUtil;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.lansavo.ask.util.PublicUtils;
import com.lansavo.ask.util.ToastUtil;
import com.lansavo.ask.view.BaseActivity;
import com.lansavo.ask.view.HeadBar;
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.HashMap;

/**
 * 编辑用户昵称的界面
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserEditctivity";
    private Context context;
    private HeadBar headBar;
    private EditText nickNameEt;
    private ImageView deleteAllIv;
    private Dialog progressDialog;
    /**
     * Preference store used by setup, submit and result handling: it supplies nick_name, member_id
     * and token_id, and receives the new nick_name.
     */
    private PrefrencesDataUtil appDataSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_nickname_activity);
        context = this;
        // Order matters: views must be found before initDatas uses them, and the text watcher is
        // attached only after initDatas has written the stored nickname.
        findViews();
        initDatas();
        setListener();
    }

    private void findViews() {
        headBar = (HeadBar) findViewById(R.id.editNameHead);
        nickNameEt = (EditText) findViewById(R.id.nickNameEt);
        deleteAllIv = (ImageView) findViewById(R.id.deleteAllIv);
    }

    private void initDatas() {
        headBar.setTitleTvString("修改昵称");
        headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "确定");
        headBar.setOtherBtnAction(okCommitAction);
        appDataSP = new PrefrencesDataUtil(context);
        String nickName = appDataSP.getStrValue("nick_name", "");
        nickNameEt.setText(nickName);
        nickNameEt.setSelection(nickNameEt.getText().toString().length());
        // The text watcher is not registered yet when setText runs above, so the clear icon's
        // visibility is set here directly.
        deleteAllIv.setVisibility(View.VISIBLE);
    }

    View.OnClickListener okCommitAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Leading and trailing whitespace is removed before both the checks and the request,
            // so "  ab  " is measured and sent as "ab".
            String nickName = nickNameEt.getText().toString().trim();
            int chineseLength = StrUtil.strLength(nickName);
            // The empty check comes before the length range, so an empty field gets its own prompt
            // rather than the length error.
            if (StrUtil.isEmpty(nickName)) {
                ToastUtil.show(context, "请输入昵称");
            } else {
                // Inclusive range on the value StrUtil.strLength reports: 4 and 10 pass, while 3
                // or 11 is rejected with the edit_nickname_hint text.
                if (chineseLength >= 4 && chineseLength <= 10) {
                    if (NetUtil.checkNetIsAccess(context)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("index", "251");
                        params.put("reqtype", "2");
                        params.put("appkey", "YOUR_APP_KEY");
                        params.put("appsecret", "YOUR_APP_SECRET");
                        // A missing member id falls back to 0 and is sent as "0"; a missing token
                        // is sent as an empty string.
                        params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
                        params.put("tokenid", appDataSP.getStrValue("token_id", ""));
                        params.put("nickname", nickName);
                        progressDialog = PublicUtils.showDialog(context, true);
                        // The result arrives later through handler below, which is what closes
                        // progressDialog.
                        new NetTask(context, handler).go(params, progressDialog);
                    } else {
                        ToastUtil.show(context, R.string.no_connect);
                    }
                } else {
                    ToastUtil.show(context, "昵称输入不正确," + getString(R.string.edit_nickname_hint));
                }

            }

        }
    };
    // msg.what is the NetTask result code; 1 means a parsed response
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is cancelled first for every result code, so no branch below leaves it
            // open.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            switch (msg.what) {
                case 1:
                    UserPassinfo upi = (UserPassinfo) msg.obj;
                    if (1 == upi.code) {
                        // Saves the nickname from the server response, not the typed text, so the
                        // next visit to this screen fills in that value.
                        appDataSP.putStrValue("nick_name", upi.getNickName());
                        ToastUtil.show(context, R.string.edit_nickname_ok);
                        finish();
                    } else {
                        // Any parsed response whose code is not 1 shows the server's tip and keeps
                        // the screen open for another try.
                        ToastUtil.show(context, upi.tip);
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
                default:
                    ToastUtil.show(context, R.string.request_err);
                    break;
            }
        }
    };

    private void setListener() {
        deleteAllIv.setOnClickListener(this);
        nickNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon in step with the field once the listener is attached; an
                // empty field hides it.
                if (s.length() == 0) {
                    deleteAllIv.setVisibility(View.GONE);
                } else {
                    deleteAllIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        showKeyBoard(0);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also hides this icon, through the text watcher.
        if (v == deleteAllIv) {
            nickNameEt.setText("");
        }

    }
}
