/*
 * Posts a new avatar value for uid. On status "1" it returns the reply's data string in an Icon;
 * on any other status it returns null. Fixed success or failure TOAST texts are set in both cases.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.XIUGAI_USER_ICON)
public class PostXiuGaiIcon extends JZAYAsyPost<PostXiuGaiIcon.Icon> {
    public String uid;
    public String avatar;

    public PostXiuGaiIcon(String uid, String avatar, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        this.avatar = avatar;
    }

    @Override
    protected Icon parser(JSONObject json) {
        Icon data = null;
        if (json.optString("status").equals("1")) {
            data = new Icon();
            // The stored avatar comes from the reply's data field, not from the value that was
            // sent.
            data.avatar = json.optString("data");
            TOAST = "上传头像成功";
        } else {
            TOAST = "上传头像失败";
        }
        return data;
    }

    public static class Icon {
        public String avatar;
    }
}
