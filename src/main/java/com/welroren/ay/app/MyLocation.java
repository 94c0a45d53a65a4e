/*
 * Runs continuous location updates from the AMap client and passes each usable fix on to the
 * registered callbacks, the preferences and the server. The constructor builds the client,
 * installs a listener and starts locating at a two-second interval. Each fix with a non-empty city
 * updates the shared latitude and longitude fields, saves them as strings in
 * MyApplication.myPreferences, sends them with GetCoordinate when a UID is stored, and then calls
 * locationChange to notify callbacks. Callers register with addOnLocationChangeCallBack and call
 * stop to end updates and release the client.
 */
package com.welroren.ay.app;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welroren.ay.net.GetCoordinate;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyLocation {

    public static interface OnLocationChangeCallBack {
        void onLocationChange(double latitude, double longitude);
    }

    /**
     * Callbacks are kept in registration order and nothing here removes them, so each one is
     * notified on every later fix.
     */
    private List<OnLocationChangeCallBack> onLocationChangeCallBacks = new ArrayList<OnLocationChangeCallBack>();
    /**
     * Zero in both coordinates means no fix yet; addOnLocationChangeCallBack and locationChange
     * skip notification while both are 0.
     */
    private double latitude = 0;
    private double longitude = 0;
    AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;

    public MyLocation(final Context context) {
        aMapLocationClient = new AMapLocationClient(context);
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A fix with a null or empty city is ignored entirely, so nothing is stored, sent
                // or notified for it; setNeedAddress(true) below asks the client for the address
                // data the city comes from.
                if (aMapLocation != null && aMapLocation.getCity() != null && !aMapLocation.getCity().equals("")) {
                    // after the first valid fix, slow down to one update per minute
                    aMapLocationClientOption.setInterval(1000 * 60);
                    MyLocation.this.latitude = aMapLocation.getLatitude();
                    MyLocation.this.longitude = aMapLocation.getLongitude();

                    // The coordinates are stored as decimal strings, e.g. 39.9 becomes "39.9",
                    // since the preference setters take strings.
                    MyApplication.myPreferences.saveLatitude(latitude+"");
                    MyApplication.myPreferences.saveLongitude(longitude+"");

                    Log.e("我的经纬度latitude",latitude+"");
                    Log.e("我的经纬度longitude",longitude+"");

                    // The server report is made only when a user id is stored; readUID returns an
                    // empty string when none has been saved.
                    if(!"".equals(MyApplication.myPreferences.readUID()))
                    {

                        // Uploads the new position without waiting for it; the success callback
                        // only defers to the base class.
                        new GetCoordinate(MyApplication.myPreferences.readUID(), latitude+"", longitude+"", new AsyCallBack<Object>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                            }
                        }).execute(context);

                    }

                    // Runs after the fields are updated, so every callback receives the new
                    // coordinates.
                    locationChange();
                }
            }
        });

        // The option is created and assigned before startLocation runs, so the listener, which
        // changes its interval, finds it non-null.
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setOnceLocation(false);
        aMapLocationClientOption.setWifiActiveScan(true);
        aMapLocationClientOption.setMockEnable(false);
        // Two seconds (2000 ms) for the first fix; the listener lowers the rate once a fix with a
        // city arrives.
        aMapLocationClientOption.setInterval(1000 * 2);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();
    }

    /**
     * A callback added after a fix gets the current position at once, so it need not wait for the
     * next update; it is also kept for all later fixes.
     */
    public void addOnLocationChangeCallBack(OnLocationChangeCallBack onLocationChangeCallBack) {
        onLocationChangeCallBacks.add(onLocationChangeCallBack);
        if (latitude != 0 || longitude != 0) {
            onLocationChangeCallBack.onLocationChange(latitude, longitude);
        }
    }

    private void locationChange() {
        if (latitude != 0 || longitude != 0) {
            for (int i = 0; i < onLocationChangeCallBacks.size(); i++) {
                onLocationChangeCallBacks.get(i).onLocationChange(latitude, longitude);
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Stops updates and destroys the client; the client is created only in the constructor, so
     * this instance can't be restarted.
     */
    public void stop() {
        aMapLocationClient.stopLocation();
        aMapLocationClient.onDestroy();
    }
}
