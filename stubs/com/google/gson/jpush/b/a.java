// Stand-in for the push SDK's repackaged JSON library: its type token, wrapping Gson's TypeToken.
package com.google.gson.jpush.b;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a<T> {
    private final TypeToken<T> token;

    private a(TypeToken<T> token) {
        this.token = token;
    }

    /** The raw type. */
    public final Class<? super T> a() {
        return token.getRawType();
    }

    /** The full type. */
    public final Type b() {
        return token.getType();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static a<?> a(Type type) {
        return new a(TypeToken.get(type));
    }
}
