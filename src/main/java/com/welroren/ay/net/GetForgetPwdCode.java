/*
 * Sends a telephone number to the endpoint named by Net.INTEL_RECOVER_SENDSMS and parses the reply
 * as GetCode does: the data string on status "1", or null with the server message in TOAST.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_RECOVER_SENDSMS)
public class GetForgetPwdCode extends JZAYAsyGet<GetForgetPwdCode.SendSmsInfo> {

	/**
	 * This is a separate nested type from GetCode.SendSmsInfo, so callbacks typed for one request
	 * don't accept the other's result.
	 */
	public static class SendSmsInfo {
		public String data;
	}

	public String telephone;
	public GetForgetPwdCode(String telephone, AsyCallBack<SendSmsInfo> back) {
		super(back);
		this.telephone = telephone;
	}

	@Override
	protected SendSmsInfo parser(JSONObject jobj) {
		SendSmsInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new SendSmsInfo();

			s.data = jobj.optString("data");
		}
		else 
		{
			TOAST = jobj.optString("message");
		}
		return s;
	}
}
