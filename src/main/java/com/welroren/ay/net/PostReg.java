/*
 * Posts the registration fields and maps the reply status to a result. Status "1" returns an empty
 * string with the server's message as TOAST. Statuses "0" and "2" return null with fixed texts for
 * a general failure and a taken username.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_REG)
public class PostReg extends JZAYAsyPost<Object> {
    public String username;
    public String password;
    public String invite;
    public String age;
    public String sex;
    public String name;
    public String service_type;

    public PostReg(String username, String password, String invite, String age, String sex, String name, String service_type, AsyCallBack callBack) {
        super(callBack);
        this.username = username;
        this.password = password;
        this.invite = invite;
        this.age = age;
        this.sex = sex;
        this.name = name;
        this.service_type = service_type;
    }

    @Override
    protected Object parser(JSONObject json) {
        Object data = null;
        if (json.optString("status").equals("1")) {
            data = "";
            TOAST = json.optString("message");
        } else if (json.optString("status").equals("0")) {
            TOAST = "注册失败";
        } else if (json.optString("status").equals("2")) {
            TOAST = "用户名已存在";
        }
        // Any other status, or a missing one, returns null and leaves TOAST as it was.
        return data;
    }
}
