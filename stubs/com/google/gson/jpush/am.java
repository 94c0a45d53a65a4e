// Stand-in for the push SDK's repackaged JSON library: its type adapter factory interface
// (the counterpart of Gson's TypeAdapterFactory).
package com.google.gson.jpush;

public interface am {
    /** An adapter for type, or null when this factory does not handle it. */
    <T> al<T> a(k context, com.google.gson.jpush.b.a<T> type);
}
