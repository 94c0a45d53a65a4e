// Stand-in for the push SDK's repackaged JSON library: its primitive type check, handing on to
// Gson's Primitives.
package com.google.gson.jpush.a;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class af {
    /** Whether type is a primitive type (int, boolean, ...). */
    public static boolean a(Type type) {
        return Primitives.isPrimitive(type);
    }
}
