/*
 * Common GET base that tags AsyGet with Net.SERVER through its annotation. Each GET request class
 * here extends it and adds its own path annotation.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Net.SERVER)
public class JZAYAsyGet<T> extends AsyGet<T> {
    public JZAYAsyGet(AsyCallBack<T> mCallBack) {
        super(mCallBack);
    }
}
