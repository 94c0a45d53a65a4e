/*
 * Second step of password recovery: posts the username and new password. Status "1" returns an
 * empty string with a fixed success TOAST; otherwise it returns null with the server's message as
 * TOAST.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_FIND_PWD_TWO)
public class PostFindPwdTwo extends JZAYAsyPost<Object> {
    public String username;
    public String password;

    public PostFindPwdTwo(String username, String password, AsyCallBack callBack) {
        super(callBack);
        this.username = username;
        this.password = password;
    }

    @Override
    protected Object parser(JSONObject json) {
        Object data = null;
        if (json.optString("status").equals("1")) {
            data = "";
            TOAST = "找回密码成功";
        } else {
            TOAST = json.optString("message");
        }
        return data;
    }
}
