// Stand-in for the push SDK's repackaged JSON library: its type adapter (the counterpart of
// Gson's TypeAdapter), writing a value to and reading one from Gson's JSON streams.
package com.google.gson.jpush;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class al<T> {
    /** Writes value (possibly null) to out. */
    public abstract void a(JsonWriter out, T value) throws IOException;

    /** Reads one value from in. */
    public abstract T a(JsonReader in) throws IOException;
}
