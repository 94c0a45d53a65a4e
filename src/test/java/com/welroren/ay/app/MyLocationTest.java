/*
 * Tests how the app's shared MyLocation handles location fixes and how HomeActivity uses one.
 * fix() builds an AMapLocation with a city and coordinates, and appListener() waits until the
 * location client holds a listener and returns it. This lets fixes be fed straight into the app's
 * handler without a real location service. A fix with a city is saved to preferences, passed to
 * registered callbacks and uploaded for the worker, while a fix whose city is null or empty
 * changes nothing.
 */
package com.welroren.ay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.activity.HomeActivity;
import com.welroren.server.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyLocationTest extends ServerTestCase {

    private static AMapLocation fix(String city, double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setCity(city);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /** The listener MyApplication's MyLocation set on its client, once the client keeps it. */
    private AMapLocationListener appListener() throws Exception {
        final AMapLocationListener[] found = new AMapLocationListener[1];
        // The assignment inside the condition keeps the result of the successful lookup, so it is
        // returned without searching again.
        waitFor(() -> (found[0] = listenerOnClient()) != null);
        return found[0];
    }

    private static AMapLocationListener listenerOnClient() throws Exception {
        // Reads the client's private field b by reflection; the object held there is searched for
        // the registered listener.
        Field manager = AMapLocationClient.class.getDeclaredField("b");
        manager.setAccessible(true);
        Object m = manager.get(MyApplication.myLocation.aMapLocationClient);
        // The first List field holding an AMapLocationListener yields that listener; if none does,
        // null is returned and waitFor keeps trying.
        for (Field f : m.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.get(m) instanceof List) {
                for (Object o : (List<?>) f.get(m)) {
                    if (o instanceof AMapLocationListener) {
                        return (AMapLocationListener) o;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aFixWithACityIsSavedUploadedAndPassedOn() throws Exception {
        signIn("1");
        final List<double[]> seen = new ArrayList<double[]>();
        MyApplication.myLocation.addOnLocationChangeCallBack(new MyLocation.OnLocationChangeCallBack() {
            @Override
            public void onLocationChange(double latitude, double longitude) {
                seen.add(new double[] {latitude, longitude});
            }
        });
        appListener().onLocationChanged(fix("哈尔滨市", 45.7612, 126.6355));

        // Preferences store the coordinates as strings.
        assertEquals("45.7612", MyApplication.myPreferences.readLatitude());
        assertEquals("126.6355", MyApplication.myPreferences.readLongitude());
        assertEquals(1, seen.size());
        // Index 1 holds the longitude, and a delta of 0 requires an exact match.
        assertEquals(126.6355, seen.get(0)[1], 0);
        final StandInServer.Worker w = server.workers.get("1");
        // The upload is asynchronous, so the worker's record is rechecked under the server lock
        // until both coordinates match.
        waitFor(() -> {
            synchronized (server) {
                return w.lat == 45.7612 && w.lng == 126.6355;
            }
        });
    }

    @Test
    public void aFixWithoutACityChangesNothing() throws Exception {
        signIn("1");
        final boolean[] called = {false};
        MyApplication.myLocation.addOnLocationChangeCallBack(new MyLocation.OnLocationChangeCallBack() {
            @Override
            public void onLocationChange(double latitude, double longitude) {
                called[0] = true;
            }
        });
        appListener().onLocationChanged(fix(null, 45.7612, 126.6355));
        appListener().onLocationChanged(fix("", 45.7612, 126.6355));

        assertFalse(called[0]);
        // The saved latitude stays empty and the in-memory latitude stays 0, so neither fix was
        // accepted.
        assertEquals("", MyApplication.myPreferences.readLatitude());
        assertEquals(0, MyApplication.myLocation.getLatitude(), 0);
    }

    @Test
    public void theMapScreenCentresOnItsFixAndMeasuresFromIt() throws Exception {
        signIn("1");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView distance = home.findViewById(R.id.home_juli_text);
        // The fix is fed straight to HomeActivity as its location listener.
        home.onLocationChanged(fix("哈尔滨市", 45.7400, 126.6200));

        CameraPosition camera = ((MapView) home.findViewById(R.id.home_map)).getMap().getCameraPosition();
        assertEquals(45.7400, camera.target.latitude, 1e-6);
        assertEquals(126.6200, camera.target.longitude, 1e-6);
        assertEquals(15, camera.zoom, 0);

        HomeActivity.home.getOrder("1001");
        // The expected text is the distance from the fix to the second point, computed with the
        // same map library, so rounding matches the screen.
        float metres = AMapUtils.calculateLineDistance(new LatLng(45.7400, 126.6200), new LatLng(45.7560, 126.6420));
        // Metres are converted to kilometres with two decimals followed by the unit suffix; for
        // example, 2500 m gives "2.50" and the suffix.
        final String expected = String.format("%.2f千米", metres / 1000);
        waitFor(() -> expected.equals(distance.getText().toString()));
    }
}
