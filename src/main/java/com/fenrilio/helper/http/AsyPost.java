/*
 * Sends an AsyHttp request as a POST with the encoded parameters as its body, then reads the reply
 * through the shared helper.
 */
package com.fenrilio.helper.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A POST request: the parameters go in a form body (application/x-www-form-urlencoded).
 */
public abstract class AsyPost<T> extends AsyHttp<T> {

    public AsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    String request(String url, String params) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Bytes are counted after UTF-8 encoding, so fixed-length streaming matches the body
        // exactly; an empty parameter string sends a zero-length body.
        byte[] body = params.getBytes("UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return read(conn);
    }
}
