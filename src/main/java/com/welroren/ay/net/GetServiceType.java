/*
 * Fetches the service types and maps each entry of the reply's data array to a ServiceType with
 * its id and flagname. A status other than "1" returns null, and a missing array returns an empty
 * ServiceTypeInfo.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Net.INTEL_SERVICETYPE)
public class GetServiceType extends JZAYAsyGet<GetServiceType.ServiceTypeInfo> {

    public GetServiceType(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected ServiceTypeInfo parser(JSONObject json) {
        ServiceTypeInfo data = null;
        if (json.optString("status").equals("1")) {
            data = new ServiceTypeInfo();
            JSONArray jsonData = json.optJSONArray("data");
            if (jsonData != null) {
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject jsonObject = jsonData.optJSONObject(i);
                    ServiceType st = new ServiceType();
                    st.id = jsonObject.optString("id");
                    st.flagname = jsonObject.optString("flagname");
                    // Every parsed entry starts with isCheck false, whatever the reply contains.
                    st.isCheck = false;
                    data.list.add(st);
                }
            }

        }
        return data;
    }

    /**
     * Declared as a non-static inner class, so creating one needs an enclosing GetServiceType
     * instance, which parser has.
     */
    public class ServiceTypeInfo {
        public List<ServiceType> list = new ArrayList<>();
    }

    public class ServiceType {
        public String id;
        public String flagname;
        public boolean isCheck;
    }
}
