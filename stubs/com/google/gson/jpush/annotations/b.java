// Stand-in for the push SDK's repackaged JSON library: its field adapter annotation (the
// counterpart of Gson's JsonAdapter). The value is an al subclass or an am factory class.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
    Class<?> a();
}
