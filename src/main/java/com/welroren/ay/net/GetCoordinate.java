/*
 * Uploads a user's latitude and longitude as strings to the annotated GET endpoint; MyLocation
 * issues it after each fix that has a city. The reply is logged in full and checked only for its
 * status.
 */
package com.welroren.ay.net;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Net.INTEL_COORDINATE)
public class GetCoordinate extends JZAYAsyGet<Object> {


    public String uid;
    public String lat;
    public String lng;

    public GetCoordinate(String uid, String lat, String lng, AsyCallBack<Object> back) {
        super(back);
        this.uid = uid;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected Object parser(JSONObject jobj)
    {
        Object s = null;
        Log.e("object",jobj.toString());
        if (jobj.optString("status").equals("1"))
        {
            // An empty string marks success and null marks failure; TOAST is set in neither case.
            s = "";
        }
        return s;
    }
}
