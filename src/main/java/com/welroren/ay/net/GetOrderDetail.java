/*
 * Fetches one order's details for an id and uid from the annotated GET endpoint and copies each
 * OrderDetailInfo field from the reply's data object. It returns that object on status "1" and
 * null otherwise, and sets TOAST on neither path. Every value, including money, coordinates and
 * times, is kept as the text the server sent.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_ORDER_DETAIL)
public class GetOrderDetail extends JZAYAsyGet<GetOrderDetail.OrderDetailInfo> {

	/**
	 * Each field is filled from the JSON key of the same name; a key missing from data leaves ""
	 * rather than null, so callers can test with isEmpty.
	 */
	public static class OrderDetailInfo {
		public String id;
		public String sid;
		public String rid;
		public String order_number;
		public String posttime;
		public String starttime;
		public String state;
		public String remarks;
		public String type;
		public String r_lat;
		public String r_lng;
		public String address;
		public String killingtime;
		public String day;
		public String statename;
        public String telephone;
        public String name;
        public String avatar;
		public String common_time;
		public String begin;
        public String gtime;
        public String money;
        public String totalmoney;
        public String score;
		public String scid;
	}

	/**
	 * Takes id before uid, the reverse of the other requests here that take both, so arguments
	 * must be passed in that order.
	 */
	public GetOrderDetail(String id,String uid, AsyCallBack<OrderDetailInfo> back) {
		super(back);
		this.id = id;
		this.uid = uid;
	}

	public String id;
	public String uid;
	@Override
	protected OrderDetailInfo parser(JSONObject jobj) {
		OrderDetailInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new OrderDetailInfo();

			// Values come from the nested data object; no top-level key other than status is read.
			JSONObject data = jobj.optJSONObject("data");

			s.id                 = data.optString("id");
			s.sid                = data.optString("sid");
			s.rid                = data.optString("rid");
			s.order_number       = data.optString("order_number");
			s.posttime           = data.optString("posttime");
			s.starttime          = data.optString("starttime");
			s.state              = data.optString("state");
			s.remarks            = data.optString("remarks");
			s.type               = data.optString("type");
			// Coordinates stay strings, e.g. "30.5", and callers must parse them to doubles before
			// placing them on a map.
			s.r_lat              = data.optString("r_lat");
			s.r_lng              = data.optString("r_lng");
			s.address            = data.optString("address");
			s.killingtime        = data.optString("killingtime");
			s.day                = data.optString("day");
			s.statename          = data.optString("statename");
            s.telephone          = data.optString("telephone");
            s.name               = data.optString("name");
            s.avatar             = data.optString("avatar");
			s.common_time        = data.optString("common_time");
            s.gtime              = data.optString("gtime");
            s.money              = data.optString("money");
            s.totalmoney         = data.optString("totalmoney");
            s.score              = data.optString("score");
			s.scid               = data.optString("scid");
            s.gtime              = data.optString("gtime");
			s.begin              = data.optString("begin");

		}
		return s;
	}
}
