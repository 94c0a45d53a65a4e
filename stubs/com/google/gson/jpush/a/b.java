// Stand-in for the push SDK's repackaged JSON library: its type utilities, handing on to Gson's
// GsonTypes (called $Gson$Types before Gson 2.13).
package com.google.gson.jpush.a;

import com.google.gson.internal.GsonTypes;

import java.lang.reflect.Type;

public final class b {
    /** toResolve with the type variables of contextRawType filled in from context. */
    public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
        return GsonTypes.resolve(context, contextRawType, toResolve);
    }
}
