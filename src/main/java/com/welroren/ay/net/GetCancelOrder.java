/*
 * Sends a uid and order id to the annotated GET endpoint; the parser returns an empty string with
 * a fixed success text on status "1", and null with a fixed failure text otherwise.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_CANCEL_ORDER)
public class GetCancelOrder extends JZAYAsyGet<Object>
{
	public String uid;
	public String id;

	public GetCancelOrder(String uid, String id, AsyCallBack<Object> back) {
		super(back);
		this.uid = uid;
		this.id = id;
	}

	@Override
	protected Object parser(JSONObject jobj)
	{
		Object s = null;
		// optString yields "1" for a numeric 1 as well, and "" for a missing status, which takes
		// the failure branch.
		if (jobj.optString("status").equals("1"))
		{
			s = "";
			TOAST = "取消订单成功";
		}
		else 
		{
			TOAST = "取消订单失败";
		}
		return s;
	}
}
