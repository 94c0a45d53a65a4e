/*
 * Sends a telephone number to the annotated GET endpoint and, on status "1", returns the reply's
 * data string wrapped in SendSmsInfo; otherwise it returns null with the server message in TOAST.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_SENSMS)
public class GetCode extends JZAYAsyGet<GetCode.SendSmsInfo> {

	public static class SendSmsInfo {
		public String data;
	}

	public String telephone;

	public GetCode(String telephone, AsyCallBack<SendSmsInfo> back) {
		super(back);
		this.telephone = telephone;
	}

	@Override
	protected SendSmsInfo parser(JSONObject jobj) {
		SendSmsInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new SendSmsInfo();

			// data is kept as a raw string; optString gives "" when the key is absent.
			s.data = jobj.optString("data");
		}
		else 
		{
			TOAST = jobj.optString("message");
		}
		return s;
	}
}
