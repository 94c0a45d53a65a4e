// Stand-in for the push SDK's repackaged JSON library: its excluder, handing on to Gson's Excluder.
package com.google.gson.jpush.a;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

public final class s {
    private final Excluder excluder;

    public s(Excluder excluder) {
        this.excluder = excluder;
    }

    /** Whether values of clazz are left out when serializing (or deserializing). */
    public boolean a(Class<?> clazz, boolean serialize) {
        return excluder.excludeClass(clazz, serialize);
    }

    /** Whether field is left out when serializing (or deserializing). */
    public boolean a(Field field, boolean serialize) {
        return excluder.excludeField(field, serialize);
    }
}
