/*
 * Handles the WeChat callback after a share. When the share succeeded and stored preferences mark
 * the user as logged in, it sends a share-feedback request built from the saved member and token
 * values, then closes.
 */
package com.lansavo.ask.wxapi;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lansavo.ask.util.NetTask;
import com.lansavo.ask.util.PrefrencesDataUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.umeng.socialize.view.WXCallbackActivity;

import java.util.HashMap;

public class WXEntryActivity extends WXCallbackActivity{

    private Context mContext = this;
    private PrefrencesDataUtil appDataSP;
    private NetTask netTask;
    @Override
    public void onResp(BaseResp baseResp) {
        appDataSP = new PrefrencesDataUtil(mContext);
        // In the WeChat SDK an errCode of 0 means success, so cancelled or failed shares send
        // nothing.
        if(baseResp.errCode == 0 && appDataSP.getBoolValue("is_login",false))submitShare();
        // Finishes on every response so this callback screen never stays open.
        finish();

    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are only logged, not handled.
        System.out.println("========================"+req);
        System.out.println("========================"+req.transaction);
        System.out.println("========================"+req.getType());
    }

    /**
     * 提交分享反馈
     */
    private void submitShare() {
        HashMap<String,String> tMap = new HashMap<String,String>();
        tMap.put("index","89");
        // A missing member id is sent as "0" and a missing token as an empty string.
        tMap.put("memberid",String.valueOf(appDataSP.getIntValue("member_id",0)));
        tMap.put("tokenid",appDataSP.getStrValue("token_id",""));
        tMap.put("sysio","2");
        tMap.put("reqtype","1");
        netTask = new NetTask(this,new Handler());
        netTask.go(tMap);
        // The toast is shown once go returns, whatever the server replies.
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
