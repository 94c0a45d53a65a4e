// Stand-in for the push SDK's repackaged JSON library: the adapter the reflective factory returns,
// a JSON object to and from an instance through its bound fields.
package com.google.gson.jpush.a.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.jpush.a.ae;
import com.google.gson.jpush.al;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Reads a JSON object into a new instance: each name fills its bound field when that field is
 * readable, and any other name is skipped. Writes each writable bound field under its JSON name. A
 * null value reads and writes as JSON null.
 */
final class s<T> extends al<T> {
    private final ae<T> constructor;
    private final Map<String, t> boundFields;

    s(ae<T> constructor, Map<String, t> boundFields, byte unused) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public T a(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        T instance = constructor.a();
        try {
            in.beginObject();
            while (in.hasNext()) {
                t field = boundFields.get(in.nextName());
                if (field == null || !field.i) {
                    in.skipValue();
                } else {
                    field.a(in, instance);
                }
            }
            in.endObject();
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return instance;
    }

    @Override
    public void a(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (t field : boundFields.values()) {
                if (field.h) {
                    out.name(field.g);
                    field.a(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
