/*
 * Sends the server a third-party id of this user with a type code: "1" with the push registration
 * id, "2" with the stored user id. Both go through addThird to the ADDTHIRD url.
 */
package cn.yuntongxun.base;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

/**
 * Tells the server this user's push registration id (addThird1) and IM account (addThird2).
 */
public class AddThirdPresenterImpl extends BasePresenter {
    private Context mContext;

    public AddThirdPresenterImpl(Context context) {
        super(context);
        mContext = context;
    }

    public void addThird1() {
        addThird("1", JPushInterface.getRegistrationID(mContext));
    }

    public void addThird2() {
        addThird("2", ConfigPreferences.getInstance(mContext).getUserId());
    }

    private void addThird(String thirdType, String thirdId) {
        JSONObject json = new JSONObject();
        json.put("thirdType", thirdType);
        json.put("thirdId", thirdId);
        // Both callbacks do nothing, so the caller learns nothing of the outcome.
        DoHttp.execute(json, new UrlConstant().getADDTHIRD(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
            }

            @Override
            public void fail(String msg) {
            }
        });
    }
}
