/*
 * Posts the current and new password for uid. Status "1" yields an empty string and a fixed
 * success TOAST. Any other status yields null with TOAST set to the server's message, which is
 * empty when the reply has none.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_CHANGE_PWD)
public class PostChangePwd extends JZAYAsyPost<Object> {
    public String uid;
    public String password;
    public String newpassword;

    public PostChangePwd(String uid, String password, String newpassword, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        this.password = password;
        this.newpassword = newpassword;
    }

    @Override
    protected Object parser(JSONObject json) {
        Object data = null;
        if (json.optString("status").equals("1")) {
            data = "";
            TOAST = "修改密码成功";
        } else {
            TOAST = json.optString("message");
        }
        return data;
    }
}
