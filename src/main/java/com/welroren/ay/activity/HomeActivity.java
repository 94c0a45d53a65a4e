/*
 * Runs the worker's home screen: a map that follows the device's position, a side drawer with the
 * profile and menu actions, and a panel that offers one pending order for two minutes. onCreate
 * binds the views, sets the push alias and fetches the profile. When the launching intent carries
 * an id, onCreate also loads that order, and other code can load an order later through the static
 * home callback. Each location fix stores Latitude and Longitude, which setLocation uses to show
 * the distance to the order. While an order countdown runs the push alias is blank; grabbing the
 * order, the countdown ending or the screen being destroyed sets it back to the stored UID.
 */
package com.welroren.ay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;
import com.welroren.ay.R;
import com.welroren.ay.app.AppManager;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetCoordinate;
import com.welroren.ay.net.GetHome;
import com.welroren.ay.net.GetQiangDan;
import com.welroren.ay.net.GetUser;
import com.welroren.ay.push.ExampleUtil;
import com.welroren.ay.view.ShareModel;
import com.welroren.ay.view.SharePopupWindow;
import com.welroren.ay.widget.RoundedImageView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for view clicks, location fixes, map and marker events, POI
 * search results, share results and handler messages, and it serves as the map's location source.
 */
public class HomeActivity extends Activity implements View.OnClickListener, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, PlatformActionListener, Handler.Callback, LocationSource {

    public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY";
    /**
     * Device position from the latest successful fix. It stays 0.0 until the first fix, and
     * setLocation writes no distance while either value is not positive.
     */
    private double Latitude = 0.0;
    private double Longitude = 0.0;
    /**
     * Coordinates of the loaded order. When the server returns an empty lat or lng string, the
     * value from the previous order is kept, which is 0.0 before any order.
     */
    private double yhLatitude = 0.0;
    private double yhLongitude = 0.0;
    /**
     * Profile fields filled from the GetUser response and passed as extras to the profile screen;
     * avatar is also replaced through Home.editUserIcon.
     */
    private String name = "";
    private String avatar = "";
    private String sex = "";
    private String username = "";
    private String age = "";
    private String service_type = "";
    private String service_times = "";
    private String score = "";
    /**
     * Id of the order on offer. It comes from the launching intent, is overwritten by getOrder and
     * by each successful order load, and is sent with the grab request.
     */
    private String id = "";
    private String text = "一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群";
    private String imageurl = "http://203.0.113.10/Public/Uploads/logo.png";
    private String title = "来吧家政阿姨端";
    private String url = "http://203.0.113.10/index.php/Api/User/share";
    /**
     * Used as the share text by share().
     */
    private String invitecode = "";

    private AMap aMap;
    private MapView home_map;
    private DrawerLayout drawerLayout;
    /**
     * A null value means no countdown is running. getOrder starts a countdown only when it is
     * null, and the profile request's onEnd reads it to decide whether to hide the panel.
     */
    private CountDownTimer timer;//倒计时类
    private TimerTask timerTask = null;// 判断双击退出时用
    private Timer timer2 = null;
    /**
     * Set by the first back press and cleared two seconds later by timer2's task, which runs on
     * the timer's own thread; that cross-thread write is why the field is volatile.
     */
    private volatile boolean isExit = false;

    private LinearLayout home_bottom;
    private RoundedImageView drawer_user_avatar;
    private TextView drawer_user_phone, home_address_text, home_miao_text, tankuang_typename, home_time_text, home_juli_text, tephone_tv;
    private SharePopupWindow share;
    private TextView home_lijiqiangdan_text, home_bu_xiangqiang_text;
    private LinearLayout tankuang_layout;
    private LinearLayout liji_qinagdan_layout, buxiang_qiang_layout;
    private String time;
    private ImageView cancel_imageview;

    //定位
    private OnLocationChangedListener mListener;
    /**
     * Created on the first activate() call and stopped and released in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private PoiSearch.Query startSearchQuery;

    private PoiSearch.Query endSearchQuery;

    private RouteSearch routeSearch;
    /**
     * Static handle that other code uses to update the drawer avatar or to offer a new order. It
     * is assigned in onCreate, so it points to the most recently created HomeActivity.
     */
    public static Home home;

