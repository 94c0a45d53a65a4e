// Stand-in for the push SDK's repackaged JSON library: its field naming policy, handing on to a
// Gson FieldNamingStrategy (e.g. FieldNamingPolicy.IDENTITY).
package com.google.gson.jpush;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public final class j {
    private final FieldNamingStrategy strategy;

    public j(FieldNamingStrategy strategy) {
        this.strategy = strategy;
    }

    /** The JSON name of field. */
    public String a(Field field) {
        return strategy.translateName(field);
    }
}
