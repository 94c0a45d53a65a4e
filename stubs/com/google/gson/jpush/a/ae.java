// Stand-in for the push SDK's repackaged JSON library: its object constructor (the counterpart of
// Gson's ObjectConstructor).
package com.google.gson.jpush.a;

public interface ae<T> {
    /** A new instance. */
    T a();
}
