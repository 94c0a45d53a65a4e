/*
 * Sends the start request for order id and uid, and reports the outcome only through the result:
 * an empty string on status "1" and null otherwise. Unlike the other single-action requests here,
 * it leaves TOAST untouched.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_START_TIME)
public class GetStartTime extends JZAYAsyGet<Object> {
    public String uid;
    public String id;

    public GetStartTime(String uid, String id, AsyCallBack<Object> callBack) {
        super(callBack);
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected Object parser(JSONObject json) {
        Object data = null;
        if (json.optString("status").equals("1")) {
            data = "";
        }
        return data;
    }
}
