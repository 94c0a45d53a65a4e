/*
 * Sends a uid and id to the annotated GET endpoint; the parser returns an empty string on status
 * "1" and null otherwise.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_CHANGE_TYPE)
public class GetChangeType extends JZAYAsyGet<Object>
{
	public String uid;
	public String id;

	public GetChangeType(String uid, String id, AsyCallBack<Object> back) {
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
			// Both branches put the server's message in TOAST, so only the returned value tells
			// success from failure.
			TOAST = jobj.optString("message");
		}
		else 
		{
			TOAST = jobj.optString("message");
		}
		return s;
	}
}