    /**
     * The map view must receive onCreate before init() reads its map. The profile request and the
     * optional order request run asynchronously and may finish in either order, which is why the
     * profile's onEnd checks timer before hiding the panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs the app's screen-scaling helper over the whole decor view once the layout is
        // inflated.
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());

        //极光推送
        JPushInterface.init(getApplicationContext());             // 初始化 JPush
        registerMessageReceiver();  // used for receive msg
        // The alias is the stored UID, so pushes addressed to this worker reach the device until a
        // countdown blanks it.
        JPushInterface.setAlias(getApplicationContext(), MyApplication.myPreferences.readUID(), null);

        // The result is null when the intent has no id; the check before the order request covers
        // both null and empty.
        id = getIntent().getStringExtra("id");


        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        home_map = (MapView) findViewById(R.id.home_map);
        // Passes the saved state on so the MapView can restore itself; this call is needed before
        // init() asks it for the map.
        home_map.onCreate(savedInstanceState);
        drawer_user_avatar = (RoundedImageView) findViewById(R.id.drawer_user_avatar);
        drawer_user_phone = (TextView) findViewById(R.id.drawer_user_phone);
        home_bottom = (LinearLayout) findViewById(R.id.home_bottom);
        tephone_tv = (TextView) findViewById(R.id.tephone_tv);
        tephone_tv.setText(MyApplication.myPreferences.readtelephone());
        liji_qinagdan_layout = (LinearLayout) findViewById(R.id.liji_qinagdan_layout);
        buxiang_qiang_layout = (LinearLayout) findViewById(R.id.buxiang_qiang_layout);
        home_miao_text = (TextView) findViewById(R.id.home_miao_text);
        tankuang_layout = (LinearLayout) findViewById(R.id.tankuang_layout);

        tankuang_typename = (TextView) findViewById(R.id.tankuang_typename);
        home_time_text = (TextView) findViewById(R.id.home_time_text);
        home_address_text = (TextView) findViewById(R.id.home_address_text);
        home_juli_text = (TextView) findViewById(R.id.home_juli_text);

        home_lijiqiangdan_text = (TextView) findViewById(R.id.home_lijiqiangdan_text);
        home_bu_xiangqiang_text = (TextView) findViewById(R.id.home_bu_xiangqiang_text);
        cancel_imageview = (ImageView) findViewById(R.id.cancel_imageview);
        home = new Home() {
            // Loads the new avatar into the drawer and keeps its path, so the profile screen
            // receives the updated value.
            @Override
            public void editUserIcon(String icon) {
                MyApplication.UtilBitmap.get("http://203.0.113.10/" + icon, drawer_user_avatar, R.mipmap.morentoux);
                avatar = icon;
            }

            // Records the id at once and closes the drawer, then asks the server for the order.
            // The panel and the countdown appear only when the request succeeds, and the callback
            // replaces id with the id the server returns.
            @Override
            public void getOrder(String id) {
                HomeActivity.this.id = id;
                drawerLayout.closeDrawer(Gravity.LEFT);
                new GetHome(MyApplication.myPreferences.readUID(), id, new AsyCallBack<GetHome.HomeInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetHome.HomeInfo m) throws Exception {
                        super.onSuccess(toast, type, m);
                        home_miao_text.setVisibility(View.VISIBLE);
                        tankuang_layout.setVisibility(View.VISIBLE);

                        HomeActivity.this.id = m.id;
                        tankuang_typename.setText(m.typename);
                        home_time_text.setText(m.starttime);
                        home_address_text.setText(m.address);
                        // An empty coordinate string leaves the previous order's value in place
                        // instead of failing in parseDouble.
                        if (!m.lat.equals("")) {
                            yhLatitude = Double.parseDouble(m.lat);
                        }
                        if (!m.lng.equals("")) {
                            yhLongitude = Double.parseDouble(m.lng);
                        }
                        // The distance is measured from the last device fix; before any fix no
                        // distance text is set.
                        setLocation(yhLatitude,yhLongitude);
                        // A countdown that is already running is kept, not restarted, so an order
                        // that arrives during it only gets the time that remains.
                        if (timer == null) {
                            // 120000 ms in total with a tick every 1000 ms. Integer division
                            // truncates the seconds, so 45300 ms left shows "45s".
                            timer = new CountDownTimer(120000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    home_miao_text.setText(millisUntilFinished / 1000 + "s");
                                    home_miao_text.setEnabled(false);

                                    //倒计时期间别名改为空
                                    JPushInterface.setAlias(getApplicationContext(), "", null);

                                }

                                // Hides the bottom bar, the order panel and the seconds text. It
                                // clears timer so a later getOrder can start a new countdown, and
                                // sets the alias back to the UID.
                                public void onFinish() {
                                    home_bottom.setVisibility(View.GONE);
                                    tankuang_layout.setVisibility(View.GONE);
                                    home_miao_text.setVisibility(View.GONE);
                                    this.cancel();
                                    timer = null;

                                    //时间过了之后别名修改原值
                                    JPushInterface.setAlias(getApplicationContext(), MyApplication.myPreferences.readUID(), null);

                                }
                            }.start();
                        }
                    }

                    // A failed load hides the panel and the seconds text but leaves any running
                    // countdown alone.
                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        tankuang_layout.setVisibility(View.GONE);
                        home_miao_text.setVisibility(View.GONE);
                    }

                    // onEnd shows the server's message whether the request succeeded or failed.
                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(HomeActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                }).execute(HomeActivity.this, false);
            }
        };
        // Loads the profile that fills the drawer and the profile screen's extras.
        new GetUser(MyApplication.myPreferences.readUID(), new AsyCallBack<GetUser.UserInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetUser.UserInfo m) throws Exception {
                super.onSuccess(toast, type, m);
                time = MyApplication.getSystemTime();
                MyApplication.UtilBitmap.get("http://203.0.113.10/" + m.avatar, drawer_user_avatar, R.mipmap.morentoux);
                drawer_user_phone.setText(m.name);
                name = m.name;
                avatar = m.avatar;
                sex = m.sex;
                username = m.username;
                age = m.age;
                service_type = m.service_type;
                service_times = m.service_times;
                score = m.score;
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // The order panel is hidden after the profile request ends, unless an order's
                // countdown already runs. It is shown again only by an order load that succeeds.
                if (timer == null) {
                    tankuang_layout.setVisibility(View.GONE);
                }
            }
        }).execute(this);

        home_lijiqiangdan_text.setOnClickListener(this);
        home_bu_xiangqiang_text.setOnClickListener(this);
        cancel_imageview.setOnClickListener(this);
        liji_qinagdan_layout.setOnClickListener(this);
        buxiang_qiang_layout.setOnClickListener(this);
        // The drawer entries and the two top-bar buttons share onClick. findViewById returns null
        // for an id that is not in the layout, and the loop would then fail on setOnClickListener.
        int[] clickIds = {R.id.drawer_login_and_user_info, R.id.drawer_my_order, R.id.drawer_share_friends, R.id.drawer_feedback,
                R.id.drawer_customer_service, R.id.drawer_edit_password, R.id.drawer_logout, R.id.home_open_drawer, R.id.home_open_xiaoxi};
        for (int clickId : clickIds) {
            findViewById(clickId).setOnClickListener(this);
        }
        // Map setup runs after the views are bound and before the intent-driven load below adds
        // its marker to aMap.
        init();
        // Launched with an order id, the order loads at once. Unlike getOrder, this path adds a
        // marker at the order's position and always starts a new countdown, and that countdown
        // does not change the push alias.
        if (id != null && !id.equals("")) {
            new GetHome(MyApplication.myPreferences.readUID(), id, new AsyCallBack<GetHome.HomeInfo>() {
                @Override
                public void onSuccess(String toast, int type, GetHome.HomeInfo m) throws Exception {
                    super.onSuccess(toast, type, m);
                    tankuang_layout.setVisibility(View.VISIBLE);
                    home_miao_text.setVisibility(View.VISIBLE);

                    id = m.id;
                    tankuang_typename.setText(m.typename);
                    home_time_text.setText(m.starttime);
                    home_address_text.setText(m.address);
                    if (!m.lat.equals("")) {
                        yhLatitude = Double.parseDouble(m.lat);
                    }
                    if (!m.lng.equals("")) {
                        yhLongitude = Double.parseDouble(m.lng);
                    }
                    // If both coordinate strings were empty, the marker sits at 0.0, 0.0.
                    aMap.addMarker(new MarkerOptions().position(new LatLng(yhLatitude, yhLongitude)).snippet("服务地址位置").draggable(true));
                    setLocation(yhLatitude,yhLongitude);
                    // 计时器
                    timer = new CountDownTimer(120000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            home_miao_text.setText(millisUntilFinished / 1000 + "s");
                            home_miao_text.setEnabled(false);
                        }
                        public void onFinish() {
                            home_miao_text.setVisibility(View.GONE);
                            this.cancel();
                            timer = null;
                        }
                    }.start();
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    tankuang_layout.setVisibility(View.GONE);
                    home_miao_text.setVisibility(View.GONE);
                }
            }).execute(this, false);
        }
    }
    /**
     * Shows the straight-line distance from the device fix to the given point, in kilometres above
     * 1000 m and in metres otherwise, with two decimals. Examples: 2345.6 m gives "2.35千米" and 820
     * m gives "820.00米". The text is not changed unless both device coordinates are positive.
     */
    public void setLocation(double ylatitude,double ylongitude){
        Log.e("location1",ylatitude+" "+ylongitude);
        Log.e("location2",Latitude+" "+Longitude);
        //当距离大于1公里的时候用千米，其他情况用米
        if(AMapUtils.calculateLineDistance(new LatLng(Latitude, Longitude), new LatLng(ylatitude, ylongitude)) > 1000){
            float scale = AMapUtils.calculateLineDistance(new LatLng(Latitude, Longitude), new LatLng(ylatitude, ylongitude))/1000;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String dd = fnum.format(scale);
            if (Latitude > 0.0 && Longitude > 0.0) {
                //存在距离
                home_juli_text.setText(dd+"千米");
            }
        }else{
            float scale = AMapUtils.calculateLineDistance(new LatLng(Latitude, Longitude), new LatLng(ylatitude, ylongitude));
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String dd = fnum.format(scale);
            if (Latitude > 0.0 && Longitude > 0.0) {
                //存在距离
                home_juli_text.setText(dd+"米");
            }
        }
    }

