/*
 * Submits feedback content for uid. Status "1" returns an empty string with a fixed success TOAST.
 * Any other status returns null with a fixed failure TOAST, and the server's message is not read.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_YIJIAN)
public class GetYiJianFanKui extends JZAYAsyGet<Object> {
    public String uid;
    public String content;

    public GetYiJianFanKui(String uid, String content, AsyCallBack<Object> callBack) {
        super(callBack);
        this.uid = uid;
        this.content = content;
    }

    @Override
    protected Object parser(JSONObject json) {
        Object data = null;
        if (json.optString("status").equals("1")) {
            data = "";
            TOAST = "意见反馈成功";
        } else {
            TOAST = "意见反馈失败";
        }
        return data;
    }
}
