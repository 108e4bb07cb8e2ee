/*
 * Lets a logged-in member bind a mobile number, chaining server requests through three handlers.
 * Tapping the code button checks the number against the stored bound number, then sends a check
 * request (typeid 3) to checkMobileHandler. A reply code of 1 opens a confirmation dialog before
 * the SMS request (typeid 2); any other code sends that request at once. The submit button posts
 * the number and the code (index 251) to handler. The fields countTime, netTask and progressDialog
 * are shared by these steps, and a runnable on verilyHandler drives the countdown on the code
 * button.
 */
package com.lansavo.ask.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.lansavo.ask.view.wheel.StrUtil;
import com.lansavo.ask.vo.UserPassinfo;

import java.util.HashMap;

public class FirstBindMobileActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FirstBindMobileActivity";

    private HeadBar headBar;

    private TextView mobileTv;
    private TextView verilyTV1;
    private TextView verilyTV2;

    private PrefrencesDataUtil appDataSP;

    private EditText mobileET;
    private EditText verilyET;
    private NetTask netTask;
    private Button submitBtn;
    private Context context;

    private Dialog progressDialog;
    /**
     * When false, a successful bind opens UserMainActivity before finishing. When true, the
     * activity only finishes.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_binmobile_activity);
        context = this;

        findViews();
        initDatas();
        setListener();
    }

    private void findViews() {
        headBar = (HeadBar) findViewById(R.id.bindMobileHeadBar);
        mobileTv = (TextView) findViewById(R.id.mobileTv);
        verilyTV1 = (TextView) findViewById(R.id.verilyTV1);
        verilyTV2 = (TextView) findViewById(R.id.verilyTV2);

        mobileET = (EditText) findViewById(R.id.mobileET);
        verilyET = (EditText) findViewById(R.id.verilyET);
        submitBtn = (Button) findViewById(R.id.submitBtn);
    }

    private void initDatas() {

        headBar.setTitleTvString("绑定手机");
        headBar.setOtherBtnBg(R.drawable.headbar_item_bg, "");
        appDataSP = new PrefrencesDataUtil(context);
        // Defaults to true when the starting intent carries no isFirst extra.
        isFirst = getIntent().getBooleanExtra("isFirst", true);
    }

    private void setListener() {
        verilyTV1.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The stored number comes from user_mobile_true, which handler writes after a successful
        // bind. If it is empty, the comparison is skipped and the check request goes out.
        if (v == verilyTV1) {
            String mobileLocal = appDataSP.getStrValue("user_mobile_true", "");
            String mobileInput = mobileET.getText().toString().trim();
            if (!StrUtil.isEmpty(mobileLocal)) {
                if (mobileLocal.equals(mobileInput)) {
                    ToastUtil.show(context, "您输入的手机号和原手机号相同");
                    return;
                }
            }
            checkMobile();

        } else if (v == submitBtn) {
            subMit();
        }
    }

    /** 获取验证码 */
    public void sendVerify() {
        // Only the trimmed length is checked, not whether the characters are digits. A
        // 10-character entry is rejected here; any 11-character text passes.
        if (mobileET.getText().toString().trim().length() != 11) {
            ToastUtil.show(context, "请填写正确的手机号码");
            return;
        }
        if (!NetUtil.checkNetIsAccess(context)) {
            ToastUtil.show(context, R.string.no_connect);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", "249");
        params.put("reqtype", "2");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("appsecret", "YOUR_APP_SECRET");
        params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
        params.put("tokenid", appDataSP.getStrValue("token_id", ""));
        params.put("mobile", mobileET.getText().toString().trim());
        params.put("typeid", "2");
        // Each request replaces netTask, so onDestroy can cancel only the most recent one.
        netTask = new NetTask(context, verilyHandler);
        netTask.go(params);
        // The countdown starts before any reply arrives. Disabling the button stops a second tap
        // from starting a parallel chain of ticks on the same handler.
        countTime = 25;
        verilyHandler.post(runnable);
        verilyTV1.setEnabled(false);
    }

    /**
     * Receives the SMS code reply. Every outcome except code 1 sets countTime to -2. On the next
     * tick, run shows "-2 秒", decrements to -3 and, being below zero, at once restores the button
     * text and resets the counter, so a failed request frees the button within a second.
     */
    Handler verilyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                UserPassinfo upi = (UserPassinfo) msg.obj;
                // On success the countdown keeps running, and the fixed notice stays visible until
                // the countdown ends and hides it.
                if (1 == upi.code) {
                    mobileTv.setText("验证码已发送到以上手机号码");
                    mobileTv.setVisibility(View.VISIBLE);
                } else {
                    mobileTv.setText(upi.tip);
                    mobileTv.setVisibility(View.VISIBLE);
                    countTime = -2;
                }
                break;
            case 2:
                countTime = -2;
                ToastUtil.show(context, R.string.no_connect);
                break;
            case 3:
                countTime = -2;
                ToastUtil.show(context, R.string.fail_connect);
                break;
            case 4:
                countTime = -2;
                ToastUtil.show(context, R.string.out_connect);
                break;
            case 7:
                countTime = -2;
                ToastUtil.show(context, R.string.fail_json);
                break;
            case 8:
                countTime = -2;
                ToastUtil.show(context, R.string.un_known);
                break;
            default:
                countTime = -2;
                ToastUtil.show(context, R.string.request_err);
                break;

            }
        }
    };

    /**
     * Receives the check reply for the entered number. Network and parse failures only show a
     * toast; no countdown has started at that point, because sendVerify has not been called.
     */
    Handler checkMobileHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Closed before the switch so the progress dialog goes away on every outcome,
            // including the default branch.
            if (null != progressDialog) progressDialog.cancel();// 进度条关闭掉
            switch (msg.what) {
            case 1:
                UserPassinfo upi = (UserPassinfo) msg.obj;
                if (1 == upi.code) {
                    // A reply of code 1 needs the user to confirm in the dialog; its OK button
                    // then calls sendVerify.
                    showAlertDialog();
                } else {
                    sendVerify();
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
    
    /** 提交绑定手机 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Closed before the switch so the progress dialog is dismissed whatever the reply is.
            if (null != progressDialog) progressDialog.cancel();// 进度条关闭掉
            switch (msg.what) {
            case 1:
                UserPassinfo userInfo = (UserPassinfo) msg.obj;
                if (1 == userInfo.code) {
                    appDataSP.putStrValue("user_mobile", userInfo.getUserMobile());
                    // user_mobile_true is the value onClick compares against, so binding the same
                    // number again is refused before any request is sent.
                    appDataSP.putStrValue("user_mobile_true", userInfo.getUserMobile_1());
                    ToastUtil.show(context, "绑定成功");
                    // finish runs in both cases; only a non-first bind also opens
                    // UserMainActivity.
                    if (!isFirst) {
                        startActivity(new Intent(context, UserMainActivity.class));
                    }
                    finish();
                } else {
                    ToastUtil.show(context, userInfo.tip);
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
        };
    };
    /**
     * Uses the same validation and parameters as sendVerify, except that typeid is 3. A progress
     * dialog is shown and handed to the task, and checkMobileHandler closes it.
     */
    private void checkMobile() {
        String mobile = mobileET.getText().toString().trim();
        if (mobile.length() != 11) {
            ToastUtil.show(context, "请填写正确的手机号码");
            return;
        }
        if (!NetUtil.checkNetIsAccess(context)) {
            ToastUtil.show(context, R.string.no_connect);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", "249");
        params.put("reqtype", "2");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("appsecret", "YOUR_APP_SECRET");
        params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
        params.put("tokenid", appDataSP.getStrValue("token_id", ""));
        params.put("mobile", mobile);
        params.put("typeid", "3");
        progressDialog = PublicUtils.showDialog(context, true);
        netTask = new NetTask(context, checkMobileHandler);
        netTask.go(params, progressDialog);
    }

    /**
     * 绑定手机网络请求
     */
    public void subMit() {
        // Checks run in order: number length, then a non-empty code, then network access. Only the
        // first failing check shows a toast. The code's format is not validated here.
        if (mobileET.getText().toString().trim().length() != 11) {
            ToastUtil.show(context, "请填写正确的手机号码");
            return;
        }
        if (StrUtil.isEmpty(verilyET.getText().toString().trim())) {
            ToastUtil.show(context, "请填写验证码");
            return;
        }
        if (!NetUtil.checkNetIsAccess(context)) {
            ToastUtil.show(context, R.string.no_connect);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", "251");
        params.put("reqtype", "2");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("appsecret", "YOUR_APP_SECRET");
        params.put("memberid", appDataSP.getIntValue("member_id", 0) + "");
        params.put("tokenid", appDataSP.getStrValue("token_id", ""));
        params.put("mobile", mobileET.getText().toString().trim());
        params.put("mcode", verilyET.getText().toString().trim());
        progressDialog = PublicUtils.showDialog(context, true);
        netTask = new NetTask(context, handler);
        netTask.go(params, progressDialog);
    }

    /**
     * Shared by sendVerify, the runnable and verilyHandler on the main thread. Starting from 25,
     * the button shows 25 down to 1, one second apart. The tick that shows 0 drops the counter to
     * -1 and resets the button immediately, so the countdown lasts about 25 seconds.
     */
    private int countTime = 25;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement, so the shown number is the value before this tick.
            verilyTV1.setText(countTime-- + " 秒");
            if (countTime < 0) {
                verilyTV1.setEnabled(true);
                verilyTV1.setText("获取验证码");
                verilyTV1.setTextColor(getResources().getColor(R.color.color_blue));
                // Resets here as well as in sendVerify, so a countdown cut short by -2 starts
                // again from 25.
                countTime = 25;
                // Hides the sent notice or server tip that verilyHandler made visible.
                mobileTv.setVisibility(View.GONE);
            } else {
                // Reposts itself on verilyHandler, which lets removeCallbacks in onDestroy drop
                // the pending tick.
                verilyHandler.postDelayed(runnable, 1000);
            }
        }
    };

    /*---------------------------------------alert dialog 选择器-----------------------------------------------------*/
    private void showAlertDialog() {
        // Cancel only closes the dialog. OK closes it and then requests the code, which is the
        // only path from a code-1 check reply to sendVerify.
        final Dialog dialog = new Dialog(context, R.style.selectorDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        dialog.setContentView(view);

        TextView msgTv = (TextView) view.findViewById(R.id.msgTv);
        msgTv.setText(getString(R.string.bind_mobile_hint));
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                sendVerify();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a dialog 810 pixels wide.
        p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
        dialogWindow.setAttributes(p);

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest request and any pending countdown tick, so neither touches this
        // activity's views after destruction.
        if (null != netTask) netTask.cancel(true);
        verilyHandler.removeCallbacks(runnable);
    }

}
