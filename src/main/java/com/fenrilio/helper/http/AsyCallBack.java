package com.fenrilio.helper.http;

/**
 * Results of a request, delivered on the main thread. Each method does nothing by default.
 */
public class AsyCallBack<T> {

    /** The parser returned a non-null result. */
    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /** The parser returned null, or the request or parser failed. */
    public void onFail(String toast, int type) throws Exception {
    }

    /** Called after onSuccess or onFail, every time. */
    public void onEnd(String toast, int type) throws Exception {
    }
}
