// Stand-in for the push SDK's repackaged JSON library: its Gson context, handing on to a real
// com.google.gson.Gson for the adapters of other types.
package com.google.gson.jpush;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class k {
    private final Gson gson;

    public k(Gson gson) {
        this.gson = gson;
    }

    /** An adapter for type, the one the wrapped Gson has for it. */
    @SuppressWarnings("unchecked")
    public <T> al<T> a(com.google.gson.jpush.b.a<T> type) {
        final TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.b()));
        return new al<T>() {
            @Override
            public void a(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public T a(JsonReader in) throws IOException {
                return adapter.read(in);
            }
        };
    }
}
