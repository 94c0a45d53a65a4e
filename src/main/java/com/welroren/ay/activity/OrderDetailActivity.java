/*
 * Shows one order's details and lets the signed-in worker move the order through its states.
 * onCreate reads the order id from the intent, binds the views and registers the static
 * OrderDetail callback. It then fetches the order with GetOrderDetail, and the success handler
 * fills the text fields and picks the visible panels from the order's state code and its sid
 * number. Clicks start and end timing through GetStartTime, GetChangeType and GetEndTime, then
 * re-fetch through refreshDetail and ask other list screens, through their static callbacks, to
 * refresh. Fields such as tel, begin, scid and the order's coordinates are written by each fetch
 * and read later by onClick, so a click acts on what the last completed fetch stored.
 */
package com.welroren.ay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetChangeType;
import com.welroren.ay.net.GetDeleteOrder;
import com.welroren.ay.net.GetEndTime;
import com.welroren.ay.net.GetOrderDetail;
import com.welroren.ay.net.GetStartTime;
import com.welroren.ay.widget.ChronometerView;
import com.welroren.ay.widget.RoundedImageView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;

/**
 * The activity is its own click listener, so every view registered in initListener is dispatched
 * by view id in onClick.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private LinearLayout title_bar_right;
    private TextView title_bar_text;

    private RoundedImageView order_detail_icon;
    private TextView fadan_username_text, fadan_tel_text;

    private TextView danjia_text, work_time_text, heji_money_text;
    private LinearLayout daojishi_layout, jieshu_jishi_layout;
    private ChronometerView jishi_time_text;

    private LinearLayout yifukuan_and_wait_layout, no_start_bottom_layout, jinxingzhong_layout_bottom;
    private LinearLayout heji_layout;

    private LinearLayout order_detail_bottom, fadanInfo_right_layout, chakan_pingjia_layout;

    private TextView order_detail_number, order_detail_qiang_time, order_detail_leixing, order_detail_type, order_detail_time, order_detail_address, order_detail_beizhu;
    private TextView dengdai_pay_text, chakan_user_pingjia;

    /**
     * This callback is held statically so that other screens can ask this page to refresh or
     * delete the current order. It is replaced every time onCreate runs, so it points at the most
     * recently created instance, and it is cleared when a page is destroyed.
     */
    public static OrderDetail detail;

    /**
     * Values carried from a fetch to later clicks. All start as empty strings, so the equals
     * checks in onClick see "" rather than null before the first fetch finishes. type and id are
     * then overwritten from the intent and are null if those extras are absent.
     */
    private String type = "", id = "", scid = "", tel = "", gtime = "", begin = "";

    /**
     * The yh pair holds the order's coordinates parsed from r_lat and r_lng, and the a pair holds
     * the device's coordinates read from preferences when timing starts. Both pairs stay 0 until
     * set.
     */
    private double yhLatitude = 0, yhLongitude = 0, aLatitude = 0, aLongitude = 0;
    /**
     * Whole metres written only by setLocation. It stays 0 until an order with positive
     * coordinates is compared, and a 0 passes the 200-metre check in onClick.
     */
    private int juli = 0;//距离

    private TextView chakan_luxian_text, start_jishi_text, quxiao_order_text, fadanren_text;
    private LinearLayout fadanren_info_layout;
    private View start_end_line;

    private CountDownTimer timer;

    /**
     * Seconds counted by the handler's message 1 loop and formatted by showTimeCount.
     */
    private long recLen = 0;

    /**
     * Created without a Looper, the handler binds to the thread that builds the activity, so
     * handleMessage runs there and may touch views. Message 1 adds a second, redraws and reposts
     * itself a second later, so once sent it keeps ticking. Message 2 redraws the current count
     * once. Other what values only reach the superclass.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1://计时器使用

                    recLen++;
                    jishi_time_text.setText(showTimeCount(recLen));
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);

                    break;
                case 2://计时器使用

                    // Sent by the end-timing click. It writes the handler's own count, not the
                    // chronometer's, into jishi_time_text.
                    jishi_time_text.setText(showTimeCount(recLen));
                    break;

            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");

        // Views must be bound before listeners are attached and before any fetch callback writes
        // into them.
        initView();
        initListener();

        // Reassigned on each onCreate, so whichever instance was created last answers refresh and
        // deleteOrder calls from other screens.
        detail = new OrderDetail() {

            @Override
            public void refresh() {
                refreshDetail();
            }

            @Override
            public void deleteOrder() {
                // Sends the user id and this page's order id. On success the page re-fetches, and
                // the my-orders and finished-orders screens refresh if they have registered
                // callbacks.
                new GetDeleteOrder(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {

                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);

                        refreshDetail();

                        if (MyOrderActivity.myOrder != null) {
                            MyOrderActivity.myOrder.refresh();
                        }
                        if (FinishOrderActivity.finishOrder != null) {
                            FinishOrderActivity.finishOrder.refresh();
                        }

                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);

                        // The message shown is the toast string handed to onEnd, not a fixed text.
                        Toast.makeText(OrderDetailActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }

                }).execute(OrderDetailActivity.this);
            }
        };

        // Same request and rendering as refreshDetail, except that here the state "1" branch with
        // a small sid also makes the fadanren views visible.
        new GetOrderDetail(id, MyApplication.myPreferences.readUID(), new AsyCallBack<GetOrderDetail.OrderDetailInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetOrderDetail.OrderDetailInfo orderDetailInfo) throws Exception {
                super.onSuccess(toast, type, orderDetailInfo);

                // These must parse as numbers. parseDouble throws NumberFormatException on an
                // empty or malformed value, and the rest of this handler would then not run.
                yhLatitude = Double.parseDouble(orderDetailInfo.r_lat);
                yhLongitude = Double.parseDouble(orderDetailInfo.r_lng);

                order_detail_number.setText("订单编号：" + orderDetailInfo.order_number);
                order_detail_qiang_time.setText("抢单时间：" + orderDetailInfo.posttime);
                order_detail_leixing.setText(orderDetailInfo.type);
                order_detail_type.setText(orderDetailInfo.statename);
                // Built as killingtime, then day in full-width brackets, then starttime. For
                // example, values A, B and C give "A （B）C".
                order_detail_time.setText(orderDetailInfo.killingtime + " （" + orderDetailInfo.day + "）" + orderDetailInfo.starttime);
                order_detail_address.setText(orderDetailInfo.address);
                order_detail_beizhu.setText(orderDetailInfo.remarks);


                // Stored for onClick: tel feeds the call intent, and begin decides whether
                // starting timing resets the chronometer and sends the start and change-type
                // requests.
                tel = orderDetailInfo.telephone;
                begin = orderDetailInfo.begin;

                // The avatar path is appended to a fixed server prefix and loaded into the rounded
                // image view.
                MyApplication.UtilBitmap.get("http://203.0.113.10/" + orderDetailInfo.avatar, order_detail_icon);

                fadan_username_text.setText(orderDetailInfo.name);
                fadan_tel_text.setText("联系电话:" + orderDetailInfo.telephone);

                danjia_text.setText(orderDetailInfo.type + ":" + orderDetailInfo.money + "元/小时");

                work_time_text.setText("工时:" + orderDetailInfo.gtime);//计时器时间，以时分秒形式显示
                heji_money_text.setText(orderDetailInfo.totalmoney);

                // An empty sid stays 0 and takes the same branch as any value up to 2. trim drops
                // surrounding spaces before parseInt, which throws on anything non-numeric.
                int sid = 0;// 判断人员类型
                if (!orderDetailInfo.sid.equals("")) {
                    sid = Integer.parseInt(orderDetailInfo.sid.trim());
                }

                //1.未开始
                if (orderDetailInfo.state.equals("1")) {

                    // With sid above 2, the bottom actions, the title-bar button and the poster
                    // details are hidden. Otherwise the not-started panel shows, but its start and
                    // cancel buttons and their divider are hidden, leaving chakan_luxian_text
                    // sized to 720 by 101 through the scaling helper.
                    if (sid > 2) {
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.GONE);
                        fadanren_info_layout.setVisibility(View.GONE);
                        fadanren_text.setVisibility(View.GONE);
                    } else {
                        fadanren_info_layout.setVisibility(View.VISIBLE);
                        fadanren_text.setVisibility(View.VISIBLE);
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.VISIBLE);
                        no_start_bottom_layout.setVisibility(View.VISIBLE);
                        jinxingzhong_layout_bottom.setVisibility(View.GONE);
                        yifukuan_and_wait_layout.setVisibility(View.GONE);
                        chakan_pingjia_layout.setVisibility(View.GONE);

                        start_jishi_text.setVisibility(View.GONE);
                        quxiao_order_text.setVisibility(View.GONE);
                        start_end_line.setVisibility(View.GONE);

                        MyApplication.ScaleScreenHelper.loadViewWidthHeight(chakan_luxian_text, 720, 101);
                    }
                }

                // This is a separate if, not else-if. State "1" still runs through this chain, but
                // it matches none of its branches. A state outside "1" to "6" changes no
                // visibility and keeps initView's settings, including a visible title_bar_right.
                if (orderDetailInfo.state.equals("2")) {

                    if (sid > 2) {
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.GONE);
                        fadanren_info_layout.setVisibility(View.GONE);
                        fadanren_text.setVisibility(View.GONE);
                    } else {
                        fadanren_info_layout.setVisibility(View.VISIBLE);
                        fadanren_text.setVisibility(View.VISIBLE);
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.VISIBLE);
                        no_start_bottom_layout.setVisibility(View.VISIBLE);
                        jinxingzhong_layout_bottom.setVisibility(View.GONE);
                        yifukuan_and_wait_layout.setVisibility(View.GONE);
                        chakan_pingjia_layout.setVisibility(View.GONE);
                    }

                } else if (orderDetailInfo.state.equals("3")) {//进行中

                    title_bar_right.setVisibility(View.GONE);
                    order_detail_bottom.setVisibility(View.VISIBLE);
                    jinxingzhong_layout_bottom.setVisibility(View.VISIBLE);
                    no_start_bottom_layout.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.GONE);

                    // The chronometer is seeded with the server's gtime before starting, so a
                    // reopened page resumes from the server's count instead of from zero.
                    jishi_time_text.setTime(orderDetailInfo.gtime);
                    jishi_time_text.start();

                } else if (orderDetailInfo.state.equals("4")) {//待付款

                    // Payment pending: the summary panel shows the waiting text without the total
                    // row or the review row.
                    order_detail_bottom.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.VISIBLE);
                    heji_layout.setVisibility(View.GONE);
                    chakan_pingjia_layout.setVisibility(View.GONE);
                    dengdai_pay_text.setVisibility(View.VISIBLE);
                    title_bar_right.setVisibility(View.GONE);

                } else if (orderDetailInfo.state.equals("5")) {//已付款

                    // Among the handled states, only "5" shows the title-bar button, which onClick
                    // uses to open DeleteOrderActivity.
                    title_bar_right.setVisibility(View.VISIBLE);
                    order_detail_bottom.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.VISIBLE);
                    heji_layout.setVisibility(View.VISIBLE);
                    dengdai_pay_text.setVisibility(View.GONE);

                    // scid is stored only when score is "1". Otherwise it keeps its earlier value,
                    // but the review row that would use it is hidden.
                    if (orderDetailInfo.score.equals("1")) {
                        scid = orderDetailInfo.scid;
                        chakan_pingjia_layout.setVisibility(View.VISIBLE);
                    } else {
                        chakan_pingjia_layout.setVisibility(View.GONE);
                    }
                } else if (orderDetailInfo.state.equals("6")) {//已取消

                    order_detail_bottom.setVisibility(View.GONE);
                    title_bar_right.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.GONE);
                    chakan_pingjia_layout.setVisibility(View.GONE);

                }

            }

        }).execute(OrderDetailActivity.this);

    }


    /**
     * Every view registered here needs a matching id case in onClick, or its clicks fall to the
     * default branch and do nothing.
     */
    private void initListener() {
        title_bar_left.setOnClickListener(this);
        title_bar_right.setOnClickListener(this);
        fadanInfo_right_layout.setOnClickListener(this);
        chakan_user_pingjia.setOnClickListener(this);
        jieshu_jishi_layout.setOnClickListener(this);
        quxiao_order_text.setOnClickListener(this);
        start_jishi_text.setOnClickListener(this);
        chakan_luxian_text.setOnClickListener(this);
    }

    /**
     * Only looks views up and sets the title bar. title_bar_right starts visible, and every
     * handled state later hides it except "5".
     */
    private void initView() {

        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_right = (LinearLayout) findViewById(R.id.title_bar_right);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);

        title_bar_text.setText("订单详情");
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_right.setVisibility(View.VISIBLE);

        fadanren_info_layout = (LinearLayout) findViewById(R.id.fadanren_info_layout);
        fadanren_text = (TextView) findViewById(R.id.fadanren_text);

        order_detail_number = (TextView) findViewById(R.id.order_detail_number);
        order_detail_qiang_time = (TextView) findViewById(R.id.order_detail_qiang_time);
        order_detail_leixing = (TextView) findViewById(R.id.order_detail_leixing);
        order_detail_type = (TextView) findViewById(R.id.order_detail_type);
        order_detail_time = (TextView) findViewById(R.id.order_detail_time);
        order_detail_address = (TextView) findViewById(R.id.order_detail_address);
        order_detail_beizhu = (TextView) findViewById(R.id.order_detail_beizhu);
        order_detail_icon = (RoundedImageView) findViewById(R.id.order_detail_icon);
        fadan_username_text = (TextView) findViewById(R.id.fadan_username_text);
        fadan_tel_text = (TextView) findViewById(R.id.fadan_tel_text);

        fadanInfo_right_layout = (LinearLayout) findViewById(R.id.fadanInfo_right_layout);
        yifukuan_and_wait_layout = (LinearLayout) findViewById(R.id.yifukuan_and_wait_layout);
        danjia_text = (TextView) findViewById(R.id.danjia_text);
        work_time_text = (TextView) findViewById(R.id.work_time_text);
        dengdai_pay_text = (TextView) findViewById(R.id.dengdai_pay_text);
        heji_layout = (LinearLayout) findViewById(R.id.heji_layout);
        heji_money_text = (TextView) findViewById(R.id.heji_money_text);
        chakan_pingjia_layout = (LinearLayout) findViewById(R.id.chakan_pingjia_layout);
        chakan_user_pingjia = (TextView) findViewById(R.id.chakan_user_pingjia);

        order_detail_bottom = (LinearLayout) findViewById(R.id.order_detail_bottom);
        jinxingzhong_layout_bottom = (LinearLayout) findViewById(R.id.jinxingzhong_layout_bottom);
        daojishi_layout = (LinearLayout) findViewById(R.id.daojishi_layout);
        jieshu_jishi_layout = (LinearLayout) findViewById(R.id.jieshu_jishi_layout);
        jishi_time_text = (ChronometerView) findViewById(R.id.jishi_time_text);//计时器
        no_start_bottom_layout = (LinearLayout) findViewById(R.id.no_start_bottom_layout);
        chakan_luxian_text = (TextView) findViewById(R.id.chakan_luxian_text);

        start_jishi_text = (TextView) findViewById(R.id.start_jishi_text);
        quxiao_order_text = (TextView) findViewById(R.id.quxiao_order_text);
        start_end_line = findViewById(R.id.start_end_line);

    }

    /**
     * The chronometer is reset on destroy. The call is wrapped in a try block so that any
     * exception from the view does not escape onDestroy. The static callback is let go, so no
     * other screen reaches this page once it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        detail = null;
        try {
            jishi_time_text.setText("00:00:00");
        } catch (Exception e) {
        }
    }

    /**
     * Re-fetches the order and redraws the page. It is called through the static callback and
     * after successful start, end and delete requests. Unlike the copy in onCreate, its state "1"
     * branch with a small sid leaves the fadanren views at whatever visibility they already had.
     */
    public void refreshDetail() {
        new GetOrderDetail(id, MyApplication.myPreferences.readUID(), new AsyCallBack<GetOrderDetail.OrderDetailInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetOrderDetail.OrderDetailInfo orderDetailInfo) throws Exception {
                super.onSuccess(toast, type, orderDetailInfo);

                // As in onCreate, a non-numeric coordinate string throws here and skips the redraw
                // below.
                yhLatitude = Double.parseDouble(orderDetailInfo.r_lat);
                yhLongitude = Double.parseDouble(orderDetailInfo.r_lng);

                order_detail_number.setText("订单编号：" + orderDetailInfo.order_number);
                order_detail_qiang_time.setText("抢单时间：" + orderDetailInfo.posttime);
                order_detail_leixing.setText(orderDetailInfo.type);
                order_detail_type.setText(orderDetailInfo.statename);
                order_detail_time.setText(orderDetailInfo.killingtime + " （" + orderDetailInfo.day + "）" + orderDetailInfo.starttime);
                order_detail_address.setText(orderDetailInfo.address);
                order_detail_beizhu.setText(orderDetailInfo.remarks);

                // Overwriting tel and begin here means a click after a refresh uses the new order
                // data.
                tel = orderDetailInfo.telephone;
                begin = orderDetailInfo.begin;

                MyApplication.UtilBitmap.get("http://203.0.113.10/" + orderDetailInfo.avatar, order_detail_icon);

                fadan_username_text.setText(orderDetailInfo.name);
                fadan_tel_text.setText("联系电话:" + orderDetailInfo.telephone);

                danjia_text.setText(orderDetailInfo.type + ":" + orderDetailInfo.money + "元/小时");

                work_time_text.setText("工时:" + orderDetailInfo.gtime);//计时器时间，以时分秒形式显示
                heji_money_text.setText(orderDetailInfo.totalmoney);

                // Same sid rule as in onCreate: empty becomes 0, and non-numeric text throws.
                int sid = 0;// 判断人员类型
                if (!orderDetailInfo.sid.equals("")) {
                    sid = Integer.parseInt(orderDetailInfo.sid.trim());
                }

                //1.未开始
                if (orderDetailInfo.state.equals("1")) {

                    // Same split on sid above 2 as onCreate, but the else branch does not make the
                    // fadanren views visible.
                    if (sid > 2) {
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.GONE);
                        fadanren_info_layout.setVisibility(View.GONE);
                        fadanren_text.setVisibility(View.GONE);
                    } else {
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.VISIBLE);
                        no_start_bottom_layout.setVisibility(View.VISIBLE);
                        jinxingzhong_layout_bottom.setVisibility(View.GONE);
                        yifukuan_and_wait_layout.setVisibility(View.GONE);
                        chakan_pingjia_layout.setVisibility(View.GONE);

                        start_jishi_text.setVisibility(View.GONE);
                        quxiao_order_text.setVisibility(View.GONE);
                        start_end_line.setVisibility(View.GONE);

                        MyApplication.ScaleScreenHelper.loadViewWidthHeight(chakan_luxian_text, 720, 101);
                    }
                }

                // Separate if, as in onCreate, so the state "1" block above is not exclusive with
                // this chain.
                if (orderDetailInfo.state.equals("2")) {

                    if (sid > 2) {
                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.GONE);
                        fadanren_info_layout.setVisibility(View.GONE);
                        fadanren_text.setVisibility(View.GONE);
                    } else {
                        fadanren_info_layout.setVisibility(View.VISIBLE);
                        fadanren_text.setVisibility(View.VISIBLE);

                        title_bar_right.setVisibility(View.GONE);
                        order_detail_bottom.setVisibility(View.VISIBLE);
                        no_start_bottom_layout.setVisibility(View.VISIBLE);
                        jinxingzhong_layout_bottom.setVisibility(View.GONE);
                        yifukuan_and_wait_layout.setVisibility(View.GONE);
                        chakan_pingjia_layout.setVisibility(View.GONE);
                    }

                } else if (orderDetailInfo.state.equals("3")) {//进行中

                    title_bar_right.setVisibility(View.GONE);
                    order_detail_bottom.setVisibility(View.VISIBLE);
                    jinxingzhong_layout_bottom.setVisibility(View.VISIBLE);
                    no_start_bottom_layout.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.GONE);

                    // After a successful start request, this re-seeds the chronometer from the
                    // server's gtime and replaces the zero set in onClick.
                    jishi_time_text.setTime(orderDetailInfo.gtime);
                    jishi_time_text.start();

                } else if (orderDetailInfo.state.equals("4")) {//待付款

                    order_detail_bottom.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.VISIBLE);
                    heji_layout.setVisibility(View.GONE);
                    chakan_pingjia_layout.setVisibility(View.GONE);
                    dengdai_pay_text.setVisibility(View.VISIBLE);
                    title_bar_right.setVisibility(View.GONE);

                } else if (orderDetailInfo.state.equals("5")) {//已付款

                    title_bar_right.setVisibility(View.VISIBLE);
                    order_detail_bottom.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.VISIBLE);
                    heji_layout.setVisibility(View.VISIBLE);
                    dengdai_pay_text.setVisibility(View.GONE);

                    // scid is only updated for a paid order with score "1", and the review click
                    // passes whatever value it holds.
                    if (orderDetailInfo.score.equals("1")) {
                        scid = orderDetailInfo.scid;
                        chakan_pingjia_layout.setVisibility(View.VISIBLE);
                    } else {
                        chakan_pingjia_layout.setVisibility(View.GONE);
                    }
                } else if (orderDetailInfo.state.equals("6")) {//已取消

                    order_detail_bottom.setVisibility(View.GONE);
                    title_bar_right.setVisibility(View.GONE);
                    yifukuan_and_wait_layout.setVisibility(View.GONE);
                    chakan_pingjia_layout.setVisibility(View.GONE);

                }


            }

        }).execute(OrderDetailActivity.this);

    }

    //开始计时
    private void startJiShi() {
        // Tells the server that timing has begun. On success the page re-fetches, and the
        // my-orders, not-started and all-orders screens refresh if their static callbacks are set.
        new GetStartTime(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {
            @Override
            public void onSuccess(String toast, int type, Object o) throws Exception {
                super.onSuccess(toast, type, o);

                refreshDetail();

                if (MyOrderActivity.myOrder != null) {
                    MyOrderActivity.myOrder.refresh();
                }
                //未开始和全部
                if (NoStartOrderActivity.noStartOrder != null) {
                    NoStartOrderActivity.noStartOrder.refresh();
                }
                if (AllOrderActivity.allOrder != null) {
                    AllOrderActivity.allOrder.refresh();
                }
            }

        }).execute(OrderDetailActivity.this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.title_bar_left:
                finish();
                break;
            case R.id.title_bar_right://删除订单
                Intent intent = new Intent();
                intent.setClass(this, DeleteOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.start_jishi_text://开始计时
                // Device coordinates come from stored preference strings. An empty string leaves
                // the previous value, initially 0, and other non-numeric text makes parseDouble
                // throw.
                if (!MyApplication.myPreferences.readLatitude().equals("")) {
                    aLatitude = Double.parseDouble(MyApplication.myPreferences.readLatitude());
                }
                if (!MyApplication.myPreferences.readLongitude().equals("")) {
                    aLongitude = Double.parseDouble(MyApplication.myPreferences.readLongitude());
                }
                // Updates juli only when the order's own coordinates are positive. Otherwise the
                // 200-metre check below uses the previous distance.
                setLocation(aLatitude, aLongitude);

                // More than 200 metres blocks starting. For example, a device 0.002 degrees of
                // latitude from the order is about 222 metres away, so only the toast shows and
                // the layout stays unchanged.
                if (juli > 200) {
                    Toast.makeText(OrderDetailActivity.this, "请到达服务地址在进行计时!", Toast.LENGTH_SHORT).show();
                } else {
                    // The page switches to the running layout at once, before any server reply.
                    order_detail_type.setText("进行中");
                    title_bar_right.setVisibility(View.GONE);
                    order_detail_bottom.setVisibility(View.VISIBLE);
                    jinxingzhong_layout_bottom.setVisibility(View.VISIBLE);
                    no_start_bottom_layout.setVisibility(View.GONE);

                    // Only when begin is "1" is the chronometer reset to zero and started and both
                    // requests sent. Otherwise just the layout changes and the server is not told.
                    if (begin.equals("1")) {
                        jishi_time_text.setTime("00:00:00");
                        jishi_time_text.start();
                        startJiShi();

                        //如果是需要转为修改状态的，调用修改接口
                        new GetChangeType(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);

                                Toast.makeText(OrderDetailActivity.this, toast, Toast.LENGTH_SHORT).show();
                            }

                        }).execute(OrderDetailActivity.this);
                    }

                }

                break;
            case R.id.jieshu_jishi_layout://结束计时
                // Sent a second later. It does not wait for the end request below, which is sent
                // at once.
                Message msg = handler.obtainMessage(2);
                handler.sendMessageDelayed(msg, 1000);

                // On success the page re-fetches, and the my-orders and in-progress screens
                // refresh if their callbacks are set.
                new GetEndTime(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        refreshDetail();

                        if (MyOrderActivity.myOrder != null) {
                            MyOrderActivity.myOrder.refresh();
                        }
                        if (JinXingOrderActivity.jinXingOrder != null) {
                            JinXingOrderActivity.jinXingOrder.refresh();
                        }

                    }

                }).execute(OrderDetailActivity.this);

                break;
            case R.id.quxiao_order_text:
                Intent intent2 = new Intent();
                intent2.setClass(this, QuXiaoOrderActivity.class);
                // The cancel screen receives this order's id.
                intent2.putExtra("id", id);
                startActivity(intent2);
                break;
            //查看路线
            case R.id.chakan_luxian_text:

                Intent intent4 = new Intent();
                intent4.setClass(this, ChaKanLuXianActivity.class);
                // The route screen receives the order id and looks up the location itself from
                // that id.
                intent4.putExtra("id", id);
                startActivity(intent4);

                break;
            case R.id.fadanInfo_right_layout://拨打电话
                // Skipped while tel is empty, which is its value before the first fetch.
                // ACTION_CALL dials directly and requires the CALL_PHONE permission.
                if (!tel.equals("")) {
                    Intent intent3 = new Intent(Intent.ACTION_CALL, Uri.parse(
                            "tel:" + tel));
                    startActivity(intent3);
                }
                break;
            //查看用户评价
            case R.id.chakan_user_pingjia:
                Intent intent5 = new Intent();
                intent5.setClass(this, UserPingJiaActivity.class);
                // Passes scid, not the order id. scid is empty unless a fetched order was paid
                // with score "1".
                intent5.putExtra("id", scid);
                startActivity(intent5);
                break;
            default:
                break;
        }

    }

    /**
     * zlatitude 服务人员的纬度
     * zlongitude 服务人员的经度
     */

    public void setLocation(double zlatitude, double zlongitude) {

        // Logs both points, then AMapUtils computes the straight-line distance in metres between
        // the order's point and the given point.
        Log.e("location1", zlatitude + " " + zlongitude);
        Log.e("location2", yhLatitude + " " + yhLongitude);

        float scale = AMapUtils.calculateLineDistance(new LatLng(yhLatitude, yhLongitude), new LatLng(zlatitude, zlongitude));

        // Pattern ##0 gives a whole number without grouping, using DecimalFormat's default
        // half-even rounding. For example, 199.6 becomes "200", which still passes the over-200
        // check, and parseInt reads it back.
        DecimalFormat fnum = new DecimalFormat("##0");
        String dd = fnum.format(scale);

        // Both order coordinates must be positive, so an order at 0,0 or with a negative latitude
        // or longitude leaves juli unchanged.
        if (yhLatitude > 0 && yhLongitude > 0) {
            juli = Integer.parseInt(dd);
        }
    }

    /**
     * Formats a count of seconds as hh:mm:ss with each field zero-padded to two digits. Counts of
     * 360000 or more return 00:00:00, so the hour field never needs three digits. Example: 3725
     * gives hour 1, minute (3725 − 3600) / 60 = 2 and second 5, so the result is 01:02:05.
     */
    public String showTimeCount(long time) {

        String s;

        Log.e("time", time + "");

        if (time >= 360000L) {
            s = "00:00:00";
            return s;
        }

        // Integer division splits the count: hours first, then minutes from what is left, then the
        // remaining seconds.
        long hourc = time / 3600;
        long minuec = (time - hourc * 3600) / 60;
        long secc = time - hourc * 3600 - minuec * 60;

        String hour;
        String mintue;
        String second;

        // Values below 10 get a leading zero, so 9 shows as 09 and 10 as 10.
        if (hourc >= 10) {
            hour = hourc + "";
        } else {
            hour = "0" + hourc;
        }

        if (minuec >= 10) {
            mintue = minuec + "";
        } else {
            mintue = "0" + minuec;
        }

        if (secc >= 10) {
            second = secc + "";
        } else {
            second = "0" + secc;
        }

        s = hour + ":" + mintue + ":" + second;
        return s;

    }


    /**
     * Contract reached through the static detail field. refresh re-fetches and redraws this page,
     * and deleteOrder sends the delete request and re-fetches on success.
     */
    public interface OrderDetail {
        public void refresh();

        public void deleteOrder();
    }

}