    /**
     * The null check on aMap makes map setup and listener registration happen once, while a new
     * RouteSearch is created on every call.
     */
    private void init() {
        if (aMap == null) {
            aMap = home_map.getMap();
            setUpMap();
            registerListener();
        }
        routeSearch = new RouteSearch(this);
    }

    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Making the activity the location source and enabling my-location makes the map call
     * activate(), which starts the location client. The custom icon replaces the default location
     * dot.
     */
    private void setUpMap() {

        //设置定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Handles every registered view by id. Drawer items open other screens or log out, and the
     * panel buttons grab, decline or close the offer.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.drawer_login_and_user_info:
                //跳转到个人信息页面
                intent = new Intent();
                intent.setClass(this, GeRenXinXiActivity.class);
                // These values come from the GetUser response; before it arrives they are still
                // the empty initial strings.
                intent.putExtra("name", name);
                intent.putExtra("avatar", avatar);
                intent.putExtra("sex", sex);
                intent.putExtra("username", username);
                intent.putExtra("age", age);
                intent.putExtra("service_type", service_type);
                intent.putExtra("service_times", service_times);
                intent.putExtra("score", score);
                startActivity(intent);
                break;
            case R.id.drawer_my_order:
                intent = new Intent();
                intent.setClass(this, MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.drawer_share_friends:
                share();
                break;
            case R.id.drawer_feedback:
                intent = new Intent();
                intent.setClass(this, FanKuiActivity.class);
                startActivity(intent);
                break;
            case R.id.drawer_customer_service:
                // ACTION_CALL dials the support number directly, and the platform requires the
                // CALL_PHONE permission for it.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + MyApplication.myPreferences.readtelephone()));
                startActivity(intent);
                break;
            case R.id.drawer_edit_password:
                intent = new Intent();
                intent.setClass(this, XiuGaiPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.drawer_logout:
                //退出时将坐标置零
                new GetCoordinate(MyApplication.myPreferences.readUID(), "0", "0", new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                    }
                }).execute(this);

                MyApplication.myPreferences.saveUID("");
                drawer_user_phone.setText("请点击登录");
                JPushInterface.setAlias(getApplicationContext(), "", null);
                finish();
                break;
            case R.id.home_open_drawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.home_open_xiaoxi:
                intent = new Intent();
                intent.setClass(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.home_lijiqiangdan_text:
                // Grabbing an order first hides the panel, ends the countdown and restores the UID
                // alias. Pushes resume whether or not the grab request succeeds.
                home_miao_text.setVisibility(View.GONE);
                tankuang_layout.setVisibility(View.GONE);
                home_bottom.setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                //恢复别名
                JPushInterface.setAlias(getApplicationContext(), MyApplication.myPreferences.readUID(), null);


                //立即抢单
                new GetQiangDan(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        Intent intent = new Intent();
                        intent.setClass(HomeActivity.this, OrderDetailActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(HomeActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);
                break;
            case R.id.home_bu_xiangqiang_text:
                // Declining hides the offer but leaves any countdown running, so the alias stays
                // blank until that countdown's onFinish.
                home_bottom.setVisibility(View.GONE);
                tankuang_layout.setVisibility(View.GONE);
                home_miao_text.setVisibility(View.GONE);
                break;

            case R.id.cancel_imageview:

                // Closes only the order details and keeps the bottom bar and seconds text visible;
                // the countdown continues.
                home_bottom.setVisibility(View.VISIBLE);
                home_miao_text.setVisibility(View.VISIBLE);
                tankuang_layout.setVisibility(View.GONE);
                break;

            // Same grab flow as home_lijiqiangdan_text, reached from the surrounding layout
            // instead of the text.
            case R.id.liji_qinagdan_layout:
                home_bottom.setVisibility(View.GONE);
                tankuang_layout.setVisibility(View.GONE);
                home_miao_text.setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                //恢复别名
                JPushInterface.setAlias(getApplicationContext(), MyApplication.myPreferences.readUID(), null);


                //立即抢单
                new GetQiangDan(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        Intent intent = new Intent();
                        intent.setClass(HomeActivity.this, OrderDetailActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        Toast.makeText(HomeActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);

                break;
            case R.id.buxiang_qiang_layout:
                home_bottom.setVisibility(View.GONE);
                tankuang_layout.setVisibility(View.GONE);
                home_miao_text.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returning null from both adapter methods lets the map draw its default info window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    public void render(Marker marker, View view) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * The map calls this once my-location is enabled. It keeps the listener that draws the
     * location dot. Because of the null check, the location client is built and started only on
     * the first call, so a repeated activation does not start a second client.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //每分钟定位一次，高精度定位模式
            mLocationOption.setInterval(1000 * 60 * 1);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//定位一旦开启，就无法关闭，除非退出该页面
        }
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false lets the map run its default marker-click behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getPois() != null && result.getPois().size() > 0) {
                    if (result.getQuery().equals(startSearchQuery)) {

                    } else if (result.getQuery().equals(endSearchQuery)) {

                    }
                } else {

                }
            } else {

            }
        } else {

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Nothing happens until activate() has stored mListener. Each successful fix moves the map to
     * the fix at zoom 15, passes the fix to the map's listener for the location dot, and stores
     * the coordinates that setLocation measures from. A non-zero error code is only logged.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 15));
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                //保存经度和纬度
                Latitude = amapLocation.getLatitude();
                Longitude = amapLocation.getLongitude();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * The receiver registered in onCreate is removed first. The location client is stopped and
     * released only if activate created it. If a countdown is still running when the screen is
     * destroyed, the alias it blanked is set back to the UID.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);//注销推送
        super.onDestroy();
        home_map.onDestroy();
        ShareSDK.stopSDK(this);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // A running countdown ends with the screen; the alias it blanked is restored.
        if (timer != null) {
            timer.cancel();
            JPushInterface.setAlias(getApplicationContext(), MyApplication.myPreferences.readUID(), null);
        }

    }

    /**
     * isForeground is static and is true only between onResume and onPause. The push library and
     * the map view each receive the matching lifecycle call.
     */
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        JPushInterface.onResume(this);  //极光推送
        home_map.onResume();
    }

    /**
     * The first press sets isExit and schedules a task for 2000 ms later that clears the flag and
     * ends timer2's thread. A second press inside that window finishes this screen and the
     * LoginActivity tracked by AppManager.
     */
    @Override
    public void onBackPressed() {
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            timer2 = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer2.cancel(); // 定时器线程随任务结束
                    isExit = false; // 取消退出
                }
            };
            timer2.schedule(timerTask, 2000);// 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            AppManager.getAppManager().finishActivity(LoginActivity.class);
        }
    }

    /**
     * Builds a new popup on each call from the image, invite text, title and link fields, makes
     * this activity the platform listener, and shows the popup at the bottom centre over
     * left_layout.
     */
    public void share() {
        share = new SharePopupWindow(this);
        share.setPlatformActionListener(this);
        ShareModel model = new ShareModel();
        model.setImageUrl(imageurl);
        model.setText(invitecode);// text就是分享的内容。
        model.setTitle(title);
        model.setUrl(url);
        share.initShareParams(model);
        share.showShareWindow();
        share.showAtLocation((View) this.findViewById(R.id.left_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Action of the broadcasts that MessageReceiver handles; the KEY_ constants are the names of
     * its extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = false;

    /**
     * Registers for MESSAGE_RECEIVED_ACTION at the highest system priority; onDestroy unregisters
     * the receiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Builds a "message : <text>" line and adds an extras line only when ExampleUtil.isEmpty
         * reports the extras as non-empty. For example, message "hi" with extras the helper treats
         * as empty gives "message : hi" followed by a newline, shown as a toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors onResume: clears isForeground and pauses the push library and the map view.
     */
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        JPushInterface.onPause(this);
        home_map.onPause();
    }

    /**
     * Callback reached through the static home field. editUserIcon changes the drawer avatar, and
     * getOrder loads an order and offers it with the countdown.
     */
    public interface Home {
        void editUserIcon(String icon);

        void getOrder(String id);
    }
}
