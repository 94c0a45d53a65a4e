// Stand-in for the push SDK's repackaged JSON library: its field name annotation (the counterpart
// of Gson's SerializedName): the JSON name, and alternate names accepted when reading.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
    String a();

    String[] b() default {};
}
