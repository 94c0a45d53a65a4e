/*
 * Fetches one record for a uid and id from the annotated GET endpoint and copies eight string
 * fields from the reply's data object into HomeInfo. On status "1" it returns that HomeInfo,
 * otherwise null. Both branches put the server message in TOAST.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_HOME)
public class GetHome extends JZAYAsyGet<GetHome.HomeInfo> {

	/**
	 * Every value, distance and coordinates included, stays the string the server sent; callers
	 * parse it if they need a number.
	 */
	public static class HomeInfo {
		public String id;
        public String starttime;
        public String rid;
        public String typename;
        public String address;
        public String distance;
        public String lat;
        public String lng;
	}

	public String uid;
	public String id;
	public GetHome(String uid, String id, AsyCallBack<HomeInfo> back) {
		super(back);
        this.uid = uid;
        this.id = id;
	}

	@Override
	protected HomeInfo parser(JSONObject jobj) {
		HomeInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new HomeInfo();

            // Fields are read from the nested data object, not the top level; a key missing from
            // it becomes an empty string.
            JSONObject data =  jobj.optJSONObject("data");

            s.id             = data.optString("id");
            s.starttime      = data.optString("starttime");
            s.rid            = data.optString("rid");
            s.typename       = data.optString("typename");
            s.address        = data.optString("address");
            s.distance       = data.optString("distance");
            s.lat            = data.optString("lat");
            s.lng       = data.optString("lng");
			TOAST = jobj.optString("message");
		}
		else 

		{
			TOAST = jobj.optString("message");
		}
		return s;
	}
}
