// Stand-in for the push SDK's repackaged JSON library: its constructor constructor, making
// instances through the type's no-argument constructor.
package com.google.gson.jpush.a;

import java.lang.reflect.Constructor;

public class f {

    /** A maker of new instances of type's raw class. */
    public <T> ae<T> a(com.google.gson.jpush.b.a<T> type) {
        final Class<? super T> raw = type.a();
        return new ae<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T a() {
                try {
                    // Unlike Gson's ConstructorConstructor, this throws for List and other
                    // interfaces.
                    Constructor<? super T> constructor = raw.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("cannot make a " + raw.getName() + " through its no-argument constructor", e);
                }
            }
        };
    }
}
