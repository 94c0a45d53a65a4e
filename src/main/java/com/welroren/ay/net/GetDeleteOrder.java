/*
 * Sends a uid and order id to the annotated GET endpoint; the parser returns an empty string with
 * a fixed success text on status "1", and null with a fixed failure text otherwise.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_DELETE_URL)
public class GetDeleteOrder extends JZAYAsyGet<Object>
{
	public String uid;
	public String id;

	public GetDeleteOrder(String uid, String id, AsyCallBack<Object> back) {
		super(back);
		this.uid = uid;
		this.id = id;
	}

	@Override
	protected Object parser(JSONObject jobj)
	{
		Object s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = "";
			// TOAST is a fixed text rather than the server message, so no reason given by the
			// server reaches it.
			TOAST = "删除订单成功";
		}
		else 
		{
			TOAST = "删除订单失败";
		}
		return s;
	}
}
