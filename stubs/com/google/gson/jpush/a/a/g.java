// Stand-in for the push SDK's repackaged JSON library: makes the adapter that a field's adapter
// annotation names (an al subclass, or an am factory asked for the field's type).
package com.google.gson.jpush.a.a;

import com.google.gson.jpush.a.f;
import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.k;

final class g {

    /** The annotation's adapter for fieldType; null when its factory declines the type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static al a(f constructorConstructor, k context, com.google.gson.jpush.b.a fieldType,
            com.google.gson.jpush.annotations.b annotation) {
        Class<?> value = annotation.a();
        Object instance = constructorConstructor.a(com.google.gson.jpush.b.a.a(value)).a();
        if (instance instanceof al) {
            return (al) instance;
        }
        if (instance instanceof am) {
            return ((am) instance).a(context, fieldType);
        }
        throw new IllegalArgumentException(value.getName() + " is neither an al nor an am");
    }
}
