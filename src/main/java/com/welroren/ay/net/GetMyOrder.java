/*
 * Fetches six values for a user from the annotated GET endpoint, keyed All, Untreated, Processing,
 * Unpaid, Carry and Cancel in the reply's data object, and returns them as MyOrderInfo on status
 * "1".
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_MY_ORDER)
public class GetMyOrder extends JZAYAsyGet<GetMyOrder.MyOrderInfo> {

	/**
	 * The field names match the JSON keys exactly, case included, and each value stays a string
	 * even when the server sends a number, e.g. 3 becomes "3".
	 */
	public static class MyOrderInfo {
		public String All;
        public String Untreated;
        public String Processing;
        public String Unpaid;
        public String Carry;
        public String Cancel;
	}

	public String uid;
	public GetMyOrder(String uid, AsyCallBack<MyOrderInfo> back) {
		super(back);
		this.uid = uid;
	}

	@Override
	protected MyOrderInfo parser(JSONObject jobj) {
		MyOrderInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new MyOrderInfo();

			JSONObject data = jobj.optJSONObject("data");

            s.All            = data.optString("All");
            s.Untreated      = data.optString("Untreated");
            s.Processing     = data.optString("Processing");
            s.Unpaid         = data.optString("Unpaid");
            s.Carry          = data.optString("Carry");
            s.Cancel         = data.optString("Cancel");
		}
		// Returns null without setting TOAST when status is not "1".
		return s;
	}
}
