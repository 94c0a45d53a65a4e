/*
 * Sends a uid and id to the annotated GET endpoint and reports only whether status was "1": an
 * empty string on success, null otherwise, with no TOAST set on either path.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_End_TIME)
public class GetEndTime extends JZAYAsyGet<Object>
{
	public String uid;
	public String id;

	public GetEndTime(String uid, String id, AsyCallBack<Object> back) {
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
		}
		return s;
	}
}
