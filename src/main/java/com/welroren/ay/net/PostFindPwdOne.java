/*
 * First step of password recovery: posts the username and, on status "1", returns the reply's data
 * string wrapped in a FindPwdCode; otherwise it returns null.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_FIND_PWD_ONE)
public class PostFindPwdOne extends JZAYAsyPost<PostFindPwdOne.FindPwdCode> {
    public String username;

    public PostFindPwdOne(String username, AsyCallBack<FindPwdCode> callBack) {
        super(callBack);
        this.username = username;
    }

    @Override
    protected FindPwdCode parser(JSONObject json) {
        FindPwdCode data = null;
        if (json.optString("status").equals("1")) {
            data = new FindPwdCode();
            data.data = json.optString("data");
            // Both branches show the server's message, so the toast text depends only on the
            // reply, and only the returned object tells success from failure.
            TOAST = json.optString("message");
        } else {
            TOAST = json.optString("message");
        }
        return data;
    }

    public static class FindPwdCode {
        public String data;
    }
}
