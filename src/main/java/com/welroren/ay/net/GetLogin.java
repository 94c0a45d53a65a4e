/*
 * Posts a username and password (a POST, unlike the GET requests beside it) and, on status "1",
 * returns the user's id and telephone from the reply's data object.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_LOGIN)
public class GetLogin extends JZAYAsyPost<GetLogin.LoginInfo> {

	public static class LoginInfo {
		public String uid;
		public String telephone;
	}

	public String username;
	public String password;

	/**
	 * The callback is a raw AsyCallBack, so its result type is not checked at compile time.
	 */
	public GetLogin(String username, String password, AsyCallBack back) {
		super(back);
		this.username = username;
		this.password = password;
	}

	@Override
	protected LoginInfo parser(JSONObject jobj) {
		LoginInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new LoginInfo();
			JSONObject data = jobj.optJSONObject("data");
			// The server's "id" key becomes uid. Success sets a fixed TOAST text; failure returns
			// null with the server message instead.
			s.uid = data.optString("id");
			s.telephone = data.optString("telephone");
			TOAST = "登录成功";
		}
		else 
		{
			TOAST = jobj.optString("message");
		}
		return s;
	}
}
