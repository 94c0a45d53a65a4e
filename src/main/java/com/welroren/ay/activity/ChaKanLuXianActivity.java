package com.welroren.ay.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetLookLuXian;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * Route screen of an order: the worker's position and the service address on the map, with a
 * line between them. The order id comes in the intent extra "id".
 */
public class ChaKanLuXianActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private MapView luxian_map;
    private AMap aMap;
    private String id = "";

    /**
     * The map view follows the activity's lifecycle: it gets the saved state here, and onResume,
     * onPause and onDestroy below pass their calls on to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha_kan_lu_xian);
        // With no "id" extra this gives null and replaces the "" default.
        id = getIntent().getStringExtra("id");

        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_left.setOnClickListener(this);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("查看路线");
        luxian_map = (MapView) findViewById(R.id.luxian_map);
        luxian_map.onCreate(savedInstanceState);
        aMap = luxian_map.getMap();

        // The reply arrives later. showLuXian runs only on success, so a failed request leaves the
        // map with no markers.
        new GetLookLuXian(MyApplication.myPreferences.readUID(), id, new AsyCallBack<GetLookLuXian.LuXianInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetLookLuXian.LuXianInfo luXianInfo) throws Exception {
                super.onSuccess(toast, type, luXianInfo);
                showLuXian(luXianInfo);
            }
        }).execute(this);
    }

    /**
     * Both points give a line and a camera at their midpoint, zoom 13. For example, (30.0, 120.0)
     * and (30.2, 120.4) centre on (30.1, 120.2). One point alone is centred at zoom 15, and the
     * service address wins if present. With neither point the map is left as it is.
     */
    private void showLuXian(GetLookLuXian.LuXianInfo info) {
        LatLng mem = toLatLng(info.mem_lat, info.mem_lng);
        LatLng ress = toLatLng(info.ress_lat, info.ress_lng);
        if (mem != null) {
            aMap.addMarker(new MarkerOptions().position(mem).title("我的位置")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        }
        if (ress != null) {
            aMap.addMarker(new MarkerOptions().position(ress).title("服务地址"));
        }
        if (mem != null && ress != null) {
            aMap.addPolyline(new PolylineOptions().add(mem, ress).width(8).color(Color.parseColor("#fe562d")));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((mem.latitude + ress.latitude) / 2,
                    (mem.longitude + ress.longitude) / 2), 13));
        } else if (ress != null || mem != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ress != null ? ress : mem, 15));
        }
    }

    /**
     * An empty coordinate from the server gives null.
     */
    private LatLng toLatLng(String lat, String lng) {
        // Only null or "" counts as missing; any other text must parse as a number.
        if (lat == null || lng == null || lat.equals("") || lng.equals("")) {
            return null;
        }
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        luxian_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        luxian_map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        luxian_map.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
