/*
 * Builds reflective adapters for object types by walking a class and its superclasses up to Object
 * and collecting, for each field that passes the excluder for writing or reading, a binding keyed
 * by its JSON name. The factory method a is the entry point: it rejects primitive classes, gets an
 * instance creator from constructorConstructor, and pairs it with the map from getBoundFields.
 * Names come from annotation c when present (one main name plus alternates), otherwise from
 * fieldNamingPolicy.a. Field types are resolved against the generic type being walked, so a field
 * typed by a type parameter takes the concrete argument.
 */
package com.google.gson.jpush.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements com.google.gson.jpush.am {
    /**
     * Text placed between the owning type and the earlier field's g value when two fields claim
     * the same JSON name.
     */
    private static final String message;
    /**
     * Shared with getFieldAdapter, which reaches it through the factory argument rather than this.
     */
    final com.google.gson.jpush.a.f constructorConstructor;
    private final com.google.gson.jpush.j fieldNamingPolicy;
    private final com.google.gson.jpush.a.s excluder;

    static {
        // XOR-decodes the stored text with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key position is the index modulo 5, so index 7 uses the case 2 value and index
            // 10 wraps back to case 0.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        message = new String(chars).intern();
    }

    public ReflectiveTypeAdapterFactory(com.google.gson.jpush.a.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.a.s excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * Static and handed the factory explicitly. Annotation b on the field is tried first through
     * g.a. Only when that annotation is absent or g.a returns null does it fall back to context.a
     * for the field's type token.
     */
    static com.google.gson.jpush.al getFieldAdapter(ReflectiveTypeAdapterFactory factory, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.b.a fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            com.google.gson.jpush.al adapter = g.a(factory.constructorConstructor, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return context.a(fieldType);
    }

    /**
     * Returns the main name first and then any alternates in declaration order. getBoundFields
     * relies on this order to let only index 0 write.
     */
    private List<String> getFieldNames(Field field) {
        com.google.gson.jpush.j fieldNamingPolicy = this.fieldNamingPolicy;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> result = new LinkedList<>();
        if (annotation == null) {
            result.add(fieldNamingPolicy.a(field));
        } else {
            result.add(annotation.a());
            String[] alternateNames = annotation.b();

            for (String altName : alternateNames) {
                result.add(altName);
            }
        }

        return result;
    }

    /**
     * Insertion order of the LinkedHashMap follows the walk: the class's own fields first, then
     * each superclass's fields. An interface yields an empty map, so it gets no bound fields.
     */
    private Map<String, t> getBoundFields(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        if (raw.isInterface()) {
            return result;
        } else {
            com.google.gson.jpush.b.a declaredType = type;
            Type originalType = type.b();
            // Stops at Object, so its fields are never bound. Each step's rawType comes from
            // declaredType.a() on the token rebuilt from the generic superclass at the bottom of
            // the loop.
            for (Class<?> rawType = raw; rawType != Object.class; rawType = declaredType.a()) {
                Field[] fields = rawType.getDeclaredFields();

                for (Field field : fields) {
                    boolean serialize = this.includeField(field, true);
                    boolean deserialize = this.includeField(field, false);
                    if (serialize || deserialize) {
                        // Needed so private fields can be read and written when the binding is
                        // later used.
                        field.setAccessible(true);
                        Type fieldType = com.google.gson.jpush.a.b.a(declaredType.b(), rawType, field.getGenericType());
                        List<String> fieldNames = this.getFieldNames(field);
                        t previous = null;
                        int i = 0;

                        for (int size = fieldNames.size(); i < size; ++i) {
                            String name = fieldNames.get(i);
                            // Alternate names stay readable but are never written, so output
                            // carries only the main name.
                            if (i != 0) {
                                serialize = false;
                            }
                            com.google.gson.jpush.b.a fieldTypeToken = com.google.gson.jpush.b.a.a(fieldType);
                            boolean isPrimitive = com.google.gson.jpush.a.af.a(fieldTypeToken.a());
                            final r boundField = new r(this, name, serialize, deserialize, context, field, fieldTypeToken, isPrimitive);
                            // put replaces any earlier binding of the same name, and previous
                            // keeps the first one displaced. One field whose alternate matches
                            // another field's name is enough to trigger the exception below.
                            t replaced = result.put(name, boundField);
                            if (previous == null) {
                                previous = replaced;
                            }
                        }
                        // Duplicates fail the whole type rather than silently keeping the later
                        // field.
                        if (previous != null) {
                            throw new IllegalArgumentException(originalType + message + previous.g);
                        }
                    }
                }

                // Resolving the superclass against the current declared type carries type
                // arguments upward, for example a subclass of a generic base with a concrete
                // argument.
                declaredType = com.google.gson.jpush.b.a.a(com.google.gson.jpush.a.b.a(declaredType.b(), rawType, rawType.getGenericSuperclass()));
            }
            return result;
        }

    }

    /**
     * A field is kept for a direction only if neither its declared class nor the field itself is
     * excluded for that direction.
     */
    private boolean includeField(Field field, boolean serialization) {
        com.google.gson.jpush.a.s excluder = this.excluder;
        return !excluder.a(field.getType(), serialization) && !excluder.a(field, serialization);
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<T> type) {
        Class<? super T> raw = type.a();
        s<T> result;
        // Primitive classes such as int are not assignable to Object, so this factory returns null
        // for them.
        if (!Object.class.isAssignableFrom(raw)) {
            result = null;
        } else {
            com.google.gson.jpush.a.ae constructor = this.constructorConstructor.a(type);
            result = new s<>(constructor, this.getBoundFields(context, type, raw), (byte)0);
        }

        return result;
    }
}
