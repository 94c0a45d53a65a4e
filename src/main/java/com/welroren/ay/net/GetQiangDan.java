/*
 * Sends a grab request for order id on behalf of uid. On status "1" it returns an empty string and
 * TOAST gets a fixed success text; otherwise it returns null and TOAST carries the server's
 * message.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_QIANGDAN)
public class GetQiangDan extends JZAYAsyGet<Object> {
    public String uid;
    public String id;

    public GetQiangDan(String uid, String id, AsyCallBack<Object> callBack) {
        super(callBack);
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected Object parser(JSONObject json) {
        Object data = null;
        if (json.optString("status").equals("1")) {
            data = "";
            TOAST = "抢单成功";
        } else {
            TOAST = json.optString("message");
        }
        return data;
    }
}
