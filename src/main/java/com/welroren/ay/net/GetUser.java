/*
 * Loads the profile for uid and copies eight string fields from the reply's data object into a
 * UserInfo. On status "1" each field is read with optString, so a missing key becomes an empty
 * string rather than null. Any other status returns null.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_MYUSER)
public class GetUser extends JZAYAsyGet<GetUser.UserInfo> {
    public String uid;

    public GetUser(String uid, AsyCallBack<UserInfo> callBack) {
        super(callBack);
        this.uid = uid;
    }

    @Override
    protected UserInfo parser(JSONObject json) {
        UserInfo data = null;
        if (json.optString("status").equals("1")) {
            data = new UserInfo();
            // The profile fields sit under the nested data object, not at the top level of the
            // reply.
            JSONObject json_data = json.optJSONObject("data");
            data.name = json_data.optString("name");
            data.avatar = json_data.optString("avatar");
            data.sex = json_data.optString("sex");
            data.username = json_data.optString("username");
            data.age = json_data.optString("age");
            data.service_type= json_data.optString("service_type");
            data.service_times = json_data.optString("service_times");
            data.score = json_data.optString("score");
        }
        return data;
    }

    /**
     * Every field, age and score included, is kept as the text the server sent.
     */
    public static class UserInfo {
        public String name;
        public String avatar;
        public String sex;
        public String username;
        public String age;
        public String service_type;
        public String service_times;
        public String score;
    }
}
