package com.fenrilio.helper.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A GET request: the parameters go in the query string.
 */
public abstract class AsyGet<T> extends AsyHttp<T> {

    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    String request(String url, String params) throws IOException {
        // An empty parameter string leaves the URL as is, with no trailing '?'.
        HttpURLConnection conn = open(params.length() == 0 ? url : url + "?" + params);
        conn.setRequestMethod("GET");
        return read(conn);
    }
}
