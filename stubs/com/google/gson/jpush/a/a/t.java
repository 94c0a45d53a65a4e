// Stand-in for the push SDK's repackaged JSON library: a bound field of the reflective adapter,
// under its JSON name g.
package com.google.gson.jpush.a.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class t {
    /** The JSON name. */
    final String g;
    /** Written when serializing. */
    final boolean h;
    /** Read when deserializing. */
    final boolean i;

    t(String name, boolean serialized, boolean deserialized) {
        this.g = name;
        this.h = serialized;
        this.i = deserialized;
    }

    /** Writes this field's value in object. */
    abstract void a(JsonWriter out, Object object) throws IOException, IllegalAccessException;

    /** Reads a value into this field of object. */
    abstract void a(JsonReader in, Object object) throws IOException, IllegalAccessException;
}
