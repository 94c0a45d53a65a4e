/*
 * Common POST base that tags AsyPost with Net.SERVER. Each POST class here extends it; unlike the
 * GET base, its constructor takes a raw AsyCallBack.
 */
package com.welroren.ay.net;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Net.SERVER)
public class JZAYAsyPost<T> extends AsyPost<T> {
    public JZAYAsyPost(AsyCallBack mCallBack) {
        super(mCallBack);
    }
}
