// Stand-in for the push SDK's repackaged JSON library: the reflective adapter's bound field,
// reading and writing one Java field through the adapter the factory gives for its type.
package com.google.gson.jpush.a.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

@SuppressWarnings({"rawtypes", "unchecked"})
final class r extends t {
    private final Field field;
    private final boolean isPrimitive;
    private final al adapter;

    r(ReflectiveTypeAdapterFactory factory, String name, boolean serialize, boolean deserialize, k context,
            Field field, com.google.gson.jpush.b.a fieldType, boolean isPrimitive) {
        super(name, serialize, deserialize);
        this.field = field;
        this.isPrimitive = isPrimitive;
        this.adapter = ReflectiveTypeAdapterFactory.getFieldAdapter(factory, context, field, fieldType);
    }

    @Override
    void a(JsonWriter out, Object object) throws IOException, IllegalAccessException {
        adapter.a(out, field.get(object));
    }

    @Override
    void a(JsonReader in, Object object) throws IOException, IllegalAccessException {
        Object value = adapter.a(in);
        // A JSON null leaves a primitive field as it is.
        if (value != null || !isPrimitive) {
            field.set(object, value);
        }
    }
}
