/*
 * Requests one page of orders for a uid and state and turns the JSON reply into an OrderListInfo
 * that holds the page numbers and one Order per array entry. The constructor stores the query
 * values on public fields, and the annotation pairs the class with the order-list path from Net.
 * When the reply arrives, parser builds the result. A status other than "1", including a missing
 * one, yields null rather than an empty list.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Net.INTEL_ORDER_LIST)
public class GetOrderList extends JZAYAsyGet<GetOrderList.OrderListInfo> {
    public String uid;
    public String state;
    /**
     * Starts at 1, but the constructor always overwrites it with the caller's page.
     */
    public int page=1;

    public GetOrderList(String uid, String state, int page, AsyCallBack<OrderListInfo> callBack) {
        super(callBack);
        this.uid = uid;
        this.state = state;
        this.page = page;
    }

    @Override
    protected OrderListInfo parser(JSONObject json) {
        OrderListInfo data = null;
        // optString gives an empty string when status is absent, so such replies fall through to
        // the null result.
        if (json.optString("status").equals("1")) {
            data = new OrderListInfo();
            // optInt gives 0 for a missing or non-numeric value, so totalpage and page read 0
            // instead of failing.
            data.totalpage = json.optInt("totalpage");
            data.page = json.optInt("page");
            JSONArray arry_data = json.optJSONArray("data");
            // With no data array the result keeps its empty list; otherwise orders are added in
            // array order.
            if (arry_data != null) {
                for (int i = 0; i < arry_data.length(); i++) {
                    JSONObject json_order = arry_data.optJSONObject(i);
                    Order order = new Order();
                    order.id = json_order.optString("id");
                    order.order_number = json_order.optString("order_number");
                    order.posttime = json_order.optString("posttime");
                    order.starttime = json_order.optString("starttime");
                    order.state = json_order.optString("state");
                    order.statename = json_order.optString("statename");
                    order.type = json_order.optString("type");
                    order.address = json_order.optString("address");
                    order.killingtime = json_order.optString("killingtime");
                    order.day = json_order.optString("day");
                    //我的订单字段
                    order.name = json_order.optString("name");
                    order.telephone = json_order.optString("telephone");
                    data.list.add(order);
                }
            }
        }
        return data;
    }

    public static class OrderListInfo {
        /**
         * Created empty with each instance, so parser can add to it without a null check.
         */
        public List<Order> list = new ArrayList<Order>();
        public int totalpage;
        public int page;
    }

    public static class Order {
        public String id;
        public String order_number;
        public String posttime;
        public String starttime;
        public String state;
        public String statename;
        public String type;
        public String address;
        public String killingtime;
        public String day;
        //我的订单字段
        public String name;
        public String telephone;
    }
}
