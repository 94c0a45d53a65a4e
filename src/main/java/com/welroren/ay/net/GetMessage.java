/*
 * Fetches one page of messages for a user from the annotated GET endpoint. On status "1" it
 * returns a MessageInfo with the server's page and total page counts and one Message for each
 * element of the data array, each holding only its content text. Any other status gives null.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Net.INTEL_MESSAGE)
public class GetMessage extends JZAYAsyGet<GetMessage.MessageInfo> {

	public static class MessageInfo {
		public int totalpage;
		public int page;
		public List<Message> list = new ArrayList<Message>();
	}

	public static class Message {
		public String content;
	}


	public String uid;
	public int page;
	public GetMessage(String uid, int page, AsyCallBack<MessageInfo> back) {
		super(back);
		this.uid = uid;
		this.page = page;
	}

	@Override
	protected MessageInfo parser(JSONObject jobj) {
		MessageInfo s = null;
		if (jobj.optString("status").equals("1"))
		{
			s = new MessageInfo();

			// optInt gives 0 for a missing count, so a totalpage of 0 can mean absent as well as
			// empty; page is the value the server sends back, not the one requested.
			s.totalpage = jobj.optInt("totalpage");
			s.page = jobj.optInt("page");

			// A missing or null "data" array, like an empty one, yields an empty list.
			JSONArray array = jobj.optJSONArray("data");
			for(int i = 0;array != null && i<array.length();i++)
			{
				// Each element is read as an object, e.g. a data array of three objects yields a
				// list of three Messages in the same order.
				JSONObject data = array.optJSONObject(i);

				Message p = new Message();
				p.content           = data.optString("content");
				s.list.add(p);
			}
		}
		return s;
	}
}
