/*
 * Fetches two coordinate pairs for a uid and id from the annotated GET endpoint, mem_lat/mem_lng
 * and ress_lat/ress_lng, copying them as strings from the reply's data object into LuXianInfo.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_LOOK_LUXIAN)
public class GetLookLuXian extends JZAYAsyGet<GetLookLuXian.LuXianInfo> {

	public static class LuXianInfo {
		public String mem_lat;
        public String mem_lng;
        public String ress_lat;
        public String ress_lng;
	}

	public String uid;
	public String id;
	public GetLookLuXian(String uid, String id, AsyCallBack<LuXianInfo> back) {
		super(back);
		this.uid = uid;
		this.id = id;
	}

	@Override
	protected LuXianInfo parser(JSONObject jobj) {
		LuXianInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new LuXianInfo();

			JSONObject data = jobj.optJSONObject("data");

            s.mem_lat       = data.optString("mem_lat");
            s.mem_lng       = data.optString("mem_lng");
            s.ress_lat      = data.optString("ress_lat");
            s.ress_lng      = data.optString("ress_lng");

		}
		// Any status other than "1" gives null and leaves TOAST untouched, so callers get no
		// message text.
		return s;
	}
}
