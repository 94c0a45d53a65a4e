/*
 * Fetches one record by id from the annotated GET endpoint and copies oid, content, score, name
 * and avatar from the reply's data object into PingLunInfo, all as strings.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_LOOK_PINGLUN)
public class GetLookPingLun extends JZAYAsyGet<GetLookPingLun.PingLunInfo> {

	/**
	 * score stays a string; a caller that needs it as a number must parse it, and an absent score
	 * arrives as "".
	 */
	public static class PingLunInfo {
		public String oid;
        public String content;
        public String score;
        public String name;
        public String avatar;
	}

	public String id;
	public GetLookPingLun(String id, AsyCallBack<PingLunInfo> back) {
		super(back);
		this.id = id;
	}

	@Override
	protected PingLunInfo parser(JSONObject jobj) {
		PingLunInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new PingLunInfo();

			JSONObject data = jobj.optJSONObject("data");

            s.oid             = data.optString("oid");
            s.content         = data.optString("content");
            s.score           = data.optString("score");
            s.name            = data.optString("name");
            s.avatar          = data.optString("avatar");
			
		}
		// The result is null unless status is "1", and TOAST is set on neither path.
		return s;
	}
}
